/*
 * Holds a fixed table of eleven integer ids in one public static array.
 */
package app.resources2;

public final class AttrIds {
    public static final int[] ids = new int[]{2130968921, 2130969242, 2130969243, 2130969244, 2130969627, 2130969699, 2130969700, 2130969701, 2130970040, 2130970041, 2130970053};
}
