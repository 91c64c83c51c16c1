package com.minonia.mobilecomponents.android.assetscanner.util;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import com.minonia.android.util.Logger;

/**
 * This class provides an interface to mix two cursors. Merges two cursors,
 * each sorted by the given column, into one sorted cursor.
 */
public class SortedCursorWrapper implements Cursor {

    /**
     * Merges two cursors that are each already sorted on the same column into one ordered view.
     * The merged position is posA + posB + 1 after a forward step, and useFirstCursor picks which
     * cursor the getters read. For example, with A at 2 and B at 1 the merged position is 4.
     */
    private static final String TAG = "SortedCursorWrapper";

    CursorWrapper firstCursor;

    CursorWrapper secondCursor;

    private Logger logger;

    private int sortColumnIndex;

    private SortingColumnType sortColumnType;

    private boolean descending;

    private boolean useFirstCursor = true;

    // true after a forward step, when the cursor not in use sits one row behind in merged order
    private boolean otherCursorBehind = true;

    private long lastMoveTime = System.currentTimeMillis();

    /**
     * Constructor.
     * @param logger logger
     * @param inCursorA first cursor
     * @param inCursorB second cursor
     * @param inSortColumn the name of the sorting column, which must be existing in both cursors
     * @param inSortColumnType allowed type of the sorting column
     * @param descending whether the cursors are sorted descending
     */
    public SortedCursorWrapper(Logger logger,
                               Cursor inCursorA,
                               Cursor inCursorB,
                               String inSortColumn,
                               SortingColumnType inSortColumnType,
                               boolean descending)
    {
        super();

        this.logger = logger;

        this.firstCursor = new CursorWrapper(inCursorA);
        this.secondCursor = new CursorWrapper(inCursorB);
        this.descending = descending;

        this.logger.d(TAG, "c{A, B}: {%d, %d}, s{n, t, d}: {%s, %s, %b}",
                inCursorA.getCount(),
                inCursorB.getCount(),
                inSortColumn, inSortColumnType,
                descending);

        // The column index is looked up only in the first cursor and is reused for the second, so
        // both cursors must share a column layout.
        this.sortColumnIndex = this.firstCursor.getColumnIndex(inSortColumn);

        if ( this.sortColumnIndex < 0 ) // sort column not found
        {
            throw new IllegalStateException("can't find sorting column: " + inSortColumn);
        }

        this.sortColumnType = inSortColumnType;
    }

    /**
     * Compare two values.
     * @param inValueA first value
     * @param inValueB second value
     * @return true if <code>inValueA >= inValueB</code>
     */
    private boolean compareGreaterOrEqual(Object inValueA, Object inValueB) {
        // A null value never counts as greater or equal, and a non-null one always wins over null.
        // This keeps a cursor that has run off its end from being chosen.
        if (inValueA == null) {
            return false;
        }
        if (inValueB == null) {
            return true;
        }

        // Values of different runtime classes never compare, so both cursors must yield the same
        // type for the sort column.
        if (!inValueA.getClass().getName().equalsIgnoreCase(inValueB.getClass().getName())) {
            return false;
        }
        else if (inValueA instanceof byte[]) {
            logger.w(TAG, "value not comparable!");
            return false;
        }
        else if (inValueA instanceof Float) {
            return ((((Float) inValueA).floatValue()) >= (((Float) inValueB).floatValue()));
        }
        else if (inValueA instanceof Integer) {
            return ((((Integer) inValueA).intValue()) >= (((Integer) inValueB).intValue()));
        }
        else if (inValueA instanceof String) {
            // because ignore case, we compare with compareToIgnoreCase();
            // for example: aaa < AAB < abb < ABB < BAA < baa
            return (((String) inValueA).compareToIgnoreCase((String) inValueB) >= 0);
        }
        else if (inValueA instanceof Long) {
            return (((Long) inValueA) >= ((Long) inValueB));
        }

        return false;
    }

