package com.dalritro.pipi.wallpaper.widget_new.utils;

import com.dalritro.pipi.wallpaper.R;

/**
 * The full-screen special effects a widget can play (desktop audio, wooden fish, air conditioner): each is saved in a
 * widget's config by its {@link #getEffectName() effectName}, shows {@link #getResId() resId} in the effect picker and
 * plays the Lottie animation found under its asset folder {@link #getFolderName() folderName}.
 */
public enum SpecialEffects {
    Buddha(R.mipmap.ic_special_effects_buddha),
    Knock_Woodenfish(R.mipmap.ic_special_effects_woodenfish),
    Purse(R.mipmap.ic_special_effects_purse),
    Cold(R.mipmap.ic_special_effects_cold),
    Hot(R.mipmap.ic_special_effects_hot);

    private final int resId;

    SpecialEffects(int resId) {
        this.resId = resId;
    }

    public String getEffectName() {
        return name();
    }

    public int getResId() {
        return resId;
    }

    public String getFolderName() {
        return name().toLowerCase();
    }
}
