/*
 * SHA-1 of a string's UTF-8 bytes as 40 lowercase hex characters, or "" if the platform offers no
 * SHA-1.
 */
package device.oaid;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * describe SHA-1消息摘要
 */
public class DigestUtils {

    /**
     * 返回小写十六进制的SHA-1值
     */
    public static String digest(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            return toHex(md.digest(StringUtils.orEmpty(str).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            Logger.log(e.toString());
            return "";
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble then low nibble, each masked to 0..15 so negative bytes work. For
            // example, byte -1 (0xFF) gives "ff" and byte 10 gives "0a".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
