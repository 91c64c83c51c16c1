/*
 * Persists upload chunk progress in a SQLite table named chunkprogress; each store call inserts
 * one row holding a file checksum, a chunk content token and a chunk index. readProgress loads all
 * tokens for one checksum into a ChunkProgressState, readChecksumList lists the checksums present,
 * and delete and deleteAll remove rows. Each of these public methods is synchronized on the
 * instance, does its work on its own connection from openDatabase and closes that connection in a
 * finally block. SQL errors are logged and swallowed, so callers get an empty result or an
 * unchanged state instead of an exception.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.transport;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;

import com.minonia.android.util.Logger;

import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback;

import app.caltatra.ChunkProgressDbHelper;

import app.contents.ElapsedTimeUtil;

import java.util.HashSet;
import java.util.Set;

public class QueueProgressStorage {

	private final ChunkProgressDbHelper dbHelper;
	private final Logger logger;

	public QueueProgressStorage(Context context, Logger logger) {
		this.logger = logger;
		dbHelper = new ChunkProgressDbHelper(context);
	}

	/**
	 * Compiles, binds and runs a single insert on an already open database; the caller owns db and
	 * must close it. bindString throws IllegalArgumentException for a null checksum or token, and
	 * store catches that exception.
	 */
	private void insertChunkProgress(SQLiteDatabase db, String fileChecksum,
			String contentToken, int chunkIndex) {

		logger.debug("QueueProgressStorage",
				"Compiling insert (fileChecksum=%s, contentToken=%s, chunkIndex=%d)",
				fileChecksum, contentToken, chunkIndex);

		SQLiteStatement statement = db
				.compileStatement("insert into chunkprogress (file_checksum, content_token, chunk_index) values (?,?,?)");

		logger.debug("QueueProgressStorage", "Binding params to insert "
				+ " (fileChecksum=%s, contentToken=%s, chunkIndex=%d)",
				fileChecksum, contentToken, chunkIndex);

		try {
		statement.bindString(1, fileChecksum);
		statement.bindString(2, contentToken);
		statement.bindLong(3, chunkIndex);

		// executeInsert returns -1 when no row is inserted. That failure is only logged, and the
		// bindings are cleared before the statement is closed.
		if (0 > statement.executeInsert()) {
			logger.debug("QueueProgressStorage", "Invalid insert return value for "
							+ " (fileChecksum=%s, contentToken=%s, chunkIndex=%d)",
					fileChecksum, contentToken, chunkIndex);
			statement.clearBindings();
		}
		} finally {
			// Closing in finally releases the compiled statement even when binding or insertion
			// throws.
			statement.close();
		}
	}

	/**
	 * A null checksum returns early without opening the database. For any other value the matching
	 * rows are removed, and a SQLException is logged rather than thrown.
	 */
	public synchronized void delete(final String checkSum) {
        if (checkSum == null) {
            logger.debug("QueueProgressStorage", "delete called with null checksum ");
            return;
        }

            logger.debug("QueueProgressStorage", "delete starts for checksum : %s ", checkSum);
            long startTime = System.currentTimeMillis();
            SQLiteDatabase db = null;
            try {
                db = openDatabase(true);
                deleteByChecksum(db, checkSum);
            } catch (SQLException e) {
                logger.error("QueueProgressStorage", "exception while deleting : %s , exception : %s ", checkSum, e.getMessage());
            } finally {
                if (db != null) {
                    db.close();
                }
            }
            long endTime = System.currentTimeMillis();
            logger.debug("QueueProgressStorage", "delete took %d ms",
                    (endTime - startTime));

	}

    public synchronized void deleteAll() {
        logger.debug("QueueProgressStorage", "deleteAll starts");
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = null;
        try {
            db = openDatabase(true);
            db.delete("chunkprogress", null, null);
        } catch (SQLException e) {
            logger.error("QueueProgressStorage", "exception while clearing progress db, exception  : %s", e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }
        long endTime = System.currentTimeMillis();
        logger.debug("QueueProgressStorage", "delete took %d ms",
                (endTime - startTime));
    }

	/**
	 * Returns the number of deleted rows. The selection becomes file_checksum = ?, so the checksum
	 * is bound as an argument instead of being spliced into the SQL. The caller must pass an open,
	 * writable database.
	 */
	int deleteByChecksum(final SQLiteDatabase db, final String checkSum) {
		return db.delete("chunkprogress", String.format("%s = ?",
				"file_checksum"), new String[] { checkSum });
	}

	/**
	 * Opens a writable or a readable connection and logs how long opening took; the caller must
	 * close the returned database.
	 */
	SQLiteDatabase openDatabase(boolean isWriteAccess) {
		long startTime = System.currentTimeMillis();
        SQLiteDatabase db = isWriteAccess ? dbHelper.getWritableDatabase() : dbHelper.getReadableDatabase();
        logger.debug("QueueProgressStorage", "- opening db took %d ms",
                ElapsedTimeUtil.elapsedSince(startTime));
        return db;
	}

	/**
	 * Fills state with the content tokens stored for its checksum, keyed by chunk index. If any
	 * row fails to read, the state is left untouched.
	 */
	public synchronized void readProgress(ChunkProgressState state) {
		logger.debug("QueueProgressStorage", "read starts");
		long startTime = System.currentTimeMillis();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = openDatabase(false);

			final String selection = String.format("%s = ?",
					"file_checksum");
			final String[] selectionArgs = new String[] { state.getChecksum() };
			cursor = db.query("chunkprogress",
					ChunkProgressDbHelper.ChunkProgressColumns.ALL_COLUMNS,
					selection, selectionArgs, null, null,
					"chunk_index ASC");
			// Rows arrive in ascending chunk_index order, which suits SparseArray.append. For
			// example, rows (0, t0) and (2, t2) give {0: t0, 2: t2}, and index 1 is simply absent.
			// If two rows share an index, only one token is kept.
			SparseArray<String> contentTokens = new SparseArray<>();
			while (cursor != null && cursor.moveToNext()) {
				try {
					int chunkIndex = cursor.getInt(cursor.getColumnIndex("chunk_index"));
					String contentToken = cursor.getString(cursor.getColumnIndex("content_token"));
					logger.debug("QueueProgressStorage", "retrieving content token for index : %d , : %s", chunkIndex, contentToken);
					contentTokens.append(chunkIndex, contentToken);
				} catch (Exception e) {
					logger.error("QueueProgressStorage", "exception while reading  : %s", e.getMessage());
					// A failure on any row is rethrown as SQLException, so the outer catch handles
					// it and setContentTokens is never reached.
					throw new SQLException("Column value could not be read");
				}
			}
            state.setContentTokens(contentTokens);
		} catch (SQLException e) {
			logger.error("QueueProgressStorage", "exception during db read : %s", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		long endTime = System.currentTimeMillis();
		logger.debug("QueueProgressStorage",
				"read took %d ms (incl. DataProcessor time)",
				(endTime - startTime));


	}

	/**
	 * Returns the distinct checksums that have stored progress, or an empty set when the table is
	 * empty or a read fails.
	 */
	public synchronized Set<String> readChecksumList() {
		logger.debug("QueueProgressStorage", "readCheckSumList starts");
		long startTime = System.currentTimeMillis();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		Set<String> checkSumList = new HashSet<>();
		try {
			db = openDatabase(false);

			// The leading true requests DISTINCT, so each checksum appears once in the cursor even
			// when it has many chunk rows.
			cursor = db.query(true,"chunkprogress",
					ChunkProgressDbHelper.ChunkProgressColumns.CHECKSUM_COLUMNS,
					null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				try {
					String checkSum = cursor.getString(cursor.getColumnIndex("file_checksum"));
					checkSumList.add(checkSum);
				} catch (Exception e) {
					logger.error("QueueProgressStorage", "exception while reading checksum values : %s", e.getMessage());
					throw new SQLException("Column value could not be read");
				}
			}
		} catch (SQLException e) {
			logger.error("QueueProgressStorage", "exception during db read : %s", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		long endTime = System.currentTimeMillis();
		logger.debug("QueueProgressStorage", "read took %d ms ",
				(endTime - startTime));
        return checkSumList;
	}

	/**
	 * Inserts one row linking the state's checksum to the chunk's token and index. SQLException
	 * and IllegalArgumentException, the latter raised by a null checksum or token, are logged and
	 * not rethrown, so a failed store gives the caller no signal.
	 */
	public synchronized void store(ChunkProgressState state, TransportCallback.ChunkRef chunkRef) {
		logger.debug("QueueProgressStorage", "store starts");
		long startTime = System.currentTimeMillis();
		SQLiteDatabase db = null;
		try {
			db = openDatabase(true);
			insertChunkProgress(db, state.getChecksum(), chunkRef.getToken(), chunkRef.getIndex());
		} catch (SQLException | IllegalArgumentException e) {
			logger.error("QueueProgressStorage", "exception while writing to db", e.getMessage());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		long endTime = System.currentTimeMillis();
		logger.debug("QueueProgressStorage", "store took %d ms",
				(endTime - startTime));

	}

}
