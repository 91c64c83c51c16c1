/*
 * Holds thirteen fixed integer identifiers in one public static final array, each identified by
 * its position in this order.
 */
package app.res;

public final class ResourceIds {
  public static final int[] attributeIds = {
          16843071,
          16843072,
          2130968957,
          2130968958,
          2130968959,
          2130968961,
          2130968962,
          2130968963,
          2130969098,
          2130969099,
          2130969101,
          2130969102,
          2130969104
  };
}
