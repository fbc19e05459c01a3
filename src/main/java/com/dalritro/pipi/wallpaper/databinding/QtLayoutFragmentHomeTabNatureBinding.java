/*
 * Binds the views of the qt_layout_fragment_home_tab_nature layout, a ConstraintLayout with an
 * image, a RecyclerView and a SmartRefreshLayout, to typed fields. inflate creates the tree and
 * passes the top view to bind. bind looks up the three children by id and constructs the binding
 * only when each is found. The root field is not looked up; it is the top view itself.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norvomex.qtbz.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.StringDecoder;

public final class QtLayoutFragmentHomeTabNatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgHomeListTop;

  @NonNull
  public final RecyclerView listHomeTab;

  /**
   * Holds the same object as rootView, because bind passes the cast top view for both.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SmartRefreshLayout srlHomeTab;

  private QtLayoutFragmentHomeTabNatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgHomeListTop, @NonNull RecyclerView listHomeTab,
      @NonNull ConstraintLayout root, @NonNull SmartRefreshLayout srlHomeTab) {
    this.rootView = rootView;
    this.imgHomeListTop = imgHomeListTop;
    this.listHomeTab = listHomeTab;
    this.root = root;
    this.srlHomeTab = srlHomeTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QtLayoutFragmentHomeTabNatureBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's XML layout_ attributes without effect until the view is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QtLayoutFragmentHomeTabNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind gets the inflated top view rather than the parent.
    // Attaching is done below only when it is requested.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.qt_layout_fragment_home_tab_nature, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QtLayoutFragmentHomeTabNatureBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id set to that view's id, and the remaining lookups are
    // skipped.
    missingId: {
      id = R.id.imgHomeListTop;
      ImageView imgHomeListTop = rootView.findViewById(id);
      if (imgHomeListTop == null) {
        break missingId;
      }

      id = R.id.listHomeTab;
      RecyclerView listHomeTab = rootView.findViewById(id);
      if (listHomeTab == null) {
        break missingId;
      }

      // No lookup or null check is done here. The cast runs before the srlHomeTab lookup, so a top
      // view that is not a ConstraintLayout throws ClassCastException even if srlHomeTab is also
      // missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.srlHomeTab;
      SmartRefreshLayout srlHomeTab = rootView.findViewById(id);
      if (srlHomeTab == null) {
        break missingId;
      }

      return new QtLayoutFragmentHomeTabNatureBinding((ConstraintLayout) rootView, imgHomeListTop,
          listHomeTab, root, srlHomeTab);
    }
    // Reached only through a break; getResourceName gives the missing view's package:type/entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
