/*
 * Binds a hot-audio list item: a card around a cover image, an audio play view, an apply text and
 * two title texts under a ConstraintLayout root. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up the six children in a fixed order, stops at the first one
 * missing and throws with its resource name. Only when all six are found does it build an
 * instance, whose fields are set once in the private constructor and never change.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView;

import unnamed.StringDecoder;

public final class ItemWidgetDesktopHotAudioBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cvCover;

    /**
     * Holds the custom play view found by id; findViewById throws ClassCastException if the view
     * under that id is another class.
     */
    @NonNull
    public final DesktopAudioPlayView desktopAudioPlayView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final TextView tvApply;

    @NonNull
    public final TextView tvSubTitle;

    @NonNull
    public final TextView tvTitle;

    private ItemWidgetDesktopHotAudioBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cvCover, @NonNull DesktopAudioPlayView desktopAudioPlayView,
            @NonNull ImageView ivCover, @NonNull TextView tvApply, @NonNull TextView tvSubTitle,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cvCover = cvCover;
        this.desktopAudioPlayView = desktopAudioPlayView;
        this.ivCover = ivCover;
        this.tvApply = tvApply;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWidgetDesktopHotAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWidgetDesktopHotAudioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflated root is returned for bind; parent still
        // supplies layout params.
        View root = inflater.inflate(R.layout.item_widget_desktop_hot_audio, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWidgetDesktopHotAudioBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.cvCover;
            CardView cvCover = rootView.findViewById(id);
            if (cvCover == null) {
                break missingId;
            }

            // Each lookup runs only if every earlier one succeeded, so one missing view skips all
            // later lookups.
            id = com.norvomex.qtbz.R.id.desktopAudioPlayView;
            DesktopAudioPlayView desktopAudioPlayView = rootView.findViewById(id);
            if (desktopAudioPlayView == null) {
                break missingId;
            }

            id = com.norvomex.qtbz.R.id.ivCover;
            ImageView ivCover = rootView.findViewById(id);
            if (ivCover == null) {
                break missingId;
            }

            id = com.norvomex.qtbz.R.id.tvApply;
            TextView tvApply = rootView.findViewById(id);
            if (tvApply == null) {
                break missingId;
            }

            // For example, if cvCover, desktopAudioPlayView, ivCover and tvApply are found but
            // this lookup fails, the block is left with id equal to the tvSubTitle id, tvTitle is
            // never looked up, and the exception names tvSubTitle.
            id = com.norvomex.qtbz.R.id.tvSubTitle;
            TextView tvSubTitle = rootView.findViewById(id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = com.norvomex.qtbz.R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed; the cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new ItemWidgetDesktopHotAudioBinding((ConstraintLayout) rootView, cvCover,
                    desktopAudioPlayView, ivCover, tvApply, tvSubTitle, tvTitle);
        }
        // Turns the id left by the break into its full resource name, so the exception tells which
        // of the six views the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
