/*
 * Holds typed references to a LinearLayout root with a confirm text and a close image; only bind
 * is offered, so the caller supplies an inflated view.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

public final class DialogQrCodeSetSuccessfulBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ImageView closeButton;

  private DialogQrCodeSetSuccessfulBinding(@NonNull LinearLayout root, @NonNull TextView confirmButton, @NonNull ImageView closeButton) {
    this.root = root;
    this.confirmButton = confirmButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogQrCodeSetSuccessfulBinding bind(@NonNull View rootView) {
    // Both lookups use ids named like the fields, and the results are stored unchecked; a root
    // that is not a LinearLayout makes the cast throw.
    return new DialogQrCodeSetSuccessfulBinding((LinearLayout) rootView, (TextView) rootView.findViewById(R.id.confirmButton), (ImageView) rootView.findViewById(R.id.closeButton));
  }
}
