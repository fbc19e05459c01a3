/*
 * Encrypts and decrypts whole byte arrays with AES under a raw key, and generates random 256-bit
 * AES keys. Each method returns null instead of throwing, and logs any failure under TAG.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {

    private static final String TAG = "h94";

    /**
     * The class holds only static helpers, so the constructor is private and the class is not
     * instantiated.
     */
    private AesUtil() {

    }

    /**
     * 解密
     *
     * @param content 待解密的内容
     * @return 解密后的内容
     */
    public static byte[] decrypt(final byte[] content, final byte[] key) {
        // A null content or key returns null without touching the cipher.
        if (content == null || key == null) {
            return null;
        }
        try {
            // The raw bytes are wrapped directly as the key, so their length must be a valid AES
            // key size (16, 24 or 32 bytes). Otherwise init throws, and the exception is logged
            // and null returned.
            final SecretKey secretKey = new SecretKeySpec(key, "AES");
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return cipher.doFinal(content);
        } catch (Exception e) {
            Log2.logError(TAG, e, "decrypt");
        }
        return null;
    }

    /**
     * 生成随机的256位AES密钥
     */
    public static byte[] generateKey() {
        try {
            final KeyGenerator kgen = KeyGenerator.getInstance("AES");
            // The key has 256 bits, so getEncoded yields 32 bytes. A provider that rejects the
            // algorithm or size ends in the catch and returns null.
            kgen.init(256);

            return kgen.generateKey().getEncoded();
        } catch (Exception e) {
            Log2.logError(TAG, e, "initKey");
        }
        return null;
    }

    /**
     * 加密
     *
     * @param content 待加密的内容
     * @return 加密后的内容
     */
    public static byte[] encrypt(final byte[] content, final byte[] key) {
        if (content == null || key == null) {
            return null;
        }
        try {
            // A fresh Cipher is built per call, so no cipher state is shared between calls.
            // Decrypting with the same key reverses this output.
            final SecretKey secretKey = new SecretKeySpec(key, "AES");
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            return cipher.doFinal(content);
        } catch (Exception e) {
            Log2.logError(TAG, e, "encrypt");
        }
        return null;
    }
}
