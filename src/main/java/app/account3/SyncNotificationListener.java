/*
 * Callbacks through which sync, backup, contacts, messaging, storage and upload events arrive as
 * codes, flags or message-type lists; SyncNotificationHandler implements each one and turns it
 * into notifications or auto-restore commands.
 */
package app.account3;

import com.minonia.mobilecomponents.android.messageminder.MessageType;

import java.util.List;

public interface SyncNotificationListener {
    void onAccountError(int errorCode);

    void onBackupStateChanged(boolean success);

    void onBackupStatus(int status);

    void onCallNotification(List<MessageType> messageTypes);

    void onContactsSyncError(int errorCode);

    void onContactsSynced(boolean success);

    void onErrorCode(int errorCode);

    void onMessageSpaceLow(List<MessageType> messageTypes);

    void onMessagesNotified(List<MessageType> messageTypes);

    void onMessagesReceived(List<MessageType> messageTypes);

    void onNotEnoughSpace();

    void onSyncPaused();

    void onUploadError(int errorCode);
}
