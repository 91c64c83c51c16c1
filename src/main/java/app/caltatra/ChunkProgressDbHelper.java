/*
 * Manages the SQLite file queueprogress.db at schema version 2, which holds one table,
 * chunkprogress. Each row is keyed by content_token and stores a file checksum and a chunk index.
 * SQLiteOpenHelper calls onCreate for a new database and onUpgrade when the file on disk has an
 * older version.
 */
package app.caltatra;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChunkProgressDbHelper extends SQLiteOpenHelper {

    public interface ChunkProgressColumns {
        public static final String FILE_CHECKSUM = "file_checksum";
        public static final String CONTENT_TOKEN = "content_token";
        public static final String CHUNK_INDEX = "chunk_index";
        /**
         * Column-name arrays for query projections: ALL_COLUMNS lists every table column in
         * declaration order, and CHECKSUM_COLUMNS selects only the checksum.
         */
        public static final String ALL_COLUMNS[] = {FILE_CHECKSUM, CONTENT_TOKEN, CHUNK_INDEX};
        public static final String CHECKSUM_COLUMNS[] = {FILE_CHECKSUM};
    }

    public ChunkProgressDbHelper(Context context) {
        super(context, "queueprogress.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chunkprogress (file_checksum TEXT NOT NULL," +
                "content_token TEXT NOT NULL PRIMARY KEY, chunk_index INTEGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from version 1 to 2 is handled. The version 1 table, named progress, is
        // dropped rather than migrated, so its rows are lost and chunkprogress starts empty.
        if (1 == oldVersion && 2 == newVersion) {
            String drop = "DROP TABLE IF EXISTS progress";
            db.execSQL(drop);
            db.execSQL("CREATE TABLE chunkprogress (file_checksum TEXT NOT NULL," +
                    "content_token TEXT NOT NULL PRIMARY KEY, chunk_index INTEGER )");
        }
    }
}
