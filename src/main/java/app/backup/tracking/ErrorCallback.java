/*
 * Callback that receives an error message as text.
 */
package app.backup.tracking;

public interface ErrorCallback {
    void onError(String errorMessage);
}
