package uri;

import android.net.Uri;

/**
 * Injectable Uri helpers for the message stores: parses content URIs and builds the MMS ones.
 */
public class UriUtils {

    public Uri parse(final String uri) {
        return Uri.parse(uri);
    }

    /** The address table of one MMS message, as the MMS provider names it. */
    public String getMmsAddressUri(final String messageId) {
        return "content://mms/" + messageId + "/addr";
    }
}
