/*
 * Callback that receives a single integer result from an operation.
 */
package app.sync.api;

public interface ResultCallback {
    void onResult(int result);
}
