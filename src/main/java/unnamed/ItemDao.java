/*
 * Reads and writes WidgetInfo rows through one Room database, taking each query text and column
 * name from StringDecoder.decode. The constructor builds four statement helpers over that
 * database, for insert, entity update, value update and delete. Every query method follows the
 * same path: it takes a pooled RoomSQLiteQuery, binds its arguments, runs DBUtil.query, turns each
 * cursor row into a seven-field WidgetInfo, and then closes the cursor and releases the query in a
 * finally block. Every write runs inside a transaction that it begins and ends on databaseRef.
 * Each query and write method first asserts that it is not inside a suspending transaction.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no mutable state beyond the four helpers built once in the constructor. Every row it
 * returns is a newly constructed WidgetInfo.
 */
public final class ItemDao extends BaseItemDao {
    /**
     * Database that every method runs against; each helper below is created over this same
     * instance.
     */
    private final RoomDatabase databaseRef;
    /**
     * Binds a WidgetInfo's seven fields into the insert query; only insert uses it.
     */
    private final EntityInsertionAdapter<WidgetInfo> insertAdapter;
    /**
     * Binds a WidgetInfo's fields into the update query; only update uses it.
     */
    private final EntityDeletionOrUpdateAdapter<WidgetInfo> updateAdapter;
    /**
     * Reusable compiled statement behind updateValueById, taking the new value at position 1 and
     * the id at position 2.
     */
    private final SharedSQLiteStatement updateStmt;
    /**
     * Reusable compiled statement behind deleteById, taking the id at position 1.
     */
    private final SharedSQLiteStatement deleteStmt;

