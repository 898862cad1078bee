package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which SDK 35's android-all
 * lacks, so WallpaperManager could not load in tests. Only its name is needed.
 */
public final class WallpaperDescription {
}
