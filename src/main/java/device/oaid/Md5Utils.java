/*
 * Hashes a string's UTF-8 bytes with MD5 and hands the digest to DigestUtils.toHex. A null input
 * is hashed as the empty string, and a missing MD5 provider is logged and gives "".
 */
package device.oaid;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * describe MD5摘要
 */
public class Md5Utils {

    /**
     * 返回小写十六进制的MD5值
     */
    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return DigestUtils.toHex(md.digest(StringUtils.orEmpty(str).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            Logger.log(e.toString());
            return "";
        }
    }
}
