/*
 * Offers RSA key generation, SHA1withRSA signing and verification, and block-wise encryption and
 * decryption, with keys exchanged as Base64 text through Base64Utils. Public keys are read as
 * X.509 encodings and private keys as PKCS#8 encodings. Every KeyFactory or KeyPairGenerator comes
 * from a helper that picks the provider by Android version. crypt works in fixed chunks sized for
 * a 1024-bit key, the size generateKeyPair creates.
 */
package device.oaid;

import android.os.Build;
import android.util.Base64;

import com.stars.core.utils.FYRSAUtils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RsaUtils {

    /**
     * Values for crypt's rsaType: the first word picks which key encoding is parsed, the second
     * the cipher mode.
     */
    public static final int TYPE_PUBLIC_ENCRYPT = 0;
    public static final int TYPE_PUBLIC_DECRYPT = 1;
    public static final int TYPE_PRIVATE_ENCRYPT = 2;
    public static final int TYPE_PRIVATE_DECRYPT = 3;

    /**
     * keyMap must hold the entry under the name generateKeyPair uses; a missing entry fails with a
     * NullPointerException at getEncoded.
     */
    public static String getKeyString(Map<String, Object> keyMap, boolean isPublic) {
        //获取公钥或私钥
        Key key;
        if (isPublic) {
            key = (Key) keyMap.get("RSAPublicKey");
        } else {
            key = (Key) keyMap.get("RSAPrivateKey");
        }

        //获取密钥字符串
        return new String(Base64Utils.encode(key.getEncoded(), Base64.DEFAULT));
    }

    public static String sign(byte[] data, String privateKey) throws Exception {
        byte[] keyBytes = Base64Utils.decode(privateKey.getBytes(), Base64.DEFAULT);

        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = getKeyFactory();
        PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(privateK);
        signature.update(data);

        byte[] signed = signature.sign();
        return new String(Base64Utils.encode(signed, Base64.DEFAULT));
    }

    private static KeyFactory getKeyFactory() throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyFactory keyFactory;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance("RSA");
        } else {
            // Below Android P the BC provider is requested by name; from P on, the platform's
            // default provider is used. getKeyPairGenerator makes the same choice.
            keyFactory = KeyFactory.getInstance("RSA", "BC");
        }
        return keyFactory;
    }

    public static boolean verify(byte[] data, String publicKey, String sign) throws Exception {
        byte[] keyBytes = Base64Utils.decode(publicKey.getBytes(), Base64.DEFAULT);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = getKeyFactory();
        PublicKey pubKey = keyFactory.generatePublic(keySpec);
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initVerify(pubKey);
        signature.update(data);

        return signature.verify(Base64Utils.decode(sign.getBytes(), Base64.DEFAULT));
    }

    public static byte[] crypt(byte[] data, String key, @FYRSAUtils.RSAType int rsaType) throws Exception {
        byte[] keyBytes = Base64Utils.decode(key, Base64.DEFAULT);
        KeyFactory keyFactory = getKeyFactory();
        Key k;
        if (rsaType == RsaUtils.TYPE_PUBLIC_ENCRYPT || rsaType == RsaUtils.TYPE_PUBLIC_DECRYPT) {
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            k = keyFactory.generatePublic(x509KeySpec);
        } else {
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
            k = keyFactory.generatePrivate(pkcs8KeySpec);
        }

        // The cipher is created from the algorithm name alone, RSA, so mode and padding are the
        // provider's defaults.
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;

        if (rsaType == RsaUtils.TYPE_PUBLIC_ENCRYPT || rsaType == RsaUtils.TYPE_PRIVATE_ENCRYPT) {
            cipher.init(Cipher.ENCRYPT_MODE, k);
            // 对数据分段加密
            int j = 0;
            int i;
            while ((i = inputLen - offSet) > 0) {
                // 117 bytes matches a 128-byte block, as a 1024-bit key gives, less the 11 bytes
                // PKCS#1 v1.5 padding reserves. For 300 input bytes the loop encrypts 117, 117 and
                // 66 bytes, giving three 128-byte blocks, 384 bytes in all.
                if (i > 117) {
                    cache = cipher.doFinal(data, offSet, 117);
                } else {
                    cache = cipher.doFinal(data, offSet, i);
                }
                out.write(cache, 0, cache.length);
                out.flush();
                j++;
                // offSet is recomputed from the block count rather than incremented, so each pass
                // advances exactly one chunk.
                offSet = j * 117;
            }
        } else {
            cipher.init(Cipher.DECRYPT_MODE, k);
            // 对数据分段解密
            int j = 0;
            int i;
            while ((i = inputLen - offSet) > 0) {
                // Ciphertext is consumed in 128-byte blocks: for 384 input bytes the loop decrypts
                // at offsets 0, 128 and 256, the last in the else branch because exactly 128 bytes
                // remain.
                if (i > 128) {
                    cache = cipher.doFinal(data, offSet, 128);
                    // A block in this branch that decrypts to fewer than 117 bytes is
                    // right-aligned in a zero-filled 117-byte array, so each such block
                    // contributes 117 bytes; the final block is written as decrypted.
                    if (cache.length < 117) {
                        byte[] tmp = new byte[117];
                        System.arraycopy(cache, 0, tmp, 117 - cache.length, cache.length);
                        cache = tmp;
                    }
                } else {
                    cache = cipher.doFinal(data, offSet, i);
                }
                out.write(cache, 0, cache.length);
                out.flush();
                j++;
                offSet = j * 128;
            }
        }
        byte[] output = out.toByteArray();
        out.close();
        return output;
    }

    public static Map<String, Object> generateKeyPair() throws Exception {
        KeyPairGenerator keyPairGenerator = getKeyPairGenerator();
        // 1024 bits gives the 128-byte blocks that crypt's chunk sizes assume.
        keyPairGenerator.initialize(1024);
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        // 得到公钥
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        // 得到私钥
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        Map<String, Object> keyMap = new HashMap<>(2);
        keyMap.put("RSAPublicKey", publicKey);
        keyMap.put("RSAPrivateKey", privateKey);
        return keyMap;
    }

    private static KeyPairGenerator getKeyPairGenerator() throws NoSuchProviderException, NoSuchAlgorithmException {
        KeyPairGenerator keyPairGenerator;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            keyPairGenerator = KeyPairGenerator.getInstance("RSA", "BC");
        } else {
            keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        }
        return keyPairGenerator;
    }


}
