/*
 * Round-trips RsaUtils: a generated key pair as strings, signing and verifying, and encryption of
 * data longer than one block. It also checks SignUtils: its two map signatures are stable for
 * equal maps and change with the key or any value. signEncrypted is checked as an RSA signature
 * that verifies against an MD5 of the sorted form string.
 */
package device.oaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** RsaUtils keys, signatures and block encryption; SignUtils signatures. */
@RunWith(RobolectricTestRunner.class)
public class RsaUtilsTest {

    @Test
    public void keysSignVerifyAndCryptRoundTrip() throws Exception {
        Map<String, Object> keys = RsaUtils.generateKeyPair();
        String publicKey = RsaUtils.getKeyString(keys, true);
        String privateKey = RsaUtils.getKeyString(keys, false);
        assertNotEquals(publicKey, privateKey);

        byte[] data = "order=1&amount=6".getBytes(StandardCharsets.UTF_8);
        String sign = RsaUtils.sign(data, privateKey);
        assertTrue(RsaUtils.verify(data, publicKey, sign));
        // One changed digit, amount 6 to 7, must fail verification.
        assertFalse(RsaUtils.verify("order=1&amount=7".getBytes(StandardCharsets.UTF_8), publicKey, sign));

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            text.append("block").append(i);
        }
        byte[] plain = text.toString().getBytes(StandardCharsets.UTF_8);
        // The loop writes 30 pieces: block0 to block9 take 6 bytes each and block10 to block29
        // take 7, giving 60 + 140 = 200 bytes. That is past 117, so more than one block is needed.
        assertTrue(plain.length > 117);
        byte[] encrypted = RsaUtils.crypt(plain, publicKey, RsaUtils.TYPE_PUBLIC_ENCRYPT);
        // Decrypting with the private key returns exactly the original bytes.
        assertArrayEquals(plain, RsaUtils.crypt(encrypted, privateKey, RsaUtils.TYPE_PRIVATE_DECRYPT));
    }

    @Test
    public void signUtilsSignaturesAreStableAndCoverEveryValue() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("b", "2");
        data.put("a", "1");
        String secret = SignUtils.signWithSecret(data, "key");
        String suffix = SignUtils.signWithSuffix(data, "key");
        // The secret-keyed signature is 32 characters long.
        assertEquals(32, secret.length());
        // A copy with the same entries gives the same result, so the signature depends only on the
        // entries, not on the map instance.
        assertEquals(secret, SignUtils.signWithSecret(new HashMap<>(data), "key"));
        assertEquals(suffix, SignUtils.signWithSuffix(new HashMap<>(data), "key"));
        assertNotEquals(secret, SignUtils.signWithSecret(data, "other"));
        assertNotEquals(suffix, SignUtils.signWithSuffix(data, "other"));
        Map<String, String> changed = new HashMap<>(data);
        changed.put("a", "3");
        assertNotEquals(secret, SignUtils.signWithSecret(changed, "key"));
        assertNotEquals(suffix, SignUtils.signWithSuffix(changed, "key"));
        // An empty map signs to "".
        assertEquals("", SignUtils.signWithSecret(new HashMap<>(), "key"));
        Map<String, String> unset = new HashMap<>(data);
        unset.put("c", null);
        Map<String, String> empty = new HashMap<>(data);
        empty.put("c", "");
        // With signWithSuffix, a null value and an empty value sign alike.
        assertEquals(SignUtils.signWithSuffix(empty, "key"), SignUtils.signWithSuffix(unset, "key"));

        Map<String, Object> keys = RsaUtils.generateKeyPair();
        String signed = SignUtils.signEncrypted(data, RsaUtils.getKeyString(keys, false));
        // The keys were put as b then a, yet the string is "a=1&b=2", so the expected digest takes
        // keys in sorted order.
        String md5 = Md5Utils.md5(DigestUtils.digest("a=1&b=2"));
        // Verifying with the public key shows that signEncrypted signed the UTF-8 bytes of that
        // MD5 string.
        assertTrue(RsaUtils.verify(md5.getBytes(StandardCharsets.UTF_8), RsaUtils.getKeyString(keys, true), signed));
    }
}
