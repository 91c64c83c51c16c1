package ly.img.android.lannovo.utils;

/**
 * Points on the line through (points[0], points[1]) and (points[2], points[3]).
 */
public final class LineUtils {
  private LineUtils() {
  }

  /** The x of the line at the given y; for a horizontal line the first x. */
  public static float xAtY(float[] points, float y) {
    float dy = points[3] - points[1];
    if (dy == 0f) {
      return points[0];
    }
    return points[0] + (y - points[1]) * (points[2] - points[0]) / dy;
  }

  /** The y of the line at the given x; for a vertical line the first y. */
  public static float yAtX(float[] points, float x) {
    float dx = points[2] - points[0];
    if (dx == 0f) {
      return points[1];
    }
    return points[1] + (x - points[0]) * (points[3] - points[1]) / dx;
  }
}
