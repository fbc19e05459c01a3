/*
 * Supplies the views for one native ad layout: getLayoutId names the layout resource, and the
 * getters find the banner container, title and tag inside rootView by id. The description, icon,
 * image, subtitle and action getters return null, so this style offers no view for those slots.
 * setupBanner wraps the banner container in a NativeBannerView with a rounded corner radius and
 * hands it to applyStyle. Each method reads System.currentTimeMillis before and after its work and
 * prints the elapsed milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class NativeAdStyle41View extends AdTemplateBase {
  /**
   * The getters below search rootView by id, and findViewById returns null for any id missing from
   * that view tree.
   */
  public NativeAdStyle41View(Context context, ViewGroup rootView) {
    super(context, rootView);
  }

  @Override
  public ViewGroup getBannerContainer() {
    long startTime = System.currentTimeMillis();
    ViewGroup container = rootView.findViewById(R.id.fl_ad_img);
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1781681430520L) {
      System.out.println(elapsed + "ms)");
    }
    return container;
  }

  @Override
  public TextView getDescView() {
    long startTime = System.currentTimeMillis();
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1781681430520L) {
      System.out.println(elapsed + "ms)");
    }
    return null;
  }

  @Override
  public void setupBanner() {
    long startTime = System.currentTimeMillis();
    // getDimensionPixelSize turns the corner dimension into whole pixels for the current screen
    // density, and the container passed in is whatever getBannerContainer finds, which may be
    // null.
    NativeBannerView nativeBannerView =
        new NativeBannerView(
            getBannerContainer(),
            getContext().getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner));
    applyStyle(nativeBannerView);
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1781681430520L) {
      System.out.println(elapsed + "ms)");
    }
  }

  @Override
  public ImageView getIconView() {
    long startTime = System.currentTimeMillis();
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1781681430520L) {
      System.out.println(elapsed + "ms)");
    }
    return null;
  }

  @Override
  public ImageView getImageView() {
    long startTime = System.currentTimeMillis();
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1781681430520L) {
      System.out.println(elapsed + "ms)");
    }
    return null;
  }

  @Override
  public int getLayoutId() {
    long startTime = System.currentTimeMillis();
    int layoutId =  R.layout.yg_sdk_native_ad_style_19;
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1781681430520L) {
      System.out.println(elapsed + "ms)");
    }
    return layoutId;
  }

  @NonNull
  @Override
  public View getBaseView() {
    long startTime = System.currentTimeMillis();
    // Returns the root itself rather than a child, so the @NonNull promise holds only if the root
    // handed to the constructor was non-null.
    ViewGroup baseView = rootView;
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1781681430520L) {
      System.out.println(elapsed + "ms)");
    }
    return baseView;
  }

  @Override
  public TextView getSubtitleView() {
    long startTime = System.currentTimeMillis();
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1781681430520L) {
      System.out.println(elapsed + "ms)");
    }
    return null;
  }

  @Override
  public TextView getTitleView() {
    long startTime = System.currentTimeMillis();
    TextView titleView = rootView.findViewById(R.id.tv_ad_title);
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1781681430520L) {
      System.out.println(elapsed + "ms)");
    }
    return titleView;
  }

  @Override
  public ImageView getTagView() {
    long startTime = System.currentTimeMillis();
    ImageView tagView = rootView.findViewById(R.id.iv_tag);
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1781681430520L) {
      System.out.println(elapsed + "ms)");
    }
    return tagView;
  }

  @Override
  public View getActionView() {
    long startTime = System.currentTimeMillis();
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1781681430520L) {
      System.out.println(elapsed + "ms)");
    }
    return null;
  }
}
