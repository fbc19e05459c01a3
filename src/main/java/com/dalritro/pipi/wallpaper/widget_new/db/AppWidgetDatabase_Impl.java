/*
 * Supplies the concrete Room database behind AppWidgetDatabase: it builds the SQLite open helper
 * whose delegate creates, drops and validates the schema at version 1, wires an invalidation
 * tracker, wipes table contents on request, and hands out lazily created DAO instances. Opening
 * flows from createOpenHelper through RoomOpenHelper, which calls the delegate's hooks at
 * creation, migration and open time. onOpen stores the live connection and starts invalidation
 * tracking before registered callbacks run. The two DAO getters share the instance monitor for
 * their one-time creation.
 */
package com.dalritro.pipi.wallpaper.widget_new.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.ConfigDao;
import unnamed.EntryDaoImpl;
import unnamed.ItemDao;
import unnamed.StringDecoder;
import unnamed.WidgetDao;

public final class AppWidgetDatabase_Impl extends AppWidgetDatabase {
    /**
     * Cached DAO built on the first widgetDao call; volatile so the unlocked null check in the
     * getter sees a fully constructed instance published by another thread.
     */
    private volatile WidgetDao _widgetDao;
    private volatile ConfigDao _widgetGroupDao;

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Delegate version 1 is the schema version RoomOpenHelper compares with the stored one to
        // decide between creating, migrating or rejecting the file; the two strings passed after
        // the delegate are the identity hashes it checks.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) 
			{
                // Called by RoomOpenHelper for a new file, and again after dropAllTables in a
                // destructive migration; the statements run in this order and a failing one throws
                // out of creation.
                supportSQLiteDatabase.execSQL(StringDecoder.decode(""));
                supportSQLiteDatabase.execSQL(StringDecoder.decode(""));
                supportSQLiteDatabase.execSQL(StringDecoder.decode(""));
                supportSQLiteDatabase.execSQL(StringDecoder.decode(""));
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) 
			{
                supportSQLiteDatabase.execSQL(StringDecoder.decode(""));
                supportSQLiteDatabase.execSQL(StringDecoder.decode(""));
                // The null check covers a database built with no registered callbacks, and the
                // same guard appears in each notifying hook.
                if (AppWidgetDatabase_Impl.this.mCallbacks != null) 
				{
                    // Size is read once and callbacks are notified by index, so they run in list
                    // order.
                    int size = AppWidgetDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) 
					{
                        ((RoomDatabase.Callback) AppWidgetDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) 
			{
                // Only notifies callbacks; the schema itself was already built in createAllTables.
                if (AppWidgetDatabase_Impl.this.mCallbacks != null) 
				{
                    int size = AppWidgetDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) 
					{
                        ((RoomDatabase.Callback) AppWidgetDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) 
			{
                // mDatabase must be assigned before internalInitInvalidationTracker so the
                // tracker, and any onOpen callback, work against this connection.
                AppWidgetDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                AppWidgetDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AppWidgetDatabase_Impl.this.mCallbacks != null) 
				{
                    int size = AppWidgetDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) 
					{
                        ((RoomDatabase.Callback) AppWidgetDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) 
			{
                // Removes full-text-search sync triggers before migrations run; onPostMigrate
                // below does nothing, so none are recreated here.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) 
			{
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) 
			{
                // Column arguments are name, type, not-null true, primary-key position (1 for the
                // first entry, 0 for the rest), no default, and created-from 1; so the expected
                // table has a single-column primary key and all seven columns non-null.
                HashMap hashMap = new HashMap(7);
                hashMap.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, 1));
                hashMap.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, 1));
                hashMap.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, 1));
                hashMap.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, 1));
                hashMap.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, 1));
                hashMap.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, 1));
                hashMap.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, 1));
                // Empty foreign-key and index sets mean the expected table declares neither, so a
                // file table carrying them fails the equality check.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo(StringDecoder.decode(""), hashMap, hashSet, hashSet2);
                TableInfo read = TableInfo.read(supportSQLiteDatabase, StringDecoder.decode(""));
                if (!tableInfo.equals(read)) 
				{
                    // On any mismatch, the message concatenates the expected and found table
                    // descriptions so the failure shows both.
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("") + tableInfo + StringDecoder.decode("") + read);
                }
                // Same check for the second table with three columns; validation passes only when
                // both match, and a first-table mismatch returns before the second table is read.
                HashMap hashMap2 = new HashMap(3);
                hashMap2.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, 1));
                hashMap2.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, 1));
                hashMap2.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo tableInfo2 = new TableInfo(StringDecoder.decode(""), hashMap2, hashSet3, hashSet4);
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, StringDecoder.decode(""));
                if (tableInfo2.equals(read2)) 
				{
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("") + tableInfo2 + StringDecoder.decode("") + read2);
            }
        }, StringDecoder.decode(""), StringDecoder.decode(""));
        // The callback is wrapped in a configuration carrying the file name from the Room
        // configuration, then built by the configured factory, so name and driver both come from
        // the builder.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name);
        builder.callback(callback);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        // Both maps are empty, so no shadow tables or views are mapped; the two strings are the
        // table names whose changes the tracker observes.
        return new InvalidationTracker(this, hashMap, new HashMap(0), StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() 
	{
        // This is a blocking wipe and refuses to run on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try 
		{
            super.beginTransaction();
            // The two statements run inside one transaction, so a failure in the second rolls back
            // the first.
            writableDatabase.execSQL(StringDecoder.decode(""));
            writableDatabase.execSQL(StringDecoder.decode(""));
            super.setTransactionSuccessful();
        }
		finally 
		{
            super.endTransaction();
            // Run after the transaction ends whether or not it succeeded; the query's cursor is
            // closed at once, and the final statement is skipped while the connection is still
            // inside an outer transaction.
            writableDatabase.query(StringDecoder.decode("")).close();
            if (!writableDatabase.inTransaction()) 
			{
                writableDatabase.execSQL(StringDecoder.decode(""));
            }
        }
    }

    @Override // com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
    public WidgetDao widgetDao() {
        WidgetDao widgetDao;
        // Double-checked locking: the fast path returns the cached DAO without locking, and the
        // recheck inside the lock ensures racing threads build only one EntryDaoImpl.
        if (this._widgetDao != null) {
            return this._widgetDao;
        }
        synchronized (this) {
            if (this._widgetDao == null) {
                this._widgetDao = new EntryDaoImpl(this);
            }
            widgetDao = this._widgetDao;
        }
        return widgetDao;
    }

    @Override // com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
    public ConfigDao configDao() {
        ConfigDao configDao;
        if (this._widgetGroupDao != null) {
            return this._widgetGroupDao;
        }
        synchronized (this) {
            // Same pattern for ItemDao; both getters lock on this, so their first creations are
            // serialized against each other.
            if (this._widgetGroupDao == null) {
                this._widgetGroupDao = new ItemDao(this);
            }
            configDao = this._widgetGroupDao;
        }
        return configDao;
    }
}
