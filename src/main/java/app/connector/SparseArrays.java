package app.connector;

import android.util.SparseArray;

public final class SparseArrays {
  /**
   * Returns null for an absent key; a null array throws NullPointerException.
   */
  public static Object get(final int key, final SparseArray sparseArray) {
    return sparseArray.get(Integer.valueOf(key).intValue());
  }
}
