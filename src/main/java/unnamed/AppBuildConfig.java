/*
 * Holds fixed build constants: a release build with debugging off, plus one package name.
 */
package unnamed;

public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String EXOPLAYER_SS_PACKAGE = "com.google.android.exoplayer2.source.smoothstreaming";

}
