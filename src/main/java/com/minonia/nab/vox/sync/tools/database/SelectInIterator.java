/*
 * Queries a provider URI for rows whose _id is in a list of ids, taking at most 500 ids per query
 * as bound arguments. The constructor works out how many chunks are needed and runs the first
 * query. Each next call moves the current cursor forward; when a cursor runs out it is closed and
 * the next chunk is queried. Once every chunk is used up, next returns null.
 */
package com.minonia.nab.vox.sync.tools.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.minonia.android.util.Logger;

import java.util.Iterator;

public class SelectInIterator {
	
    protected Logger logger;
		
	Context context;
    Uri uri;
    String[] projection;

    int totalItems;
    /**
     * Number of chunks queried so far. It never goes above totalSteps.
     */
    int step;
    int totalSteps;
    
    StringBuilder placeholders;
	Iterator<?> iterator;
	
	Cursor cursor;

    int startIndex;
    int endIndex;
    int rowIndex;
	int argIndex;
    String[] args;
	
	public SelectInIterator(Context ctx, Logger log, Uri _uri, String[] _projection, String _selection, String[] _selectionArgs, Iterator<?> iter, int total) { 
		
		totalItems = total;
		step = 0;
		
		placeholders = new StringBuilder(1000);

		context = ctx;
		logger = log;
		uri = _uri;
        projection = _projection;
        iterator = iter;

        // Rounds up, so 1201 items give 3 chunks of 500, 500 and 201.
        totalSteps = totalItems / 500 + ((totalItems % 500)>0 ? 1 : 0);
        // With no items, a single query still runs, with an empty IN list and no arguments.
        if (totalSteps==0) {
            logger.debug("NabCoreServices", "SelectInIterator - No items in IN() list. Will perform one query anyway for other selection expression.");
            totalSteps = 1;
        }

        // Runs the first chunk now so the first next call has a cursor ready.
        advance();
	}
	

	private void advance() {
		
		logger.debug("NabCoreServices", "SelectInIterator - getNextCursor: step = " + step + " / " + totalSteps);

		if (step<totalSteps) {
			
			placeholders.delete(0, placeholders.length());
			
			// With 1201 items at step 2, start is 1000 and end is 1500, which is clipped to 1201.
			startIndex = step * 500;
			endIndex = startIndex + 500;
			
			if (endIndex>totalItems) {
				endIndex = totalItems;
			}

            rowIndex = 0;
		
			
			// rowIndex is 0 here, so the array holds endIndex - startIndex ids, which is 201 in
			// the last chunk above.
			args = new String[endIndex-rowIndex-startIndex];

			argIndex = 0;

			for (int i=startIndex; i<endIndex; i++) {
				if (i>startIndex) {
					placeholders.append(",");
				}
				placeholders.append("?");
				// Reads ids from the iterator in order. If it yields fewer than total items, next
				// throws NoSuchElementException.
				args[argIndex++] = iterator.next().toString();
			}
			cursor = context.getContentResolver().query(uri, projection, "_id IN " + " (" + placeholders.toString() + ")", args, null);

		
			step++;	
		}
		else {
			logger.debug("NabCoreServices", "SelectInIterator - getNextCursor: iteration ends.");
		}
	}
	

    public void close() {
        logger.debug("NabCoreServices", "SelectInIterator - close.");

        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }


    /**
     * Returns true while any chunk is still unqueried, even if that chunk later returns no rows.
     */
    public boolean hasMore() {

        if (step>=totalSteps && (cursor==null || cursor.isLast() || cursor.getCount()<=0 )) {
            return false;
        }
        else {
            return true;
        }
    }


	/**
	 * Moves to the next row of the selection, querying the next chunk when the current one is
	 * used up; false when no row is left.
	 */
	public boolean moveToNext() {
		return next() != null;
	}

	/**
	 * The cursor positioned on the current row, or null once every row was read.
	 */
	public Cursor getCursor() {
		return cursor;
	}

	public Cursor next() {
		// step never exceeds totalSteps, so the loop ends only through the return or the break.
		while (step <= totalSteps) {

			logger.verbose("NabCoreServices", "SelectInIterator - hasNext: step=" + step + ", totalSteps="+totalSteps);
			
			if (cursor!=null) {
				if (cursor.moveToNext()) {
					logger.verbose("NabCoreServices", "SelectInIterator - hasNext: got one, return it.");
					return cursor;
				}
				else {
					logger.verbose("NabCoreServices", "SelectInIterator - hasNext: cursor end reached.");
					cursor.close();
					cursor = null;
				}
			}
			else {
				logger.debug("NabCoreServices", "SelectInIterator - hasNext: current cursor is null.");
			}

			// Stops once all chunks have been queried, so advance is never called past the last
			// one.
			if (step == totalSteps) {
				break;
			} else {
				advance();
			}
		}
		return null;
	}


}
