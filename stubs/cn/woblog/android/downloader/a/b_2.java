package cn.woblog.android.downloader.a;

import cn.woblog.android.downloader.d.a_2;

/**
 * Stands in for the android-downloader library's per-task listener (not served by any registry).
 * Every call arrives on the main thread.
 */
public interface b_2 {
    /** The task started connecting. */
    void b();

    /** The task is queued, waiting for a free slot. */
    void c();

    /** The task was paused. */
    void d();

    /** Bytes received so far and the total (0 while unknown). */
    void a(long progress, long size);

    /** The task was removed. */
    void e();

    /** The file is complete. */
    void f();

    /** The download failed. */
    void a(a_2 error);
}
