/*
 * A constant holder with one public array of six attribute ids.
 */
package tormemex;

/**
 * Custom view attribute ids.
 */
public final class TormeMexAttributes {

    public static final int[] ATTRIBUTE_IDS = new int[] {
            2130969657,
            2130969658,
            2130969659,
            2130969660,
            2130969661,
            2130969662 };
}
