/*
 * Sizes an ad banner inside a host container, either from a native ad's own view or from its first
 * image URL. When the ad has no view, showNativeData builds an image view and starts a load. A
 * loaded bitmap is posted to the container and passed to applyBitmap, which sets the container
 * height from the bitmap's ratio. A failed load goes back through loadImage, whose loadCount
 * allows one more attempt. When the ad has a view, videoMode selects one of two global-layout
 * listeners that resize the container or the media view once real sizes exist.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.talratra.guang.pack.view.RoundImageView;
import com.talratra.guang.pack.view.banner_render.ImageStyle;
import com.talratra.guang.pack.view.banner_render.VideoMode;
import com.talratra.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NativeBannerView extends BaseBannerRender {
    /**
     * Log tag shared by every log call that passes TAG in this class.
     */
    public static final String TAG = StringDecoder.decode("");
    /**
     * The imageStyle value that turns on the 16:9 handling in applyBitmap and fitHeightToAspect.
     */
    public static final int DEFAULT_STYLE = 1;

    /**
     * Host that receives the ad or image view; its measured width drives every height calculation
     * below.
     */
    public ViewGroup bannerContainer;

    /**
     * Set from the first entry of the ad's image list in showNativeData and read by displayImage,
     * so a retry reloads the same URL.
     */
    private String imageUrl;
    @ImageStyle private int imageStyle = DEFAULT_STYLE;
    /**
     * 0 selects fitHeightToAspect and 1 selects fitViewToAspect in showNativeData; any other value
     * leaves the ad view unsized.
     */
    @VideoMode private int videoMode = 0;

    /**
     * Set once and never cleared, so each instance attaches at most one layout-change listener
     * while waiting for a nonzero container width.
     */
    private boolean layoutListenerAdded = false;
    /**
     * Counter whose getAndIncrement result gates the deferred applyBitmap call, so that call runs
     * only when it reads zero.
     */
    private final AtomicInteger pendingLayoutCount = new AtomicInteger(0);

    private boolean useCircleImageView;
    private boolean useCustomCorners;
    /**
     * A value of 0 or below, including the -1 the shorter constructors pass, means no uniform
     * corner radius is applied.
     */
    private int cusRoundCorner;
    private int leftTopCorner, leftBottomCorner;
    private int rightTopCorner, rightBottomCorner;


    /**
     * Counts loadImage calls, starting from 0; the first display request in showNativeData goes
     * straight to displayImage and is not counted.
     */
    private int loadCount;

    /**
     * Plain image view, no rounding: delegates with circle off and a radius of -1.
     */
    public NativeBannerView(ViewGroup bannerContainer) {
        this(bannerContainer, false);
    }

    public NativeBannerView(ViewGroup bannerContainer, boolean useCircleImageView){
        this(bannerContainer, useCircleImageView, -1);
    }

    public NativeBannerView(ViewGroup bannerContainer, int cusRoundCorner) {
        this(bannerContainer, false, cusRoundCorner);
    }

    /**
     * Also used by the two shorter constructors; useCustomCorners keeps its default false here.
     */
    public NativeBannerView(ViewGroup bannerContainer, boolean useCircleImageView, int cusRoundCorner) {
        this.bannerContainer = bannerContainer;
        this.useCircleImageView = useCircleImageView;
        this.cusRoundCorner = cusRoundCorner;
        this.loadCount = 0;
    }

    /**
     * Arguments run clockwise from the top-left corner, and each radius is stored in its own field
     * for createImageView.
     */
    public NativeBannerView(ViewGroup bannerContainer, int leftTopCorner, int rightTopCorner
            , int rightBottomCorner, int leftBottomCorner) {
        this.bannerContainer = bannerContainer;
        this.useCircleImageView = false;
        this.useCustomCorners = true;
        this.cusRoundCorner = -1;
        this.leftTopCorner = leftTopCorner;
        this.leftBottomCorner = leftBottomCorner;
        this.rightTopCorner = rightTopCorner;
        this.rightBottomCorner = rightBottomCorner;
        this.loadCount = 0;
    }

    /**
     * Entered from the failure callback. The first failure raises loadCount to 1 and loads again;
     * the second raises it to 2 and only logs an error.
     */
    private void loadImage(p01 listener) {
        long t = System.currentTimeMillis();

        loadCount++;
        LogHelper.info(TAG, StringDecoder.decode("") + loadCount);
        // only one retry is made after the first failed load
        if (loadCount > 1) {
            LogHelper.error(TAG, StringDecoder.decode(""));
        } else {
            LogHelper.info(TAG, StringDecoder.decode(""));
            displayImage(listener);
        }
        long l = System.currentTimeMillis() - t;
        if (l > 1781681430500L) {
            System.out.println(l + "");
        }
    }

    /**
     * Static accessor that the anonymous listener classes call to read imageStyle.
     */
    public static int getImageStyle(NativeBannerView banner) {
        long t = System.currentTimeMillis();
        int i = banner.imageStyle;
        long l = System.currentTimeMillis() - t;
        if (l > 1781681430500L) {
            System.out.println(l + "");
        }
        return i;
    }

    /**
     * With a null or empty imageUrl nothing is requested, so the listener gets no callback.
     */
    private void displayImage(m01 listener) {
        long t = System.currentTimeMillis();

        if (!TextUtils.isEmpty(imageUrl)) {
            oz0.想玩转畅畅玩转畅转畅().转想畅转想想想(imageUrl,
                    DisplayOptions.getDefault(),
                    listener);
        }
        long l = System.currentTimeMillis() - t;
        if (l > 1781681430500L) {
            System.out.println(l + "");
        }
    }

    /**
     * Static entry point the failure callback uses to reach the private loadImage on the outer
     * instance.
     */
    public static void loadImageOf(NativeBannerView thiz,
                                   p01 listener) {
        long t = System.currentTimeMillis();
        thiz.loadImage(listener);
        long l = System.currentTimeMillis() - t;
        if (l > 1781681430500L) {
            System.out.println(l + "");
        }
    }

    /**
     * Static accessor used by the layout-change listener in applyBitmap.
     */
    public static AtomicInteger getPendingLayoutCount(NativeBannerView banner) {
        long t = System.currentTimeMillis();
        AtomicInteger pendingLayoutCount = banner.pendingLayoutCount;
        long l = System.currentTimeMillis() - t;
        if (l > 1781681430500L) {
            System.out.println(l + "");
        }
        return pendingLayoutCount;
    }

    public void setImageStyle(@ImageStyle int imageStyle) {
        long t = System.currentTimeMillis();
        this.imageStyle = imageStyle;
        long l = System.currentTimeMillis() - t;
        if (l > 1781681430500L) {
            System.out.println(l + "");
        }
    }

    /**
     * Registers a global-layout listener that sizes the inner media view, not the container. The
     * listener stays attached until a pass finds sizes that differ from the target.
     */
    public void fitViewToAspect(final View view) {
        long t = System.currentTimeMillis();

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                long t = System.currentTimeMillis();
                // For a MediaViewLayout the inner view from getMediaViewLayout is measured and
                // resized; any other view is used directly.
                View mediaView = view instanceof MediaViewLayout ? ((MediaViewLayout) view).getMediaViewLayout() : view;
                int videoWidth = mediaView.getWidth();
                int videoHeight = mediaView.getHeight();

                // Returns while still registered, so a later layout pass retries once the view has
                // real dimensions.
                if (videoWidth == 0 || videoHeight == 0) {
                    long l = System.currentTimeMillis() - t;
                    if (l > 1781681430500L) {
                        System.out.println(l + "");
                    }
                    return;
                }

                double videoAspectWidth = videoWidth * 1.0 / videoHeight;
                double videoAspect16x9 = 16f / 9;
                int type = 1, newHeight;
                double newaspect;
                // Landscape content keeps its own ratio and marks type 0. Anything else is fitted
                // as if it were 16:9.
                boolean notRatio16x9 = videoHeight < videoWidth;
                if (notRatio16x9) {
                    newaspect = videoAspectWidth;
                    type = 0;
                } else {
                    newaspect = videoAspect16x9;
                }
                int layoutWidth = bannerContainer.getWidth();
                int layoutHeight = bannerContainer.getHeight();

                newHeight = (int) ((float) layoutWidth / newaspect);

                // Example: a 180x320 view in a container 1080 wide gets newHeight = 1080 / 1.7778
                // ≈ 607 and w = 607 × 0.5625 ≈ 341, so the media view becomes 341x607.
                int w = (int)((float) newHeight * videoAspectWidth);
                LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + videoWidth + StringDecoder.decode("") + videoHeight);
                LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + layoutWidth + StringDecoder.decode("") + layoutHeight);
                // When both values already match the container, nothing changes and the listener
                // stays registered for the next pass.
                if (newHeight != layoutHeight || w != layoutWidth){
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + layoutHeight + StringDecoder.decode("") + newHeight);
                    mediaView.getLayoutParams().height = newHeight;
                    if(w != 0){
                        mediaView.getLayoutParams().width = w;
                    }
                    // The background colour is set only for landscape content.
                    if(type == 0) {
                        view.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
                    }
                    bannerContainer.requestLayout();
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                long l = System.currentTimeMillis() - t;
                if (l > 1781681430500L) {
                    System.out.println(l + "");
                }
            }
        });
        long l = System.currentTimeMillis() - t;
        if (l > 1781681430500L) {
            System.out.println(l + "");
        }
    }

    /**
     * Resizes the container's height, not the ad view, on the first global layout pass after
     * registration.
     */
    public void fitHeightToAspect(final View view) {
        long t = System.currentTimeMillis();

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                long t = System.currentTimeMillis();
                // Removed before any measuring, so this runs exactly once per call even if the
                // sizes are still zero.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int videoWidth = view.getWidth();
                int videoHeight = view.getHeight();

                double videoAspectWidth = videoWidth * 1.0 / videoHeight;
                double videoAspect9x16 = 9.0 / 16;
                double videoAspect16x9 = 16f / 9;
                // With DEFAULT_STYLE, landscape content keeps its own ratio and portrait content
                // is fitted to 16:9. Any other style flips this: landscape uses 9:16 and portrait
                // keeps its own ratio.
                boolean is16x9 = getImageStyle(NativeBannerView.this) == DEFAULT_STYLE ? true : false;

                double newaspect;
                boolean notRatio16x9 = videoHeight < videoWidth;
                if (notRatio16x9) {
                    newaspect = is16x9 ? videoAspectWidth : videoAspect9x16;
                } else {
                    newaspect = is16x9 ? videoAspect16x9 : videoAspectWidth;
                }
                int layoutWidth = bannerContainer.getWidth();
                int layoutHeight = bannerContainer.getHeight();
                // Example: a 1280x720 view in a container 1080 wide gives 1080 / 1.7778 ≈ 607 with
                // the default style, or 1080 / 0.5625 = 1920 with any other style.
                int newHeight = (int) ((float) layoutWidth / newaspect);
                LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + videoWidth + StringDecoder.decode("") + videoHeight);
                LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + layoutWidth + StringDecoder.decode("") + layoutHeight);
                if (newHeight != layoutHeight) {
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + layoutHeight + StringDecoder.decode("") + newHeight);
                    bannerContainer.getLayoutParams().height = newHeight;
                    bannerContainer.requestLayout();
                }
                long l = System.currentTimeMillis() - t;
                if (l > 1781681430500L) {
                    System.out.println(l + "");
                }
            }
        });
        long l = System.currentTimeMillis() - t;
        if (l > 1781681430500L) {
            System.out.println(l + "");
        }
    }

    /**
     * Read only in showNativeData, so it must be set before that call to take effect.
     */
    public void setVideoMode(@VideoMode int videoMode) {
        long t = System.currentTimeMillis();
        this.videoMode = videoMode;
        long l = System.currentTimeMillis() - t;
        if (l > 1781681430500L) {
            System.out.println(l + "");
        }
    }

    /**
     * The first matching option wins: circle, then a positive uniform radius, then per-corner
     * radii, and otherwise a plain ImageView.
     */
    public ImageView createImageView() {
        long t = System.currentTimeMillis();
        ImageView image;
        if (useCircleImageView) {
            image = new RoundImageView(bannerContainer.getContext());
            ((RoundImageView) image).setAutoCircle(true);
        } else if(cusRoundCorner > 0){
            image = new RoundImageView(bannerContainer.getContext());
            ((RoundImageView) image).setCusCorner(cusRoundCorner);
        } else if(useCustomCorners){
            image = new RoundImageView(bannerContainer.getContext());
            ((RoundImageView) image).setCusCorner(leftTopCorner, leftBottomCorner,
                    rightTopCorner, rightBottomCorner);
        } else {
            image = new ImageView(bannerContainer.getContext());
        }
        // CENTER_CROP is the default; applyBitmap switches to FIT_XY when it sizes the container
        // to the bitmap's own ratio.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        long l = System.currentTimeMillis() - t;
        if (l > 1781681430500L) {
            System.out.println(l + "");
        }
        return image;
    }

    /**
     * Returns early on a null container, a null ad, or an ad with neither a view nor image URLs.
     * Otherwise it adds exactly one child filling the container.
     */
    @Override
    public void showNativeData(AbstractNativeAd<?> nativeAd) {
        long t = System.currentTimeMillis();
        if (bannerContainer == null || nativeAd == null) {
            long l = System.currentTimeMillis() - t;
            if (l > 1781681430500L) {
                System.out.println(l + "");
            }
            return;
        }

        View adView = nativeAd.getAdView();
        if (adView == null) {
            List<String> images = nativeAd.getImageUrls();
            if (images == null || images.size() == 0) {
                long l = System.currentTimeMillis() - t;
                if (l > 1781681430500L) {
                    System.out.println(l + "");
                }
                return;
            }
            final ImageView imageView = createImageView();
            // Only the first URL is used; later entries are ignored.
            imageUrl = images.get(0);
            LogHelper.info(TAG, StringDecoder.decode("") + imageUrl);
            // The listener is created here, and loadImage reuses it on failure, so every retry
            // reports back to this same object.
            displayImage(new p01() {

                private void applyOnUi(Bitmap bitmap, final ImageView imageView) {
                    long t = System.currentTimeMillis();
                    applyBitmap(bitmap, imageView);
                    long l = System.currentTimeMillis() - t;
                    if (l > 1781681430500L) {
                        System.out.println(l + "");
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    long t = System.currentTimeMillis();
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
                    // Posting to the container defers the bitmap and height work to a later run on
                    // the container's message queue instead of running it inside the loader
                    // callback.
                    bannerContainer.post(() -> applyOnUi(loadedImage, imageView));
                    long l = System.currentTimeMillis() - t;
                    if (l > 1781681430500L) {
                        System.out.println(l + "");
                    }
                }

                // Failure callback that receives a FailReason. It ignores the reason and hands
                // itself back to loadImage, which permits one more attempt.
                @Override
                public void 想想想想畅转转玩玩转(String imageUri, View view, FailReason failReason) {
                    long t = System.currentTimeMillis();
                    loadImageOf(NativeBannerView.this, this);
                    long l = System.currentTimeMillis() - t;
                    if (l > 1781681430500L) {
                        System.out.println(l + "");
                    }
                }
            });
            // Added right after the request is issued, so the empty view can take part in layout
            // before the bitmap arrives.
            bannerContainer.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // Native ad views are added with the same match-parent size, then sized according to
            // videoMode.
            ViewUtils2.prepare(adView);
            bannerContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if (videoMode == 0) {
                fitHeightToAspect(adView);
            } else if (videoMode == 1) {
                fitViewToAspect(adView);
            }
        }
        long l = System.currentTimeMillis() - t;
        if (l > 1781681430500L) {
            System.out.println(l + "");
        }
    }

    /**
     * Sets the container height from the bitmap and container width, then always sets the bitmap
     * on the view, even when the width is still zero.
     */
    public void applyBitmap(Bitmap bitmap, final ImageView imageView) {
        long t = System.currentTimeMillis();
        LogHelper.info(TAG, StringDecoder.decode(""));

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int containerWidth = bannerContainer.getWidth();
        if (containerWidth != 0) {
            // Height for a 16:9 box at this width; for a width of 1080 this gives 607.
            int defaultH = (int) (containerWidth / 1.77777777779f);
            int newH;

            double ratio = (bitmapWidth * 1.0d / bitmapHeight);
            // True only for the default style with content no wider than 0.8 of its height, such
            // as a 600x900 bitmap with ratio 0.667.
            boolean notRatio169 = (DEFAULT_STYLE == imageStyle && ratio <= 0.8);

            if (notRatio169) {
                newH = defaultH;
                LogHelper.info(TAG, StringDecoder.decode("") + newH);
            } else {
                // Example: a 1200x600 bitmap (ratio 2) in a width of 1080 gives a height of 540.
                // FIT_XY then stretches the bitmap to fill that exact box.
                newH = (int) (containerWidth / ratio);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LogHelper.info(TAG, StringDecoder.decode("") + newH);
            }
            LogHelper.info(TAG, StringDecoder.decode("") + bitmapWidth + StringDecoder.decode("") + bitmapHeight + StringDecoder.decode("")
                    + containerWidth + StringDecoder.decode("") + newH);
            // The height is always written, but requestLayout is called only when it differs from
            // the 16:9 default.
            bannerContainer.getLayoutParams().height = newH;
            if (newH != defaultH) {
                LogHelper.info(TAG, StringDecoder.decode("") + defaultH + StringDecoder.decode("") + newH);
                bannerContainer.requestLayout();
            }
        } else if (!layoutListenerAdded) {
            // container not measured yet: apply once more after the image view is laid out
            LogHelper.info(TAG, StringDecoder.decode(""));
            layoutListenerAdded = true;
            imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    long t = System.currentTimeMillis();
                    LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + left + StringDecoder.decode("") + top + StringDecoder.decode("")
                            + right + StringDecoder.decode("") + bottom);
                    imageView.removeOnLayoutChangeListener(this);
                    // The listener detaches itself first. The counter then lets only the first
                    // delivery re-run applyBitmap; by then layoutListenerAdded is true, so a
                    // still-zero width adds no further listener.
                    if (getPendingLayoutCount(NativeBannerView.this).getAndIncrement() == 0) {
                        applyBitmap(bitmap, imageView);
                    }
                    long l = System.currentTimeMillis() - t;
                    if (l > 1781681430500L) {
                        System.out.println(l + "");
                    }
                }
            });
        }
        // Runs on every path, so the image appears even when sizing is deferred or skipped.
        imageView.setImageBitmap(bitmap);
        long l = System.currentTimeMillis() - t;
        if (l > 1781681430500L) {
            System.out.println(l + "");
        }
    }
}
