/*
 * Supplies the concrete views of one native ad template to AdTemplateBase. Each getter looks its
 * view up by id inside mRootView, the root view held by the base class, so all the ids must exist
 * in the layout that getLayoutId names. bindClickArea builds the banner view from the same
 * container that getBannerContainer returns.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.R;

public class NativeAdView extends AdTemplateBase {

  public NativeAdView(Context context, ViewGroup rootView) {
    super(context, rootView);
  }

  @Override
  public ViewGroup getBannerContainer() {
    return mRootView.findViewById(R.id.fl_ad_img);
  }

  @Override
  public TextView getTitleView() {
    return mRootView.findViewById(R.id.tv_ad_title);
  }

  @Override
  public void bindClickArea() {
    // Wraps the container from getBannerContainer, so the banner view and the ad image area share
    // one view group.
    setBannerView(new NativeBannerView(getBannerContainer()));
  }

  @Override
  public ImageView getIconView() {
    return mRootView.findViewById(R.id.iv_ad_icon);
  }

  @Override
  public ImageView getLogoView() {
    // This template has no logo view, so callers get null here and must handle it.
    return null;
  }

  @Override
  public int getLayoutId() {
    return R.layout.yg_sdk_native_ad_style_5;
  }

  @NonNull
  @Override
  public View getCtaView() {
    // Looks up the same id as getCtaTextView, so the clickable call-to-action and its label are a
    // single view.
    return mRootView.findViewById(R.id.tv_ad_btn);
  }

  @Override
  public TextView getCtaTextView() {
    return mRootView.findViewById(R.id.tv_ad_btn);
  }

  @Nullable
  @Override
  public ViewGroup getShakeContainer() {
    // findViewById gives null when the layout has no view with this id, hence the nullable return.
    return mRootView.findViewById(R.id.fl_shake_group);
  }

  @Override
  public TextView getIconNameView() {
    return mRootView.findViewById(R.id.tv_ad_icon_name);
  }

  @Override
  public ImageView getAdTagView() {
    return mRootView.findViewById(R.id.iv_tag);
  }

  @Override
  public View getCloseView() {
    return mRootView.findViewById(R.id.close_btn);
  }
}
