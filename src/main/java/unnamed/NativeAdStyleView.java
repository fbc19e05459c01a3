/*
 * Declares what an ad template exposes to its caller: the layout to inflate, the root view, the
 * optional child views (title, subtitle, description, icon, image, tag, action and banner
 * container) and switches for their visibility.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.talratra.guang.pack.view.INativeAdView;

public interface NativeAdStyleView extends INativeAdView {
  ViewGroup getBannerContainer();

  Context getContext();

  @Deprecated
  void setTitleVisible(boolean visible);

  TextView getDescView();

  void setActionVisible(boolean visible);

  ImageView getIconView();

  <T extends ViewGroup> T getContainer();

  ImageView getImageView();

  /**
   * Must return a layout resource id.
   */
  @LayoutRes
  int getLayoutId();

  @NonNull View getBaseView();

  TextView getSubtitleView();

  void setSubtitleVisible(boolean visible);

  TextView getTitleView();

  ImageView getTagView();

  View getActionView();
}
