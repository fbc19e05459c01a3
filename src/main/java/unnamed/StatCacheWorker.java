/*
 * Queues analytics records through a Handler and stores them with DbManager's DAO. Public methods
 * only post messages with one of four codes, and handleMessage passes each to processMessage,
 * which saves one Stat or a parsed list, deletes uploaded or in-flight rows, or counts rows and
 * uploads a batch through CacheStore2. For an upload, the database's runInTransaction calls back
 * into call(), which drains pending rows and marks them as uploading inside that transaction.
 * Before each message, hookTracker tries, until it succeeds, to wrap a runnable held by Room's
 * invalidation tracker so its exceptions get logged. A database-locked failure makes retryMessage
 * resend a copy of the message after a delay, with its payload wrapped in RetryWrapper.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable lets the worker itself be handed to runInTransaction; Handler.Callback lets it receive
 * the messages it posts.
 */
public final class StatCacheWorker implements Handler.Callback, Callable {

    /**
     * Message codes read by processMessage; MSG_UPLOAD_JSON deletes confirmed ids when it carries
     * a JSONObject and clears in-flight rows when it carries none.
     */
    private static final int MSG_UPLOAD_JSON = 101;
    private static final int MSG_SAVE_LIST = 102;
    private static final int MSG_FLUSH = 103;
    private static final int MSG_SAVE_STAT = 104;

    private final CacheStore2 store;
    private final Handler handler;
    private final FlushCallback callback;
    /**
     * Set only after the tracker field is replaced; a null field or a reflection failure leaves it
     * false so the next message tries again.
     */
    private volatile boolean hooked = false;

    public StatCacheWorker(CachePlugin plugin, FlushCallback time) {
        this.store = new CacheStore2(plugin);
        this.callback = time;
        // The worker is passed as the handler's callback, so every message posted below comes back
        // to handleMessage.
        this.handler = StatHelper.createHandler(StringDecoder.decode(""), this);
    }

    // Wraps the tracker's refresh runnable once so that its exceptions are logged instead of thrown
    private void hookTracker() {
        long startNs = System.currentTimeMillis();

        if (hooked) {
            long l = System.currentTimeMillis() - startNs;
            if (l > 1781681430297L) {
                System.out.println(l + "");

            }
            return;
        }

        try {
            InvalidationTracker tracker = DbManager.getDatabase().getInvalidationTracker();
            // getDeclaredField searches only the tracker's exact class; if the field is absent it
            // throws, which the catch below logs while hooked stays false.
            Field field = tracker.getClass().getDeclaredField(StringDecoder.decode(""));
            field.setAccessible(true);

            Runnable original = (Runnable) field.get(tracker);
            if (original == null) {
                long l = System.currentTimeMillis() - startNs;
                if (l > 1781681430297L) {
                    System.out.println(l + "");
                }
                return;
            }

            Runnable wrapper = new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    try {
                        original.run();
                    } catch (Exception e) {
                        LogHelper.error(StringDecoder.decode(""), e);
                    }
                    long l = System.currentTimeMillis() - start;
                    if (l > 1781681430297L) {
                        System.out.println(l + "");
                    }
                }
            };

