/*
 * Room database over the WidgetInfo and WidgetIds tables, reached through one process-wide
 * instance whose widgetDao and configDao give callers all their data access.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.AppConfig
import unnamed.ConfigDao
import unnamed.StringDecoder
import unnamed.WidgetDao
import unnamed.WidgetIds
import unnamed.WidgetInfo

/**
 * 桌面小组件信息数据库
 */
@Database(entities = [WidgetInfo::class, WidgetIds::class], version = 1, exportSchema = true)
abstract class AppWidgetDatabase : RoomDatabase() {
    companion object {
        /**
         * Built under a lock on the first getInstance call. Queries may run on the main thread,
         * and a schema version change recreates the tables instead of migrating them.
         */
        private val sInstance: AppWidgetDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Room.databaseBuilder(
                AppConfig.getAppContext(),
                AppWidgetDatabase::class.java,
                StringDecoder.decode("")
            ).fallbackToDestructiveMigration().allowMainThreadQueries().build()
        }

        @JvmStatic
        fun getInstance(): AppWidgetDatabase = sInstance
    }

    abstract fun widgetDao(): WidgetDao
    abstract fun configDao(): ConfigDao
}
