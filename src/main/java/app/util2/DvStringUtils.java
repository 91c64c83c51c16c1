package app.util2;

import android.net.Uri;

import com.minonia.android.util.Logger;

import app.asset.ContentItem;
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem;
import text.TextUtils2;

/**
 * Reads the parts of a cloud item's URI ("dv-file://{user id}:{encoded repository path}") and
 * compares dotted version names.
 */
public final class DvStringUtils {

    private DvStringUtils() {
    }

    /**
     * The user id the item's URI names, "" for an item without a cloud URI; a vault item (no URI) gives the repository
     * it lies in, which its delete addresses.
     */
    public static String getUserId(ContentItem item) {
        if (item instanceof ClientSyncFolderItem) {
            return ((ClientSyncFolderItem) item).getRepository();
        }
        String specific = schemeSpecificPart(item);
        int colon = specific.indexOf(':');
        return colon < 0 ? "" : specific.substring(0, colon);
    }

    /**
     * The decoded repository path of the item's URI, "" for an item without a cloud URI; a vault item's is its parent
     * path (the root's is "/") and name.
     */
    public static String getRelativePath(ContentItem item) {
        if (item instanceof ClientSyncFolderItem) {
            String parent = ((ClientSyncFolderItem) item).getParentPath();
            return (parent.endsWith("/") ? parent : parent + "/") + item.getName();
        }
        String specific = schemeSpecificPart(item);
        int colon = specific.indexOf(':');
        return colon < 0 ? "" : Uri.decode(specific.substring(colon + 1));
    }

    private static String schemeSpecificPart(ContentItem item) {
        Uri uri = item.getUri();
        if (uri == null) {
            return "";
        }
        String text = uri.toString();
        int start = text.indexOf("://");
        return start < 0 ? "" : text.substring(start + 3);
    }

    /**
     * Whether version {@code first} ("16.3.1") is above {@code second}, part by part as numbers; an
     * empty version is below every other, a part that is no number counts as 0.
     */
    public static boolean isVersionGreater(String first, String second, Logger logger, TextUtils2 textUtils) {
        if (textUtils.isEmpty(first)) {
            return false;
        }
        if (textUtils.isEmpty(second)) {
            return true;
        }
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int a = i < firstParts.length ? toNumber(firstParts[i], logger) : 0;
            int b = i < secondParts.length ? toNumber(secondParts[i], logger) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int toNumber(String part, Logger logger) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            logger.d("DvStringUtils", "version part %s is no number", part);
            return 0;
        }
    }
}
