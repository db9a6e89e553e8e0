package cn.finalteam.galleryfinal;

/**
 * Stands in for GalleryFinal's theme (not served by any registry). The stand-in's picker is the
 * system's, so the theme changes nothing.
 */
public class ThemeConfig {
    public static final ThemeConfig DARK = new ThemeConfig();
}
