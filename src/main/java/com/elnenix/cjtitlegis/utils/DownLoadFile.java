/*
 * Downloads one URL into one file on a background thread, with pause and resume that continue from
 * the bytes already written. done and total persist between runs. Each downLoad starts a new
 * thread that first waits for the previous one; load then requests the remaining range, appends to
 * the file and posts progress. Progress, completion and failure reach the listener through the
 * main-thread handler, and only while a listener is set.
 */
package com.elnenix.cjtitlegis.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 断点续传下载：暂停后 onStart 用 Range 请求从已下载的位置继续。回调都在主线程。
 * 调用处都只用一个线程，所以文件按一路顺序下载。
 */
public class DownLoadFile {

    private final String url;
    private final String path;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownLoadListener listener;
    /** 已写入文件的字节数，-1 表示还没开始 */
    private long done = -1;
    /** 文件的总字节数，-1 表示还不知道 */
    private long total = -1;
    private volatile boolean pause;
    private Thread worker;

    public DownLoadFile(Context context, String url, String path, int threads) {
        this.url = url;
        this.path = path;
    }

    public void setOnDownLoadListener(DownLoadListener listener) {
        this.listener = listener;
    }

    /**
     * 开始下载
     */
    public synchronized void downLoad() {
        // Captured so the new worker can wait for it; onStart also calls this, so every resume
        // creates a fresh thread.
        final Thread previous = worker;
        pause = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (previous != null) {
                        previous.join(); // a paused run stops before this one goes on
                    }
                    load();
                } catch (Exception e) {
                    // Failures that occur while paused or cancelled are not reported.
                    if (!pause) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailure();
                            }
                        });
                    }
                }
            }
        });
        worker.start();
    }

    private void load() throws Exception {
        // done and total are still -1 on the first run, so this can only trigger on a resume.
        if (total >= 0 && done >= total) {
            complete(); // paused after the last byte: nothing is left to fetch
            return;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        // Resuming after 4000 bytes sends "Range: bytes=4000-"; the first run sends no Range
        // header because done is -1.
        if (done > 0) {
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        }
        int code = conn.getResponseCode();
        // 200 means the whole body follows, so done restarts at 0 and the file is truncated below.
        // 206 keeps appending. Any other status becomes a failure.
        if (code == 200) {
            done = 0; // a new download, or a server that sends the whole file again
        } else if (code != 206) {
            throw new Exception("HTTP " + code);
        }
        // Example: done 4000 and a 206 body of 6000 bytes give total 10000.
        total = done + conn.getContentLengthLong();
        File file = new File(path);
        file.getParentFile().mkdirs();
        InputStream in = conn.getInputStream();
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            // Truncating to done drops any bytes past the last counted write before appending
            // resumes.
            raf.setLength(done);
            raf.seek(done);
            byte[] buffer = new byte[8192];
            int count;
            // Pause is checked before each read, so a pause takes effect after at most one more
            // 8192-byte chunk.
            while (!pause && (count = in.read(buffer)) != -1) {
                raf.write(buffer, 0, count);
                done += count;
                // Continuing the example, after 1000 more bytes done is 5000 and percent is 5000 *
                // 100 / 10000 = 50; a total of 0 or less reports 100.
                final int percent = total <= 0 ? 100 : (int) (done * 100 / total);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.getProgress(percent);
                    }
                });
            }
        } finally {
            raf.close();
            in.close();
            conn.disconnect();
        }
        // A paused run leaves done and total as they are for the next resume.
        if (!pause) {
            complete();
        }
    }

    private void complete() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.getProgress(100);
                listener.onComplete();
            }
        });
    }

    private void post(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // onDestroy may have dropped the listener since the runnable was posted
                if (listener != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * 暂停
     */
    public void onPause() {
        pause = true;
    }

    /**
     * 继续下载
     */
    public void onStart() {
        downLoad();
    }

    /**
     * 取消下载并删除文件
     */
    public void cancel() {
        // Setting pause stops a running worker at its next check. The counters are reset so the
        // next download starts from the beginning.
        pause = true;
        new File(path).delete();
        done = -1;
        total = -1;
    }

    public void onDestroy() {
        // Also stops the worker; post then skips any runnables still queued.
        pause = true;
        listener = null;
    }

    public interface DownLoadListener {
        void getProgress(int progress);

        void onComplete();

        void onFailure();
    }
}
