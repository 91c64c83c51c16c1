/*
 * Mutable pair of width and height integers, returned as ConfigSource limits.
 */
package app.model.config;

public class IntPair {
  public int width;
  public int height;

  public IntPair(int width, int height, int num) {
    this.width = width;
    this.height = height;
  }
}
