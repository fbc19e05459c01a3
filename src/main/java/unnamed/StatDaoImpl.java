/*
 * Persists and reads Stat records through a Room database, turning each entity into positional SQL
 * arguments on the way in and back into Stat objects on the way out. Writes go either through
 * helpers built once in the constructor or through statements compiled per call for key lists.
 * Each write method begins a transaction and commits it only if setTransactionSuccessful is
 * reached. Reads acquire a pooled RoomSQLiteQuery and a cursor, and release both in finally
 * blocks. All SQL text and column names come from StringDecoder.decode.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StatDaoImpl implements StatDao {
    private final RoomDatabase database;
    /**
     * Binds a Stat's fields into the insert statement; the adapter keeps its compiled statement
     * and reuses it across inserts.
     */
    private final EntityInsertionAdapter<Stat> insertionAdapterOfStat;
    /**
     * Reusable statements: acquire hands out the compiled statement, and release must follow every
     * acquire so the statement can be handed out again.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement clearStatement;

    /**
     * Supplies the insert SQL and binds one Stat per row; the placeholders in the decoded query
     * must line up with positions 1 to 7 filled by bindStat.
     */
    class StatInsertionAdapter extends EntityInsertionAdapter<Stat> {
        StatInsertionAdapter(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override
        public String createQuery() {
            long currentTimeMillis = System.currentTimeMillis();
            String query = StringDecoder.decode("");
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430299L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return query;
        }

        /**
         * Fills 1-based parameters in a fixed order: id, sessionId, eventName, content,
         * statCacheTime, uploadEnable, uploadSuccess. Null strings are bound as SQL NULL because
         * bindString rejects null, and booleans are stored as 1 or 0, the encoding getAll reads
         * back with != 0.
         */
        public void bindStat(SupportSQLiteStatement supportSQLiteStatement, Stat stat) {
            long currentTimeMillis = System.currentTimeMillis();
            supportSQLiteStatement.bindLong(1, (long) stat.id);
            String str = stat.sessionId;
            if (str == null) {
                supportSQLiteStatement.bindNull(2);
            } else {
                supportSQLiteStatement.bindString(2, str);
            }
            String str2 = stat.eventName;
            if (str2 == null) {
                supportSQLiteStatement.bindNull(3);
            } else {
                supportSQLiteStatement.bindString(3, str2);
            }
            String str3 = stat.content;
            if (str3 == null) {
                supportSQLiteStatement.bindNull(4);
            } else {
                supportSQLiteStatement.bindString(4, str3);
            }
            supportSQLiteStatement.bindLong(5, stat.statCacheTime);
            supportSQLiteStatement.bindLong(6, stat.uploadEnable ? 1 : 0);
            supportSQLiteStatement.bindLong(7, stat.uploadSuccess ? 1 : 0);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430299L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }

        @Override
        public void bind(SupportSQLiteStatement supportSQLiteStatement, Stat stat) {
            long currentTimeMillis = System.currentTimeMillis();
            bindStat(supportSQLiteStatement, stat);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430299L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }
    }

    /**
     * Backs deleteAll; its SQL is compiled on the first acquire and reused afterwards.
     */
    class DeleteAllStatement extends SharedSQLiteStatement {
        DeleteAllStatement(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override
        public String createQuery() {
            long currentTimeMillis = System.currentTimeMillis();
            StringDecoder.decode("");
            String query = StringDecoder.decode("");
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430299L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return query;
        }
    }

    /**
     * Backs clear the same way DeleteAllStatement backs deleteAll, with its own decoded SQL.
     */
    class ClearStatement extends SharedSQLiteStatement {
        ClearStatement(RoomDatabase roomDatabase) {
            super(roomDatabase);
        }

        @Override
        public String createQuery() {
            long currentTimeMillis = System.currentTimeMillis();
            StringDecoder.decode("");
            String query = StringDecoder.decode("");
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430299L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return query;
        }
    }

    /**
     * Builds each helper once per DAO; they hold the database but compile their SQL lazily on
     * first use, so constructing the DAO runs no SQL.
     */
    public StatDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapterOfStat = new StatInsertionAdapter(roomDatabase);
        this.deleteAllStatement = new DeleteAllStatement(roomDatabase);
        this.clearStatement = new ClearStatement(roomDatabase);
    }

    /**
     * Reports that this DAO needs no type converters by returning an empty, immutable list.
     */
    public static List<Class<?>> listConverters() {
        long currentTimeMillis = System.currentTimeMillis();
        List<Class<?>> emptyList = Collections.emptyList();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1781681430299L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return emptyList;
    }

    @Override
    public void insert(final Stat stat) {
        long currentTimeMillis = System.currentTimeMillis();
        // Guards against running this blocking call inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls the write back.
            this.insertionAdapterOfStat.insert(stat);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430299L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }
    }

    @Override
    public void insertAll(final List<Stat> list) {
        long currentTimeMillis = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapterOfStat.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430299L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }
    }

    @Override
    public void clear() {
        long currentTimeMillis = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        // Acquired before the transaction and released only after endTransaction in the finally
        // block, so the statement returns to its shared slot even when execution throws.
        SupportSQLiteStatement acquire = this.clearStatement.acquire();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearStatement.release(acquire);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430299L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }
    }

    @Override
    public void deleteKeys(final List<String> list) {
        long currentTimeMillis = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append(StringDecoder.decode(""));
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(StringDecoder.decode(""));
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        // Starts at 1 because SQLite parameter indices are 1-based; each key takes the next index
        // in list order.
        int i = 1;
        for (String str : list) {
            // A null key is bound as SQL NULL instead of being passed to bindString.
            if (str == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindString(i, str);
            }
            i++;
        }
        // The transaction covers only execution; building and binding happen before it, so a
        // failure there leaves no transaction open.
        this.database.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430299L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }
    }

    @Override
    public void removeKeys(final List<String> list) {
        long currentTimeMillis = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append(StringDecoder.decode(""));
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(StringDecoder.decode(""));
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        int i = 1;
        for (String str : list) {
            if (str == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindString(i, str);
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430299L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }
    }

    @Override
    public void removeAllKeys(final List<String> list) {
        long currentTimeMillis = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append(StringDecoder.decode(""));
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(StringDecoder.decode(""));
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        int i = 1;
        for (String str : list) {
            if (str == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindString(i, str);
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430299L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }
    }

    @Override
    public void deleteAll() {
        long currentTimeMillis = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(acquire);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430299L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }
    }

    @Override
    public List<Stat> getAll() {
        long currentTimeMillis = System.currentTimeMillis();
        StringDecoder.decode("");
        // The second argument 0 declares that the query takes no bound arguments.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(StringDecoder.decode(""), 0);
        this.database.assertNotSuspendingTransaction();
        // false tells DBUtil not to copy the cursor into memory, and null means no cancellation
        // signal.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Column indices are resolved once before the loop; getColumnIndexOrThrow throws if a
            // named column is missing, so the query's columns and the entity fields must agree.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            // Presized to the cursor's row count so the list does not grow while rows are added.
            ArrayList<Stat> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                Stat stat = new Stat();
                stat.id = query.getInt(columnIndexOrThrow);
                // Nullable text columns are checked with isNull first so that NULL maps to a null
                // field rather than relying on getString.
                if (query.isNull(columnIndexOrThrow2)) {
                    stat.sessionId = null;
                } else {
                    stat.sessionId = query.getString(columnIndexOrThrow2);
                }
                if (query.isNull(columnIndexOrThrow3)) {
                    stat.eventName = null;
                } else {
                    stat.eventName = query.getString(columnIndexOrThrow3);
                }
                if (query.isNull(columnIndexOrThrow4)) {
                    stat.content = null;
                } else {
                    stat.content = query.getString(columnIndexOrThrow4);
                }
                stat.statCacheTime = query.getLong(columnIndexOrThrow5);
                // Integers map back to booleans with != 0, so 1 written by bindStat reads as true
                // and any other nonzero value does too.
                stat.uploadEnable = query.getInt(columnIndexOrThrow6) != 0;
                stat.uploadSuccess = query.getInt(columnIndexOrThrow7) != 0;
                arrayList.add(stat);
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query returned to Room's pool even when mapping throws.
            query.close();
            acquire.release();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430299L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }
    }

    @Override
    public int count() {
        long currentTimeMillis = System.currentTimeMillis();
        StringDecoder.decode("");
        String sql = StringDecoder.decode("");
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            return query.moveToFirst() ? query.getInt(0) : 0;
        } finally {
            query.close();
            acquire.release();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1781681430299L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }
    }
}
