/*
 * Reads one boolean resource by id and stores it under the given key, replacing any earlier value
 * for that key.
 */
package app.featureflags;

import android.content.res.Resources;

import java.util.Hashtable;

public final class ResourceFlagLoader {
    public static void putBooleanResource(final Resources resources, final int n, final Hashtable<String, Boolean> hashtable, final String s) {
        hashtable.put(s, resources.getBoolean(n));
    }
}
