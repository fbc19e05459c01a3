package unnamed;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 提供 3DES（TripleDES）加密和解密功能的工具类
 * 私有构造函数：防止外部实例化
 */
public final class TripleDes {

    // 日志标签
    private static final String tag = "o94";

    private TripleDes() {
    }

    public static byte[] decrypt(final byte[] data, final byte[] key) {
        // 检查参数
        if (data == null || key == null) {
            return null;
        }
        try {
            // 创建 SecretKeySpec: 使用提供的字节构建一个 SecretKeySpec 对象，指定使用 TripleDES 算法
            final SecretKeySpec sk = new SecretKeySpec(key, "DESede");

            // 使用 TripleDES 算法，ECB 模式和 PKCS5 填充
            final Cipher c1 = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            // 将 Cipher 对象设置为解密模式
            c1.init(Cipher.DECRYPT_MODE, sk);
            // 执行解密
            return c1.doFinal(data);
        } catch (final Exception e) {
            Log2.error(tag, e, "decrypt");
        }
        return null;
    }

    /**
     * 生成 TripleDES 密钥的静态方法
     *
     * @return 生成的密钥的字节数组，如果发生异常则返回 null
     */
    public static byte[] generateKey() {
        try {
            // 使用 KeyGenerator 类来生成 TripleDES 密钥
            // 使用标准算法 "DESede"（Data Encryption Standard Triple DES）
            final KeyGenerator keyGenerator = KeyGenerator.getInstance("DESede");

            // init：初始化密钥生成器，指定密钥长度为 168 位（3 个 56 位密钥的总长度）
            keyGenerator.init(168);

            // 密钥生成器生成随机密钥
            final SecretKey secretKey = keyGenerator.generateKey();

            // 将生成的密钥内容编码为字节数组并返回
            return secretKey.getEncoded();
        } catch (final Exception e) {
            // 捕获异常并记录日志
            Log2.error(tag, e, "initKey");
        }
        return null;
    }

    public static byte[] encrypt(final byte[] data, final byte[] key) {
        // 检查输入是否有效，如果任何一个为 null 则返回 null
        if (data == null || key == null) {
            return null;
        }
        try {
            // 使用给定的密钥创建 SecretKeySpec
            final SecretKeySpec sk = new SecretKeySpec(key, "DESede");

            // 创建 Cipher 对象，采用 TripleDES 算法、ECB 模式和 PKCS5 填充
            final Cipher c1 = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            // 初始化 Cipher，设置为加密模式并传入密钥
            c1.init(Cipher.ENCRYPT_MODE, sk);
            // 执行加密
            return c1.doFinal(data);
        } catch (final Exception e) {
            Log2.error(tag, e, "encrypt");
        }
        return null;
    }
}
