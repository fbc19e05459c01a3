/*
 * Holds typed references to the views of layout activity_charge_theme_list: a LinearLayout root,
 * an ImageView held as aliasText, a PageRefreshLayout and a RecyclerView. inflate builds the
 * layout detached and adds it to the parent only on request, and bind then finds each child by id.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;
import com.drake.brv.PageRefreshLayout;

public final class ActivityChargeThemeListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView aliasText;

  @NonNull
  public final PageRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityChargeThemeListBinding(@NonNull LinearLayout root, @NonNull ImageView aliasText, @NonNull PageRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.aliasText = aliasText;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityChargeThemeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargeThemeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the layout root; with attachToParent true, a
    // null parent throws on addView.
    View root = inflater.inflate(R.layout.activity_charge_theme_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargeThemeListBinding bind(@NonNull View rootView) {
    // The root is cast to LinearLayout, and the three children are cast and stored unchecked, so a
    // layout that lacks one of these ids leaves that field null.
    return new ActivityChargeThemeListBinding((LinearLayout) rootView, (ImageView) rootView.findViewById(R.id.aliasText), (PageRefreshLayout) rootView.findViewById(R.id.refreshLayout), (RecyclerView) rootView.findViewById(R.id.recyclerView));
  }
}
