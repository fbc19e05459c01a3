/*
 * Binds native ad layouts to the views and values that AdViewBase asks for, each override
 * returning a view found in the root view or a layout id. InteractionAdView serves one layout and
 * wraps each lookup in an elapsed-time check that prints only above a fixed threshold. After the
 * base class binds ad data, it attaches a ShakeAnimator to the second banner image. The nested
 * Style9 serves another layout and starts a continuous rotation on a light view and a pulsing
 * scale on the bottom button in its constructor. It shows the ad description as that button's text
 * and drives the countdown label through CountdownTextUpdater.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * Every getter searches rootView from AdViewBase, so findViewById returns null when the layout
 * from getLayoutId lacks that id.
 */
public class InteractionAdView extends AdViewBase {

    public InteractionAdView(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    public ViewGroup getBannerContainer() {
        // Measures the lookup in wall-clock milliseconds and prints only when the elapsed time
        // exceeds the fixed constant; the getters below repeat this pattern.
        long startMillis=System.currentTimeMillis();
        ViewGroup viewGroup= rootView.findViewById(R.id.banner_container);
        long costMillis=System.currentTimeMillis()-startMillis;
        if(costMillis>1781681430513L){
            System.out.println(costMillis+"ms)");
        }
        return viewGroup;
    }

    @Override
    public void setNativeDate(NativeAdData<?> date) {
        long startMillis=System.currentTimeMillis();
        // The base class binds the ad data first, and the shake animator is attached afterwards.
        // It is skipped when the layout has no banner_2 view.
        super.setNativeDate(date);
        ImageView banner2View = getBanner2View();
        if (banner2View != null) {
            // A new ShakeAnimator is created on each call, so binding data twice creates a second
            // one for the same view.
            new ShakeAnimator(banner2View).bind(date);
        }
        long costMillis=System.currentTimeMillis()-startMillis;
        if(costMillis>1781681430513L){
            System.out.println(costMillis+"ms)");
        }
    }

    @Override
    public TextView getDesView() {
        long startMillis=System.currentTimeMillis();
        TextView view = ((TextView) rootView.findViewById(R.id.des));
        long costMillis=System.currentTimeMillis()-startMillis;
        if(costMillis>1781681430513L){
            System.out.println(costMillis+"ms)");
        }
        return view;
    }

    @Override
    public TextView getCountdownView() {
        long startMillis=System.currentTimeMillis();
        TextView view= ((TextView) rootView.findViewById(R.id.native_interction_countdown_text));
        long costMillis=System.currentTimeMillis()-startMillis;
        if(costMillis>1781681430513L){
            System.out.println(costMillis+"ms)");
        }
        return view;
    }

    @Override
    public ImageView getLittleIconView() {
        long startMillis=System.currentTimeMillis();
        ImageView view= ((ImageView) rootView.findViewById(R.id.little_icon));
        long costMillis=System.currentTimeMillis()-startMillis;
        if(costMillis>1781681430513L){
            System.out.println(costMillis+"ms)");
        }
        return view;
    }

    @Override
    public ImageView getBanner2View() {
        long startMillis=System.currentTimeMillis();
        ImageView view= ((ImageView) rootView.findViewById(R.id.banner_2));
        long costMillis=System.currentTimeMillis()-startMillis;
        if(costMillis>1781681430513L){
            System.out.println(costMillis+"ms)");
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        long startMillis=System.currentTimeMillis();
        // The timing here surrounds only a constant read and mirrors the other getters.
        int yg_sdk_interction_style_4 = R.layout.yg_sdk_interction_style_4;
        long costMillis=System.currentTimeMillis()-startMillis;
        if(costMillis>1781681430513L){
            System.out.println(costMillis+"ms)");
        }
        return  yg_sdk_interction_style_4;
    }

    @NonNull
    @Override
    public View getButtonView() {
        long startMillis=System.currentTimeMillis();
        // getButtonView and getButtonTextView return the same btn view, so btn must be a TextView
        // or the cast below throws ClassCastException.
        View view= rootView.findViewById(R.id.btn);
        long costMillis=System.currentTimeMillis()-startMillis;
        if(costMillis>1781681430513L){
            System.out.println(costMillis+"ms)");
        }
        return view;
    }

    @Override
    public TextView getButtonTextView() {
        long startMillis=System.currentTimeMillis();
        TextView view=  ((TextView) rootView.findViewById(R.id.btn));
        long costMillis=System.currentTimeMillis()-startMillis;
        if(costMillis>1781681430513L){
            System.out.println(costMillis+"ms)");
        }
        return view;
    }

    @Override
    public int getAdStyle() {
        long startMillis=System.currentTimeMillis();
        long costMillis=System.currentTimeMillis()-startMillis;
        if(costMillis>1781681430513L){
            System.out.println(costMillis+"ms)");
        }
        return 1;
    }

    @Override
    public TextView getTitleView() {
        long startMillis=System.currentTimeMillis();

        TextView view= ((TextView) rootView.findViewById(R.id.title));
        long costMillis=System.currentTimeMillis()-startMillis;
        if(costMillis>1781681430513L){
            System.out.println(costMillis+"ms)");
        }
        return view;
    }

    @Override
    public ImageView getAdTagView() {
        long startMillis=System.currentTimeMillis();

        ImageView view=((ImageView) rootView.findViewById(R.id.native_interction_ad_tag));
        long costMillis=System.currentTimeMillis()-startMillis;
        if(costMillis>1781681430513L){
            System.out.println(costMillis+"ms)");
        }
        return view;
    }

    @Override
    public View getCloseView() {
        long startMillis=System.currentTimeMillis();

        View view=     rootView.findViewById(R.id.naive_interction_ad_close_btn);
        long costMillis=System.currentTimeMillis()-startMillis;
        if(costMillis>1781681430513L){
            System.out.println(costMillis+"ms)");
        }
        return view;
    }

    /**
     * The same ad view bound to R.layout.yg_sdk_interction_style_9 (light rotating, pulsing button).
     */
    public static class Style9 extends AdViewBase {

      /**
       * Looked up once in the constructor and reused as the call-to-action view, its text view and
       * the target of the description text.
       */
      private final TextView bottomButton;

      public Style9(Context context, ViewGroup rootView) {
        super(context, rootView);

        // mRootView comes from the base class, so super(context, rootView) must have set it before
        // these lookups run.
        bottomButton = mRootView.findViewById(R.id.bottom_btn);

        // 光效背景旋转
        View foLightView = mRootView.findViewById(R.id.fo_light);
        // Pivots on the view's own centre (0.5, 0.5 relative to self) and turns once every 6000
        // ms, repeating forever at constant speed because of the linear interpolator.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(6000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        foLightView.startAnimation(rotateAnimation);

        // 底部按钮动效
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.05f, 0.9f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(200);
        // setAnimation followed by start() schedules the animation to begin on the button's next
        // draw instead of starting it right away.
        bottomButton.setAnimation(scaleAnimation);
        scaleAnimation.start();
      }

      @Override
      public ViewGroup getBannerContainer() {
        return mRootView.findViewById(R.id.advanced_view_container);
      }

      @Override
      public void setNativeDate(NativeAdData<?> data) {
        // Base binding runs first, and the button text is then set from the description.
        super.setNativeDate(data);
        String description = data.getDescription();
        // A null description, or one of two characters or fewer, leaves the button text unchanged.
        // For example, a length-2 description is skipped while a length-4 one is used.
        if (bottomButton != null && description != null && description.length() > 2) {
          description = data.getDescription().replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
          // After the replacement, only one trailing newline is removed, so text ending in two
          // newlines keeps one.
          if (description.endsWith("\n")) {
            description = description.substring(0, description.length() - 1);
          }
          bottomButton.setText(description);
        }
      }

      @Override
      public TextView getTitleView() {
        return mRootView.findViewById(R.id.sub_title);
      }

      @Override
      public TextView getCountdownTextView() {
        return mRootView.findViewById(R.id.native_interction_countdown_text);
      }

      @Override
      public ImageView getIconView() {
        return mRootView.findViewById(R.id.icon);
      }

      @Override
      public ImageView getLogoView() {
        // This layout has no logo view, so callers of getLogoView must handle null;
        // getIconNameView below behaves the same way.
        return null;
      }

      @Override
      public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_9;
      }

      @NonNull
      @Override
      public View getCtaView() {
        return bottomButton;
      }

      @Override
      public TextView getCtaTextView() {
        return bottomButton;
      }

      @Override
      public void startCountdown() {
        // Wraps the countdown label in a CountdownTextUpdater and passes it to the base class's
        // runCountdown.
        runCountdown(new CountdownTextUpdater(getCountdownTextView()));
      }

      @Override
      public int getAdType() {
        return 1;
      }

      @Override
      public TextView getIconNameView() {
        return null;
      }

      @Override
      public ImageView getAdTagView() {
        return mRootView.findViewById(R.id.ad_tag);
      }

      @Override
      public View getCloseView() {
        return mRootView.findViewById(R.id.close_btn);
      }

      public static class CountdownTextUpdater extends CountdownCallback {

        public CountdownTextUpdater(TextView bottomTextView) {
          super(bottomTextView);
        }

        @Override
        public void updateRemainTime(int remainTime) {
          // The label is null when the layout lacks the countdown id, in which case updates are
          // dropped.
          TextView bottomTextView = getBottomTextView();
          if (bottomTextView != null) {
            // A positive remaining time is written through a format string with the number as its
            // only argument. Zero or a negative value switches to the fixed end text.
            if (remainTime > 0) {
              bottomTextView.setText(String.format(
                      StringDecoder.decode(""), remainTime));
            } else {
              bottomTextView.setText(StringDecoder.decode(""));
            }
          }
        }
      }
    }
}
