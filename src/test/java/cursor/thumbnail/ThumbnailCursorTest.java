package cursor.thumbnail;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;

import com.minonia.mobilecomponents.android.clientsync.provider.VaultProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cloud files for the print service (the vault provider's file rows): after the vault columns each row
 * has a square thumbnail link and a larger aspect one (the print preview), both built from the row's
 * checksum and content token; each column keeps its own link whichever is read first.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailCursorTest {

    @Test
    public void eachRowHasItsSquareAndItsAspectThumbnailLink() {
        String[] columns = VaultProvider.DEFAULT_FILE_COLUMNS;
        MatrixCursor rows = new MatrixCursor(columns);
        for (int id = 1; id <= 2; id++) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = "_id".equals(columns[i]) ? (Object) id : "checksum".equals(columns[i]) ? "sum" + id
                        : "contentToken".equals(columns[i]) ? "tok" + id : null;
            }
            rows.addRow(row);
        }
        ThumbnailCursor files = new ThumbnailCursor(rows,
                (checksum, token, mediaType, large) -> checksum + "/" + token + (large ? "/large" : "/square"));
        int square = files.getColumnIndex("square_thumbnail");
        int aspect = files.getColumnIndex("aspect_thumbnail");
        assertEquals(columns.length, square);
        assertEquals(columns.length + 2, files.getColumnCount());

        files.moveToFirst();
        assertEquals("sum1/tok1/square", files.getString(square));
        assertEquals("sum1/tok1/large", files.getString(aspect));
        files.moveToNext();
        assertEquals("sum2/tok2/large", files.getString(aspect));
        assertEquals("sum2/tok2/square", files.getString(square));
        assertEquals("sum2", files.getString(files.getColumnIndex("checksum")));
        files.close();
    }
}
