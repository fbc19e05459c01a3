/*
 * Describes one gravity theme's files and listing fields. The two-argument constructor sets the
 * install status by checking whether the layer file exists inside the theme folder.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.File;
import java.io.Serializable;

/** A gravity wallpaper's layers as installed on the device: the layer file and the folder it lies in. */
public class ThemesListObject implements Serializable {

    public enum Status { NOT_INSTALLED, INSTALLED }

    public String themeDir;
    public String themeFile;
    public String themeName;
    public String themeInfo;
    public String keywords;
    public int idx;
    public int category;
    public int mVersion;
    public int tokensCost;
    public long uploaded;
    public boolean payed;
    public boolean backIs4D;
    public boolean middleIs4D;
    public boolean frontIs4D;
    public boolean includedMiddle;
    public boolean includedFront;
    public Status status = Status.NOT_INSTALLED;

    public ThemesListObject() {
    }

    public ThemesListObject(String themeDir, String themeFile) {
        this.themeDir = themeDir;
        this.themeFile = themeFile;
        // A null file name gives NOT_INSTALLED without touching the disk; otherwise the status
        // reflects the file as it was at construction only.
        this.status = themeFile != null && new File(themeDir, themeFile).exists() ? Status.INSTALLED : Status.NOT_INSTALLED;
    }
}
