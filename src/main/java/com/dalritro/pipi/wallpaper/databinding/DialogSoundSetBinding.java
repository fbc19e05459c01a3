/*
 * Holds typed references to the views of layout dialog_sound_set: a ConstraintLayout root with a
 * thumbnail, a name text, a description text, a play image, a RecyclerView and a set button text.
 * inflate builds the layout detached and adds it to the parent only when asked. bind then finds
 * each child by an id named like its field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

public final class DialogSoundSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final TextView btnSet;

  private DialogSoundSetBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivThumb, @NonNull TextView tvName, @NonNull TextView tvDes, @NonNull ImageView ivPlay, @NonNull RecyclerView rvType, @NonNull TextView btnSet) {
    this.root = root;
    this.ivThumb = ivThumb;
    this.tvName = tvName;
    this.tvDes = tvDes;
    this.ivPlay = ivPlay;
    this.rvType = rvType;
    this.btnSet = btnSet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogSoundSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSoundSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets bind cast the layout's own ConstraintLayout root; attachToParent
    // true with a null parent throws.
    View root = inflater.inflate(R.layout.dialog_sound_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSoundSetBinding bind(@NonNull View rootView) {
    // The six children are cast and stored as found, with no null check, so an id absent from the
    // layout leaves a null field.
    return new DialogSoundSetBinding((ConstraintLayout) rootView, (ImageView) rootView.findViewById(R.id.ivThumb), (TextView) rootView.findViewById(R.id.tvName), (TextView) rootView.findViewById(R.id.tvDes), (ImageView) rootView.findViewById(R.id.ivPlay), (RecyclerView) rootView.findViewById(R.id.rvType), (TextView) rootView.findViewById(R.id.btnSet));
  }
}
