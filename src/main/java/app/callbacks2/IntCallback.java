/*
 * Callback that receives a single int value when one is produced.
 */
package app.callbacks2;

public interface IntCallback {
    void onValue(int value);
}
