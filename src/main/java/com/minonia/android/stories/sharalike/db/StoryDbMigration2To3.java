/*
 * Moves the database from schema version 2 to 3 without running any SQL, so the existing tables
 * stay unchanged.
 */
package com.minonia.android.stories.sharalike.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class StoryDbMigration2To3 extends Migration {

    public StoryDbMigration2To3() {
        super(2, 3);
    }

    @Override public void migrate(SupportSQLiteDatabase database) {
        // Nothing to migrate.
    }
}
