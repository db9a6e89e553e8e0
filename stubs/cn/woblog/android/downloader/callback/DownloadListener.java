package cn.woblog.android.downloader.callback;

import cn.woblog.android.downloader.exception.DownloadException;

/**
 * Stands in for the android-downloader library's per-task listener (not served by any registry).
 * Every call arrives on the main thread.
 */
public interface DownloadListener {
    /** The task started connecting. */
    void onStart();

    /** The task is queued, waiting for a free slot. */
    void onWaited();

    /** The task was paused. */
    void onPaused();

    /** Bytes received so far and the total (0 while unknown). */
    void onDownloading(long progress, long size);

    /** The task was removed. */
    void onRemoved();

    /** The file is complete. */
    void onDownloadSuccess();

    /** The download failed. */
    void onDownloadFailed(DownloadException error);
}
