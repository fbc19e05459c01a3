package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class InteractionAdView extends AdViewBase {

  private final TextView bottomButton;

  public InteractionAdView(Context context, ViewGroup rootView) {
    super(context, rootView);

    bottomButton = mRootView.findViewById(R.id.bottom_btn);

    // 光效背景旋转
    View foLightView = mRootView.findViewById(R.id.fo_light);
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
    bottomButton.setAnimation(scaleAnimation);
    scaleAnimation.start();
  }

  @Override
  public ViewGroup getBannerContainer() {
    return mRootView.findViewById(R.id.advanced_view_container);
  }

  @Override
  public void setNativeDate(NativeAdData<?> data) {
    super.setNativeDate(data);
    String description = data.getDescription();
    if (bottomButton != null && description != null && description.length() > 2) {
      description = data.getDescription().replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
      if (description.lastIndexOf("\n") == description.length() - 1) {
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
      TextView bottomTextView = getBottomTextView();
      if (bottomTextView != null) {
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
