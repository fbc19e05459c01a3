package unnamed;

/**
 * 快速幂运算
 *
 */
public class FastPow {
    private static final float MANTISSA_SCALE = 1 << 23;
    private static final float INV_MANTISSA_SCALE = 1 / MANTISSA_SCALE;

    /**
     * 采用 Float 解释 Int 构建的快速幂运算
     *
     * @param a 底数
     * @param b 指数
     * @return a 的 b 次方
     */
    public static final float fastPow(float a, float b) {
        float d = (float) (Float.floatToRawIntBits(a) * INV_MANTISSA_SCALE) - 127f;
        float fd = d - (d >= 0f ? (int) (d) : (int) (d) - 1);
        float ed = 0.346607f * (fd - fd * fd);
        float xe = b * (d + ed);
        float fxe = xe - (xe >= 0f ? (int) (xe) : (int) (xe) - 1);
        float exe = 0.33971f * (fxe - fxe * fxe);
        return Float.intBitsToFloat((int) (MANTISSA_SCALE * (xe + 127f - exe)));
    }
}
