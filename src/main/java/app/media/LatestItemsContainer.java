/*
 * Holds parallel arrays of cursors and URIs and picks the cursor whose next row has the newest
 * DATE_ADDED value. findLatest records the chosen index, and getLatestUri uses it to return the
 * matching URI, so findLatest must run first.
 */
package app.media;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.minonia.android.util.Logger;

public class LatestItemsContainer {

  private final Logger logger;

  // set by findLatest
  private int latestIndex;

  /**
   * Parallel to uris, so cursors[i] belongs with uris[i]; null entries are skipped when counting
   * or comparing.
   */
  private final Cursor[] cursors;
  private final Uri[] uris;

  public LatestItemsContainer(final Logger logger, final Cursor[] cursors, final Uri[] uris) {
    this.logger = logger;
    this.cursors = cursors;
    this.uris = uris;
  }

  public int getTotalCount() {
    int count = 0;
    for (final Cursor cursor : cursors) {
      if (cursor != null) {
        count = count + cursor.getCount();
      }
    }
    return count;
  }

  public Cursor findLatest() {
    latestIndex = -1;

    // No cursors leaves the index at -1; a single cursor is returned as is, without reading any
    // date.
    if (cursors.length == 0) {
      return null;
    }

    if (1 == cursors.length) {
      latestIndex = 0;
      return cursors[0];
    }

    final int length = cursors.length;
    final long[] dates = new long[length];
    int index = 0;
    for (final Cursor cursor : cursors) {
      // Peeks at the next row, then moves back so the position is unchanged; a null, exhausted or
      // column-less cursor keeps date 0.
      if (cursor != null && cursor.moveToNext()) {
        final int column = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED);
        if (-1 < column) {
          dates[index] = cursor.getLong(column);
        } else {
          logger.debug("LatestItemsContainer", "can't find DATE_ADDED column");
        }
        cursor.moveToPrevious();
      }
      index++;
    }

    index = 0;
    long latest = 0;
    int latestIndex = -1;
    for (int i = 0; i < length; i++) {
      final long thisDate = dates[i];
      // Strict > keeps the first index on ties and never picks a date of 0 or below, e.g. dates
      // {5, 9, 9} give index 1.
      if (thisDate > latest) {
        latest = thisDate;
        latestIndex = index;
      }
      index++;
    }
    this.latestIndex = latestIndex;
    if (0 <= latestIndex) {
      logger.debug("LatestItemsContainer", "latestIndex: %d", latestIndex);
      return this.cursors[this.latestIndex];
    }
    return null;
  }

  public Cursor[] getCursors() {
    return cursors;
  }

  public Uri getLatestUri() {
    // Set to -1 whenever findLatest found no cursor to return.
    if (-1 < latestIndex) {
      return uris[latestIndex];
    } else {
      logger.warn("LatestItemsContainer", "mLatestIndex: %d is not valid", latestIndex);
      return null;
    }
  }

}
