// Stands in for an API 36 class that the Android host here (android-all 15) lacks: Robolectric's
// WallpaperManager shadow refers to it, and without it WallpaperManager does not load.
package android.app.wallpaper;

public class WallpaperDescription {
}
