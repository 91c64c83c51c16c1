/*
 * Keeps x, y pairs in one float array that grows by doubling. length counts the floats in use, so
 * size reports pairs and copies are trimmed to it.
 */
package ly.img.android.lannovo.utils;

import java.util.Arrays;

/**
 * A growing list of x, y points stored flat in a float array.
 */
public class PointBuffer {
  private float[] data;
  private int length;

  public PointBuffer() {
    this(new float[0]);
  }

  public PointBuffer(float[] points) {
    // Clones so that later changes to the caller's array don't reach the buffer.
    data = points != null ? points.clone() : new float[0];
    length = data.length;
  }

  public synchronized void add(float x, float y) {
    if (length + 2 > data.length) {
      // Grows to at least 16 floats: an empty buffer jumps to 16 (8 points), then to 32.
      data = Arrays.copyOf(data, Math.max(16, data.length * 2));
    }
    data[length++] = x;
    data[length++] = y;
  }

  /** The number of points (pairs). */
  public synchronized int size() {
    return length / 2;
  }

  public synchronized float[] toFloatArray() {
    return Arrays.copyOf(data, length);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof PointBuffer)) {
      return false;
    }
    // Compares only the floats in use, so spare capacity changes neither equality nor the hash.
    return Arrays.equals(toFloatArray(), ((PointBuffer) other).toFloatArray());
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(toFloatArray());
  }
}
