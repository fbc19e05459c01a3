/*
 * Callbacks for download events. Every method has an empty default body, so an implementation
 * overrides only the events it needs. The two onError overloads differ: one takes a numeric code
 * and a message, the other the failed task and its Throwable.
 */
package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;

public interface DownloadListener {
    default void onPercent(double percent) {
    }

    default void onError(int error, String msg) {
    }

    /** The events of one task of a DownloadBatch. */
    default void onError(BaseDownloadTask task, Throwable e) {
    }

    default void onProgress(BaseDownloadTask task, int progress, int speed) {
    }

    default void onSuccess(BaseDownloadTask task) {
    }

    default void onRetry(BaseDownloadTask task, int retry, int maxRetry) {
    }

    default void onPause(BaseDownloadTask task, int completeLength, int totalLength) {
    }

    default void onCancel(BaseDownloadTask task) {
    }
}