    /**
     * Compare two values.
     * @param inValueA first value
     * @param inValueB second value
     * @return true if <code>inValueA <= inValueB</code>
     */
    private boolean compareLessOrEqual(Object inValueA, Object inValueB) {
        // Mirrors compareGreaterOrEqual: a null first value is never chosen, and a null second
        // value always loses.
        if (inValueA == null) {
            return false;
        }
        if (inValueB == null) {
            return true;
        }

        if (!inValueA.getClass().getName().equalsIgnoreCase(inValueB.getClass().getName())) {
            return false;
        }
        else if (inValueA instanceof byte[]) {
            logger.w(TAG, "value not comparable!");
            return false;
        }
        else if (inValueA instanceof Float) {
            return ((((Float) inValueA).floatValue()) <= (((Float) inValueB).floatValue()));
        }
        else if (inValueA instanceof Integer) {
            return ((((Integer) inValueA).intValue()) <= (((Integer) inValueB).intValue()));
        }
        else if (inValueA instanceof String) {
            // because ignore case, we compare with compareToIgnoreCase();
            // for example: aaa < AAB < abb < ABB < BAA < baa
            return (((String) inValueA).compareToIgnoreCase((String) inValueB) <= 0);
        }
        else if (inValueA instanceof Long) {
            return (((Long) inValueA) <= ((Long) inValueB));
        }

        return false;
    }

    /**
     * Choose one of two cursors to move backward by one step.
     * @param inValueA sorting value in first cursor
     * @param inValueB sorting value in second cursor
     * @return true if move successful
     */
    private boolean stepBackward(Object inValueA, Object inValueB) {
        // After both cursors moved one step forward, only the winner should stay there. The other
        // cursor is stepped back one row to undo its move. On a tie the first cursor stays and is
        // read.
        this.otherCursorBehind = true;
        if (this.descending) {
            if (compareGreaterOrEqual(inValueA, inValueB)) {
                this.useFirstCursor = true;
                this.secondCursor.moveToPrevious();
            }
            else {
                this.useFirstCursor = false;
                this.firstCursor.moveToPrevious();
            }
        }
        else {
            if (compareLessOrEqual(inValueA, inValueB)) {
                this.useFirstCursor = true;
                this.secondCursor.moveToPrevious();
            }
            else {
                this.useFirstCursor = false;
                this.firstCursor.moveToPrevious();
            }
        }

        return true;
    }

    /**
     * Select the cursor whose current row comes later in the merged order.
     * @param inValueA sorting value in first cursor
     * @param inValueB sorting value in second cursor
     */
    private void selectLaterCursor(Object inValueA, Object inValueB) {
        // On a tie the second cursor's row comes later, matching the forward order.
        this.otherCursorBehind = true;
        if (this.descending) {
            this.useFirstCursor = !compareLessOrEqual(inValueB, inValueA);
        }
        else {
            this.useFirstCursor = !compareGreaterOrEqual(inValueB, inValueA);
        }
    }

    /**
     * Read sorting column value from given cursor wrapper.
     * @param inCursorWrapper the cursor wrapper
     * @return the value or null.
     */
    private Object readSortingValue(CursorWrapper inCursorWrapper) {
        Object value = null;

        // Returns null when the cursor is off either end. The step methods read null as "nothing
        // here".
        if (inCursorWrapper.isAfterLast() || inCursorWrapper.isBeforeFirst() )
        {
            logger.w(TAG, "readCurrentSortingColumnValue, wrapper {aL, bF}: {%b, %b}",
                    inCursorWrapper.isAfterLast(),
                    inCursorWrapper.isBeforeFirst());
            return value;
        }

        if ( SortingColumnType.FIELD_TYPE_BLOB == this.sortColumnType ) {
            value = inCursorWrapper.getBlob(this.sortColumnIndex);
        }
        else if ( SortingColumnType.FIELD_TYPE_FLOAT == this.sortColumnType ) {
            value = inCursorWrapper.getFloat(this.sortColumnIndex);
        }
        else if ( SortingColumnType.FIELD_TYPE_INTEGER == this.sortColumnType ) {
            value = inCursorWrapper.getInt(this.sortColumnIndex);
        }
        else if ( SortingColumnType.FIELD_TYPE_STRING == this.sortColumnType ) {
            value = inCursorWrapper.getString(this.sortColumnIndex);
        }
        else if ( SortingColumnType.FIELD_TYPE_LONG == this.sortColumnType ) {
            value = inCursorWrapper.getLong(this.sortColumnIndex);
        }

        return value;
    }

    @Override
    public void close() {
        this.firstCursor.close();
        this.secondCursor.close();
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        if ( this.useFirstCursor ) {
            this.firstCursor.copyStringToBuffer(columnIndex, buffer);
        }
        else {
            this.secondCursor.copyStringToBuffer(columnIndex, buffer);
        }
    }

    @Override
    public void deactivate() {
        this.firstCursor.deactivate();
        this.secondCursor.deactivate();
    }

