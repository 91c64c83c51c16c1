/*
 * Room database with two abstract DAO properties that Room generates, plus a migration from schema
 * version 1 to 2 that adds the hints table.
 */
package com.minonia.android.search.ui.db

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.data.hint.SearchHintView
import app.tags.TagStore

abstract class SearchDatabase : RoomDatabase() {

    abstract val queryDao: TagStore

    abstract val hintDao: SearchHintView

    internal companion object {

        /**
         * A [Migration] from v1 to v2 that creates the hints table.
         */
        internal val migration: Migration = object : Migration(1, 2) {

            override fun migrate(database: SupportSQLiteDatabase) {
                // The non-null name column is the primary key, so each hint name is stored only
                // once.
                database.execSQL("CREATE TABLE `hints` (`name` TEXT NOT NULL, PRIMARY KEY(`name`))")
            }
        }
    }
}
