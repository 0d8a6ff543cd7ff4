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
 * 断点续传下载：文件按线程数分段，每段用 Range 请求写到各自的位置。
 * 暂停后 onStart 从已下载的位置继续。回调都在主线程。
 */
public class DownLoadFile {

    private final String url;
    private final String path;
    private final int threads;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownLoadListener listener;
    private long fileLength = -1;
    private long[] starts;
    private long[] ends;
    private int running;
    private volatile boolean pause;
    private volatile boolean failed;

    public DownLoadFile(Context context, String url, String path, int threads) {
        this.url = url;
        this.path = path;
        this.threads = Math.max(1, threads);
    }

    public void setOnDownLoadListener(DownLoadListener listener) {
        this.listener = listener;
    }

    /**
     * 开始下载
     */
    public void downLoad() {
        pause = false;
        failed = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (fileLength < 0) {
                        HttpURLConnection conn = open();
                        if (conn.getResponseCode() != 200) {
                            throw new Exception("HTTP " + conn.getResponseCode());
                        }
                        long length = conn.getContentLengthLong();
                        conn.disconnect();
                        File file = new File(path);
                        file.getParentFile().mkdirs();
                        RandomAccessFile raf = new RandomAccessFile(file, "rw");
                        raf.setLength(Math.max(length, 0));
                        raf.close();
                        starts = new long[threads];
                        ends = new long[threads];
                        long block = length / threads;
                        for (int i = 0; i < threads; i++) {
                            starts[i] = i * block;
                            ends[i] = i == threads - 1 ? length - 1 : (i + 1) * block - 1;
                        }
                        fileLength = length;
                    }
                    startParts();
                } catch (Exception e) {
                    fail();
                }
            }
        }).start();
    }

    private HttpURLConnection open() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        return conn;
    }

    private synchronized void startParts() {
        running = threads;
        for (int i = 0; i < threads; i++) {
            final int part = i;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadPart(part);
                }
            }).start();
        }
    }

    private void loadPart(int part) {
        try {
            if (starts[part] <= ends[part]) {
                HttpURLConnection conn = open();
                conn.setRequestProperty("Range", "bytes=" + starts[part] + "-" + ends[part]);
                if (conn.getResponseCode() != 206 && !(conn.getResponseCode() == 200 && starts[part] == 0)) {
                    throw new Exception("HTTP " + conn.getResponseCode());
                }
                InputStream in = conn.getInputStream();
                RandomAccessFile raf = new RandomAccessFile(path, "rw");
                raf.seek(starts[part]);
                byte[] buffer = new byte[8192];
                int count;
                while (!pause && starts[part] <= ends[part] && (count = in.read(buffer)) != -1) {
                    raf.write(buffer, 0, count);
                    synchronized (this) {
                        starts[part] += count;
                    }
                    progress();
                }
                raf.close();
                in.close();
                conn.disconnect();
            }
            partDone();
        } catch (Exception e) {
            fail();
        }
    }

    private void progress() {
        long left = 0;
        synchronized (this) {
            for (int i = 0; i < threads; i++) {
                left += ends[i] - starts[i] + 1;
            }
        }
        final int percent = fileLength <= 0 ? 100 : (int) ((fileLength - left) * 100 / fileLength);
        post(new Runnable() {
            @Override
            public void run() {
                listener.getProgress(percent);
            }
        });
    }

    private void partDone() {
        synchronized (this) {
            running--;
            if (running > 0 || pause || failed) {
                return;
            }
        }
        progress();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete();
            }
        });
    }

    private void fail() {
        synchronized (this) {
            if (failed || pause) {
                return;
            }
            failed = true;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure();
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
        pause = true;
        new File(path).delete();
        fileLength = -1;
    }

    public void onDestroy() {
        pause = true;
        listener = null;
    }

    public interface DownLoadListener {
        void getProgress(int progress);

        void onComplete();

        void onFailure();
    }
}
