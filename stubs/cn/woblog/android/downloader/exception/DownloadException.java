package cn.woblog.android.downloader.exception;

/**
 * Stands in for the android-downloader library's download error (not served by any registry).
 */
public class DownloadException extends Exception {
    public DownloadException(Throwable cause) {
        super(cause);
    }
}
