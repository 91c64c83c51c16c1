/*
 * Builds a Bundle holding two int entries under the given keys.
 */
package app.backup.di;

import android.os.Bundle;

public final class IntPairBundles {
	public static Bundle createIntPairBundle(String pairs, int first, String second, int number) {
        Bundle bundle = new Bundle();
        bundle.putInt(pairs, first);
        // If both keys are equal, this value replaces the first one.
        bundle.putInt(second, number);
        return bundle;
    }
}
