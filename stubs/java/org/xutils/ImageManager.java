// Stands in for xUtils3 (org.xutils), which Maven does not serve; written from the callers in src/main/java.
package org.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xutils.common.Callback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Loads images over HTTP into ImageViews; reached through {@link x#image()}. */
public class ImageManager {

    ImageManager() {
    }

    /**
     * Fetches {@code url} on a background thread and decodes it; on the main thread sets it on
     * {@code view} and calls onSuccess with a BitmapDrawable, or onError on failure; then onFinished.
     */
    public void bind(final ImageView view, final String url, final Callback.CommonCallback<Drawable> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each call starts its own thread and downloads the URL again, with no cache and nothing
        // to cancel an earlier load into the same view. xUtils3, by contrast, loads on a shared
        // pool and keeps loaded images in memory and disk caches.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = download(url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Drawable drawable = new BitmapDrawable(view.getResources(), bitmap);
                            view.setImageDrawable(drawable);
                            if (callback != null) {
                                try {
                                    callback.onSuccess(drawable);
                                } catch (Throwable ex) {
                                    callback.onError(ex, true);
                                }
                                callback.onFinished();
                            }
                        }
                    });
                } catch (final Exception ex) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(ex, false);
                                callback.onFinished();
                            }
                        }
                    });
                }
            }
        }, "xutils-image").start();
    }

    private static Bitmap download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not an image: " + url);
                }
                return bitmap;
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
