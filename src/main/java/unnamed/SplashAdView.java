/*
 * Builds a splash-ad template on top of AdTemplateBase. It supplies a layout resource and looks up
 * the title, subtitle, icon, tag, button and banner-container views inside rootView; it has no
 * media view. setNativeDate sets up a three-second ValueAnimator that fills a circular
 * close-progress ring and then clicks the close button in code. The countdown does not start right
 * away: showAdLayout posts adjustImageLayout, which starts it after the view has been measured.
 * loadBackground installs a banner view whose image is also blurred with RenderScript and used as
 * a background on screens taller than 16:9, and releaseAnimator stops the countdown without firing
 * the close click.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.talratra.guang.R;
import com.talratra.guang.pack.view.CircleProgressView2;

import java.util.concurrent.TimeUnit;

public class SplashAdView extends AdTemplateBase {

    /**
     * The progress ring, the animator, the background image and the close button are all assigned
     * in setNativeDate. Before that call these fields are null, and getCloseView and the static
     * accessors return null.
     */
    private CircleProgressView2 closeProgress;
    /**
     * Created in setNativeDate and set back to null by releaseAnimator, which is why
     * adjustImageLayout checks it before starting it.
     */
    private ValueAnimator animator;
    private ImageView backgroundImage;
    private View closeButton;

    public SplashAdView(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    /**
     * Returns the one splash layout resource this template uses; the id lookups below search
     * rootView for views in it.
     */
    @Override
    public int getLayoutId() {
        long currentTimeMillis = System.currentTimeMillis();

        int yg_sdk_splash_style_layout_1 = R.layout.yg_sdk_splash_style_layout_1;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

        return yg_sdk_splash_style_layout_1;
    }

    /**
     * Looked up in rootView on every call rather than cached; findViewById returns null when the
     * id is absent.
     */
    @NonNull
    @Override
    public View getOtherLayoutView() {
        long currentTimeMillis = System.currentTimeMillis();

        View sceneadsdk_splash_ad_layout_other = rootView.findViewById(R.id.sceneadsdk_splash_ad_layout_other);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

        return sceneadsdk_splash_ad_layout_other;
    }

    /**
     * Returns the field set in setNativeDate instead of searching rootView, so it gives null if
     * called before that method.
     */
    @Override
    public View getCloseView() {
        long currentTimeMillis = System.currentTimeMillis();

        View close_btn = closeButton;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

        return close_btn;
    }

    @Override
    public TextView getDefaultButton() {
        long currentTimeMillis = System.currentTimeMillis();

        // Like the other text and image getters here, this searches rootView each time and caches
        // nothing.
        TextView default_btn = rootView.findViewById(R.id.default_btn);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

        return default_btn;
    }

    @Override
    public TextView getTitleView() {
        long currentTimeMillis = System.currentTimeMillis();

        TextView sceneadsdk_default_ad_title = rootView.findViewById(R.id.sceneadsdk_default_ad_title);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

        return sceneadsdk_default_ad_title;
    }

    @Override
    public TextView getSubtitleView() {
        long currentTimeMillis = System.currentTimeMillis();

        TextView ad_subtitle = rootView.findViewById(R.id.ad_subtitle);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

        return ad_subtitle;
    }

    @Override
    public ImageView getIconView() {
        long currentTimeMillis = System.currentTimeMillis();

        ImageView ad_icon = rootView.findViewById(R.id.ad_icon);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

        return ad_icon;
    }

    /**
     * Always returns null. This template shows its image through the banner installed by
     * loadBackground instead.
     */
    @Override
    public ImageView getMediaView() {
        long currentTimeMillis = System.currentTimeMillis();

        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

        return null;
    }

    @Override
    public ImageView getTagView() {
        long currentTimeMillis = System.currentTimeMillis();

        ImageView ad_tag = rootView.findViewById(R.id.ad_tag);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

        return ad_tag;
    }

    /**
     * Finds the ring, close button and background first, so getCloseView and the static accessors
     * have values. It then builds the animator, calls the superclass, hands the animator to the
     * ring, and finally calls showAdLayout, which schedules the countdown start.
     */
    @Override
    public void setNativeDate(AbstractNativeAd<?> nativeDate) {
        long currentTimeMillis = System.currentTimeMillis();

        closeProgress = rootView.findViewById(R.id.sceneadsdk_splash_ad_close_progress);
        closeButton = rootView.findViewById(R.id.close_btn);
        backgroundImage = rootView.findViewById(R.id.sceneadsdk_splash_ad_iv_bg);
        // The context comes from the progress view, so a layout without that id fails here with a
        // NullPointerException.
        Context context = closeProgress.getContext();
        Resources resources = context.getResources();
        // Stroke width of the ring in pixels; the same value sets the close button's margins
        // below.
        int closeWidth = resources.getDimensionPixelOffset(R.dimen.yg_sdk_splash_style_close_progress_width);
        closeProgress.setProcessColor(ContextCompat.getColor(context, R.color.yg_sdk_splash_style_close_progress_color));
        closeProgress.setProcessWidth(closeWidth);

        ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // Half the stroke width on every side. For example, a width of 6 px gives 3 px
            // margins, and a width of 5 px gives 2.5, truncated to 2. This only happens when the
            // parent supplies margin params.
            int margin = (int) (closeWidth / 2f);
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(margin, margin, margin, margin);
            // Setting the params again makes the button request a new layout with the changed
            // margins.
            closeButton.setLayoutParams(layoutParams);
        }

        // Runs from 0 to 1. Each frame passes its fraction to the ring as progress, so the ring
        // fills over the duration set below.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long currentTimeMillis = System.currentTimeMillis();

                Object animatedValue = animation.getAnimatedValue();
                // ofFloat produces Float animated values, so this cast holds.
                Float scale = (Float) animatedValue;

                getCloseProgress(SplashAdView.this).updateProcess(scale);
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1781681430525L) {
                    System.out.println(currentTimeMillis2 + "");
                }

            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                long currentTimeMillis = System.currentTimeMillis();

                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1781681430525L) {
                    System.out.println(currentTimeMillis2 + "");
                }

            }

            // Runs when the countdown finishes. A ValueAnimator also calls this after cancel(),
            // which is why releaseAnimator removes the listeners before cancelling.
            @Override
            public void onAnimationEnd(Animator animation) {
                long currentTimeMillis = System.currentTimeMillis();

                getCloseButton(SplashAdView.this).performClick();
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1781681430525L) {
                    System.out.println(currentTimeMillis2 + "");
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                long currentTimeMillis = System.currentTimeMillis();

                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1781681430525L) {
                    System.out.println(currentTimeMillis2 + "");
                }

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                long currentTimeMillis = System.currentTimeMillis();

                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1781681430525L) {
                    System.out.println(currentTimeMillis2 + "");
                }

            }
        });

        // 3000 ms for the ring to fill before the close click fires.
        animator.setDuration(TimeUnit.SECONDS.toMillis(3));

        // Runs after the views and animator are ready but before the animator is handed to the
        // ring.
        super.setNativeDate(nativeDate);

        closeProgress.setAnimator(animator);
        showAdLayout();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

    }

    /**
     * Makes the secondary layout visible at once, but posts adjustImageLayout to the container's
     * message queue. That way it runs on a later main-thread cycle, when rootView normally has
     * measured sizes.
     */
    public void showAdLayout() {
        long currentTimeMillis = System.currentTimeMillis();

        // If rootView lacks fl_ad_img this is null, and the post call below throws a
        // NullPointerException.
        ViewGroup bannerContainer = getBannerContainer();
        rootView.findViewById(R.id.sceneadsdk_splash_ad_layout_other).setVisibility(View.VISIBLE);
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();

                adjustImageLayout();
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1781681430526L) {
                    System.out.println(currentTimeMillis2 + "");
                }

            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

    }

    /**
     * Chooses whether to show the blurred background from the screen shape, then starts the close
     * countdown.
     */
    public void adjustImageLayout() {
        long currentTimeMillis = System.currentTimeMillis();

        if (rootView != null) {
            // Height over width. A 2340 x 1080 view gives about 2.17, which is above 16/9 (about
            // 1.78), so the background shows. A 1920 x 1080 view gives exactly 16/9, not greater,
            // so it is hidden. A zero width gives Infinity, which shows it, or NaN for 0/0, which
            // compares false and hides it.
            float whScalePhone = rootView.getMeasuredHeight() * 1f / rootView.getMeasuredWidth();
            if (whScalePhone > 16 * 1f / 9) {
                ViewUtils2.show(backgroundImage);
            } else {
                ViewUtils2.hide(backgroundImage);
            }

        }

        // Skipped if releaseAnimator already ran before this posted task; otherwise the
        // three-second countdown begins here.
        if (animator != null) {
            animator.start();
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

    }

    /**
     * Installs a banner view that shows the image as usual and also puts a blurred copy into
     * backgroundImage; if blurring fails, the background is hidden instead.
     */
    @Override
    public void loadBackground() {
        long currentTimeMillis = System.currentTimeMillis();

        NativeBannerView nativeBannerView = new NativeBannerView(getBannerContainer()) {
            @Override
            public void applyBitmap(Bitmap bitmap, ImageView imageView) {
                long currentTimeMillis = System.currentTimeMillis();

                // The banner's normal image display happens first. The blur then reads the same
                // source bitmap and writes to a separate new bitmap.
                super.applyBitmap(bitmap, imageView);
                Bitmap toBitmap = blurBitmap(imageView.getContext(), bitmap);
                if (toBitmap != null) {
                    getBackgroundImage(SplashAdView.this).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    getBackgroundImage(SplashAdView.this).setImageBitmap(toBitmap);
                } else {
                    ViewUtils2.hide(getBackgroundImage(SplashAdView.this));
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1781681430525L) {
                    System.out.println(currentTimeMillis2 + "");
                }

            }
        };
        nativeBannerView.setImageStyle(1);
        setBannerView(nativeBannerView);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

    }

    /**
     * Blurs the source into a new ARGB_8888 bitmap of the same size, using RenderScript's
     * intrinsic blur at radius 5, then fills the whole result with a parsed color. Any exception
     * gives null, which loadBackground turns into hiding the background.
     */
    public Bitmap blurBitmap(Context context, Bitmap bitmap) {
        long currentTimeMillis = System.currentTimeMillis();

        RenderScript rs = null;
        try {
            // A null source bitmap throws a NullPointerException here, which the catch below turns
            // into a null result.
            Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // The finally block destroys this instance whether blurring succeeds or throws.
            rs = RenderScript.create(context.getApplicationContext());
            //将bitmap放到内存中
            Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
            //将处理结果放到内存中
            Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
            //创建blur
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            //设置模糊半径，范围0f<radius<=25f
            blurScript.setRadius(5f);
            blurScript.setInput(allIn);
            // Runs the blur over every pixel of the output allocation, reading from the input set
            // just above.
            blurScript.forEach(allOut);
            //将结果拷贝出来
            allOut.copyTo(outBitmap);

            Canvas canvas = new Canvas(outBitmap);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
            // catch then returns null.
            canvas.drawColor(Color.parseColor(StringDecoder.decode("")));

            return outBitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (rs != null) {
                rs.destroy();
            }

            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430526L) {
                System.out.println(currentTimeMillis2 + "");
            }

        }

    }

    /**
     * Looked up fresh on each call; showAdLayout and loadBackground both reach the banner
     * container through here.
     */
    @Override
    public ViewGroup getBannerContainer() {
        long currentTimeMillis = System.currentTimeMillis();

        ViewGroup result = rootView.findViewById(R.id.fl_ad_img);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

        return result;
    }

    /**
     * Removes the listeners before cancel, because cancel would otherwise fire onAnimationEnd and
     * click the close button. It then nulls the field, so a still-pending adjustImageLayout does
     * not start it.
     */
    public void releaseAnimator() {
        long currentTimeMillis = System.currentTimeMillis();

        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

    }

    /**
     * Static accessors used by the anonymous listeners to read private fields. The argument must
     * be non-null, and each accessor returns null before setNativeDate has run.
     */
    public static CircleProgressView2 getCloseProgress(SplashAdView notNull) {
        long currentTimeMillis = System.currentTimeMillis();

        CircleProgressView2 closeProgress = notNull.closeProgress;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

        return closeProgress;
    }

    public static ImageView getBackgroundImage(SplashAdView notNull) {
        long currentTimeMillis = System.currentTimeMillis();

        ImageView backgroundImage = notNull.backgroundImage;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

        return backgroundImage;
    }

    public static View getCloseButton(SplashAdView notNull) {
        long currentTimeMillis = System.currentTimeMillis();

        View closeButton = notNull.closeButton;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430526L) {
            System.out.println(currentTimeMillis2 + "");
        }

        return closeButton;
    }
}
