package transfer;

import android.os.Bundle;

/**
 * Unit of queued work carried as a Bundle, with a type and a start condition.
 */
public interface BundleTask
{

    public Bundle getBundle();

    public int getType();

    /**
     * Decides from the bundle of the last finished task whether this one may start now.
     */
    public boolean canStart(Bundle lastFinishedBundle, BundleTaskListener listener);

    /** The screens' names for the same members: the task's bundle, its type, and starting it. */
    default Bundle getExtras() {
        return getBundle();
    }

    default int getActionType() {
        return getType();
    }

    default boolean perform(Bundle lastFinishedBundle, BundleTaskListener listener) {
        return canStart(lastFinishedBundle, listener);
    }
}
