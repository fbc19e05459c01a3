package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ImageLoadListener implements SubsamplingScaleImageView.OnImageEventListener {
    private final ProgressBar progressBar;
    private final SubsamplingScaleImageView imageView;
    private final int errorImage;
    private final boolean longImage;

    public ImageLoadListener(SubsamplingScaleImageView imageView, ProgressBar progressBar, int errorImage, boolean longImage) {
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
        progressBar.setVisibility(View.INVISIBLE);
        // 长图从顶部开始显示，其他图片使用CENTER_INSIDE显示
        if (longImage) {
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
