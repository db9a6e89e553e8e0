package cn.woblog.android.downloader.b;

/**
 * Stands in for the android-downloader library's settings (cn.woblog.android.downloader, not
 * served by any registry): how many downloads may run at once.
 */
public class a_2 {
    private int threads = 3;

    /** Sets how many downloads run at the same time; the rest wait. */
    public void c(int threads) {
        this.threads = threads;
    }

    public int getThreads() {
        return threads;
    }
}
