/*
 * Declares the callbacks for a finished image load: the loaded cover's URI with its size and the
 * source size, or the failure. It also bundles a SubsamplingScaleImageView listener built from the
 * view, a progress bar, a fallback drawable id and a long-image flag. Of its event methods, only
 * onImageLoaded and onImageLoadError act; the rest are left empty.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * 图片加载完成监听
 */
public interface ImageLoadListener {

    /**
     * 加载成功
     * @param coverUri 封面图
     * @param coverWidth 封面图宽
     * @param coverHeight 封面图高
     * @param oldWidth 原宽
     * @param oldHeight 原高
     */
    void onLoadSuccess(
            @NonNull Uri coverUri, int coverWidth, int coverHeight, int oldWidth, int oldHeight);

    /**
     * 加载失败
     * @param exception 错误
     */
    void onLoadFailed(@NonNull Throwable exception);

    /**
     * 长图/大图查看的加载监听 (SubsamplingScaleImageView)
     */
    class ScaleImageListener implements SubsamplingScaleImageView.OnImageEventListener {
        private final ProgressBar progressBar;
        private final SubsamplingScaleImageView imageView;
        private final int errorImage;
        private final boolean longImage;

        public ScaleImageListener(SubsamplingScaleImageView imageView, ProgressBar progressBar, int errorImage, boolean longImage) {
            this.imageView = imageView;
            this.progressBar = progressBar;
            this.errorImage = errorImage;
            this.longImage = longImage;
        }

        @Override
        public void onReady() {

        }

        @Override
        public void onImageLoaded() {
            // INVISIBLE rather than GONE keeps the progress bar's layout space, so surrounding
            // views do not shift when it hides.
            progressBar.setVisibility(View.INVISIBLE);
            // 长图从顶部开始显示，其他图片使用CENTER_INSIDE显示
            if (longImage) {
                // SCALE_TYPE_START fills one dimension and anchors the image at its top-left, so a
                // tall image opens at its top instead of being shrunk to fit whole.
                imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START);
            } else {
                imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
            }
        }

        @Override
        public void onPreviewLoadError(Exception e) {

        }

        @Override
        public void onImageLoadError(Exception e) {
            // The failed image is replaced by the errorImage drawable resource, and the progress
            // bar is hidden here as well, since this path does not go through onImageLoaded.
            imageView.setImage(ImageSource.resource(errorImage));
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTileLoadError(Exception e) {

        }

        @Override
        public void onPreviewReleased() {

        }
    }
}
