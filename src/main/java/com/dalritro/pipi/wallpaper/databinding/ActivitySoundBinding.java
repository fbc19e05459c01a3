/*
 * Holds typed references to the views of layout activity_sound: a LinearLayout root with two
 * images, a TabLayout and a ViewPager2. inflate builds the layout detached and passes it to bind.
 * bind finds the four children and throws a NullPointerException if any one is absent, so every
 * field of a returned binding is set.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dalritro.pipi.wallpaper.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivitySoundBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * The fields differ from the ids: aliasText is imgBack, summaryText is imgCourse, countValue
     * is the TabLayout tbSound and AdReportStats is the ViewPager2 vpSound.
     */
    @NonNull
    public final ImageView aliasText;
    @NonNull
    public final ImageView summaryText;
    @NonNull
    public final TabLayout countValue;
    @NonNull
    public final ViewPager2 AdReportStats;

    private ActivitySoundBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull ImageView course,
                                 @NonNull TabLayout tabs, @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.aliasText = back;
        this.summaryText = course;
        this.countValue = tabs;
        this.AdReportStats = pager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivitySoundBinding bind(@NonNull View view) {
        ImageView back = view.findViewById(R.id.imgBack);
        ImageView course = view.findViewById(R.id.imgCourse);
        TabLayout tabs = view.findViewById(R.id.tbSound);
        ViewPager2 pager = view.findViewById(R.id.vpSound);
        // The check covers only the four children; the root itself is just cast, so a root that is
        // not a LinearLayout throws a ClassCastException instead.
        if (back == null || course == null || tabs == null || pager == null) {
            throw new NullPointerException("Missing required view in activity_sound");
        }
        return new ActivitySoundBinding((LinearLayout) view, back, course, tabs, pager);
    }

    @NonNull
    public static ActivitySoundBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivitySoundBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attach) {
        // Passing false keeps bind working on the layout's root; viewGroup must be non-null when
        // attach is true.
        View inflate = layoutInflater.inflate(R.layout.activity_sound, viewGroup, false);
        if (attach) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
