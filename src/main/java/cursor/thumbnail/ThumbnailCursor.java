package cursor.thumbnail;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.util.SparseArray;

import com.minonia.mobilecomponents.android.clientsync.provider.VaultProvider;

import java.util.ArrayList;
import java.util.Arrays;

import app.ixvavio.transfer.LinkBuilder2;

/**
 * Cursor wrapper that adds a square and an aspect thumbnail column to the vault columns. Their values are URLs
 * built from the checksum and the content token of the row and are cached per row id and column.
 */
public class ThumbnailCursor extends CursorWrapper {

    private LinkBuilder2 thumbnailGenerator;
    private ArrayList<String> columnNames;
    int originalColumnCount;
    int squareThumbnailIndex;
    SparseArray<String> checksumCache = new SparseArray<String>();

    public ThumbnailCursor(Cursor cursor, LinkBuilder2 thumbnailGenerator) {
        super(cursor);
        // The column list always comes from the vault columns, not from the wrapped cursor, so the
        // projection is expected to match them in order.
        columnNames = new ArrayList<String>(Arrays.asList(VaultProvider.DEFAULT_FILE_COLUMNS));
        originalColumnCount = columnNames.size();
        columnNames.add("square_thumbnail");
        // Index of the aspect column, which sits one after the square column; the square column
        // index equals originalColumnCount.
        squareThumbnailIndex = columnNames.size();
        columnNames.add("aspect_thumbnail");
        this.thumbnailGenerator = thumbnailGenerator;
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public int getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columnNames.get(columnIndex);
    }

    @Override
    public String[] getColumnNames() {
        return columnNames.toArray(new String[columnNames.size()]);
    }

    /*
     * Expects the checksum, content token and _id columns to be part of the projection.
     */

    @Override
    public String getString(int columnIndex) {
        // Both added indexes get a URL; the square column passes false as the last argument
        // (expectLarge) and the aspect column passes true.
        if (columnIndex != originalColumnCount && columnIndex != squareThumbnailIndex) {
            // Default behaviour
            return super.getString(columnIndex);
        }
        String checksum = getString(columnNames.indexOf("checksum"));
        String contentToken = getString(columnNames.indexOf("contentToken"));
        int id = getInt(columnNames.indexOf("_id"));
        // Keyed by row id and column: the square and aspect URLs of one row differ.
        int key = 2 * id + (columnIndex - originalColumnCount);
        String url = checksumCache.get(key);
        if (url == null) {
            url = thumbnailGenerator.buildUrl(checksum, contentToken, 1, (columnIndex != originalColumnCount));
            checksumCache.put(key, url);
        }
        return url;
    }
}
