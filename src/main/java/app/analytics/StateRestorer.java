/*
 * Callback that restores its state from a saved Bundle.
 */
package app.analytics;

import android.os.Bundle;

public interface StateRestorer {
    void restoreState(Bundle savedState);
}
