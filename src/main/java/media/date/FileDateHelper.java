package media.date;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date a file was made, for the upload: the earliest valid one among the media store's date
 * taken, the date it was added and the file's last change, as a UTC ISO-8601 text.
 */
public class FileDateHelper {

    private final Context context;

    public FileDateHelper(final Context context) {
        this.context = context;
    }

    public String findEarliestValidDate(final String filePath, final Uri uri) {
        long earliest = Long.MAX_VALUE;
        if (filePath != null) {
            earliest = earliestOf(earliest, new File(filePath).lastModified());
        }
        if (uri != null) {
            final String[] columns = {MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_ADDED};
            try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    if (!cursor.isNull(0)) {
                        earliest = earliestOf(earliest, cursor.getLong(0));
                    }
                    if (!cursor.isNull(1)) {
                        // DATE_ADDED is in seconds
                        earliest = earliestOf(earliest, cursor.getLong(1) * 1000L);
                    }
                }
            } catch (final RuntimeException e) {
                // an unreadable uri leaves the file date
            }
        }
        if (earliest == Long.MAX_VALUE) {
            earliest = System.currentTimeMillis();
        }
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(earliest));
    }

    private static long earliestOf(final long current, final long candidate) {
        return candidate > 0 && candidate < current ? candidate : current;
    }
}
