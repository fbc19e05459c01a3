/*
 * Runs queries and commands against the download service. Each one calls DownloadManager directly
 * when the service is already connected; otherwise it binds the service and blocks until the work
 * has run. For that fallback the call is wrapped in a Task whose execute stores its result in a
 * field. bindServiceAndWait hands a TaskWaiter to bindService and waits on the waiter's monitor
 * until run executes the task and notifies; only then is getValue read. The fallback path
 * therefore must not be taken on the main thread.
 */
package unnamed;

import android.app.Notification;
import android.os.Looper;

import java.io.File;

public class FileDownloadProxy {
    public interface Task {
        void execute();

        Object getValue();
    }

    /**
     * Binds the download service and blocks until the task has run.
     */
    private void bindServiceAndWait(Task task) {
        TaskWaiter taskWaiter = new TaskWaiter(task);
        // Holding the waiter's lock across bindService and the isDone check means a run on another
        // thread cannot finish and notify before wait releases the lock, so the notification is
        // never missed. If bindService runs the waiter on this same thread, the reentrant lock
        // lets it finish at once and isDone skips the wait.
        synchronized (taskWaiter) {
            DownloadManager.getInstance().bindService(taskWaiter);

            if (!taskWaiter.isDone()) {
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    throw new IllegalThreadStateException("Sorry, FileDownloader can not block" +
                            " the main thread, because the system is also  callbacks" +
                            " ServiceConnection#onServiceConnected method in the main thread.");
                }

                try {
                    // Waits at most 200000 ms (200 s). On timeout or interrupt the method returns
                    // anyway, and the task's getValue then yields its field's default, such as 0.
                    taskWaiter.wait(200000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class TaskWaiter implements Runnable {
        private final Task task;
        /**
         * In the shown code this is written and read only while holding the waiter's monitor,
         * which makes the update visible to the waiting thread.
         */
        private boolean done = false;

        public TaskWaiter(Task task) {
            this.task = task;
        }

        @Override
        public void run() {
            synchronized (TaskWaiter.this) {
                task.execute();
                done = true;
                TaskWaiter.this.notifyAll();
            }
        }

        public boolean isDone() {
            return done;
        }
    }

    public long getSoFar(final int downloadId) {
        if (DownloadManager.getInstance().isServiceConnected()) {
            return DownloadManager.getInstance()
                .getSoFar(downloadId);
        }

        Task task = new Task() {
                private long soFar;

                @Override
                public void execute() {
                    soFar = DownloadManager.getInstance()
                        .getSoFar(downloadId);
                }

                @Override
                public Object getValue() {
                    return soFar;
                }
            };

        bindServiceAndWait(task);
        //noinspection ConstantConditions
        return ((Long) task.getValue());
    }

    public void startForeground(final int id, final Notification notification) {
        if (DownloadManager.getInstance().isServiceConnected()) {
            DownloadManager.getInstance().startForeground(id, notification);
            return;
        }

        Task task = new Task() {
                @Override
                public void execute() {
                    DownloadManager.getInstance().startForeground(id, notification);
                }

                @Override
                public Object getValue() {
                    return null;
                }
            };

        bindServiceAndWait(task);
    }

    public long getTotal(final int downloadId) {
        if (DownloadManager.getInstance().isServiceConnected()) {
            return DownloadManager.getInstance()
                .getTotal(downloadId);
        }

        Task task = new Task() {
                private long total;

                @Override
                public void execute() {
                    total = DownloadManager.getInstance()
                        .getTotal(downloadId);
                }

                @Override
                public Object getValue() {
                    return total;
                }
            };

        bindServiceAndWait(task);
        //noinspection ConstantConditions
        return ((Long) task.getValue());
    }

    public byte checkStatus(final int downloadId, final String path) {
        if (DownloadManager.getInstance().isServiceConnected()) {
            return DownloadManager.getInstance()
                .getStatus(downloadId, path);
        }

        // With no connection, an existing file at path returns -3 at once without binding the
        // service; a null path or a missing file falls through to the blocking query.
        if (path != null) {
            final File file = new File(path);
            final boolean exists = file.exists();
            // the target file is already on disk
            if (exists) {
                return -3;
            }

        }

        Task task = new Task() {
                private byte status;

                @Override
                public void execute() {
                    status = DownloadManager.getInstance()
                        .getStatus(downloadId, path);
                }

                @Override
                public Object getValue() {
                    return status;
                }
            };

        bindServiceAndWait(task);
        //noinspection ConstantConditions
        return ((Byte) task.getValue());
    }
}
