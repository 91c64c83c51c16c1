/*
 * Receives the contacts sync result and tags the matching contacts connections screen through the
 * controller that created it. With useFirst true the regular contacts screen is chosen whatever
 * the count. Otherwise a total count above zero chooses it, and a zero, negative or missing count
 * chooses the empty-contacts screen.
 */
package app.analytics4;

import app.contacts.sync.SyncResultCallback;
import app.contacts.sync.SyncStatus;
import com.minonia.syncdrive.btcloud.R;

class ContactsCountCallback implements SyncResultCallback {

    final boolean useFirst;
    final ConnectionsScreenController connectionsScreenController;

    ContactsCountCallback(ConnectionsScreenController connectionsScreenController, boolean useFirst) {
        this.connectionsScreenController = connectionsScreenController;
        this.useFirst = useFirst;
    }

    @Override
    public void onSyncStatus(SyncStatus syncStatus) {
        // -1 stands for a null status, which therefore lands in the empty-contacts branch when
        // useFirst is false.
        int totalCount = -1;
        if (null != syncStatus) {
            totalCount = syncStatus.getTotalCount();
        }
        connectionsScreenController.logger.debug("d", "tagContactConnectionsScreen, contact count: %d", totalCount);
        connectionsScreenController.showScreen(
                connectionsScreenController.chooseString(
                        R.string.screen_connections_contacts,
                        (totalCount > ConnectionsScreenController.DEFAULT_VALUE)
                            ? R.string.screen_connections_contacts
                            : R.string.screen_contacts_empty,
                        useFirst
                )
        );
    }
}
