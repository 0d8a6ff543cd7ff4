// Stands in for xUtils3 (org.xutils), which Maven does not serve; written from the callers in src/main/java.
package org.xutils;

import android.app.Application;

/** Entry point: call {@code x.Ext.init(application)} first, then {@link #getDb} and {@link #image}. */
public final class x {

    private static Application app;
    private static ImageManager imageManager;

    private x() {
    }

    /** A database manager over the SQLite database named in {@code config}, in the app's private storage. */
    public static DbManager getDb(DbManager.DaoConfig config) {
        return new DbManager(app, config);
    }

    public static synchronized ImageManager image() {
        if (imageManager == null) {
            imageManager = new ImageManager();
        }
        return imageManager;
    }

    public static class Ext {
        private Ext() {
        }

        /** Hands over the application whose context the database uses. */
        public static void init(Application application) {
            app = application;
        }
    }
}
