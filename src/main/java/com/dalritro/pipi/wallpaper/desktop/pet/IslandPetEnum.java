/*
 * Lists the island's pets, each carrying an id, an icon resource id, a widget code, and the asset
 * folder and file name of its Lottie animation, read back through plain getters.
 */
package com.dalritro.pipi.wallpaper.desktop.pet;

/** The pets the desktop island can show; each is found by the widget code of its remote entry. */
public enum IslandPetEnum {
    /**
     * Null is the only constant; all its strings are empty and its icon id is 0.
     */
    Null("", 0, "", "", "");

    /**
     * Every field is final and set once by the constructor.
     */
    private final String petId;
    private final int petIconId;
    private final String widgetCode;
    private final String lottieImageAssets;
    private final String lottieFileName;

    IslandPetEnum(String petId, int petIconId, String widgetCode, String lottieImageAssets, String lottieFileName) {
        this.petId = petId;
        this.petIconId = petIconId;
        this.widgetCode = widgetCode;
        this.lottieImageAssets = lottieImageAssets;
        this.lottieFileName = lottieFileName;
    }

    public String getPetId() {
        return petId;
    }

    public int getPetIconId() {
        return petIconId;
    }

    public String getWidgetCode() {
        return widgetCode;
    }

    public String getLottieImageAssets() {
        return lottieImageAssets;
    }

    public String getLottieFileName() {
        return lottieFileName;
    }
}