    /**
     * Move to position by stepping both cursors until the merged position
     * equals the given one.
     * @param position the target position in the merged cursor
     * @return always true
     */
    public boolean moveToPositionHelper(int position) {
        // Before walking, any cursor parked before the first row or after the last is brought back
        // onto a row, so that getPosition() is a valid merged index.
        this.lastMoveTime = System.currentTimeMillis();

        if (this.firstCursor.isBeforeFirst() ) {
            this.firstCursor.moveToFirst();
        }
        if (this.firstCursor.isAfterLast() ) {
            this.firstCursor.moveToLast();
        }
        if (this.secondCursor.isBeforeFirst() ) {
            this.secondCursor.moveToFirst();
        }
        if (this.secondCursor.isAfterLast() ) {
            this.secondCursor.moveToLast();
        }

        int currentPos = this.getPosition();
        int totalCnt = this.getCount();

        // search target faster backward or forward
        if ( currentPos == 0 ) {
            if ( Math.abs(position) > Math.abs(totalCnt - position) ) {
                this.firstCursor.moveToLast();
                this.secondCursor.moveToLast();
            }
        }
        else if ( currentPos == (totalCnt - 1) ) {
            if ( Math.abs(position - currentPos) < Math.abs(totalCnt - position) ) {
                this.firstCursor.moveToFirst();
                this.secondCursor.moveToFirst();
            }
        }

        if ( this.getPosition() < position ) {// move forward
            logger.d(TAG, "moveToPositionHelper, move forward detected");

            // When both cursors are on their first rows, each is backed off by one first. The
            // first forward step then compares both first rows rather than skipping one of them.
            if ( this.firstCursor.isFirst() && this.secondCursor.isFirst() ) {
                // search from beforeFirst position, because first record need process
                this.firstCursor.moveToPrevious();
                this.secondCursor.moveToPrevious();
            }
            while( this.getPosition() < position) {
                this.moveToNext();
            }
        }
        else {// backward
            logger.d(TAG, "moveToPositionHelper, move backward detected");

            // When both cursors are on their last rows, each is pushed past the end first, so the
            // backward walk compares both last rows.
            if ( this.firstCursor.isLast() && this.secondCursor.isLast() ) {
                // search from afterLast position, because last record need process
                this.firstCursor.moveToNext();
                this.secondCursor.moveToNext();
            }
            while( this.getPosition() > position) {
                this.moveToPrevious();
            }
        }

        return true;
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        if ( this.useFirstCursor ) {
            return this.firstCursor.getBlob(columnIndex);
        }
        else {
            return this.secondCursor.getBlob(columnIndex);
        }
    }

    @Override
    public int getColumnCount() {
        return this.firstCursor.getColumnCount();
    }

    @Override
    public int getColumnIndex(String columnName) {
        return this.firstCursor.getColumnIndex(columnName);
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) {
        return this.firstCursor.getColumnIndexOrThrow(columnName);
    }

    @Override
    public String getColumnName(int columnIndex) {
        return this.firstCursor.getColumnName(columnIndex);
    }

    @Override
    public String[] getColumnNames() {
        return this.firstCursor.getColumnNames();
    }

    /**
     * The merged count is the sum of both counts. Getters answer from whichever cursor
     * useFirstCursor selects.
     */
    @Override
    public int getCount() {
        int countA = this.firstCursor.getCount();
        int countB = this.secondCursor.getCount();
        return (countA + countB);
    }

    @Override
    public double getDouble(int columnIndex) {
        if ( this.useFirstCursor ) {
            return this.firstCursor.getDouble(columnIndex);
        }
        else {
            return this.secondCursor.getDouble(columnIndex);
        }
    }

    @Override
    public Bundle getExtras() {
        Bundle outBundle = new Bundle();
        outBundle.putAll(this.firstCursor.getExtras());
        outBundle.putAll(this.secondCursor.getExtras());
        return outBundle;
    }

    @Override
    public float getFloat(int columnIndex) {
        if ( this.useFirstCursor ) {
            return this.firstCursor.getFloat(columnIndex);
        }
        else {
            return this.secondCursor.getFloat(columnIndex);
        }
    }

    @Override
    public int getInt(int columnIndex) {
        if ( this.useFirstCursor ) {
            return this.firstCursor.getInt(columnIndex);
        }
        else {
            return this.secondCursor.getInt(columnIndex);
        }
    }

