package core.platform.helpers.android.bundle;

import android.os.Bundle;

/**
 * Makes the empty bundles that screens and operations fill with arguments or extras.
 */
public class BundleFactory {

    public Bundle createBundle() {
        return new Bundle();
    }

    public Bundle create() {
        return createBundle();
    }
}
