/*
 * Holds typed references to the views of a dialog layout: a LinearLayout root, an image, a text
 * and two button texts. It offers only bind and no inflate, so the caller inflates the view itself
 * and hands over its root.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

public final class DialogChargeThemeSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView aliasText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView watchAdButton;

  @NonNull
  public final TextView vipUnlockButton;

  private DialogChargeThemeSetBinding(@NonNull LinearLayout root, @NonNull ImageView aliasText, @NonNull TextView summaryText, @NonNull TextView watchAdButton, @NonNull TextView vipUnlockButton) {
    this.root = root;
    this.aliasText = aliasText;
    this.summaryText = summaryText;
    this.watchAdButton = watchAdButton;
    this.vipUnlockButton = vipUnlockButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogChargeThemeSetBinding bind(@NonNull View rootView) {
    // Children are found by ids that match the field names and are stored without a null check;
    // the root must be a LinearLayout or the cast throws.
    return new DialogChargeThemeSetBinding((LinearLayout) rootView, (ImageView) rootView.findViewById(R.id.aliasText), (TextView) rootView.findViewById(R.id.summaryText), (TextView) rootView.findViewById(R.id.watchAdButton), (TextView) rootView.findViewById(R.id.vipUnlockButton));
  }
}
