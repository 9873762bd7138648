/*
 * AES-CBC with PKCS5 padding, with key and IV both derived from one iv string: its 32-byte SHA-256
 * digest is the AES-256 key and its 16-byte MD5 digest is the IV. The same string and content
 * therefore always give the same ciphertext, carried as NO_WRAP Base64 text of UTF-8 bytes.
 */
package device.oaid;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * describe AES加解密：密钥取iv的SHA-256，向量取iv的MD5，密文为Base64
 */
public class CryptoUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String content, String iv) throws Exception {
        Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, iv);
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return new String(Base64Utils.encode(encrypted, android.util.Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * Argument order is (iv, text), the reverse of encrypt's (content, iv).
     */
    public static String decrypt(String iv, String text) throws Exception {
        // Empty input returns "" without touching the cipher. Corrupt text or a different iv
        // string makes doFinal or decode throw.
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE, iv);
        byte[] decrypted = cipher.doFinal(Base64Utils.decode(text, android.util.Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher getCipher(int mode, String iv) throws Exception {
        byte[] seed = iv.getBytes(StandardCharsets.UTF_8);
        byte[] key = MessageDigest.getInstance("SHA-256").digest(seed);
        byte[] vector = MessageDigest.getInstance("MD5").digest(seed);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(vector));
        return cipher;
    }
}
