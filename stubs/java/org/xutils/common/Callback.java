// Stands in for xUtils3 (org.xutils), which Maven does not serve; written from the callers in src/main/java.
package org.xutils.common;

/** Callback types of the image loader ({@link org.xutils.ImageManager}). */
public interface Callback {

    /** Told the outcome of one load: onSuccess or onError (or onCancelled), then always onFinished. */
    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    /** Handed to onCancelled when a load is cancelled. */
    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
