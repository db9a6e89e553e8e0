package cn.woblog.android.downloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.woblog.android.downloader.callback.DownloadListener;
import cn.woblog.android.downloader.config.Config;
import cn.woblog.android.downloader.domain.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the android-downloader library's download manager (cn.woblog.android.downloader,
 * not served by any registry). Fetches each task's url with okhttp into its path, at most the
 * configured number at once, and keeps every task's record (also finished ones) in the app's
 * SharedPreferences "downloader", so they survive restarts. Listener calls arrive on the main thread.
 */
public class DownloadService {
    private static DownloadService instance;

    private final SharedPreferences store;
    private final ExecutorService executor;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, DownloadInfo> tasks = new HashMap<>();
    // Each queueing of a task gets a new run number; pause and remove end the current run by
    // taking a new number, so its thread stops at the next block.
    private final Map<Integer, Integer> runs = new HashMap<>();

    private DownloadService(Context context, Config config) {
        store = context.getSharedPreferences("downloader", Context.MODE_PRIVATE);
        executor = Executors.newFixedThreadPool(config.getThreads());
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            try {
                JSONObject o = new JSONObject((String) entry.getValue());
                DownloadInfo info = new DownloadInfo.Builder().setUrl(o.getString("url"))
                        .setPath(o.getString("path")).build();
                int status = o.getInt("status");
                // A task cut off by the app's end waits paused until resumed.
                info.setStatus(status >= 1 && status <= 3 ? 4 : status);
                info.setProgress(o.getLong("progress"));
                info.setSize(o.getLong("size"));
                tasks.put(info.getId(), info);
            } catch (JSONException e) {
                store.edit().remove(entry.getKey()).apply();
            }
        }
    }

    /** Creates the manager with these settings (App does it at start). */
    public static synchronized DownloadService getDownloadManager(Context context, Config config) {
        if (instance != null) instance.executor.shutdownNow();
        instance = new DownloadService(context.getApplicationContext(), config);
        return instance;
    }

    public static synchronized DownloadService getDownloadManager(Context context) {
        return instance != null ? instance : getDownloadManager(context, new Config());
    }

    /** The task with this id (url.hashCode()), running or finished, or null. */
    public synchronized DownloadInfo getDownloadById(int id) {
        return tasks.get(id);
    }

    /** Queues the task. */
    public void download(DownloadInfo info) {
        synchronized (this) {
            tasks.put(info.getId(), info);
        }
        queue(info);
    }

    /** Pauses a waiting or running task. */
    public synchronized void pause(DownloadInfo info) {
        int status = info.getStatus();
        if (status >= 1 && status <= 3) {
            newRun(info);
            update(info, 4, null);
        }
    }

    /** Queues again a new, paused or failed task. */
    public void resume(DownloadInfo info) {
        int status = info.getStatus();
        if (status == 0 || status == 4 || status == 6) download(info);
    }

    /** Stops the task and forgets its record; the file is left to the caller. */
    public synchronized void remove(DownloadInfo info) {
        newRun(info);
        tasks.remove(info.getId());
        store.edit().remove(String.valueOf(info.getId())).apply();
        info.setStatus(0);
        post(info, 0, null);
    }

    private void queue(final DownloadInfo info) {
        final int run;
        synchronized (this) {
            run = newRun(info);
            update(info, 3, null);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetch(info, run);
            }
        });
    }

    private void fetch(DownloadInfo info, int run) {
        if (!step(info, run, 1)) return;
        File file = new File(info.getPath());
        // A paused task goes on from where its file ends, if the server allows.
        long done = file.length() > 0 && file.length() == info.getProgress() ? info.getProgress() : 0;
        Request.Builder request = new Request.Builder().url(info.getUrl());
        if (done > 0) request.header("Range", "bytes=" + done + "-");
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            boolean append = response.code() == 206;
            if (!append) done = 0;
            long length = response.body().contentLength();
            info.setSize(length < 0 ? 0 : done + length);
            info.setProgress(done);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            if (!step(info, run, 2)) return;
            long shown = 0;
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (!isRun(info, run)) return;
                    out.write(buffer, 0, n);
                    done += n;
                    info.setProgress(done);
                    if (System.currentTimeMillis() - shown > 300) {
                        shown = System.currentTimeMillis();
                        post(info, 2, null);
                    }
                }
            }
            if (info.getSize() == 0) info.setSize(done);
            step(info, run, 5);
        } catch (IOException | RuntimeException e) {
            synchronized (this) {
                if (isRun(info, run)) update(info, 6, e);
            }
        }
    }

    private synchronized boolean isRun(DownloadInfo info, int run) {
        Integer current = runs.get(info.getId());
        return current != null && current == run;
    }

    private synchronized int newRun(DownloadInfo info) {
        Integer current = runs.get(info.getId());
        int run = current == null ? 1 : current + 1;
        runs.put(info.getId(), run);
        return run;
    }

    /** Sets the status of a task's run unless that run was ended meanwhile. */
    private synchronized boolean step(DownloadInfo info, int run, int status) {
        if (!isRun(info, run)) return false;
        update(info, status, null);
        return true;
    }

    private synchronized void update(DownloadInfo info, int status, Exception error) {
        info.setStatus(status);
        try {
            JSONObject o = new JSONObject().put("url", info.getUrl()).put("path", info.getPath())
                    .put("status", status).put("progress", info.getProgress()).put("size", info.getSize());
            store.edit().putString(String.valueOf(info.getId()), o.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(info, status, error);
    }

    /** Tells the task's listener, on the main thread; status 0 here means removed. */
    private void post(final DownloadInfo info, final int status, final Exception error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.getDownloadListener();
                if (listener == null) return;
                switch (status) {
                    case 0: listener.onRemoved(); break;
                    case 1: listener.onStart(); break;
                    case 2: listener.onDownloading(info.getProgress(), info.getSize()); break;
                    case 3: listener.onWaited(); break;
                    case 4: listener.onPaused(); break;
                    case 5: listener.onDownloadSuccess(); break;
                    case 6: listener.onDownloadFailed(new cn.woblog.android.downloader.exception.DownloadException(error)); break;
                }
            }
        });
    }
}
