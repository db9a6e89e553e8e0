/*
 * One download task's record: url and path are set only through Builder, whose build() returns the
 * same instance each call; the changing fields are volatile for cross-thread reads.
 */
package cn.woblog.android.downloader.domain;

import cn.woblog.android.downloader.callback.DownloadListener;

/**
 * Stands in for the android-downloader library's task record (not served by any registry).
 * The id is the url's hashCode. Status: 0 none, 1 preparing, 2 downloading, 3 waiting,
 * 4 paused, 5 done, 6 error.
 */
public class DownloadInfo {
    private String url;
    private String path;
    private volatile int status;
    private volatile long progress;
    private volatile long size;
    private volatile DownloadListener listener;

    public int getId() {
        return url.hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public DownloadListener getDownloadListener() {
        return listener;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private final DownloadInfo info = new DownloadInfo();

        public Builder setUrl(String url) {
            info.url = url;
            return this;
        }

        public Builder setPath(String path) {
            info.path = path;
            return this;
        }

        public DownloadInfo build() {
            return info;
        }
    }
}
