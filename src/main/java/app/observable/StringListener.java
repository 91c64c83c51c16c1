/*
 * Callback that receives the new value after an ObservableString changes.
 */
package app.observable;

public interface StringListener {
    void onValueChanged(String value);
}
