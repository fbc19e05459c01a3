/*
 * Implements WidgetDao for WidgetIds rows on a RoomDatabase. The constructor builds three entity
 * adapters and one shared statement once, and the calls below reuse them. Each write runs between
 * beginTransaction and endTransaction and is marked successful only after it returns, so an
 * exception rolls it back. Each read acquires a RoomSQLiteQuery, binds its arguments and maps
 * every cursor row to new WidgetIds(id, widgetId, timestamp). It then closes the cursor and
 * releases the statement in finally. observeById instead registers the query with the invalidation
 * tracker, which reruns it as LiveData. All SQL text and column names come from
 * StringDecoder.decode.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

public final class EntryDaoImpl extends WidgetDao {
  private final RoomDatabase database;

  /**
   * Binds the entity's id, status and timestamp to positions 1 to 3; insert uses it to get the new
   * row id.
   */
  private final EntityInsertionAdapter<WidgetIds> insertionAdapter;

  /**
   * Binds only the id, at position 1.
   */
  private final EntityDeletionOrUpdateAdapter<WidgetIds> deletionAdapter;

  /**
   * Binds id, status and timestamp to positions 1 to 3, then the id again at position 4.
   */
  private final EntityDeletionOrUpdateAdapter<WidgetIds> updateAdapter;

  /**
   * A single compiled statement shared across calls; each use must pair acquire with release, as
   * updateTimestamp does.
   */
  private final SharedSQLiteStatement updateStatement;

  public EntryDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<WidgetIds>(database) {
      @Override
      public String createQuery() {
        return 
        StringDecoder.decode("");
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetIds entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getStatus());
        stmt.bindLong(3, entity.getTimestamp());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<WidgetIds>(database) {
      @Override
      public String createQuery() {
        return 
        StringDecoder.decode("");
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetIds entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<WidgetIds>(database) {
      @Override
      public String createQuery() {
        return 
        StringDecoder.decode("");
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetIds entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getStatus());
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getId());
      }
    };
    this.updateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        StringDecoder.decode("");
        return StringDecoder.decode("");
      }
    };
  }

  @Override
  public long insert(final WidgetIds entry) {
    // Fails fast when called from inside a suspending transaction, before any transaction is
    // opened here.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
      // the insert back.
      final long _result = insertionAdapter.insertAndReturnId(entry);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int update(final WidgetIds... entries) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      int _total = 0;
      // Adds the count of rows changed across all entries; for example, three entries of which two
      // match existing rows give 2. An empty array gives 0.
      _total += updateAdapter.handleMultiple(entries);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final WidgetIds entry) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Unlike update, no affected-row count is returned to the caller.
      deletionAdapter.handle(entry);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<WidgetIds> getAll() {
    StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
    StringDecoder.decode(""), 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Each column index is resolved once, before the loop; getColumnIndexOrThrow throws if the
      // result lacks that column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<WidgetIds> _result = new ArrayList<WidgetIds>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WidgetIds _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        // The constructor receives id, then the value of the second looked-up column, then the
        // timestamp.
        _item = new WidgetIds(_tmpId,_tmpWidgetId,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WidgetIds> getByIds(final List<Integer> widgetId) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decode(""));
    _stringBuilder.append(StringDecoder.decode(""));
    _stringBuilder.append(StringDecoder.decode(""));
    // Each list element gets one placeholder and one bound argument; for example, a list of 3
    // yields three placeholders and an argCount of 3. An empty list yields none.
    final int _inputSize = widgetId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(StringDecoder.decode(""));
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite argument positions are 1-based, so binding starts at 1 and advances once per element.
    int _argIndex = 1;
    for (Integer _item : widgetId) {
      // A null element in the list is bound as SQL NULL rather than unboxed, so it cannot throw a
      // NullPointerException.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final List<WidgetIds> _result = new ArrayList<WidgetIds>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WidgetIds _item_1;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item_1 = new WidgetIds(_tmpId,_tmpWidgetId,_tmpTimestamp);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<WidgetIds> observeById(final int wid) {
    StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
    StringDecoder.decode(""), 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, wid);
    // The Callable reruns the query each time the watched table is invalidated while the LiveData
    // is observed; false means the query runs outside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{StringDecoder.decode("")}, false, new Callable<WidgetIds>() {
      @Override
      public WidgetIds call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
          final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
          final WidgetIds _result;
          // Only the first row is read; when no row matches, the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpWidgetId;
            _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result = new WidgetIds(_tmpId,_tmpWidgetId,_tmpTimestamp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is reused on every rerun, so it is released only when this Callable is
      // finalized, not after each query.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public WidgetIds getById(final int wid) {
    StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
    StringDecoder.decode(""), 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, wid);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final WidgetIds _result;
      // Returns null when no row matches the bound wid, so callers must handle a missing row.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result = new WidgetIds(_tmpId,_tmpWidgetId,_tmpTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateTimestamp(final int wid, final long timestamp) {
    database.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and released in finally after it ends, so the shared
    // statement is returned even if the update throws.
    final SupportSQLiteStatement _stmt = updateStatement.acquire();
    int _argIndex = 1;
    // Binds the timestamp at position 1 and the wid at position 2.
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, wid);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateStatement.release(_stmt);
    }
  }

  // Runs the inherited implementation inside a database transaction.
  @Override
  public void applyInTransaction(final int wid, final String value) {
    // Marked successful only after the inherited code returns, so an exception thrown inside it
    // rolls back every write it made.
    database.beginTransaction();
    try {
      super.applyInTransaction(wid, value);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
