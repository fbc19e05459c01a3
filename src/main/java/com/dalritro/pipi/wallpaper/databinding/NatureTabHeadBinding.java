/*
 * Wraps a FrameLayout root and its one title text, taking its ids from com.norvomex.qtbz.R rather
 * than the app's own R. Only bind is offered, so the caller inflates the layout and passes its
 * root.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norvomex.qtbz.R;

import unnamed.StringDecoder;

/** The binding of layout nature_tab_head: the head of a nature home tab with its title. */
public final class NatureTabHeadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tabNatureTitle;

  private NatureTabHeadBinding(@NonNull FrameLayout rootView, @NonNull TextView tabNatureTitle) {
    this.rootView = rootView;
    this.tabNatureTitle = tabNatureTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NatureTabHeadBinding bind(@NonNull View rootView) {
    TextView tabNatureTitle = rootView.findViewById(R.id.tabNatureTitle);
    // An absent title throws a NullPointerException whose message ends with the full resource name
    // of the id, looked up through the root's resources.
    if (tabNatureTitle == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tabNatureTitle);
      throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
    return new NatureTabHeadBinding((FrameLayout) rootView, tabNatureTitle);
  }
}
