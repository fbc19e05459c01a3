package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its method signatures, which
 * the pinned SDK 35 android-all lacks, so WallpaperManager could not load in the tests at all. Nothing uses it.
 */
public final class WallpaperDescription {
}
