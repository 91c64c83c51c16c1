/*
 * Maps a connections data type and a boolean flag to a screen string resource and passes it to the
 * analytics tracker's setSampleRate. Both public methods resolve a resource id, leaving -1 for
 * unknown types, and finish through showScreen, which skips -1. For contacts in the sync flow the
 * id is chosen later by ContactsCountCallback, which calls back into showScreen and chooseString
 * once sync information arrives.
 */
package app.analytics4;

import app.analytics.AnalyticsTracker;
import app.contacts.sync.SyncController;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

public class ConnectionsScreenController {

    private final AnalyticsTracker analyticsTracker;
    final Logger logger;
    private final SyncController syncController;
    private final NabUtil nabUtil;

    /**
     * Contact count threshold read by ContactsCountCallback; counts above it select the regular
     * contacts screen instead of the empty one.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public ConnectionsScreenController(AnalyticsTracker analyticsTracker, Logger logger, SyncController syncController, NabUtil nabUtil) {
        this.analyticsTracker = analyticsTracker;
        this.logger = logger;
        this.syncController = syncController;
        this.nabUtil = nabUtil;
    }

    /**
     * Tags the given screen unless it is -1
     */
    final void showScreen(int resId) {
        if (-1 != resId) {
            analyticsTracker.setSampleRate(resId);
        }
    }

    /**
     * @param type data class type, e.g. "CONTACTS"
     */
    public void showConnectionsScreen(String type, boolean useFirst) {
        // -1 means untagged: any type other than the three known names, null included, reaches
        // showScreen with -1 and nothing is sent.
        int resId = -1;
        if ("CONTACTS".equals(type)) {
            resId = chooseString(
                R.string.screen_connections_contacts,
                R.string.screen_contacts_cta,
                useFirst);
        } else if ("MESSAGES".equals(type)) {
            resId = chooseString(
                R.string.screen_connections_messages,
                R.string.screen_messages_cta,
                useFirst
            );
        } else if ("CALL_LOGS".equals(type)) {
            resId = chooseString(
                R.string.screen_calls,
                R.string.screen_calls_cta,
                useFirst
            );
        }
        showScreen(resId);
    }

    /**
     * @param type data class type, e.g. "CONTACTS"
     */
    public void showConnectionsSync(String type, boolean hasBeenGranted) {
        int resId = -1;
        if ("CONTACTS".equals(type)) {
            // the contacts screen is tagged once the sync information is retrieved
            if (nabUtil.getContactsSyncStatsFromDatabase() != 0) {
                syncController.retrieveLastSyncInformation(
                    new ContactsCountCallback(
                        this,
                        hasBeenGranted
                    ),
                    ""
                );
            }
        } else if ("MESSAGES".equals(type)) {
            resId = R.string.screen_connections_messages;
        } else if ("CALL_LOGS".equals(type)) {
            // Here the flag picks the calls screen when true and the call-logs screen when false.
            resId = chooseString(
                R.string.screen_calls,
                R.string.screen_call_logs,
                hasBeenGranted
            );
        }
        showScreen(resId);
    }

    final int chooseString(int firstString, int secondString, boolean useFirst) {
        return useFirst ? firstString : secondString;
    }
}
