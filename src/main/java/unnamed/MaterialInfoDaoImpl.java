/*
 * Implements MaterialInfoDao on a Room database, storing MaterialInfo records and reading them
 * back by day number or session id, or reading every returned row. Writes go through an insertion
 * adapter that binds seven columns per record, or through one reusable delete statement, each
 * inside a transaction that commits only when the write returns normally. Reads acquire a pooled
 * query and bind at most one argument. They run it through DBUtil.query and either take the first
 * integer column as a count or map every row into a new MaterialInfo. SQL text and column names
 * are obtained at run time from StringDecoder, and every cursor and statement is closed or
 * released in a finally block.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MaterialInfoDaoImpl implements MaterialInfoDao {
  /**
   * Database shared by all operations; it supplies the transactions and compiles the statements
   * used by the adapter and the delete statement.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by both insert overloads, so the column order in bind
   * holds for every insert.
   */
  private final EntityInsertionAdapter<MaterialInfo> __insertionAdapterOfMaterialInfo;

  /**
   * Holds the delete-by-day statement; acquire and release let repeated deletes reuse one compiled
   * statement rather than compile it anew each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDayInYear;

  public MaterialInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles the SQL returned by createQuery and calls bind once per entity before
    // executing it, so bind must fill exactly the placeholders that the SQL declares.
    this.__insertionAdapterOfMaterialInfo = new EntityInsertionAdapter<MaterialInfo>(__db) {
      @Override
      public String createQuery() {
        final long _startTime = System.currentTimeMillis();
        final String _result = StringDecoder.decode("");
        final long _endTime = System.currentTimeMillis();
        if((_endTime - _startTime) > 1781681430426L) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _result;
      }

      // Binds placeholders 1 to 7 in the order id, sessionId, sourceId, requestId, placementId,
      // insertTime, insertDayInYear; swapping two lines would store values in the wrong columns
      // without any error.
      @Override
      public void bind(SupportSQLiteStatement stmt, MaterialInfo value) {
        final long _startTime = System.currentTimeMillis();
        stmt.bindLong(1, value.id);
        // Each nullable String is bound as SQL NULL when absent, because bindString rejects a null
        // value.
        if (value.sessionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sessionId);
        }
        if (value.sourceId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sourceId);
        }
        // requestId is read through its getter here, while the query methods assign the requestId
        // field directly.
        if (value.getRequestId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRequestId());
        }
        if (value.placementId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.placementId);
        }
        // The two long values are bound without a null check since primitives cannot be null.
        stmt.bindLong(6, value.insertTime);
        stmt.bindLong(7, value.insertDayInYear);
        final long _endTime = System.currentTimeMillis();
        if((_endTime - _startTime) > 1781681430427L) {
            System.out.println((_endTime - _startTime) + "");
        }
      }
    };
    // createQuery supplies the delete SQL; it is compiled when the statement is acquired, not in
    // this constructor.
    this.__preparedStmtOfDeleteByDayInYear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final long _startTime = System.currentTimeMillis();
        StringDecoder.decode("");
        final String _result = StringDecoder.decode("");
        final long _endTime = System.currentTimeMillis();
        if((_endTime - _startTime) > 1781681430427L) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _result;
      }
    };
  }

  /**
   * Room reads this list for the type converters the DAO requires; an empty list means none are
   * required.
   */
  public static List<Class<?>> getRequiredConverters() {
    final long _startTime = System.currentTimeMillis();
    final List<Class<?>> _result = Collections.emptyList();
    final long _endTime = System.currentTimeMillis();
    if((_endTime - _startTime) > 1781681430427L) {
        System.out.println((_endTime - _startTime) + "");
    }
    return _result;
  }

  @Override
  public void insert(final MaterialInfo materialInfo) {
    final long _startTime = System.currentTimeMillis();
    // Room's check that no suspending transaction is active, made before this blocking call opens
    // its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the row back; the exception still reaches the caller.
      __insertionAdapterOfMaterialInfo.insert(materialInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long _endTime = System.currentTimeMillis();
      if((_endTime - _startTime) > 1781681430427L) {
          System.out.println((_endTime - _startTime) + "");
      }
    }
  }

  @Override
  public int countBySessionId(final String sessionId) {
    final long _startTime = System.currentTimeMillis();
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    // Acquires a pooled query with room for one argument; release in the finally block returns it
    // to Room's pool for later queries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Argument indexes are 1-based, as in SQLite.
    int _argIndex = 1;
    // A null sessionId is bound as SQL NULL rather than passed to bindString.
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal is supplied.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The count is read from column 0 of the first row, so a result row holding 3 returns 3;
      // when the query yields no row the method returns 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen even when reading
      // throws.
      _cursor.close();
      _statement.release();final long _endTime = System.currentTimeMillis();
      if((_endTime - _startTime) > 1781681430427L) {
          System.out.println((_endTime - _startTime) + "");
      }
    }
  }

  @Override
  public List<MaterialInfo> getByDayInYear(final int dayInYear) {
    final long _startTime = System.currentTimeMillis();
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int day is widened to long for SQLite integer binding, so day 45 binds as 45L.
    _statement.bindLong(_argIndex, dayInYear);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a column, so a mismatch fails before any row
      // is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      // The list is presized to the row count; when no row matches, the method returns an empty
      // list, never null.
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext both advances to each row and ends
      // the loop after the last one.
      while(_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        // id is read with getInt, while the two time fields below are read with getLong.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // Each nullable column is tested with isNull so a stored NULL is mapped explicitly to a
        // null field.
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();final long _endTime = System.currentTimeMillis();
      if((_endTime - _startTime) > 1781681430427L) {
          System.out.println((_endTime - _startTime) + "");
      }
    }
  }

  @Override
  public int deleteByDayInYear(final int dayInYear) {
    final long _startTime = System.currentTimeMillis();
    // The check runs before the shared statement is acquired, so a failing check leaves the
    // statement unacquired.
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled delete statement; every acquire must be matched by the
    // release in the finally block so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDayInYear.acquire();
    int _argIndex = 1;
    // Bound before the transaction starts; the binding stays on the statement until it is
    // released.
    _stmt.bindLong(_argIndex, dayInYear);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which is 0 when no row has that
      // day.
      final int _result = _stmt.executeUpdateDelete();
      // Marking the transaction successful before returning lets endTransaction commit; if
      // execution throws instead, the delete is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByDayInYear.release(_stmt);final long _endTime = System.currentTimeMillis();
      if((_endTime - _startTime) > 1781681430427L) {
          System.out.println((_endTime - _startTime) + "");
      }
    }
  }

  @Override
  public int countByRequestId(final String requestId) {
    final long _startTime = System.currentTimeMillis();
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    // Same flow as countBySessionId, with the request id as the single argument; the result is 0
    // when no row comes back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null requestId is bound as SQL NULL rather than passed to bindString.
    if (requestId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();final long _endTime = System.currentTimeMillis();
      if((_endTime - _startTime) > 1781681430427L) {
          System.out.println((_endTime - _startTime) + "");
      }
    }
  }

  @Override
  public List<MaterialInfo> getAll() {
    final long _startTime = System.currentTimeMillis();
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    // Zero argument slots, as this query binds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookup and row mapping match getByDayInYear; the result holds one MaterialInfo per
      // returned row, or is empty when there are none.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();final long _endTime = System.currentTimeMillis();
      if((_endTime - _startTime) > 1781681430427L) {
          System.out.println((_endTime - _startTime) + "");
      }
    }
  }

  @Override
  public List<MaterialInfo> getBySessionId(final String sessionId) {
    final long _startTime = System.currentTimeMillis();
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    // One argument slot for the session id, bound below at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sessionId is bound as SQL NULL rather than passed to bindString.
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name before reading rows, exactly as in getByDayInYear, so a
      // missing column throws before any item is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();final long _endTime = System.currentTimeMillis();
      if((_endTime - _startTime) > 1781681430427L) {
          System.out.println((_endTime - _startTime) + "");
      }
    }
  }

  @Override
  public void insert(final List<MaterialInfo> infos) {
    final long _startTime = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted inside one transaction, so an exception on any element rolls
      // back the elements already written; an empty list commits nothing.
      __insertionAdapterOfMaterialInfo.insert(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long _endTime = System.currentTimeMillis();
      if((_endTime - _startTime) > 1781681430427L) {
          System.out.println((_endTime - _startTime) + "");
      }
    }
  }
}
