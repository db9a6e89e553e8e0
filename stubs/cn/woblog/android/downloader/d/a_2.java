package cn.woblog.android.downloader.d;

/**
 * Stands in for the android-downloader library's download error (not served by any registry).
 */
public class a_2 extends Exception {
    public a_2(Throwable cause) {
        super(cause);
    }
}