    @Override
    public long getLong(int columnIndex) {
        if ( this.useFirstCursor ) {
            return this.firstCursor.getLong(columnIndex);
        }
        else {
            return this.secondCursor.getLong(columnIndex);
        }
    }

    @Override
    public int getPosition() {
        int posA = this.firstCursor.getPosition();
        int posB = this.secondCursor.getPosition();
        // Each cursor starts at -1, so the +1 makes the merged start -1 too. For example, (-1) +
        // (-1) + 1 = -1. The +1 applies only while the cursor not in use sits one row behind in
        // merged order (or before its first row).
        CursorWrapper other = this.useFirstCursor ? this.secondCursor : this.firstCursor;
        if (other.isBeforeFirst() || (this.otherCursorBehind && !other.isAfterLast())) {
            return posA + posB + 1;
        }
        return posA + posB;
    }

    @Override
    public short getShort(int columnIndex) {
        if ( this.useFirstCursor ) {
            return this.firstCursor.getShort(columnIndex);
        }
        else {
            return this.secondCursor.getShort(columnIndex);
        }
    }

    @Override
    public String getString(int columnIndex) {
        if ( this.useFirstCursor ) {
            return this.firstCursor.getString(columnIndex);
        }
        else {
            return this.secondCursor.getString(columnIndex);
        }
    }

    @Override
    public int getType(int columnIndex) {
        if ( this.useFirstCursor ) {
            return this.firstCursor.getType(columnIndex);
        }
        else {
            return this.secondCursor.getType(columnIndex);
        }
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return ((this.firstCursor.getWantsAllOnMoveCalls())
                && (this.secondCursor.getWantsAllOnMoveCalls()));
    }

    @Override
    public boolean isAfterLast() {
        return ((this.firstCursor.isAfterLast())
                && (this.secondCursor.isAfterLast()));
    }

    @Override
    public boolean isBeforeFirst() {
        return ((this.firstCursor.isBeforeFirst())
                && (this.secondCursor.isBeforeFirst()));
    }

    @Override
    public boolean isClosed() {
        return ((this.firstCursor.isClosed())
                && (this.secondCursor.isClosed()));
    }

    @Override
    public boolean isFirst() {
        return (this.getPosition() == 0);
    }

    @Override
    public boolean isLast() {
        return ((this.getCount() > 0)
                && (this.getPosition() == this.getCount() - 1));
    }

    @Override
    public boolean isNull(int columnIndex) {
        if ( this.useFirstCursor ) {
            return this.firstCursor.isNull(columnIndex);
        }
        else {
            return this.secondCursor.isNull(columnIndex);
        }
    }

    @Override
    public boolean move(int offset) {
        int position = offset;
        // Before first the current position is -1, so move(1) targets position 0.
        if ( this.getPosition() >= -1 ) {
            position += this.getPosition();
        }
        logger.d(TAG, "move, position: %d", position);

        int totalCnt = this.getCount();
        if (totalCnt > position && position >= 0) {
            this.moveToPosition(position);
        }
        else {
            return false;
        }

        return true;
    }

    @Override
    public boolean moveToFirst() {
        // Both cursors are positioned on row 0 and then compared. The loser is stepped back to -1,
        // so the merged position becomes 0.
        if ((this.firstCursor.getCount() == 0) && (this.secondCursor.getCount() == 0)) {
            return false;
        }

        this.firstCursor.moveToFirst();
        this.secondCursor.moveToFirst();

        Object valueA = readSortingValue(this.firstCursor);
        Object valueB = readSortingValue(this.secondCursor);

        return stepBackward(valueA, valueB);
    }

    @Override
    public boolean moveToLast() {
        if ((this.firstCursor.getCount() == 0) && (this.secondCursor.getCount() == 0)) {
            return false;
        }

        // Both cursors are placed on their last rows and the one whose row sorts later is read,
        // so the merged position becomes count - 1.
        this.firstCursor.moveToLast();
        this.secondCursor.moveToLast();

        Object valueA = readSortingValue(this.firstCursor);
        Object valueB = readSortingValue(this.secondCursor);

        selectLaterCursor(valueA, valueB);
        return true;
    }

