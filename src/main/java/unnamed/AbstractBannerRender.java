/*
 * Binds a native ad's data into an inflated banner layout and wires its clicks. The constructor
 * inflates the layout from getLayoutId() without attaching it, then initBannerView installs a
 * ShakeAnimator when a shake image view is available. setNativeDate fills each title, description,
 * image, body, subtitle and icon view that a getter returns, skipping any that come back null. It
 * then adds an optional shake overlay, tags the container and hands the container and clickable
 * views to the ad. setExtraInfos, setAdStyle and setEnableShakeLayer only affect the result if
 * they are called before setNativeDate.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talratra.guang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractBannerRender implements NativeAdStyleView {
    public static final boolean DEBUG_ENABLED = false;
    public static final boolean LOG_ENABLED = true;

    public ViewGroup bannerContainer;

    /**
     * Holds the application context, so this renderer does not keep the passed-in context alive.
     */
    private Context appContext;

    public BannerRenderer bannerRender;
    public boolean wrapHeight;
    public boolean displayMarquee;
    public boolean enableDownloadGuide; // 是否展示下载引导
    private boolean enableShakeLayer;
    private String customTitle;
    private String defaultTitle;
    private int adStyle;

    /**
     * getLayoutId() and initBannerView() are overridable and run during construction, so subclass
     * overrides execute before the subclass's own field initializers and must not depend on them.
     */
    public AbstractBannerRender(Context context, ViewGroup container) {
        appContext = context.getApplicationContext();
        // attachToRoot is false, so the view takes the container's layout params but is not added
        // to it; the caller must add bannerContainer itself.
        bannerContainer = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        initBannerView();
    }

    /**
     * Falls back only when the ad title is null or empty. For example, an empty title with
     * customTitle "A" yields "A"; with customTitle also empty it yields defaultTitle, which may be
     * null.
     */
    private String resolveTitle(AbstractNativeAd<?> nativeDate) {
        String title = nativeDate.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = getTitleOrDefault();
        }
        return title;
    }

    private String getTitleOrDefault() {
        return !TextUtils.isEmpty(customTitle) ? customTitle : defaultTitle;
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public void setNativeDate(AbstractNativeAd<?> nativeDate) {
        LogHelper.info(null, StringDecoder.decode(""));
        // A null ad returns right after the log call, and every view keeps its previous content.
        if (nativeDate == null) {
            return;
        }

        TextView titleView = getTitleView();
        if (titleView != null) {
            titleView.setText(resolveTitle(nativeDate));
        }

        TextView descView = getDescriptionView();
        if (descView != null) {
            // The description view shows the ad unit id. It becomes GONE rather than blank when
            // that id is null or empty, so it takes no layout space.
            String adUnitId = nativeDate.getAdUnitId();
            if (TextUtils.isEmpty(adUnitId)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(adUnitId);
            }
        }

        // Image source priority is a nonzero resource id first, then the adType string loaded
        // through ImageLoader, then a NativeImageData bitmap; otherwise the image view is hidden.
        int iconRes = nativeDate.getIconRes();
        if (iconRes != 0) {
            ImageView image = getImageView();
            if (image != null) {
                image.setImageResource(iconRes);
            }
            ViewUtils2.show(image);
        } else if (!TextUtils.isEmpty(nativeDate.getAdType())) {
            String adType = nativeDate.getAdType();
            ImageView image = getImageView();
            if (image != null) {
                ImageLoader.getInstance().displayImage(adType, image, DisplayOptions.defaultOptions());
            }
            ViewUtils2.show(image);
        } else {
            if (nativeDate instanceof NativeImageData) {
                NativeImageData imageRes = (NativeImageData) nativeDate;
                // This branch sets the bitmap but does not call show, so the image view keeps
                // whatever visibility it already had.
                if (imageRes.getBitmap() != null) {
                    Bitmap bitmap = imageRes.getBitmap();
                    ImageView image = getImageView();
                    if (image != null) {
                        image.setImageBitmap(bitmap);
                    }
                } else {
                    ViewUtils2.hide(getImageView());
                }
            } else {
                ViewUtils2.hide(getImageView());
            }
        }

        TextView bodyView = getBodyView();
        if (bodyView != null) {
            bodyView.setText(nativeDate.getDescription());
        }

        TextView subtitleView = getSubtitleView();
        if (subtitleView != null) {
            subtitleView.setText(resolveDescription(nativeDate));
        }

        // bannerRender is set by initBannerView when a shake image view exists, and it receives
        // the ad only after the text and images are bound.
        if (bannerRender != null) {
            bannerRender.bindAd(nativeDate);
        }

        if (enableShakeLayer) {
            ViewGroup shakeContainer = getShakeContainer();
            if (shakeContainer != null) {
                // View.inflate with a root attaches the layer, so each setNativeDate call with the
                // shake layer enabled appends another layer to this container.
                View.inflate(shakeContainer.getContext(), R.layout.yg_sdk_layout_shake_layer, shakeContainer);
            } else {
                // no dedicated container: overlay the shake layer on the banner
                if (adStyle == 51) {
                    addShakeLayer();
                }
            }
        }

        ImageView iconView = getIconView();
        if (iconView != null) {
            String iconUrl = nativeDate.getIconUrl();
            // The icon falls back to the first image URL when the icon URL is null or empty.
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
            if (TextUtils.isEmpty(iconUrl)) {
                List<String> imageUrls = nativeDate.getImageUrls();
                if (imageUrls != null && imageUrls.size() > 0) {
                    iconUrl = imageUrls.get(0);
                }
            }

            if (iconUrl != null) {
                iconView.setVisibility(View.VISIBLE);
                DisplayOptions options = DisplayOptions.defaultOptions();
                ImageLoader.getInstance().displayImage(iconUrl, iconView, options);
            } else {
                iconView.setVisibility(View.INVISIBLE);
            }
        }

        ViewGroup container = getBannerContainer();
        // These tags let code that holds only the container recover the layout id and this
        // renderer.
        container.setTag(R.id.tag_layout_id, getLayoutId());
        container.setTag(R.id.tag_native_render, this);

        List<View> clickableViews = getClickableViews();
        ViewGroup container2 = this.getBannerContainer2();
        // The render is attached to the ad before click handling is set up, and handleClick runs
        // before registerClicks.
        nativeDate.setRender(this);
        // set container click
        nativeDate.handleClick(container, container2);
        // more views to register
        nativeDate.registerClicks(container, clickableViews);
    }

    @Override
    public void setEnableDownloadGuide(boolean displayGuide) {
        this.enableDownloadGuide = displayGuide;
    }

    /**
     * Measured size and position exist only after layout, so this waits for the first global
     * layout. It then removes the listener so the overlay is added once per call. The overlay goes
     * into the container's parent with the same width, height, x and y, which requires the
     * container to be attached to a ViewGroup parent by then.
     */
    private void addShakeLayer() {
        LogHelper.debug(null, StringDecoder.decode(""));
        ViewGroup container = this.getBannerContainer();
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup parent = (ViewGroup) container.getParent();
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.yg_sdk_layout_shake_layer, parent, false);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(container.getMeasuredWidth(), container.getMeasuredHeight());
                parent.addView(view, layoutParams);
                view.setX(container.getX());
                view.setY(container.getY());
            }
        });
    }

    /**
     * The list order is body, container, icon, title, subtitle, action, with nulls skipped. The
     * container itself is included, so the whole banner is registered as clickable.
     */
    public List<View> getClickableViews() {
        List<View> viewSet = new ArrayList<>();
        // add clickable views if not null
        addViewIfNotNull(viewSet, getBodyView());
        addViewIfNotNull(viewSet, getBannerContainer());
        addViewIfNotNull(viewSet, getIconView());
        addViewIfNotNull(viewSet, getTitleView());
        addViewIfNotNull(viewSet, getSubtitleView());
        addViewIfNotNull(viewSet, getActionView());
        return viewSet;
    }

    /**
     * The subtitle uses the ad source first, then the same fallback as the title. For example, an
     * empty source with an empty customTitle gives defaultTitle.
     */
    private String resolveDescription(AbstractNativeAd<?> nativeDate) {
        String desc;
        String source = nativeDate.getSource();
        if (!TextUtils.isEmpty(source)) {
            desc = source;
        } else {
            desc = getTitleOrDefault();
        }
        return desc;
    }

    /**
     * A null or empty map leaves both titles unchanged. A non-empty map that lacks either key sets
     * that title to null.
     */
    public void setExtraInfos(Map<String, String> extraInfos) {
        if (extraInfos != null && extraInfos.size() > 0) {
            customTitle = extraInfos.get(StringDecoder.decode(""));
            defaultTitle = extraInfos.get(StringDecoder.decode(""));
            LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + customTitle + StringDecoder.decode("") + defaultTitle);
        }
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setEnableShakeLayer(boolean enableShakeLayer) {
        this.enableShakeLayer = enableShakeLayer;
    }

    /**
     * Runs from the constructor, and replaces bannerRender only when a shake image view is
     * returned.
     */
    public void initBannerView() {
        ImageView shakeView = getShakeImageView();
        if (shakeView != null) {
            setBannerRender(new ShakeAnimator(shakeView));
        }
    }

    @Override
    public void setWrapHeight(boolean wrapHeight) {
        this.wrapHeight = wrapHeight;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public <T extends ViewGroup> T getBannerContainer2() {
        return (T) bannerContainer;
    }

    public TextView getDescriptionView() {
        return null;
    }

    public void setBannerRender(BannerRenderer bannerRender) {
        this.bannerRender = bannerRender;
    }

    @Nullable
    public ViewGroup getShakeContainer() {
        return null;
    }

    public void addViewIfNotNull(List<View> container, View target) {
        if(target != null) {
            container.add(target);
        }
    }

    @Override
    public void setDisplayMarquee(boolean displayMarquee) {
        this.displayMarquee = displayMarquee;
    }

    public BannerRenderer getBannerRender() {
        return bannerRender;
    }
}
