/*
 * Holds typed references to a LinearLayout root with an upload text and a close image; only bind
 * is offered, so the caller inflates the view and passes its root.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

public final class DialogQrCodeWpUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView btnUpload;

  @NonNull
  public final ImageView btnClose;

  private DialogQrCodeWpUploadBinding(@NonNull LinearLayout root, @NonNull TextView btnUpload, @NonNull ImageView btnClose) {
    this.root = root;
    this.btnUpload = btnUpload;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogQrCodeWpUploadBinding bind(@NonNull View rootView) {
    // btnUpload and btnClose are found by the ids of the same names and stored without a null
    // check; the root must be a LinearLayout.
    return new DialogQrCodeWpUploadBinding((LinearLayout) rootView, (TextView) rootView.findViewById(R.id.btnUpload), (ImageView) rootView.findViewById(R.id.btnClose));
  }
}
