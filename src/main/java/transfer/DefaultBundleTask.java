/*
 * Wraps a bundle as a BundleTask that always reports type 5 and can always start, whatever the
 * last finished bundle or listener.
 */
package transfer;

import android.os.Bundle;

public class DefaultBundleTask implements BundleTask
{

    private final Bundle bundle;

    public DefaultBundleTask(Bundle bundle, int taskId) {
        super();
        this.bundle = bundle;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public boolean canStart(Bundle lastFinishedBundle, BundleTaskListener listener) {
        return true;
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

}
