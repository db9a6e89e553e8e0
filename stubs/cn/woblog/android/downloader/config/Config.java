package cn.woblog.android.downloader.config;

/**
 * Stands in for the android-downloader library's settings (cn.woblog.android.downloader, not
 * served by any registry): how many downloads may run at once.
 */
public class Config {
    private int threads = 3;

    /** Sets how many downloads run at the same time; the rest wait. */
    public void setDownloadThread(int threads) {
        this.threads = threads;
    }

    public int getThreads() {
        return threads;
    }
}
