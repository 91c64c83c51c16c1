/*
 * Holds a string and passes each new value to every registered StringListener, but only when the
 * value is non-null and differs from the current one.
 */
package app.observable;

import java.util.ArrayList;

public class ObservableString {
    private String value;
    private final ArrayList<StringListener> listeners = new ArrayList<>();

    public void setValue(String string) {
        if (string == null || string.equals(this.value)) {
            return;
        }

        this.value = string;

        for (StringListener listener : listeners) {
            listener.onValueChanged(value);
        }
    }
}