    @Override
    public boolean moveToNext() {
        // Once one cursor is exhausted, the other simply advances. useFirstCursor is left
        // unchanged here.
        if ((this.secondCursor.isAfterLast()) && (this.firstCursor.isAfterLast() )) {
            return false;
        }
        else if ( this.secondCursor.isAfterLast() ) {
            return this.firstCursor.moveToNext();
        }
        else if ( this.firstCursor.isAfterLast() ) {
            return this.secondCursor.moveToNext();
        }

        Object valueA = null;
        Object valueB = null;

        // Both cursors advance together and their new rows are compared. stepBackward then
        // retreats the one that should come later.
        boolean moveA = this.firstCursor.moveToNext();
        if ( moveA ) {
            valueA = readSortingValue(this.firstCursor);
        }
        boolean moveB = this.secondCursor.moveToNext();
        if ( moveB ) {
            valueB = readSortingValue(this.secondCursor);
        }

        // Both cursors are past their ends, so no row is current.
        if ( (valueA == null) && (valueB == null) ) { // both cursor reach afterLast()
            logger.w(TAG, "moveToNext, both now reach afterLast");
            return false;
        }

        return stepBackward(valueA, valueB);
    }

    @Override
    public boolean moveToPosition(int position) {
        this.lastMoveTime = System.currentTimeMillis();
        logger.d(TAG, "-->moveToPosition.called, position: %d", position);

        int totalCnt = this.getCount();
        if (totalCnt > position && position >= 0) {
            // if currently position equals target, do nothing
            if (this.getPosition() == position) {
                return true;
            }
            // if target position equails 0, then moveToFirst
            if (position == 0) {
                return this.moveToFirst();
            }
            // other, then use help to move
            else {
                this.moveToPositionHelper(position);

                logger.d(TAG,
                        "<--moveToPosition, t: %dms, {cPos, ePos, ASelected, APos, BPos}: {%d, %d, %b, %d, %d}",
                        System.currentTimeMillis() - lastMoveTime,
                        this.getPosition(), position, this.useFirstCursor,
                        this.firstCursor.getPosition(), this.secondCursor.getPosition());
            }
        }
        else {
            return false;
        }

        return true;
    }

    @Override
    public boolean moveToPrevious() {
        // Only the cursor being read steps back. The cursor whose row then comes later is read.
        if ((this.secondCursor.isBeforeFirst()) && (this.firstCursor.isBeforeFirst() )) {
            return false;
        }
        else if ( this.secondCursor.isBeforeFirst() ) {
            return this.firstCursor.moveToPrevious();
        }
        else if ( this.firstCursor.isBeforeFirst() ) {
            return this.secondCursor.moveToPrevious();
        }
        else if ( this.isAfterLast() ) {
            return this.moveToLast();
        }

        Object valueA = null;
        Object valueB = null;

        boolean moveA = !this.useFirstCursor || this.firstCursor.moveToPrevious();
        if ( moveA ) {
            valueA = readSortingValue(this.firstCursor);
        }
        boolean moveB = this.useFirstCursor || this.secondCursor.moveToPrevious();
        if ( moveB ) {
            valueB = readSortingValue(this.secondCursor);
        }

        if ( (valueA == null) && (valueB == null) ) { // both cursor reach beforeFirst()
            logger.w(TAG, "moveToPrevious, both now reach BeforeFirst");
            return false;
        }

        selectLaterCursor(valueA, valueB);
        return true;
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        this.firstCursor.registerContentObserver(observer);
        this.secondCursor.registerContentObserver(observer);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        this.firstCursor.registerDataSetObserver(observer);
        this.secondCursor.registerDataSetObserver(observer);
    }

    @Override
    public boolean requery() {
        // If the first requery fails, the second cursor is not requeried.
        return (this.firstCursor.requery() && this.secondCursor.requery());
    }

    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri) {
        this.firstCursor.setNotificationUri(cr, uri);
        this.secondCursor.setNotificationUri(cr, uri);
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        this.firstCursor.unregisterContentObserver(observer);
        this.secondCursor.unregisterContentObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.firstCursor.unregisterDataSetObserver(observer);
        this.secondCursor.unregisterDataSetObserver(observer);
    }

    @Override
    public Uri getNotificationUri() {
        return null;
    }

    @Override
    public void setExtras(Bundle extras) {
    }

    @Override
    public Bundle respond(Bundle bundle) {
        return null;
    }

    /**
     * Supported sorting column types.
     */
    public enum SortingColumnType {
        /**
         * blob type.
         */
        FIELD_TYPE_BLOB,
        /**
         * float type.
         */
        FIELD_TYPE_FLOAT,
        /**
         * integer type.
         */
        FIELD_TYPE_INTEGER,
        /**
         * long type.
         */
        FIELD_TYPE_LONG,
        /**
         * string type.
         */
        FIELD_TYPE_STRING
    }
}
