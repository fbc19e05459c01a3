// Test-side stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in methods that sdk 35 never
// calls, and android-all 15 (sdk 35) lacks it, so WallpaperManager could not load in the tests without it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
