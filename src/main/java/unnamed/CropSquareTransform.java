/*
 * Crops a bitmap to a square whose side is the larger of the requested width and height. The size
 * field is written by transform, so equality, hash code and disk cache key reflect the last size
 * produced, and stay at 0 before the first call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class CropSquareTransform extends BaseTransformation {
    private static final String transformId = "jp.wasabeef.glide.transformations.CropSquareTransformation.1";
    private static final int version = 1;
    private int size;

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof CropSquareTransform) && ((CropSquareTransform) obj).size == this.size;
    }

    @Override
    public int hashCode() {
        return -789843280 + (this.size * 10);
    }

    @Override
    public String toString() {
        return "CropSquareTransformation(size=" + this.size + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((transformId + this.size).getBytes(CharsetConstants.CHARSET));
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int i, int i2) {
        // For a 300x200 request, size becomes 300, the crop is 300x300 and the hash code becomes
        // -789843280 + 3000.
        this.size = Math.max(i, i2);
        return BitmapCropper.crop(bitmapPool, bitmap, this.size, this.size);
    }
}
