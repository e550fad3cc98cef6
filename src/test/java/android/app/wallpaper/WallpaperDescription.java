package android.app.wallpaper;

/**
 * Host gap: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class in its method
 * signatures, so on the SDK 35 platform WallpaperManager cannot load without it. Never used.
 */
public final class WallpaperDescription {
}
