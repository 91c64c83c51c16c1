package app.localscan;

import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.HashSet;

import cloud.zalneren.AssetFolderItem;

/**
 * Holds five hash sets, for levels 0 to 4. Nothing in this class adds to them, so lookups reflect
 * only what other code inserts.
 */
public class UriHashFilter {
    private final HashSet<Integer>[] hashSetsByLevel;

    public UriHashFilter() {
        this.hashSetsByLevel = (HashSet<Integer>[]) Array.newInstance(new HashSet(0).getClass(), 5);
        int index = 0;
        while (true) {
            HashSet<Integer>[] hashSetsByLevel = this.hashSetsByLevel;
            if (index >= hashSetsByLevel.length) {
                break;
            }
            hashSetsByLevel[index] = new HashSet<Integer>();
            ++index;
        }
    }

    /**
     * Checks the given level and every higher level up to 4, so starting at 0 checks all five. Each
     * level's lock stays held while deeper levels are checked, and locks are always taken in
     * ascending order. A negative level throws.
     */
    protected boolean containsHashAtLevel(final int hash, final int level) {
        if (4 < level) {
            return false;
        }
        synchronized (this.hashSetsByLevel[level]) {
            if (this.hashSetsByLevel[level].contains(hash) || this.containsHashAtLevel(hash, level + 1)) {
                return true;
            }
            return false;
        }
    }

    /**
     * A null or empty URI returns false. Matching uses String.hashCode, so distinct URIs with
     * equal hashes also count as contained.
     */
    public boolean containsUri(final AssetFolderItem assetFolderItem) {
        final Uri uri = assetFolderItem.getUri();
        boolean b = false;
        String uriString;
        if (uri != null && !TextUtils.isEmpty(assetFolderItem.getUri().toString())) {
            uriString = assetFolderItem.getUri().toString();
        } else {
            uriString = null;
        }
        if (uriString != null) {
            b = this.containsHashAtLevel(uriString.hashCode(), 0);
        }
        return b;
    }
}
