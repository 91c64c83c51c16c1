/*
 * Main-thread dispatcher for messages posted by ContactSyncManager, whose Handler on the main
 * looper uses this callback, so posts made from sync worker threads are delivered here. The
 * message's what code decides how obj is cast. Refresh and status codes go to the manager's
 * BackUpObserverStore, while completion, accounts, count and result codes invoke the callback
 * carried in the message itself.
 */
package app.contacts.sync;

import android.os.Handler;
import android.os.Message;

/**
 * A Message handler which is responsible for dispatching sync messages to the backup listener
 * on the main thread.
 *
 */
class SyncMessageHandler implements Handler.Callback {

    /**
     * The owning sync manager.
     */
    final ContactSyncManager owner;

    /**
     * Constructor.
     *
     * @param owner the owner
     */
    SyncMessageHandler(ContactSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Object value = msg.obj;
        // Every message with a null obj is dropped (postRefresh attaches the manager).
        if (value != null) {
            // The listener is read from the manager at dispatch time, not at construction, so a
            // later setListener also applies to messages already queued; refresh and status
            // messages need it to be non-null.
            BackUpObserverStore listener = owner.listener;
            switch (msg.what) {
                case ContactSyncManager.MESSAGE_REFRESH:
                    listener.notifyObserversOnFinish();
                    break;

                case ContactSyncManager.MESSAGE_STATUS:
                    ContactSyncManager.StatusMessage statusMessage = (ContactSyncManager.StatusMessage) value;
                    // Status codes map to observer calls: 1 notifies start, while 3, 2 and 0
                    // report CANCELLED, FAILED or UNKNOWN along with the count; any other code is
                    // ignored.
                    switch (statusMessage.status) {
                        case ContactSyncManager.STATUS_START:
                            listener.notifyObserversOnStart();
                            break;

                        case ContactSyncManager.STATUS_CANCELLED:
                            listener.notifyObserversOfState("CANCELLED", statusMessage.count);
                            break;

                        case ContactSyncManager.STATUS_FAILED:
                            listener.notifyObserversOfState("FAILED", statusMessage.count);
                            break;

                        case ContactSyncManager.STATUS_UNKNOWN:
                            listener.notifyObserversOfState("UNKNOWN", statusMessage.count);
                            break;

                        default:
                            // Do Nothing
                    }
                    break;

                case ContactSyncManager.MESSAGE_COMPLETE:
                    ((CompletionCallback) value).onComplete();
                    break;

                case ContactSyncManager.MESSAGE_ACCOUNTS:
                    ContactSyncManager.AccountsMessage accountsMessage = (ContactSyncManager.AccountsMessage) value;
                    accountsMessage.callback.onAccounts(accountsMessage.accounts);
                    break;

                // For this code the count travels in arg1, and obj must be the CountCallback
                // itself.
                case ContactSyncManager.MESSAGE_COUNT:
                    ((CountCallback) value).onCount(msg.arg1);
                    break;

                case ContactSyncManager.MESSAGE_RESULT:
                    ContactSyncManager.ResultMessage resultMessage = (ContactSyncManager.ResultMessage) value;
                    resultMessage.callback.onSyncStatus(resultMessage.result);
                    break;

                default:
                    // Do Nothing

            }
        }

        // Returning true marks every message as consumed, including ignored ones, so the Handler's
        // own handleMessage is never reached.
        return true;
    }
}
