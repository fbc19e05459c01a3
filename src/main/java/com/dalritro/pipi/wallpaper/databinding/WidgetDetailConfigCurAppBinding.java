/*
 * Binds the widget_detail_config_cur_app layout, a ConstraintLayout root with two ImageViews and
 * two TextViews, to final fields. The inflate overloads build the layout unattached, add it to
 * parent on request, and call bind. bind looks up the four views in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvomex.qtbz.R;

import unnamed.StringDecoder;

public final class WidgetDetailConfigCurAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final TextView texName;

  @NonNull
  public final TextView tvName;

  /**
   * Reached only from bind once all four lookups succeed, so no field is null.
   */
  private WidgetDetailConfigCurAppBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivIcon, @NonNull ImageView rightArrow, @NonNull TextView texName,
      @NonNull TextView tvName) {
    this.root = root;
    this.ivIcon = ivIcon;
    this.rightArrow = rightArrow;
    this.texName = texName;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and comes back
   * unattached.
   */
  @NonNull
  public static WidgetDetailConfigCurAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDetailConfigCurAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root that bind expects; attaching,
    // when asked, is a separate step.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.widget_detail_config_cur_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDetailConfigCurAppBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order ivIcon, rightArrow, texName, tvName, each storing its id first. If
    // rightArrow is missing, for example, the break leaves id at rightArrow, the message names it,
    // and texName and tvName are never checked.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.rightArrow;
      ImageView rightArrow = rootView.findViewById(id);
      if (rightArrow == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.texName;
      TextView texName = rootView.findViewById(id);
      if (texName == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new WidgetDetailConfigCurAppBinding((ConstraintLayout) rootView, ivIcon, rightArrow,
          texName, tvName);
    }
    String missingId = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
