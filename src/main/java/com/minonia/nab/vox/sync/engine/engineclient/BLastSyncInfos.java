/*
 * Keeps the summary of the latest sync run: an overall status code, per-database result counters
 * and per-database first-sync flags. load() rebuilds an instance from a private file, which holds
 * only the first-sync flags, then fills the summary from the newest row of the history provider
 * and that row's per-database rows. During a run the engine registers databases through
 * addDatabase and the item-count setters. determineSyncResult turns each database's item mappings
 * into a 4x3 counter matrix in lastDatabases and merges status codes. save(true) then appends that
 * result to the history tables in one batch, first removing the oldest entry once the journal
 * limit is reached.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseBooleanArray;

import com.minonia.android.util.IoUtils;
import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.config.CoreConfig;
import sync.provider.uri.DatabaseHistoryColumns;
import sync.provider.uri.HistoryColumns;
import sync.provider.uri.SyncAccountHistoryColumns;
import sync.provider.uri.SyncLastOperationColumns;
import com.minonia.nab.vox.sync.engine.engineclient.SyncModes.SyncModeHelper;
import com.minonia.nab.vox.sync.provider.SyncProvider;
import com.minonia.nab.vox.sync.provider.SyncProvider.DatabaseHistory;
import com.minonia.nab.vox.sync.tools.database.BatchModeCollector;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BLastSyncInfos implements Serializable
{

	private static final long serialVersionUID = 4994501093376705463L;

	private long _id;

	/**
	 * Summary of the latest run; load fills these from the newest history row and save(true)
	 * writes them as a new one.
	 */
	private long _lastSyncDate;
	private long _lastSyncDuration;
	private int _lastSyncType;
	private boolean _lastSyncAuto;
	private int _lastSyncError;
	private int _lastSyncSize;

	/**
	 * Raised by determineSyncResult and by the setters when a value really changes; save(true)
	 * writes history only while it is set.
	 */
	private boolean _hasChanged;
	/**
	 * Keyed by dbId; the only state that writeObject puts into the file.
	 */
	private SparseBooleanArray _firstSync;
	
	/**
	 * Start code and value of the last mapping counted by determineSyncResult, skipping mappings
	 * that ended with 500 or 420; saved as itemaction and itemname.
	 */
	public int _lastSyncItemAction;
	public String _lastSyncItemName;
	/**
	 * Passed unchanged to SyncProvider.saveLastOperations for each database.
	 */
	private int _syncLastOperationsListSize;
	
	/**
	 * databases is the run in progress, filled by addDatabase or setDatabases; lastDatabases is
	 * the computed result, from determineSyncResult or from the provider on load.
	 */
	private transient ArrayList<LastSyncInfos> databases;
	private transient ArrayList<LastSyncInfos> lastDatabases;
	
	/**
	 * When the history table already holds this many rows, save(true) deletes the oldest entry
	 * before inserting. It is not in the file, so it must be set again after load.
	 */
	private int _journalSize;
	
	/**
	 * Transient, so load attaches the current logger and context after deserialization.
	 */
	protected transient Logger mLog;
	private transient Context context;

	/**
	 * Linear scan that returns the first entry whose dbId matches, or null when the list is null
	 * or has no match.
	 */
	private LastSyncInfos findInList(final ArrayList<LastSyncInfos> list, final int i)
	{
		LastSyncInfos lsi;

		if (list != null)
		{
			for (int j = 0; j < list.size(); j++)
			{
				lsi = list.get(j);
				if (lsi.dbId == i)
				{
					return lsi;
				}
			}
		}

		return null;
	}

	/**
	 * Private; load() uses it when the file is missing or cannot be read.
	 */
	private BLastSyncInfos(final Context context, final Logger logger)
	{
		super();
		this.context = context;
		this.mLog = logger;
		lastDatabases = new ArrayList<LastSyncInfos>();
		_firstSync = new SparseBooleanArray();
		_id = -1;
	}

	/**
	 * Reads the file first and then the provider, so the result is always non-null and the
	 * provider's newest history row overrides the summary fields. If the provider has no history,
	 * lastDatabases stays an empty list.
	 */
	public static BLastSyncInfos load(final Context context, final Logger logger)
	{
		DatabaseHistory databaseHistory = null;

		// Recuperation the last_sync_infos
		BLastSyncInfos lsi = null;
		FileInputStream is = null;
		try
		{
			is = context.openFileInput("lastsyncinfos");
			if (is != null)
			{
				ObjectInputStream ois = new ObjectInputStream(is);
				lsi = (BLastSyncInfos) ois.readObject();
				ois.close();
			}
		}
		catch (Exception e)
		{
			CoreConfig.SyncProductName product = CoreConfig.product;
			logger.e("NabCoreServices", "SYNC - Can not get infos for BLastSyncInfos:" + e.getMessage());
			logger.e("NabCoreServices", "SYNC - RecordStoreException => deleteSettings()  lastsyncinfos");
		}
		finally
		{
			IoUtils.closeQuietly(is);
		}

		if (lsi == null)
		{
			lsi = new BLastSyncInfos(context, logger);
		}
		else
		{
			// Deserialization skips the constructor, so the transient fields are null and must be
			// set here.
			lsi.mLog = logger;
			lsi.context = context;
			lsi.lastDatabases = new ArrayList<LastSyncInfos>();
		}

		String authority = SyncProvider.authority;

		// Sorted by _id descending, so the first row is the newest run.
		Cursor cursor = context.getContentResolver().query(HistoryColumns.CONTENT_URI, null, null, null,
				"_id DESC");

		if (cursor != null && cursor.moveToFirst())
		{
			databaseHistory = new DatabaseHistory();

			// Columns go into DatabaseHistory fields as named here and are copied to the matching
			// _lastSync fields further down, e.g. date goes through status into _lastSyncDate.
			databaseHistory.syncId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			databaseHistory.status = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
			databaseHistory.clientAdded = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
			databaseHistory.first = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
			databaseHistory.clientUpdated = cursor
					.getInt(cursor.getColumnIndexOrThrow("itemaction"));
			databaseHistory.database = cursor.getString(cursor.getColumnIndexOrThrow("itemname"));
			if (cursor.getInt(cursor.getColumnIndexOrThrow("auto")) != 0)
			{
				databaseHistory.clientDeleted = true;
			}
			else
			{
				databaseHistory.clientDeleted = false;
			}
			databaseHistory.syncMode = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
			databaseHistory.databaseId = cursor.getInt(cursor.getColumnIndexOrThrow("size"));

			// Closed before the variable is reused for the second query.
			cursor.close();

			// Per-database rows belong to the history row through syncId.
			cursor = context.getContentResolver().query(DatabaseHistoryColumns.CONTENT_URI, null,
					"syncId=?",
					new String[] { Long.toString(databaseHistory.syncId) }, null);
			if (cursor != null && cursor.moveToFirst())
			{
				databaseHistory.engineItems = new ArrayList<LastSyncInfos>(cursor.getCount());
				do
				{
					LastSyncInfos item = new LastSyncInfos();
					item.dbId = cursor.getInt(cursor.getColumnIndexOrThrow("databaseId"));
					item.count = cursor.getInt(cursor.getColumnIndexOrThrow("syncMode"));
					item.lastDatabase = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
					item.sequence = cursor.getInt(cursor.getColumnIndexOrThrow("first"));
					item.version = cursor.getInt(cursor
							.getColumnIndexOrThrow("numberItemsInSyncTotal"));
					// Row 0 server, 1 server totals, 2 client, 3 client totals; column 0 added, 1
					// deleted, 2 updated. getLastSyncResults depends on this 4x3 shape.
					item.dataMatrix = new int[4][3];
					item.dataMatrix[0][0] = cursor
							.getInt(cursor.getColumnIndexOrThrow("serverAdded"));
					item.dataMatrix[0][1] = cursor
							.getInt(cursor.getColumnIndexOrThrow("serverDeleted"));
					item.dataMatrix[0][2] = cursor
							.getInt(cursor.getColumnIndexOrThrow("serverUpdated"));
					item.dataMatrix[1][0] = cursor
							.getInt(cursor.getColumnIndexOrThrow("serverAddedTotal"));
					item.dataMatrix[1][1] = cursor
							.getInt(cursor.getColumnIndexOrThrow("serverDeletedTotal"));
					item.dataMatrix[1][2] = cursor
							.getInt(cursor.getColumnIndexOrThrow("serverUpdatedTotal"));
					item.dataMatrix[2][0] = cursor
							.getInt(cursor.getColumnIndexOrThrow("clientAdded"));
					item.dataMatrix[2][1] = cursor
							.getInt(cursor.getColumnIndexOrThrow("clientDeleted"));
					item.dataMatrix[2][2] = cursor
							.getInt(cursor.getColumnIndexOrThrow("clientUpdated"));
					item.dataMatrix[3][0] = cursor
							.getInt(cursor.getColumnIndexOrThrow("clientAddedTotal"));
					item.dataMatrix[3][1] = cursor
							.getInt(cursor.getColumnIndexOrThrow("clientDeletedTotal"));
					item.dataMatrix[3][2] = cursor
							.getInt(cursor.getColumnIndexOrThrow("clientUpdatedTotal"));

					databaseHistory.engineItems.add(item);
				}
				while (cursor.moveToNext());

				cursor.close();
			}
			else if (cursor != null)
			{
				cursor.close();
			}
		}
		else if (cursor != null)
		{
			cursor.close();
		}

		// Without a history row, the fields keep what the file or the constructor left in them.
		if (databaseHistory != null)
		{
			lsi._lastSyncDate = databaseHistory.status;
			lsi._lastSyncDuration = databaseHistory.clientAdded;
			lsi._lastSyncType = databaseHistory.first;
			lsi._lastSyncAuto = databaseHistory.clientDeleted;
			lsi._lastSyncError = databaseHistory.syncMode;
			lsi._lastSyncSize = databaseHistory.databaseId;
			lsi.lastDatabases = databaseHistory.engineItems;
			lsi._lastSyncItemAction = databaseHistory.clientUpdated;
			lsi._lastSyncItemName = databaseHistory.database;
		}

		return lsi;
	}

	/**
	 * Replaces default deserialization: reads a count, then that many key and boolean pairs into a
	 * fresh _firstSync. defaultReadObject is not called, so every other non-transient field keeps
	 * its Java default (0, false or null).
	 */
	private void readObject(ObjectInputStream in) throws IOException
	{
		_firstSync = new SparseBooleanArray();
		final int size = in.readInt();
		for (int i = 0; i < size; i++)
		{
			final int key = in.readInt();
			final boolean value = in.readBoolean();
			_firstSync.put(key, value);
		}
	}

	/**
	 * Writes the same format readObject expects: the size, then a key and value for each entry in
	 * index order. No other field is written.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.writeInt(_firstSync.size());
		for (int i = 0; i < _firstSync.size(); i++)
		{
			final int key = _firstSync.keyAt(i);
			out.writeInt(key);
			out.writeBoolean(_firstSync.get(key));
		}
	}

	/**
	 * Upsert by dbId. An existing entry keeps its other fields (status, counts, idMap) and only
	 * these four are overwritten. The list is created on first use.
	 */
	public LastSyncInfos addDatabase(final int i, final int j, final Object obj, final DatabaseRef[] adatabaseinfo)
	{
		LastSyncInfos lastSyncInfos = findDatabase(i);
		if (lastSyncInfos == null)
		{
			lastSyncInfos = new LastSyncInfos();
			if (databases == null)
			{
				databases = new ArrayList<LastSyncInfos>();
			}
			databases.add(lastSyncInfos);
		}
		lastSyncInfos.dbId = i;
		lastSyncInfos.count = j;
		lastSyncInfos.cursor = obj;
		lastSyncInfos.databases = adatabaseinfo;
		return lastSyncInfos;
	}

	/**
	 * Wipes all four history tables and the file, but leaves the in-memory summary fields as they
	 * are.
	 */
	public void clean()
	{
		_firstSync = new SparseBooleanArray();

		ContentResolver contentResolver = context.getContentResolver();
		contentResolver.delete(DatabaseHistoryColumns.CONTENT_URI, null, null);
		contentResolver.delete(HistoryColumns.CONTENT_URI, null, null);
		contentResolver.delete(SyncAccountHistoryColumns.CONTENT_URI, null, null);
		contentResolver.delete(SyncLastOperationColumns.CONTENT_URI, null, null);

		context.deleteFile(getObjectId());
	}

	/**
	 * Must run after the engine has filled databases and before save(true), which writes
	 * lastDatabases and the merged _lastSyncError.
	 */
	public void determineSyncResult()
	{
		// Returns with no databases registered; lastDatabases and _hasChanged are then left as
		// they were.
		if (databases == null)
		{
			return;
		}

		if (lastDatabases != null)
		{
			lastDatabases.clear();
		}
		lastDatabases = new ArrayList<LastSyncInfos>();

		// Declared outside the loop. Every accepted start code sets both before use, and an end
		// code may move matrixType to another column.
		int matrixLevel = -1;
		int matrixType = -1;

		// Calculate last operation sync results
		for (int i = 0; i < databases.size(); i++)
		{
			LastSyncInfos currentItem = databases.get(i);

			LastSyncInfos resultItem = new LastSyncInfos();

			resultItem.dbId = currentItem.dbId;
			resultItem.count = currentItem.count;
			resultItem.lastDatabase = currentItem.lastDatabase;
			resultItem.version = currentItem.version;
			// idMap is shared by reference, so save(true) writes the per-source counts set through
			// setItemsInSyncCountBySource.
			resultItem.idMap = currentItem.idMap;

			resultItem.dataMatrix = new int[4][3];

			// Pending status is derived from count, which holds the sync mode passed to
			// addDatabase.
			final boolean pendingTask = SyncModeHelper.isPendingStatus(currentItem.count);

			// Called for every database, even one with no mappings.
			SyncProvider.saveLastOperations(context, mLog, resultItem.dbId, _lastSyncDate, currentItem.mappingsByName, _syncLastOperationsListSize);

			if (null != currentItem.mappingsByName && currentItem.mappingsByName.size() > 0)
			{

				for (ItemMapping ai : currentItem.mappingsByName.values()) {
					if (null == ai) {
						continue;
					}
					// Mappings with a start code outside 0..5 are ignored entirely: no counts, no
					// status and no last-item update.
					if (ai.start < 0 || ai.start >= 6) {
						continue;
					}
					// Rows: 0 server, 2 client (the next row holds the totals);
					// columns: 0 added, 1 deleted, 2 updated
					switch (ai.start) {
						// Even start codes go to server row 0 and odd ones to client row 2, with
						// start / 2 as the column. For example, start 3 gives row 2, column 1.
						case 0:
							matrixLevel = 0;
							matrixType = 0;
							break;

						case 1:
							matrixLevel = 2;
							matrixType = 0;
							break;

						case 2:
							matrixLevel = 0;
							matrixType = 1;
							break;

						case 3:
							matrixLevel = 2;
							matrixType = 1;
							break;

						case 4:
							matrixLevel = 0;
							matrixType = 2;
							break;

						case 5:
							matrixLevel = 2;
							matrixType = 2;
							break;
						default:
							continue;
					}

					switch (ai.end)
					{
					case 200:
						// Under a pending status, an addition ending with 200 is left out of the
						// per-run row, but the totals row below still counts it.
						if (matrixType == 0 && pendingTask)
						{
							// do nothing
						}
						else
						{
							resultItem.dataMatrix[matrixLevel][matrixType]++;
						}
						break;
					case 420:
						// 8224 for the server row, 8212 for the client row. It replaces the item
						// status only when that is 0 or 8222, and the run status only when that is
						// still 0.
						int status;
						if (matrixLevel == 0)
							status = 8224;
						else
							status = 8212;

						if (resultItem.lastDatabase == 0 || resultItem.lastDatabase == 8222)
						{
							resultItem.lastDatabase = status;
						}
						if (_lastSyncError == 0)
							_lastSyncError = status;
						break;
					case 201:
						// Moves the count to the added column whatever the start code, e.g. start
						// 4 ending 201 counts in [0][0] and [1][0].
						matrixType = 0;
						resultItem.dataMatrix[matrixLevel][matrixType]++;
						break;
					case 301:
						break;
					case 409:
						// Moves the count to the updated column.
						matrixType = 2;
						resultItem.dataMatrix[matrixLevel][matrixType]++;
						break;
					case 410:
						break;
					case 500:
						// Sets 8225 only when the item has no stronger status yet; nothing is
						// counted in the per-run row.
						if (resultItem.lastDatabase == 0 || resultItem.lastDatabase == 8222)
						{
							resultItem.lastDatabase = 8225;
						}
						break;
					case 206:
						break;
					case 612:
						break;
					case 207:
					case 208:
					case 209:
						// Like 409, these codes count in the updated column.
						matrixType = 2;
						resultItem.dataMatrix[matrixLevel][matrixType]++;
						break;
					}
					// The totals row is bumped for every accepted mapping, whatever its end code,
					// at the possibly moved column. Example: start 1 ending 200 increments [2][0]
					// and [3][0]; start 4 ending 420 only increments [1][2].
					resultItem.dataMatrix[matrixLevel + 1][matrixType]++;

					// Mappings ending with 500 or 420 do not become the last item shown.
					if ((ai.end != 500) && (ai.end != 420))
					{
						_lastSyncItemAction = ai.start;
						_lastSyncItemName = ai.value;
					}
				}
			}

			// The item status wins when the run status is 0 or 8222, or when the run status is
			// 8225 and the item status is not 8222. So 8225 with an item at 8224 becomes 8224, and
			// 8225 with an item at 8222 stays 8225.
			if (resultItem.lastDatabase != 0 && (_lastSyncError == 0 || _lastSyncError == 8222
					|| resultItem.lastDatabase != 8222 && _lastSyncError == 8225))
			{
				_lastSyncError = resultItem.lastDatabase;
			}

			lastDatabases.add(resultItem);
		}

		_hasChanged = true;
	}

	public LastSyncInfos findDatabase(final int dbId)
	{
		return findInList(databases, dbId);
	}

	/**
	 * Empties the list without dropping it, so findDatabase returns null and getNbDatabases
	 * returns 0; lastDatabases is untouched.
	 */
	public void freeDataBases()
	{
		if (databases != null)
		{
			databases.clear();
		}
	}

	/**
	 * Index-based; databases must have been set before this is called.
	 */
	public LastSyncInfos getDatabase(final int i)
	{
		return databases.get(i);
	}

	/**
	 * Returns null rather than an empty iterator when no database was ever registered.
	 */
	public Iterator<LastSyncInfos> getDatabases()
	{
		if (databases == null)
		{
			return null;
		}
		else
		{
			return databases.iterator();
		}
	}

	/**
	 * SparseBooleanArray.get returns false for an absent key, so an unknown dbId gives false, not
	 * null.
	 */
	public Boolean getFirstSync(final int dbId)
	{
		return _firstSync.get(dbId);
	}

	// i is the index in the list, not the dbId
	public LastSyncInfos getLastDatabase(final int i)
	{
		return lastDatabases.get(i);
	}

	public ArrayList<LastSyncInfos> getLastDatabases()
	{
		return lastDatabases;
	}

	public long getLastNbDatabases()
	{
		return lastDatabases == null ? 0 : lastDatabases.size();
	}

	public long getLastSyncDate()
	{
		return _lastSyncDate;
	}

	public long getLastSyncDuration()
	{
		return _lastSyncDuration;
	}

	public int getLastSyncError()
	{
		return _lastSyncError;
	}

	/**
	 * Looks up by dbId in the results, not in the run in progress. Throws code 7 when the database
	 * is absent and code 15 when its matrix is not 4x3.
	 */
	public int[][] getLastSyncResults(final int i) throws SyncException
	{
		final LastSyncInfos ai = findInList(lastDatabases, i);

		if (ai == null)
		{
			throw new SyncException(7);
		}

		if (ai.dataMatrix == null || ai.dataMatrix.length != 4 || ai.dataMatrix[0].length != 3)
		{
			throw new SyncException(15);
		}

		return ai.dataMatrix;
	}

	/**
	 * j picks the row (0..3) and k the column (0..2); indexes outside those ranges throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getLastSyncResultsType(final int i, final int j, final int k) throws SyncException
	{
		final int[][] ai = getLastSyncResults(i);

		return ai[j][k];
	}

	public int getLastSyncSize()
	{
		return _lastSyncSize;
	}

	public int getLastSyncType()
	{
		return _lastSyncType;
	}

	public int getNbDatabases()
	{
		return databases == null ? 0 : databases.size();
	}

	/**
	 * Reads from the run in progress; count holds the mode given to addDatabase.
	 */
	public int getSyncMode(final int i) throws SyncException
	{
		final LastSyncInfos lastSyncInfos = findDatabase(i);
		if (lastSyncInfos == null)
		{
			throw new SyncException(7);
		}
		return lastSyncInfos.count;
	}

	/**
	 * Type 1 with the auto flag; isBackup and the other checks below combine type 0 or 1 with the
	 * auto flag in the same way.
	 */
	public boolean isAutoRestore()
	{
		return getLastSyncType() == 1 && isLastSyncAuto();
	}

	public boolean isBackup()
	{
		return getLastSyncType() == 0;
	}

	public boolean isLastSyncAuto()
	{
		return _lastSyncAuto;
	}

	public boolean isManual()
	{
		return !isLastSyncAuto();
	}

	public boolean isManualBackup()
	{
		return getLastSyncType() == 0 && !isLastSyncAuto();
	}

	public boolean isManualRestore()
	{
		return getLastSyncType() == 1 && !isLastSyncAuto();
	}

	public boolean isRegularBackup()
	{
		return getLastSyncType() == 0 && isLastSyncAuto();
	}

	/**
	 * Always rewrites the file, which carries only _firstSync. The provider is touched only when
	 * updateContentProvider is true.
	 */
	public void save(final boolean updateContentProvider)
	{
		FileOutputStream fos = null;
		try
		{
			fos = context.openFileOutput(getObjectId(), Context.MODE_PRIVATE);

			if (fos != null)
			{
				ObjectOutputStream oos;
				oos = new ObjectOutputStream(fos);
				oos.writeObject(this);
				oos.flush();
				oos.close();
			}
		}
		catch (IOException e)
		{
			CoreConfig.SyncProductName product = CoreConfig.product;
			mLog.e("NabCoreServices", "SYNC - Can not save " + getObjectId() + ':' + e.getMessage(), e, new Object[0]);
		}
		finally
		{
			IoUtils.closeQuietly(fos);
		}

		if (updateContentProvider)
		{
			Context context = this.context;
			final Logger logger = mLog;
			long date = _lastSyncDate;
			long duration = _lastSyncDuration;
			int type = _lastSyncType;
			boolean auto = _lastSyncAuto;
			int status = _lastSyncError;
			int size = _lastSyncSize;
			ArrayList<LastSyncInfos> databases = this.lastDatabases;
			boolean modified = _hasChanged;
			int lastAction = _lastSyncItemAction;
			String lastItem = _lastSyncItemName;
			int journalMaxSize = _journalSize;
			String authority = SyncProvider.authority;
			CoreConfig.SyncProductName productName = CoreConfig.product;
			logger.d("NabCoreServices", "SYNC - SyncProvider - saveHistory status " + status);
			// Nothing reaches the provider unless something changed, and a run whose status is
			// 8228 is never recorded.
			if (modified && status != 8228)
			{
				ContentResolver cr = context.getContentResolver();
				Uri history = HistoryColumns.CONTENT_URI;
				// Ascending order puts the oldest entry first.
				Cursor cursor = cr.query(history, new String[] { "_id" }, null, null,
						"_id ASC");
				if (cursor != null && cursor.moveToFirst())
				{
					// At most one entry is removed per save. With a limit of 10 and 10 rows, the
					// row with the smallest _id and its database and account rows go before the
					// new insert; with 12 rows only one goes, leaving 12 after the insert.
					if (cursor.getCount() >= journalMaxSize)
					{
						long historyId = cursor.getLong(0);
						cursor.close();
						cr.delete(ContentUris.withAppendedId(history, historyId), null, null);
						cr.delete(DatabaseHistoryColumns.CONTENT_URI, "syncId=?",
								new String[] { Long.toString(historyId) });
						cr.delete(SyncAccountHistoryColumns.CONTENT_URI, "syncId=?",
								new String[] { Long.toString(historyId) });
					}
					else
					{
						cursor.close();
					}
				}
				else if (cursor != null)
				{
					cursor.close();
				}

				BatchModeCollector collector = new BatchModeCollector(context, logger, authority);
				// Position of the history insert, used below as the back reference for syncId.
				int historyStart = collector.startSet();

				ContentValues initialValues = new ContentValues(8);
				initialValues.put("date", Long.valueOf(date));
				initialValues.put("duration", Long.valueOf(duration));
				initialValues.put("type", Integer.valueOf(type));
				initialValues.put("status", Integer.valueOf(status));
				initialValues.put("size", Integer.valueOf(size));
				initialValues.put("itemaction", Integer.valueOf(lastAction));
				initialValues.put("itemname", lastItem);
				if (auto)
				{
					initialValues.put("auto", Long.valueOf(1));
				}
				else
				{
					initialValues.put("auto", Long.valueOf(0));
				}

				collector.insert(ContentProviderOperation.newInsert(history).withValues(initialValues).build());

				// A history row is inserted even when there are no database results.
				if (databases != null && databases.size() != 0)
				{

					ContentValues itemValues = new ContentValues(17);
					for (LastSyncInfos lsi : databases)
					{

						// One ContentValues object is reused, so it is cleared for each database.
						itemValues.clear();
						itemValues.put("databaseId", Integer.valueOf(lsi.dbId));
						itemValues.put("database", "");
						itemValues.put("syncMode", Integer.valueOf(lsi.count));
						itemValues.put("status", Integer.valueOf(lsi.lastDatabase));
						itemValues.put("first", Integer.valueOf(lsi.sequence));
						itemValues.put("numberItemsInSyncTotal", Integer.valueOf(lsi.version));
						final int[][] dataMatrix = lsi.dataMatrix;
						final int serverAdded = dataMatrix[0][0];
						final int serverUpdated = dataMatrix[0][2];
						final int serverDeleted = dataMatrix[0][1];

						final int serverAddedTotal = dataMatrix[1][0];
						final int serverUpdatedTotal = dataMatrix[1][2];
						final int serverDeletedTotal = dataMatrix[1][1];

						final int clientAdded = dataMatrix[2][0];
						final int clientUpdated = dataMatrix[2][2];
						final int clientDeleted = dataMatrix[2][1];

						final int clientAddedTotal = dataMatrix[3][0];
						final int clientUpdatedTotal = dataMatrix[3][2];
						final int clientDeletedTotal = dataMatrix[3][1];

						itemValues.put("serverAdded", Integer.valueOf(serverAdded));
						itemValues.put("serverUpdated", Integer.valueOf(serverUpdated));
						itemValues.put("serverDeleted", Integer.valueOf(serverDeleted));
						itemValues.put("serverAddedTotal", Integer.valueOf(serverAddedTotal));
						itemValues.put("serverUpdatedTotal", Integer.valueOf(serverUpdatedTotal));
						itemValues.put("serverDeletedTotal", Integer.valueOf(serverDeletedTotal));

						itemValues.put("clientAdded", Integer.valueOf(clientAdded));
						itemValues.put("clientUpdated", Integer.valueOf(clientUpdated));
						itemValues.put("clientDeleted", Integer.valueOf(clientDeleted));
						itemValues.put("clientAddedTotal", Integer.valueOf(clientAddedTotal));
						itemValues.put("clientUpdatedTotal", Integer.valueOf(clientUpdatedTotal));
						itemValues.put("clientDeletedTotal", Integer.valueOf(clientDeletedTotal));

						// syncId is filled from the result of the history insert in this same
						// batch.
						collector.insert(ContentProviderOperation.newInsert(DatabaseHistoryColumns.CONTENT_URI)
								.withValueBackReference("syncId", historyStart)
								.withValues(itemValues).build());

						if (lsi.idMap != null)
						{
							// Position of the database row just inserted, used as the back
							// reference for databaseHistoryId.
							final int databaseHistoryId = collector.getNextOperationPosition() - 1;

							LinkedHashMap<Long, Integer> sourceMap = lsi.idMap;

							ContentValues sourceValues = new ContentValues(2);
							if (sourceMap != null)
							{
								for (Map.Entry<Long, Integer> entry : sourceMap.entrySet())
								{
									sourceValues.clear();
									// Null entries add no account row.
									if (entry != null)
									{
										Long accountId = entry.getKey();
										Integer itemNumber = entry.getValue();
										sourceValues.put("accountId", accountId);
										sourceValues.put("numberItemsInSource", itemNumber);

										collector.insert(ContentProviderOperation.newInsert(SyncAccountHistoryColumns.CONTENT_URI)
												.withValueBackReference("databaseHistoryId", databaseHistoryId)
												.withValueBackReference("syncId", historyStart)
												.withValues(sourceValues).build());
									}
								}
							}

						}
					}

				}
				// Nothing is applied until commit, so all back references resolve within this one
				// batch.
				collector.endSet();
				collector.commit();
			}
		}
	}

	public void setDatabases(ArrayList<LastSyncInfos> lastSyncInfos)
	{
		databases = lastSyncInfos;
	}

	/**
	 * Saves the file only when the flag is new or different, and never writes history.
	 */
	public void setFirstSync(final int dbId, final boolean flag)
	{
		final Boolean first = _firstSync.get(dbId);
		if (first == null || first.booleanValue() != flag)
		{
			_firstSync.put(dbId, flag);

			save(false);
		}
	}

	/**
	 * Silently does nothing when no run is in progress or the dbId is unknown; the value is stored
	 * as numberItemsInSyncTotal.
	 */
	public void setItemsInSyncCount(final int i, final int j)
	{
		if (databases != null)
		{
			final LastSyncInfos lastSyncInfos = findDatabase(i);
			if (lastSyncInfos != null)
			{
				lastSyncInfos.version = j;
			}
		}
	}

	/**
	 * Only the database with dbId 2 keeps per-source counts; for any other dbId the map is
	 * dropped.
	 */
	public void setItemsInSyncCountBySource(final int i, final LinkedHashMap<Long, Integer> sourceResults)
	{
		if (databases != null)
		{
			LastSyncInfos lastSyncInfos = findDatabase(i);
			if (lastSyncInfos != null)
			{
				if (lastSyncInfos.dbId == 2)
				{
					lastSyncInfos.idMap = sourceResults;
				}
			}
		}
	}

	/**
	 * Unlike the setters below, this does not raise _hasChanged.
	 */
	public void setLastSyncAuto(final boolean flag)
	{
		_lastSyncAuto = flag;
	}

	/**
	 * Each of these setters raises _hasChanged only when the value differs, so repeated identical
	 * calls do not force a history write.
	 */
	public void setLastSyncDate(final long sinceWhen)
	{
		if (_lastSyncDate != sinceWhen)
		{
			_lastSyncDate = sinceWhen;
			_hasChanged = true;
		}
	}

	public void setLastSyncDuration(final long duration)
	{
		if (_lastSyncDuration != duration)
		{
			_lastSyncDuration = duration;
			_hasChanged = true;
		}
	}

	public void setLastSyncError(final int errorCode)
	{
		if (_lastSyncError != errorCode)
		{
			_lastSyncError = errorCode;
			_hasChanged = true;
		}
	}

	public void setLastSyncSize(final int size)
	{
		if (_lastSyncSize != size)
		{
			_lastSyncSize = size;
			_hasChanged = true;
		}
	}

	public void setLastSyncType(final int last_sync_type)
	{
		if (_lastSyncType != last_sync_type)
		{
			_lastSyncType = last_sync_type;
			_hasChanged = true;
		}
	}

	/**
	 * The same file name that load reads and clean deletes.
	 */
	public String getObjectId()
	{
		return "lastsyncinfos";
	}

	/**
	 * Must be set before save(true) because it is not restored by load.
	 */
	public void setSyncJournalSize(int journalSize)
	{
		_journalSize = journalSize;
	}

	/**
	 * Must be set before determineSyncResult, which passes it on for each database.
	 */
	public void setSyncLastOperationsListSize(int size)
	{
		_syncLastOperationsListSize = size;
	}
}
