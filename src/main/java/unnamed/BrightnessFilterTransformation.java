/*
 * Brightens or darkens images through a GPUImage brightness filter held by the parent class. The
 * brightness level is set on the filter once in the constructor and also drives the cache key,
 * equals and hashCode.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;

/**
 * 亮度变换
 */
public class BrightnessFilterTransformation extends ImageFilterTransformation {

    private static final int VERSION = 1;
    //图片内容 变换ID
    private static final String TRANSFORMATION_ID = "jp.wasabeef.glide.transformations.gpu."
            + "BrightnessFilterTransformation." + VERSION;

    private float brightness;

    /**
     * Instantiates a new Brightness filter transformation.
     */
    public BrightnessFilterTransformation() {
        // 0.0f is the filter's neutral level, leaving the image unchanged.
        this(0.0f);
    }

    /**
     * Instantiates a new Brightness filter transformation.
     *
     * @param brightness the brightness
     */
    public BrightnessFilterTransformation(final float brightness) {
        super(new GPUImageBrightnessFilter());
        this.brightness = brightness;
        ((GPUImageBrightnessFilter) getFilter()).setBrightness(this.brightness);
    }


    //图片指纹
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        //亮度变换id + 亮度因子
        String id = TRANSFORMATION_ID + brightness;
        // For brightness 0.5 the id ends in BrightnessFilterTransformation.10.5, the version
        // followed directly by the value, so each level gets its own cache entry.
        messageDigest.update(id.getBytes(CharsetConstants.CHARSET));
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof BrightnessFilterTransformation
                && ((BrightnessFilterTransformation) o).brightness == brightness;
    }

    @Override
    public int hashCode() {
        // Equal brightness values give equal hashes, matching equals; e.g. 0.5 gives -1311211954 +
        // 15 = -1311211939. Values within the same tenth can share a hash.
        return -1311211954 + (int) ((brightness + 1.0f) * 10);
    }

    @Override
    public String toString() {
        return "BrightnessFilterTransformation(brightness=" + brightness + ")";
    }
}