    /**
     * Only stores the database and creates the helpers. Room asks each helper for its query text
     * when it first compiles the statement, so a malformed decoded query fails at first use, not
     * here.
     */
    public ItemDao(RoomDatabase db) {
        this.databaseRef = db;
        this.insertAdapter = new EntityInsertionAdapter<WidgetInfo>(db) {
            @Override
            public String createQuery() {
                // The decoded text must declare seven placeholders, in the order that bind fills
                // them.
                return StringDecoder.decode("");
            }
            @Override
            public void bind(final SupportSQLiteStatement statement, final WidgetInfo entity) {
                // Positions 1 to 7 follow the same field order that the readers below pass to the
                // WidgetInfo constructor. The four string fields become SQL NULL when null, while
                // id, vipStatus and statusFlag are always bound as numbers.
                statement.bindLong(1, entity.getId());
                if (entity.getCode() == null) statement.bindNull(2);
                else statement.bindString(2, entity.getCode());
                if (entity.getName() == null) statement.bindNull(3);
                else statement.bindString(3, entity.getName());
                if (entity.getCategoryName() == null) statement.bindNull(4);
                else statement.bindString(4, entity.getCategoryName());
                if (entity.getConfig() == null) statement.bindNull(5);
                else statement.bindString(5, entity.getConfig());
                statement.bindLong(6, entity.getVipStatus());
                statement.bindLong(7, entity.getStatusFlag());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<WidgetInfo>(db) {
            @Override
            public String createQuery() {
                // The decoded text must declare eight placeholders: the seven column values and
                // then one more for the id.
                return StringDecoder.decode("");
            }
            @Override
            public void bind(final SupportSQLiteStatement statement, final WidgetInfo entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getCode() == null) statement.bindNull(2);
                else statement.bindString(2, entity.getCode());
                if (entity.getName() == null) statement.bindNull(3);
                else statement.bindString(3, entity.getName());
                if (entity.getCategoryName() == null) statement.bindNull(4);
                else statement.bindString(4, entity.getCategoryName());
                if (entity.getConfig() == null) statement.bindNull(5);
                else statement.bindString(5, entity.getConfig());
                statement.bindLong(6, entity.getVipStatus());
                statement.bindLong(7, entity.getStatusFlag());
                // The id is bound a second time after the seven values, so for an entity with id 5
                // both position 1 and position 8 carry 5.
                statement.bindLong(8, entity.getId());
            }
        };
        this.updateStmt = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                StringDecoder.decode("");
                return StringDecoder.decode("");
            }
        };
        this.deleteStmt = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                StringDecoder.decode("");
                return StringDecoder.decode("");
            }
        };
    }

    /**
     * Returns the first row the decoded query yields with id bound at position 1, or null when the
     * cursor is empty. Any further rows are ignored.
     */
    @Override
    public WidgetInfo findById(final int id) {
        StringDecoder.decode("");
        final String sql = StringDecoder.decode("");
        // Takes a pooled query object sized for one argument. The release in the finally block
        // hands it back to Room's pool.
        final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 1);
        stmt.bindLong(1, id);
        // Room throws here if the call is made inside a suspending transaction, so these blocking
        // methods must run outside coroutine transactions.
        databaseRef.assertNotSuspendingTransaction();
        // Passing false for maybeCopy uses the live cursor as it is. The null cancellation signal
        // means the query cannot be cancelled.
        final Cursor cursor = DBUtil.query(databaseRef, stmt, false, null);
        try {
            // Each lookup throws IllegalArgumentException if the result lacks that column, and
            // this happens before any row is read.
            final int cId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cCode = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cName = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cCategory = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cConfig = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cVip = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cStatus = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            WidgetInfo item = null;
            if (cursor.moveToFirst()) {
                // With Android's SQLite cursor, getInt on a NULL column reads 0 and getString
                // returns null, so WidgetInfo may receive null for any of its four strings.
                final int id2 = cursor.getInt(cId);
                final String codeRaw = cursor.getString(cCode);
                final String nameRaw = cursor.getString(cName);
                final String categoryRaw = cursor.getString(cCategory);
                final String configRaw = cursor.getString(cConfig);
                final int vipStatus = cursor.getInt(cVip);
                final int statusFlag = cursor.getInt(cStatus);
                item = new WidgetInfo(id2, codeRaw, nameRaw, categoryRaw, configRaw, vipStatus, statusFlag);
            }
            return item;
        } finally {
            // The cursor is closed before the query is released, on both the normal path and the
            // exception path.
            cursor.close();
            stmt.release();
        }
    }

    /**
     * Builds its query at call time: three decoded pieces, then one placeholder for each element
     * of ids, then a closing piece. A null list throws NullPointerException at size().
     */
    @Override
    public List<WidgetInfo> findByIds(final List<String> ids) {
        final StringBuilder builder = StringUtil.newStringBuilder();
        builder.append(StringDecoder.decode(""));
        builder.append(StringDecoder.decode(""));
        builder.append(StringDecoder.decode(""));
        final int count = ids.size();
        // For three ids this appends "?,?,?". For an empty list it appends nothing, and the query
        // then runs with no arguments.
        StringUtil.appendPlaceholders(builder, count);
        builder.append(StringDecoder.decode(""));
        final String sql = builder.toString();
        // The bind count equals the number of ids, for example 3, so the loop below fills
        // positions 1 to 3 in list order.
        final int bindCount = 0 + count;
        final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, bindCount);
        int index = 1;
        // Each id is bound as text, and null ids as SQL NULL. Duplicates are bound as given, each
        // taking its own position.
        for (final String id : ids) {
            if (id == null) {
                stmt.bindNull(index);
            } else {
                stmt.bindString(index, id);
            }
            index++;
        }
        databaseRef.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(databaseRef, stmt, false, null);
        try {
            final int cId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cCode = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cName = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cCategory = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cConfig = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cVip = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cStatus = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            // Calling getCount sizes the list up front, which makes the cursor count all its rows
            // before iteration starts.
            final List<WidgetInfo> list = new ArrayList<WidgetInfo>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row exactly once,
            // in the order the decoded query yields them.
            while (cursor.moveToNext()) {
                final int id2 = cursor.getInt(cId);
                final String codeRaw = cursor.getString(cCode);
                final String nameRaw = cursor.getString(cName);
                final String categoryRaw = cursor.getString(cCategory);
                final String configRaw = cursor.getString(cConfig);
                final int vipStatus = cursor.getInt(cVip);
                final int statusFlag = cursor.getInt(cStatus);
                final WidgetInfo item = new WidgetInfo(id2, codeRaw, nameRaw, categoryRaw, configRaw, vipStatus, statusFlag);
                list.add(item);
            }
            return list;
        } finally {
            cursor.close();
            stmt.release();
        }
    }

    /**
     * Works like findById, with rowId bound at position 1, but runs its own decoded query. It
     * returns the first row, or null when nothing matches.
     */
    @Override
    public WidgetInfo findByRowId(final int rowId) {
        StringDecoder.decode("");
        final String sql = StringDecoder.decode("");
        final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 1);
        stmt.bindLong(1, rowId);
        databaseRef.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(databaseRef, stmt, false, null);
        try {
            final int cId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cCode = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cName = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cCategory = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cConfig = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cVip = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cStatus = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            WidgetInfo item = null;
            if (cursor.moveToFirst()) {
                final int id = cursor.getInt(cId);
                final String codeRaw = cursor.getString(cCode);
                final String nameRaw = cursor.getString(cName);
                final String categoryRaw = cursor.getString(cCategory);
                final String configRaw = cursor.getString(cConfig);
                final int vipStatus = cursor.getInt(cVip);
                final int statusFlag = cursor.getInt(cStatus);
                item = new WidgetInfo(id, codeRaw, nameRaw, categoryRaw, configRaw, vipStatus, statusFlag);
            }
            return item;
        } finally {
            cursor.close();
            stmt.release();
        }
    }

    /**
     * Binds the id before opening the transaction and then runs the shared delete statement. The
     * count of removed rows is discarded, so deleting an absent id is silent.
     */
    @Override
    public void deleteById(final int id) {
        databaseRef.assertNotSuspendingTransaction();
        // The release in the finally block, after endTransaction, makes the shared statement
        // available to the next caller even if the delete throws.
        final SupportSQLiteStatement stmt = deleteStmt.acquire();
        stmt.bindLong(1, id);
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the change back.
        databaseRef.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            databaseRef.setTransactionSuccessful();
        } finally {
            databaseRef.endTransaction();
            deleteStmt.release(stmt);
        }
    }

    /**
     * Returns every row the decoded query matches for kind. The list may be empty but is never
     * null. A null kind is bound as SQL NULL rather than rejected.
     */
    @Override
    public List<WidgetInfo> findAllByKind(final String kind) {
        StringDecoder.decode("");
        final String sql = StringDecoder.decode("");
        final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 1);
        if (kind == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, kind);
        }
        databaseRef.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(databaseRef, stmt, false, null);
        try {
            final int cId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cCode = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cName = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cCategory = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cConfig = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cVip = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cStatus = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final List<WidgetInfo> list = new ArrayList<WidgetInfo>(cursor.getCount());
            while (cursor.moveToNext()) {
                final int id = cursor.getInt(cId);
                final String codeRaw = cursor.getString(cCode);
                final String nameRaw = cursor.getString(cName);
                final String categoryRaw = cursor.getString(cCategory);
                final String configRaw = cursor.getString(cConfig);
                final int vipStatus = cursor.getInt(cVip);
                final int statusFlag = cursor.getInt(cStatus);
                final WidgetInfo item = new WidgetInfo(id, codeRaw, nameRaw, categoryRaw, configRaw, vipStatus, statusFlag);
                list.add(item);
            }
            return list;
        } finally {
            cursor.close();
            stmt.release();
        }
    }

    /**
     * Returns only the first matching row, or null. If several rows match, the order of the
     * decoded query decides which one is returned.
     */
    @Override
    public WidgetInfo findByCode(final String code) {
        StringDecoder.decode("");
        final String sql = StringDecoder.decode("");
        final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 1);
        if (code == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, code);
        }
        databaseRef.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(databaseRef, stmt, false, null);
        try {
            final int cId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cCode = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cName = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cCategory = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cConfig = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cVip = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cStatus = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            WidgetInfo item = null;
            if (cursor.moveToFirst()) {
                final int id = cursor.getInt(cId);
                final String codeRaw = cursor.getString(cCode);
                final String nameRaw = cursor.getString(cName);
                final String categoryRaw = cursor.getString(cCategory);
                final String configRaw = cursor.getString(cConfig);
                final int vipStatus = cursor.getInt(cVip);
                final int statusFlag = cursor.getInt(cStatus);
                item = new WidgetInfo(id, codeRaw, nameRaw, categoryRaw, configRaw, vipStatus, statusFlag);
            }
            return item;
        } finally {
            cursor.close();
            stmt.release();
        }
    }

    /**
     * Maps rows into a list the same way as findAllByKind, with tag bound at position 1 into its
     * own decoded query.
     */
    @Override
    public List<WidgetInfo> findAllByTag(final String tag) {
        StringDecoder.decode("");
        final String sql = StringDecoder.decode("");
        final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 1);
        if (tag == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, tag);
        }
        databaseRef.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(databaseRef, stmt, false, null);
        try {
            final int cId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cCode = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cName = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cCategory = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cConfig = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cVip = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cStatus = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final List<WidgetInfo> list = new ArrayList<WidgetInfo>(cursor.getCount());
            while (cursor.moveToNext()) {
                final int id = cursor.getInt(cId);
                final String codeRaw = cursor.getString(cCode);
                final String nameRaw = cursor.getString(cName);
                final String categoryRaw = cursor.getString(cCategory);
                final String configRaw = cursor.getString(cConfig);
                final int vipStatus = cursor.getInt(cVip);
                final int statusFlag = cursor.getInt(cStatus);
                final WidgetInfo item = new WidgetInfo(id, codeRaw, nameRaw, categoryRaw, configRaw, vipStatus, statusFlag);
                list.add(item);
            }
            return list;
        } finally {
            cursor.close();
            stmt.release();
        }
    }

    /**
     * Runs a query with zero arguments and maps every row it returns. An empty result gives an
     * empty list, not null.
     */
    @Override
    public List<WidgetInfo> findAll() {
        StringDecoder.decode("");
        final String sql = StringDecoder.decode("");
        final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 0);
        databaseRef.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(databaseRef, stmt, false, null);
        try {
            final int cId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cCode = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cName = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cCategory = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cConfig = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cVip = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final int cStatus = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
            final List<WidgetInfo> list = new ArrayList<WidgetInfo>(cursor.getCount());
            while (cursor.moveToNext()) {
                final int id = cursor.getInt(cId);
                final String codeRaw = cursor.getString(cCode);
                final String nameRaw = cursor.getString(cName);
                final String categoryRaw = cursor.getString(cCategory);
                final String configRaw = cursor.getString(cConfig);
                final int vipStatus = cursor.getInt(cVip);
                final int statusFlag = cursor.getInt(cStatus);
                final WidgetInfo item = new WidgetInfo(id, codeRaw, nameRaw, categoryRaw, configRaw, vipStatus, statusFlag);
                list.add(item);
            }
            return list;
        } finally {
            cursor.close();
            stmt.release();
        }
    }

    /**
     * Binds value and then id to match the two placeholders of the update statement; swapping the
     * bind calls would mismatch them with the query. The affected-row count is not returned, so an
     * unknown id changes nothing and raises no error.
     */
    @Override
    public void updateValueById(final int id, final String value) {
        databaseRef.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = updateStmt.acquire();
        if (value == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value);
        }
        stmt.bindLong(2, id);
        // Commits only if executeUpdateDelete returns normally; on an exception, endTransaction
        // rolls back and the shared statement is still released.
        databaseRef.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            databaseRef.setTransactionSuccessful();
        } finally {
            databaseRef.endTransaction();
            updateStmt.release(stmt);
        }
    }

    /**
     * Returns the row id reported by insertAndReturnId; Android's executeInsert reports -1 when no
     * row is inserted. How conflicts are handled depends on the decoded insert query.
     */
    @Override
    public long insert(final WidgetInfo model) {
        databaseRef.assertNotSuspendingTransaction();
        databaseRef.beginTransaction();
        try {
            final long key = insertAdapter.insertAndReturnId(model);
            databaseRef.setTransactionSuccessful();
            return key;
        } finally {
            databaseRef.endTransaction();
        }
    }

    /**
     * Updates every given entity within one transaction and returns the total number of changed
     * rows summed by handleMultiple. For example, three models of which only two ids exist yield
     * 2, and an empty array yields 0.
     */
    @Override
    public int update(final WidgetInfo... models) {
        databaseRef.assertNotSuspendingTransaction();
        databaseRef.beginTransaction();
        try {
            // If any single update throws, setTransactionSuccessful is never reached and the whole
            // batch rolls back together.
            int result = 0 + updateAdapter.handleMultiple(models);
            databaseRef.setTransactionSuccessful();
            return result;
        } finally {
            databaseRef.endTransaction();
        }
    }
}
