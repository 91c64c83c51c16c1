/*
 * Merges two cursors, each already ordered on one shared column, into a single Cursor whose rows
 * follow that order without copying any rows. Both underlying cursors move together.
 * usingFirstCursor marks the one holding the current row, and otherCursorBehind records whether
 * the other sits one row behind or one row ahead in merged order. Each step moves both cursors,
 * reads their sort values, keeps the winner and steps the loser back, so getPosition can rebuild
 * the merged index from the two positions. Row reads go to the current cursor, column metadata
 * comes from the first cursor, and lifecycle and observer calls go to both.
 */
package com.bridato.syncdrive.android.model.util;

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
 * Presents two cursors, each sorted on the same column, as one merged sorted cursor.
 */
public class SortedCursorWrapper implements Cursor
{
    /**
     * Picks the typed getter that readSortingColumnValue uses, and so the boxed type the
     * comparisons receive: byte[], Float, Integer, String or Long.
     */
    public static enum SortingColumnType {
        FIELD_TYPE_BLOB, FIELD_TYPE_FLOAT, FIELD_TYPE_INTEGER, FIELD_TYPE_LONG, FIELD_TYPE_STRING
    };
    
    private Logger                        logger;
    private int sortColumnIndex = -1;
    private SortingColumnType sortColumnType;
    /**
     * When true, the merged order runs from larger to smaller values, and the two ByValue helpers
     * swap which comparison decides.
     */
    private boolean descending = false;
    
    // true when the current row is read from firstCursor
    private boolean usingFirstCursor = true;
    // true after a forward step, when the cursor not in use sits one row behind in merged order
    private boolean otherCursorBehind = true;
    CursorWrapper firstCursor, secondCursor;
    
    /**
     * Reset at the start of moveToPosition and of moveToPositionHelper, and read only to log how
     * long a positioning took.
     */
    private long lastMoveTimeMillis = System.currentTimeMillis();

    /**
     * Both inputs are expected to be sorted on the named column in the requested direction. The
     * counts are logged before the column lookup, which only searches A.
     */
    public SortedCursorWrapper(Logger logger, Cursor A, Cursor B, String sortingColumnName, SortingColumnType sortingColumnType, boolean descending) {
        this.logger = logger;
        firstCursor = new CursorWrapper(A);
        secondCursor = new CursorWrapper(B);
        this.descending = descending;
        this.logger.d("SortedCursorWrapper", "c{A, B}: {%d, %d}, s{n, t, d}: {%s, %s, %b}", A.getCount(), B.getCount(), sortingColumnName, sortingColumnType, descending);
        // Resolved from the first cursor only but used to read both, so both cursors must hold the
        // sort column at the same index.
        sortColumnIndex = firstCursor.getColumnIndex(sortingColumnName);
        if(sortColumnIndex < 0)
            throw new IllegalStateException("can't find sorting column: " + sortingColumnName);
        this.sortColumnType = sortingColumnType;
    }
    
    /**
     * Returns the boxed sort value of the current row, or null when the cursor is off either end.
     * Null loses every comparison below, so an exhausted cursor never supplies the next merged
     * row.
     */
    private Object readSortingColumnValue(CursorWrapper cursor)
    {
        if(cursor.isAfterLast() || cursor.isBeforeFirst()){
            logger.w("SortedCursorWrapper", "readCurrentSortingColumnValue, wrapper {aL, bF}: {%b, %b}", cursor.isAfterLast(), cursor.isBeforeFirst());
            return null;
        }
        if(SortingColumnType.FIELD_TYPE_BLOB == sortColumnType)
        {
            return cursor.getBlob(sortColumnIndex);
        }

        if(SortingColumnType.FIELD_TYPE_FLOAT == sortColumnType)
        {
            return cursor.getFloat(sortColumnIndex);
        }
        

        if(SortingColumnType.FIELD_TYPE_INTEGER == sortColumnType)
        {
            return cursor.getInt(sortColumnIndex);
        }

        if(SortingColumnType.FIELD_TYPE_STRING == sortColumnType)
        {
            return cursor.getString(sortColumnIndex);            
        }

        if(SortingColumnType.FIELD_TYPE_LONG == sortColumnType)
        {
            return cursor.getLong(sortColumnIndex);
        }
        
        return null;
    }

