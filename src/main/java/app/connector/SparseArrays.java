/*
 * Reads one key from an Android SparseArray; absent keys give null.
 */
package app.connector;

import android.util.SparseArray;

public final class SparseArrays {
  public static <T> T get(final int key, final SparseArray<T> sparseArray) {
    return sparseArray.get(Integer.valueOf(key).intValue());
  }
}