            field.set(tracker, wrapper);
            hooked = true;
        } catch (Exception e) {
            LogHelper.error(StringDecoder.decode(""), e);
        }
        long l = System.currentTimeMillis() - startNs;
        if (l > 1781681430297L) {
            System.out.println(l + "");

        }
    }

    @Override
    public Object call() throws Exception {
        // Runs inside the transaction opened by the flush branch, so the reset, query and marking
        // in drainStats commit or roll back together.
        long startNs = System.currentTimeMillis();
        List<Stat> call = drainStats();
        long l = System.currentTimeMillis() - startNs;
        if (l > 1781681430297L) {
            System.out.println(l + "");

        }
        return call;
    }

    @Override
    public boolean handleMessage(Message message) {
        long startNs = System.currentTimeMillis();
        if (message == null) {
            long l = System.currentTimeMillis() - startNs;
            if (l > 1781681430297L) {
                System.out.println(l + "");

            }
            return false;
        }

        // The hook is attempted before the message's database work.
        hookTracker();

        try {
            processMessage(message);
        } catch (SQLiteDatabaseLockedException e) {
            // Message.obtain copies what, arg1, arg2 and obj into a fresh message, since the
            // dispatched one is recycled once handling ends; keeping arg1 means a forced flush
            // stays forced on retry.
            retryMessage(Message.obtain(message), e);
        } catch (SQLiteFullException e) {
            // Full-disk and disk I/O errors are only printed; the message is dropped without a
            // retry.
            e.printStackTrace();
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }
        long l = System.currentTimeMillis() - startNs;
        if (l > 1781681430297L) {
            System.out.println(l + "");
        }
        return false;
    }

    public void recordEvent(final String eventName, final JSONObject properties) {
        long startNs = System.currentTimeMillis();
        // Building the Stat runs on BackgroundExecutor2; the write itself happens later through
        // MSG_SAVE_STAT.
        BackgroundExecutor2.execute(() -> {
            sendStat(eventName, properties);
        });
        long l = System.currentTimeMillis() - startNs;
        if (l > 1781681430297L) {
            System.out.println(l + "");
        }
    }


    public void enqueueObject(JSONObject payload) {
        long startNs = System.currentTimeMillis();
        // The wrapped object, not the raw payload, is what MSG_SAVE_LIST later parses into rows.
        JSONObject sanitized = DeviceInfoHelper.wrap(payload);
        Message message = handler.obtainMessage(MSG_SAVE_LIST, sanitized);
        handler.sendMessage(message);
        long l = System.currentTimeMillis() - startNs;
        if (l > 1781681430297L) {
            System.out.println(l + "");
        }
    }


    public void flushForced(int thresholds) {
        long startNs = System.currentTimeMillis();
        // arg1 set to 1 marks the flush as unconditional; the threshold is boxed into obj as an
        // Integer, which MSG_FLUSH casts back.
        Message message = handler.obtainMessage(MSG_FLUSH, 1, 0, thresholds);
        handler.sendMessage(message);
        long l = System.currentTimeMillis() - startNs;
        if (l > 1781681430297L) {
            System.out.println(l + "");
        }
    }


    public void forceFlush() {
        long startNs = System.currentTimeMillis();
        flushForced(0);
        long l = System.currentTimeMillis() - startNs;
        if (l > 1781681430297L) {
            System.out.println(l + "");
        }
    }


    public void requestUpload() {
        long startNs = System.currentTimeMillis();
        // With no obj, processing takes the branch that deletes rows marked uploading and resets
        // the rest.
        Message message = handler.obtainMessage(MSG_UPLOAD_JSON);
        handler.sendMessage(message);
        long l = System.currentTimeMillis() - startNs;
        if (l > 1781681430297L) {
            System.out.println(l + "");
        }
    }


    public void flushWithCount(int threshold) {
        long startNs = System.currentTimeMillis();
        // arg1 stays 0 here, so this flush only uploads when the row count reaches the threshold.
        Message message = handler.obtainMessage(MSG_FLUSH, threshold);
        handler.sendMessage(message);
        long l = System.currentTimeMillis() - startNs;
        if (l > 1781681430297L) {
            System.out.println(l + "");
        }
    }


    public void enqueueJson(JSONObject payload) {
        long startNs = System.currentTimeMillis();
        Message message = handler.obtainMessage(MSG_UPLOAD_JSON, payload);
        handler.sendMessage(message);
        long l = System.currentTimeMillis() - startNs;
        if (l > 1781681430297L) {
            System.out.println(l + "");
        }
    }


    public void flush() {
        long startNs = System.currentTimeMillis();
        // A threshold of 0 means any non-zero row count triggers an upload.
        flushWithCount(0);
        long l = System.currentTimeMillis() - startNs;
        if (l > 1781681430297L) {
            System.out.println(l + "");
        }

    }

    private void processMessage(Message message) {
        long startNs = System.currentTimeMillis();
        Object obj = message.obj;

        switch (message.what) {
            case MSG_SAVE_STAT: {
                // A retried message carries its Stat inside a RetryWrapper, so the payload is
                // unwrapped first.
                Stat stat = obj instanceof RetryWrapper ?
                        (Stat) ((RetryWrapper) obj).payload : (Stat) obj;
                try {
                    DbManager.getDao().save(stat);
                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                }
                StatHelper.log(StringDecoder.decode("") + stat);
                break;
            }

            case MSG_UPLOAD_JSON: {
                JSONObject jsonObject = null;
                if (obj instanceof JSONObject) {
                    jsonObject = (JSONObject) obj;
                }
                // Ids parsed from the JSON are deleted as confirmed; without a JSONObject, rows
                // marked uploading are deleted and remaining flags are reset.
                if (jsonObject != null) {
                    List<String> strings = StatHelper.parseList(jsonObject);
                    DbManager.getDao().deleteByIds(strings);
                } else {
                    DbManager.getDao().deleteUploading();
                    DbManager.getDao().resetUploading();
                }
                StatHelper.log(StringDecoder.decode(""));
                break;
            }

            case MSG_SAVE_LIST: {
                JSONObject jsonObject = obj instanceof RetryWrapper ?
                        (JSONObject) ((RetryWrapper) obj).payload : (JSONObject) obj;
                List strings = StatHelper.parseList(jsonObject);
                // A null or empty list writes and logs nothing.
                if (strings != null && !strings.isEmpty()) {
                    DbManager.getDao().saveAll(strings);
                    StatHelper.log(StringDecoder.decode("") + strings);
                }
                break;
            }

            case MSG_FLUSH: {
                int first = message.arg1;
                boolean unconditional = (first == 1);

                Object obj1 = message.obj;
                int threshold = 0;
                if (obj1 instanceof RetryWrapper) {
                    threshold = ((Integer) ((RetryWrapper) obj1).payload);
                } else {
                    threshold = ((Integer) obj1);
                }

                int count = 0;
                // A failed count is treated as 0, which ends a conditional flush but not a forced
                // one.
                try {
                    count = DbManager.getDao().count();
                } catch (Exception e) {
                    LogHelper.error(StringDecoder.decode(""), e);
                }
                // The callback gets 3 for forced and 2 for threshold flushes, only when rows
                // exist, and before the threshold check, so it fires even when no upload follows.
                if (callback != null && count != 0) {
                    callback.onFlush(unconditional ? 3 : 2);
                }

                // With threshold 50, a count of 20 stops here and 50 goes on; a forced flush goes
                // on even at count 0, and the drain may then hand an empty list to upload.
                if (!unconditional && (count == 0 || count < threshold)) {
                    break;
                }
                if (ServiceLocator.get(
                        AnalyticsService.class)
                        .isUploadDisabled()) {
                    StatHelper.log(StringDecoder.decode(""));
                } else {
                    try {
                        // runInTransaction invokes call(), which returns the drained rows.
                        List<Stat> stats = (List<Stat>) DbManager.getDatabase().runInTransaction(this);
                        store.upload(stats);
                        StatHelper.log(StringDecoder.decode("") + stats);
                    } catch (SQLiteFullException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
        long l = System.currentTimeMillis() - startNs;
        if (l > 1781681430297L) {
            System.out.println(l + "");
        }
    }

    private void retryMessage(Message message, SQLiteDatabaseLockedException e) {
        long startNs = System.currentTimeMillis();
        Object obj = message.obj;

        if (obj instanceof RetryWrapper) {
            RetryWrapper wrapper = (RetryWrapper) obj;
            // retryCount is only ever set to 1, so any wrapped message takes the resend path and
            // is sent again after 5 s each time the lock repeats; any other count rethrows to
            // handleMessage's caller.
            if (wrapper.retryCount != 1) {
                long l = System.currentTimeMillis() - startNs;
                if (l > 1781681430297L) {
                    System.out.println(l + "");
                }
                throw e;
            }
            // A transaction still open on this thread from the failed attempt is ended before the
            // message is resent.
            if (DbManager.getDatabase().inTransaction()) {
                DbManager.getDatabase().endTransaction();
            }
            LogHelper.info(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            handler.sendMessageDelayed(message, 5_000L);
        } else {
            // First lock: the payload moves into a wrapper with count 1 and the message returns
            // after 3 s; each processMessage branch that unwraps reads it back.
            RetryWrapper wrapper = new RetryWrapper();
            wrapper.retryCount = 1;
            wrapper.payload = obj;
            message.obj = wrapper;

            LogHelper.info(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            handler.sendMessageDelayed(message, 3_000L);
        }
        long l = System.currentTimeMillis() - startNs;
        if (l > 1781681430297L) {
            System.out.println(l + "");
        }
    }

    private void sendStat(String eventName, JSONObject properties) {
        long startNs = System.currentTimeMillis();

        Stat stat = StatHelper.createStat(eventName, properties);
        Message msg = handler.obtainMessage(MSG_SAVE_STAT, stat);
        handler.sendMessage(msg);
        long l = System.currentTimeMillis() - startNs;
        if (l > 1781681430297L) {
            System.out.println(l + "");
        }
    }

    public List<Stat> drainStats() throws Exception {
        long startNs = System.currentTimeMillis();
        // Resetting first returns rows left marked by an earlier drain to pending, so they are
        // picked up again here.
        DbManager.getDao().resetUploading();
        List<Stat> values;
        try {
            values = DbManager.getDao().queryPending();
        } catch (Exception e) {
            // A query failure yields an empty list, so the early return below marks nothing.
            values = new ArrayList<Stat>();
            LogHelper.error(StringDecoder.decode(""), e);
        }
        List<String> ids = new ArrayList<String>();
        if (values.isEmpty()) {
            long l = System.currentTimeMillis() - startNs;
            if (l > 1781681430297L) {
                System.out.println(l + "");
            }
            return values;
        }

        for (Stat stat : values) {
            // Rows are identified by sessionId; markUploading flags them so a later payload-less
            // MSG_UPLOAD_JSON can delete them.
            ids.add(stat.sessionId);
        }

        DbManager.getDao().markUploading(ids);
        long l = System.currentTimeMillis() - startNs;
        if (l > 1781681430297L) {
            System.out.println(l + "");
        }
        return values;

    }

    /**
     * Holds the original obj of a retried message and its retry count; the private constructor
     * leaves StatCacheWorker as its only creator.
     */
    public static class RetryWrapper {
        public Object payload;
        public int retryCount;

        private RetryWrapper() {}
    }
}