    /**
     * A null a gives false; otherwise a null b gives true. Values of different classes, and blobs,
     * give false, so the caller's else branch decides. Strings compare ignoring case, so "apple"
     * >= "Apple" is true.
     */
    private boolean isGreaterOrEqual(Object a, Object b)
    {
        if(a == null){
            return false;
        }
        if(b == null)
            return true;
            
        String aType = a.getClass().getName();
        String bType = b.getClass().getName();
        if(!aType.equalsIgnoreCase(bType))
            return false;
        if(a instanceof byte[])
        {
            logger.w("SortedCursorWrapper", "value not comparable!");
            return false;
        }
        if(a instanceof Float)
        {
            return ((Float)a).floatValue() >= ((Float)b).floatValue();
        }
        if(a instanceof Integer)
        {
            return ((Integer)a).intValue() >= ((Integer)b).intValue();
        }
        if(a instanceof String)
        {
            return ((String)a).compareToIgnoreCase((String)b) >= 0;
        }
        if(a instanceof Long)
        {
            return ((Long)a).longValue() >= ((Long)b).longValue();
        }

        return false;
    }
    
    /**
     * Same null, type and blob rules as isGreaterOrEqual, with <= in place of >=; equal values
     * give true in both helpers.
     */
    private boolean isLessOrEqual(Object a, Object b)
    {
        if(a == null){
            return false;
        }
        if(b == null)
            return true;
            
        String aType = a.getClass().getName();
        String bType = b.getClass().getName();
        if(!aType.equalsIgnoreCase(bType))
            return false;
        if(a instanceof byte[])
        {
            logger.w("SortedCursorWrapper", "value not comparable!");
            return false;
        }
        if(a instanceof Float)
        {
            return ((Float)a).floatValue() <= ((Float)b).floatValue();
        }
        if(a instanceof Integer)
        {
            return ((Integer)a).intValue() <= ((Integer)b).intValue();
        }
        if(a instanceof String)
        {
            return ((String)a).compareToIgnoreCase((String)b) <= 0;
        }
        if(a instanceof Long)
        {
            return ((Long)a).longValue() <= ((Long)b).longValue();
        }

        return false;
    }

    /**
     * Called with both cursors on their next candidate rows. It makes the candidate that comes
     * first in merged order current and steps the other cursor back one row, leaving it behind.
     * Ties go to the first cursor. Example, ascending with A=3 and B=5: isLessOrEqual(3,5) is
     * true, so the first cursor supplies the row and the second returns to its previous row.
     */
    private boolean moveToPreviousByValue(Object objA, Object objB)
    {
        otherCursorBehind = true;
        if(descending)
        {
            if(isGreaterOrEqual(objA, objB))
            {
                usingFirstCursor = true;
                secondCursor.moveToPrevious();
            }
            else
            {
                usingFirstCursor = false;
                firstCursor.moveToPrevious();                
            }
        }
        else // ascending
        {
            if(isLessOrEqual(objA, objB))
            {
                usingFirstCursor = true;
                secondCursor.moveToPrevious();
            }
            else
            {
                usingFirstCursor = false;
                firstCursor.moveToPrevious();                
            }
        }
        return true;
    }

    /**
     * Backward counterpart: with both cursors on their previous candidates, it keeps the one that
     * comes later in merged order and moves the other forward again, so it sits one row ahead.
     * Ties go to the second cursor, which matches the forward order, where the first cursor's
     * equal row comes earlier. Example, ascending with A=5 and B=3: isGreaterOrEqual(3,5) is
     * false, so the first cursor is current.
     */
    private boolean moveToNextByValue(Object objA, Object objB)
    {
        otherCursorBehind = false;
        if(descending)
        {
            if(isLessOrEqual(objB, objA))
            {
                usingFirstCursor = false;
                firstCursor.moveToNext();
            }
            else
            {
                usingFirstCursor = true;
                secondCursor.moveToNext();                
            }
        }
        else // ascending
        {
            if(isGreaterOrEqual(objB, objA))
            {
                usingFirstCursor = false;
                firstCursor.moveToNext();
            }
            else
            {
                usingFirstCursor = true;
                secondCursor.moveToNext();                
            }
        }
        return true;
    }

