/*
 * Names each kind of ad a source can load. typeName is the lower-case string form, but AdHolder
 * matches a configured adType against the constant names instead.
 */
package com.talratra.guang.adcore.global;

/** The kinds of ad a source loads. */
public enum AdSourceType {
    SPLASH("splash"),
    FEED("feed"),
    DRAW("draw"),
    BANNER("banner"),
    INTERACTION("interaction"),
    FULL_VIDEO("full_video"),
    REWARD_VIDEO("reward_video"),
    OTHER("other"),
    ERROR("error");

    private final String typeName;

    AdSourceType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
