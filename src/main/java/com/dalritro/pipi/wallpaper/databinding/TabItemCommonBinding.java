/*
 * Binds the tab item layout: bind finds the text first and the image second and, only when both
 * exist, wraps the LinearLayout root with them; otherwise it throws, naming the view it could not
 * find.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norvomex.qtbz.R;

import unnamed.StringDecoder;

/** The binding of layout tab_item_common: a tab's title and the indicator under it. */
public final class TabItemCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countValue;

  @NonNull
  public final ImageView indicator;

  private TabItemCommonBinding(@NonNull LinearLayout rootView, @NonNull TextView countValue,
      @NonNull ImageView indicator) {
    this.rootView = rootView;
    this.countValue = countValue;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemCommonBinding bind(@NonNull View rootView) {
    // id is overwritten before the second lookup, so the exception below names tvTabItem if the
    // text was missing and imgTabItem if only the image was.
    int id = R.id.tvTabItem;
    TextView countValue = rootView.findViewById(id);
    if (countValue != null) {
      id = R.id.imgTabItem;
      ImageView indicator = rootView.findViewById(id);
      if (indicator != null) {
        // The cast requires the root passed in to be a LinearLayout.
        return new TabItemCommonBinding((LinearLayout) rootView, countValue, indicator);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
