/*
 * Binds a layout whose root is a ConstraintLayout and which holds one image and two text views.
 * inflate creates the tree and hands it to bind, which looks each child up by id in a fixed order.
 * On the first child not found, bind throws a NullPointerException whose message ends with that
 * id's resource name. Otherwise it returns an instance holding all three children and the root.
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

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class NoNetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView noNetImage;

  @NonNull
  public final TextView noNetText1;

  @NonNull
  public final TextView noNetText2;

  private NoNetLayoutBinding(@NonNull ConstraintLayout root, @NonNull ImageView noNetImage,
      @NonNull TextView noNetText1, @NonNull TextView noNetText2) {
    this.root = root;
    this.noNetImage = noNetImage;
    this.noNetText1 = noNetText1;
    this.noNetText2 = noNetText2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NoNetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoNetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.no_net_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoNetLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    // Lookups run in a fixed order and stop at the first miss. If both tvNoNet1 and tvNoNet2 are
    // absent, the break at the tvNoNet1 check is taken, so only tvNoNet1 is named in the
    // exception.
    missingId: {
      id = R.id.imgNoNet;
      ImageView noNetImage = rootView.findViewById(id);
      if (noNetImage == null) {
        break missingId;
      }

      id = R.id.tvNoNet1;
      TextView noNetText1 = rootView.findViewById(id);
      if (noNetText1 == null) {
        break missingId;
      }

      id = R.id.tvNoNet2;
      TextView noNetText2 = rootView.findViewById(id);
      if (noNetText2 == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new NoNetLayoutBinding((ConstraintLayout) rootView, noNetImage, noNetText1,
          noNetText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
