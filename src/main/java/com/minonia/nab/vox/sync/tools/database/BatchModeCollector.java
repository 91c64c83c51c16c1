/*
 * Queues content provider operations and sends them to the configured authority through
 * applyBatch, flushing once more than 400 are pending and no set is open. Operations can be
 * grouped into sets with startSet or startSetWithId and endSet. A set's id is keyed by the index
 * of its first operation, and an insert that opens a set without an id gets a temporary negative
 * id. After a full batch succeeds, temporary ids in result.stringValues are replaced by real row
 * ids. If the batch throws, every set id in that batch gets the value 500 in result.intValues.
 * commit flushes what is left and returns the mappings.
 */
package com.minonia.nab.vox.sync.tools.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.engineclient.SyncTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchModeCollector implements SyncTypes {

    private enum OpType { TYPE_INSERT, TYPE_UPDATE, TYPE_DELETE };

    protected Logger logger;
    private Context context;
    private String authority;
    private ArrayList<ContentProviderOperation> operations;
    private Map<Uri, List<ContentValues>> bulks;
    private SyncTypes.SyncMappings result;
    /**
     * Pre-decremented before use, so the first temporary id handed out is -2, then -3, and so on.
     */
    private int nextTempId;
    /**
     * Keys are the positions of each set's first operation in the current batch, and values are
     * that set's id. Positions restart at 0 after each flush.
     */
    private SparseArray<String> setIds;
    /**
     * -1 means no set is open; otherwise it holds the position the open set started at.
     */
    private int currentSet;


    public BatchModeCollector(Context ctx, Logger log, String toAuthority) {

        context = ctx;
        logger = log;
        authority = toAuthority;

        operations = new ArrayList<ContentProviderOperation>();
        bulks = new HashMap<Uri, List<ContentValues>>();
        result = new SyncTypes.SyncMappings();
        nextTempId = -1;
        setIds = new SparseArray<String>();
        currentSet = -1;
    }


    public void delete(ContentProviderOperation op) {

        addOperation(op, OpType.TYPE_DELETE);
    }


    /**
     * Returns a temporary id only when this insert is the first operation of an open set that has
     * no id yet; otherwise it returns -1.
     */
    public int insert(ContentProviderOperation op) {

        return addOperation(op, OpType.TYPE_INSERT);
    }


    public void update(ContentProviderOperation op) {

        addOperation(op, OpType.TYPE_UPDATE);
    }


    /**
     * After this, operations and bulks are null, so any later insert, update, delete or set call
     * fails with a NullPointerException.
     */
    public SyncTypes.SyncMappings commit() {

        logger.debug("NabCoreServices", "BatchModeCollector - commit.");

        currentSet = -1;

        if (bulks.size() > 0) {
            logger.debug("NabCoreServices", "BatchModeCollector - commit: flush bulks.");
            flushBulks();
        }
        if (operations.size() > 0) {
            logger.debug("NabCoreServices", "BatchModeCollector - commit: flush ops.");
            flushOperations();
        }
        bulks = null;
        operations = null;
        return result;
    }


    /**
     * The count that bulkInsert returns is only logged, so rows that were not inserted leave no
     * trace in result.
     */
    private void flushBulks() {

        logger.debug("NabCoreServices", "BatchModeCollector - flushBulks: # of bulks = " + bulks.size());

        if (bulks.size() > 0) {
            for (Map.Entry<Uri, List<ContentValues>> entry : bulks.entrySet()) {
                List<ContentValues> values = entry.getValue();
                int size = values.size();
                ContentValues[] valuesArray = new ContentValues[size];
                values.toArray(valuesArray);
                values.clear();
                logger.debug("NabCoreServices",
                        "BatchModeCollector - flushOps: bulk size = " + size + " for URI " + entry.getKey());
                int inserted = context.getContentResolver().bulkInsert(entry.getKey(), valuesArray);
                logger.debug("NabCoreServices",
                        "BatchModeCollector - flushOps: # of successfully inserted = " + inserted);
            }
            bulks.clear();
        }
    }


    public void endSet() {
        logger.debug("NabCoreServices", "BatchModeCollector - endSet");
        // A set that received no operations still has its start position free. Its id is removed
        // here so the next set, which starts at the same position, does not inherit it.
        if (currentSet == operations.size()) {
            logger.debug("NabCoreServices", "BatchModeCollector - endSet: empty set detected.");
            setIds.delete(currentSet);
        }
        currentSet = -1;
        // A flush can only happen between sets, so one set's operations always go to the provider
        // in a single applyBatch call.
        if (operations.size() > 400) {
            logger.debug("NabCoreServices", "BatchModeCollector - endSet: flush batch list");
            flushOperations();
        }
    }


    private int addOperation(ContentProviderOperation op, OpType opType) {

        int resultIndex = -1;

        // A flush is never triggered inside an open set, so a batch can grow past 400 by the
        // length of one set.
        if (currentSet == -1 && operations.size() > 400) {
            logger.debug("NabCoreServices", "BatchModeCollector - add: flush batch list");
            flushOperations();
        }

        if (currentSet != -1 && setIds.get(currentSet) == null) {
            // If the position no longer matches, the set already holds operations without an id,
            // or the list was flushed while the set was open.
            if (currentSet == operations.size()) {
                String id = null;

                if (opType == OpType.TYPE_INSERT) {
                    // Inserts get a temporary negative id, replaced by the real one once the batch is applied.
                    resultIndex = --nextTempId;
                    id = String.valueOf(resultIndex);
                    if (result.stringValues == null) {
                        result.stringValues = new HashMap<String, String>(400);
                    }
                    // The placeholder marks the key as temporary so flushOperations knows to
                    // replace it with the real id.
                    result.stringValues.put(id, "empty");
                }
                else {
                    // For an update or delete the set id is the last URI segment, for example "42"
                    // from a URI ending in /42.
                    id = op.getUri().getLastPathSegment();
                }
                setIds.put(currentSet, id);
            } else {
                logger.error("NabCoreServices", "BatchModeCollector - add: set doesn't have id.");
                throw new IllegalAccessError("BatchModeCollector - add: set doesn't have id.");
            }
        }

        operations.add(op);

        return resultIndex;
    }


    public void flushOperations() {

        logger.debug(
                "NabCoreServices",
                "BatchModeCollector - flushOps: # of ops = "
                        + operations.size() + " for authority " + authority);

        try {
            ContentProviderResult[] results = context.getContentResolver().applyBatch(authority,operations);

            // If the result count differs from the operation count, nothing is mapped and no error
            // code is recorded.
            if (results != null && results.length == operations.size()) {
                logger.debug("NabCoreServices", "BatchModeCollector - flushOps: flush entirely succeeded.");
                if (result.stringValues != null && setIds != null) {
                    for (int i = 0; i < setIds.size(); ++i) {
                        int index = setIds.keyAt(i);
                        String key = setIds.valueAt(i);
                        // Only keys that already exist in stringValues are rewritten. Ids from
                        // startSetWithId or from URIs are left out unless they match such a key.
                        if (result.stringValues.containsKey(key)) {
                            // results[index] belongs to the set's first operation, which is the
                            // insert, so its URI ends with the new row id.
                            String realId = results[index].uri.getLastPathSegment();
                            result.stringValues.put(key, realId);
                        }
                    }
                }
            }

        } catch (Exception e) {

            logger.error("NabCoreServices",
                    "BatchModeCollector - flushOps: Exception while applying batch.", e);

            if (result.intValues == null) {
                result.intValues = new HashMap<String, Integer>(operations.size());
            }

            String currentId = null;

            for (int i = 0; i < operations.size(); ++i) {
                // The second argument carries the last id forward. With sets "a" at 0 and "b" at
                // 3, operations 0 to 2 count under "a" and 3 onward under "b". Operations before
                // the first set fall under a null key.
                currentId = setIds.get(i, currentId);
                // Each id is recorded only once, and a code set by an earlier failed batch is
                // kept.
                if (!result.intValues.containsKey(currentId)) {
                    result.intValues.put(currentId, Integer.valueOf(500));
                }
            }
        }

        // setIds is cleared together with the list because its keys are positions within this
        // batch only.
        setIds.clear();
        operations.clear();
    }


    public int startSet(){

        logger.debug("NabCoreServices", "BatchModeCollector - startSet");

        // The set starts at the position its first operation will take.
        currentSet = operations.size();

        return currentSet;
    }


    public int startSetWithId(String id) {

        logger.debug("NabCoreServices", "BatchModeCollector - startSet, with setId=" + id);

        int current = startSet();
        // An id given here means addOperation will not generate a temporary one for this set.
        setIds.put(currentSet, id);

        return current;
    }


    public int getNextOperationPosition(){
        logger.debug("NabCoreServices", "BatchModeCollector - getNextOperationPosition");

        // The position is relative to the current batch and returns to 0 after each flush.
        return operations.size();
    }

}