    @Override
    public void close()
    {
        firstCursor.close();
        secondCursor.close();
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer)
    {
        // Every row accessor reads from whichever cursor the last move made current.
        if(usingFirstCursor)
        {
            firstCursor.copyStringToBuffer(columnIndex, buffer);                            
        }
        else
        {
            secondCursor.copyStringToBuffer(columnIndex, buffer);
        }        
    }

    @Override
    public void deactivate()
    {
        firstCursor.deactivate();
        secondCursor.deactivate();
    }

    @Override
    public byte[] getBlob(int columnIndex)
    {
        if(usingFirstCursor)
        {
            return firstCursor.getBlob(columnIndex);                            
        }
        return secondCursor.getBlob(columnIndex);
    }

    @Override
    public int getColumnCount()
    {
        // Column metadata comes from the first cursor only, so both cursors are expected to share
        // one column layout.
        return firstCursor.getColumnCount();
    }

    @Override
    public int getColumnIndex(String columnName)
    {
        return firstCursor.getColumnIndex(columnName);
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException
    {
        return firstCursor.getColumnIndexOrThrow(columnName);
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return firstCursor.getColumnName(columnIndex);
    }

    @Override
    public String[] getColumnNames()
    {
        return firstCursor.getColumnNames();
    }

    @Override
    public int getCount()
    {
        return firstCursor.getCount() + secondCursor.getCount();
    }

    @Override
    public double getDouble(int columnIndex)
    {
        if(usingFirstCursor)
        {
            return firstCursor.getDouble(columnIndex);                            
        }
        return secondCursor.getDouble(columnIndex);
    }

    @Override
    public Bundle getExtras()
    {
        // Extras from the second cursor are added last, so on a duplicate key its value replaces
        // the first cursor's value.
        Bundle bundle = new Bundle();
        bundle.putAll(firstCursor.getExtras());
        bundle.putAll(secondCursor.getExtras());
        return bundle;
    }

    @Override
    public float getFloat(int columnIndex)
    {
        if(usingFirstCursor)
        {
            return firstCursor.getFloat(columnIndex);                            
        }
        return secondCursor.getFloat(columnIndex);
    }

    @Override
    public int getInt(int columnIndex)
    {
        if(usingFirstCursor)
        {
            return firstCursor.getInt(columnIndex);                            
        }
        return secondCursor.getInt(columnIndex);
    }

    @Override
    public long getLong(int columnIndex)
    {
        if(usingFirstCursor)
        {
            return firstCursor.getLong(columnIndex);
        }
        return secondCursor.getLong(columnIndex);
    }

    /**
     * Each cursor's position counts the rows already taken from it, so their sum plus one gives
     * the merged index. Example: first at 2 and second at 0 gives position 3. The "+1" applies only
     * while the cursor not in use sits one row behind in the merged order (or before its first row).
     */
    @Override
    public int getPosition()
    {
        CursorWrapper other = usingFirstCursor ? secondCursor : firstCursor;
        // The other cursor's position counts its rows before the current row when it sits ahead or
        // past its last row. It is one less when it sits behind or before its first row. Example:
        // the first cursor is current at 1 and the second is parked behind at 0, giving 1 + 0 + 1
        // = 2.
        if(other.isBeforeFirst() || (otherCursorBehind && !other.isAfterLast()))
            return firstCursor.getPosition() + secondCursor.getPosition() + 1;
        return firstCursor.getPosition() + secondCursor.getPosition();
    }

    @Override
    public short getShort(int columnIndex)
    {
        if(usingFirstCursor)
        {
            return firstCursor.getShort(columnIndex);                            
        }
        return secondCursor.getShort(columnIndex);
    }

    @Override
    public String getString(int columnIndex)
    {
        if(usingFirstCursor)
        {
            return firstCursor.getString(columnIndex);                            
        }
        return secondCursor.getString(columnIndex);
    }

    @Override
    public int getType(int columnIndex)
    {
        if(usingFirstCursor)
        {
            return firstCursor.getType(columnIndex);
        }
        return secondCursor.getType(columnIndex);
    }

    @Override
    public boolean getWantsAllOnMoveCalls()
    {
        return firstCursor.getWantsAllOnMoveCalls() && secondCursor.getWantsAllOnMoveCalls();
    }

    @Override
    public boolean isAfterLast()
    {
        return firstCursor.isAfterLast() && secondCursor.isAfterLast();
    }

    @Override
    public boolean isBeforeFirst()
    {
        return firstCursor.isBeforeFirst() && secondCursor.isBeforeFirst();
    }

    @Override
    public boolean isClosed()
    {
        return firstCursor.isClosed() && secondCursor.isClosed();
    }

    @Override
    public boolean isFirst()
    {
        return getPosition() == 0;
    }

    @Override
    public boolean isLast()
    {
        // The count check keeps an empty merge, where getPosition can equal count - 1 = -1, from
        // reporting a last row.
        return getCount() > 0 && getPosition() == getCount() - 1;
    }

    /**
     * Reads the column from the cursor that holds the current row.
     */
    @Override
    public boolean isNull(int columnIndex)
    {
        return usingFirstCursor ? firstCursor.isNull(columnIndex) : secondCursor.isNull(columnIndex);
    }

    @Override
    public boolean move(int offset)
    {
        // Turns the relative offset into an absolute target. At position 4, move(-2) targets 2,
        // while move(3) with 6 rows fails the range check.
        if(getPosition() >= -1)
            offset += getPosition();
        logger.d("SortedCursorWrapper", "move, position: %d", offset);
        if((getCount() <= offset) || (offset < 0))
        {
            return false;
        }
        moveToPosition(offset);
        return true;
    }

    @Override
    public boolean moveToFirst()
    {
        // Both cursors start on their first rows and the one that comes first becomes current. The
        // other is stepped back before its first row, which getPosition counts as 0.
        if((firstCursor.getCount() == 0) && (secondCursor.getCount() == 0))
            return false;
        firstCursor.moveToFirst();
        secondCursor.moveToFirst();

        return moveToPreviousByValue(readSortingColumnValue(firstCursor), readSortingColumnValue(secondCursor));
    }

    @Override
    public boolean moveToLast()
    {
        // Mirror of moveToFirst: the later of the two last rows becomes current and the other
        // cursor is pushed past its end, so getPosition yields count - 1.
        if((firstCursor.getCount() == 0) && (secondCursor.getCount() == 0))
            return false;
        firstCursor.moveToLast();
        secondCursor.moveToLast();

        return moveToNextByValue(readSortingColumnValue(firstCursor), readSortingColumnValue(secondCursor));
    }

    @Override
    public boolean moveToNext()
    {
        // Once one input is exhausted, the other advances alone with no comparison.
        if(secondCursor.isAfterLast() && firstCursor.isAfterLast())
            return false;
        if(secondCursor.isAfterLast())
            return firstCursor.moveToNext();
        if(firstCursor.isAfterLast())
            return secondCursor.moveToNext();

        Object objA = null, objB = null;
        
        // Both step forward: the current cursor onto its next row and the parked one onto the row
        // it sat behind. Each then offers a candidate for moveToPreviousByValue to choose between.
        if(firstCursor.moveToNext())
            objA = readSortingColumnValue(firstCursor);
        if(secondCursor.moveToNext())
            objB= readSortingColumnValue(secondCursor);

        if(objA == null && objB == null){
            logger.w("SortedCursorWrapper", "moveToNext, both now reach afterLast");
            return false;
        }
        else
            moveToPreviousByValue(objA, objB);
        
        return true;
    }

    /**
     * Walks one row at a time with moveToNext or moveToPrevious until getPosition reaches the
     * target, so its cost grows with the distance.
     */
    private boolean moveToPositionHelper(int position)
    {
        lastMoveTimeMillis = System.currentTimeMillis();
        // Any cursor before its first row or after its last row is placed on its nearest real row
        // before the position and direction are measured.
        if(firstCursor.isBeforeFirst())
            firstCursor.moveToFirst();
        if(firstCursor.isAfterLast())
            firstCursor.moveToLast();
        if(secondCursor.isBeforeFirst())
            secondCursor.moveToFirst();
        if(secondCursor.isAfterLast())
            secondCursor.moveToLast();

        int currentPosition = getPosition();
        int count = getCount();
        // From row 0, a target nearer the end restarts from both last rows: with 10 rows and
        // target 7, 7 > 3. From the last row, with 10 rows and target 2, |2-9| = 7 < 8, so both
        // return to their first rows.
        if(currentPosition == 0)
        {
            if(Math.abs(position) > Math.abs(count - position))
            {
                firstCursor.moveToLast();
                secondCursor.moveToLast();
            }
        } else if(currentPosition == count - 1) {
            if(Math.abs(position - currentPosition) < Math.abs(count - position)) {
                firstCursor.moveToFirst();
                secondCursor.moveToFirst();
            }
        }

        if(getPosition() < position){ // forward
            logger.d("SortedCursorWrapper", "moveToPositionHelper, move forward detected");
            
            // Both are stepped before their first rows, so getPosition gives -1 and the first
            // moveToNext compares the two first rows as a fresh scan would.
            if(firstCursor.isFirst() && secondCursor.isFirst()){
                firstCursor.moveToPrevious();
                secondCursor.moveToPrevious();
            }
            while(getPosition() < position)
            {
                moveToNext();
            }
            return true;
        }
        else // backward
        {
            logger.d("SortedCursorWrapper", "moveToPositionHelper, move backward detected");
            
            // Both are pushed past their last rows, so getPosition gives the row count and the
            // first moveToPrevious compares the two last rows.
            if(firstCursor.isLast() && secondCursor.isLast())
            {
                firstCursor.moveToNext();
                secondCursor.moveToNext();
            }
            while(getPosition() > position)
            {
                moveToPrevious();
            }
            return true;
        }
    }
    
    @Override
    public boolean moveToPosition(int position)
    {
        lastMoveTimeMillis = System.currentTimeMillis();
        logger.d("SortedCursorWrapper", "-->moveToPosition.called, position: %d", position);
        // Out-of-range targets fail without moving, and row 0 is rebuilt directly by moveToFirst
        // rather than walked to.
        if((getCount() <= position) || (position < 0))
        {
            return false;
        }
        if(getPosition() == position)
            return true;
        if(position == 0)
            return moveToFirst();
        
        moveToPositionHelper(position);
        logger.d("SortedCursorWrapper", "<--moveToPosition, t: %dms, {cPos, ePos, ASelected, APos, BPos}: {%d, %d, %b, %d, %d}",
                System.currentTimeMillis() - lastMoveTimeMillis, getPosition(), position, usingFirstCursor, firstCursor.getPosition(), secondCursor.getPosition());
        return true;
    }

    @Override
    public boolean moveToPrevious()
    {
        // Backward twin of moveToNext: a cursor already before its first row stays there while the
        // other steps back alone. With both cursors live, moveToNextByValue keeps the later
        // candidate.
        if(secondCursor.isBeforeFirst() && firstCursor.isBeforeFirst())
            return false;
        if(secondCursor.isBeforeFirst())
            return firstCursor.moveToPrevious();
        if(firstCursor.isBeforeFirst())
            return secondCursor.moveToPrevious();
        
        Object objA = null, objB = null;
        
        if(firstCursor.moveToPrevious())
            objA = readSortingColumnValue(firstCursor);
        if(secondCursor.moveToPrevious())
            objB= readSortingColumnValue(secondCursor);

        if(objA == null && objB == null){
            logger.w("SortedCursorWrapper", "moveToPrevious, both now reach BeforeFirst");
            return false;
        }
        else
            moveToNextByValue(objA, objB);

        return true;
    }

    @Override
    public void registerContentObserver(ContentObserver observer)
    {
        firstCursor.registerContentObserver(observer);
        secondCursor.registerContentObserver(observer);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer)
    {
        firstCursor.registerDataSetObserver(observer);
        secondCursor.registerDataSetObserver(observer);
    }

    @Override
    public boolean requery()
    {
        // The && short-circuits, so the second cursor is requeried only if the first requery
        // succeeds.
        return firstCursor.requery() && secondCursor.requery();
    }

    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri)
    {
        firstCursor.setNotificationUri(cr, uri);
        secondCursor.setNotificationUri(cr, uri);
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer)
    {
        firstCursor.unregisterContentObserver(observer);
        secondCursor.unregisterContentObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        firstCursor.unregisterDataSetObserver(observer);
        secondCursor.unregisterDataSetObserver(observer);
    }

    @Override
    public Uri getNotificationUri() {
        return null;
    }

    @Override
    public Bundle respond(Bundle bundle) {
        return null;
    }

    @Override
    public void setExtras(Bundle bundle) {

    }
}
