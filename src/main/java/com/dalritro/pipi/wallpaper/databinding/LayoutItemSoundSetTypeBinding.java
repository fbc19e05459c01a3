/*
 * Holds typed references to the views of layout layout_item_sound_set_type: a LinearLayout root
 * holding an inner LinearLayout, an icon image and a name text. inflate builds the layout detached
 * and attaches it only on request, and bind then finds each child by id.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

public final class LayoutItemSoundSetTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * llType is looked up by the id ll_type, the one child whose field name differs from its id.
   */
  @NonNull
  public final LinearLayout llType;

  @NonNull
  public final ImageView ivTypeIcon;

  @NonNull
  public final TextView tvTypeName;

  private LayoutItemSoundSetTypeBinding(@NonNull LinearLayout root, @NonNull LinearLayout llType, @NonNull ImageView ivTypeIcon, @NonNull TextView tvTypeName) {
    this.root = root;
    this.llType = llType;
    this.ivTypeIcon = ivTypeIcon;
    this.tvTypeName = tvTypeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutItemSoundSetTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemSoundSetTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_sound_set_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemSoundSetTypeBinding bind(@NonNull View rootView) {
    // Lookups are cast and stored unchecked, so an absent id yields a null field; the outer root
    // must be a LinearLayout.
    return new LayoutItemSoundSetTypeBinding((LinearLayout) rootView, (LinearLayout) rootView.findViewById(R.id.ll_type), (ImageView) rootView.findViewById(R.id.ivTypeIcon), (TextView) rootView.findViewById(R.id.tvTypeName));
  }
}
