package com.minonia.mobilecomponents.android.messageminder;

import android.database.Cursor;

import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;
import app.api.model.MessageDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage for client-to-server message id pairs. One implementation is kept per message type
 * through MessageTypeConfig.
 */
public interface MessageStateStore {
    /**
     * Add a {@link MessageRecord} to the store
     *
     * @param message The message to add
     * @return true if added successfully
     */
    boolean add(MessageRecord message);

    /**
     * Add multiple {@link MessageRecord}s to the store
     *
     * @param messages The messages to add
     */
    void addAll(ArrayList<MessageRecord> messages) throws MessageException;

    /**
     * Remove a message from the state store
     *
     * @param message The message to remove
     */
    void remove(MessageRecord message);

    /**
     * List all messages in the state store, excepting those excluded.
     *
     * @param excludeClientIds A SQL parameter list containing the client id values to exclude.
     * @return The list of message records.
     */
    List<MessageRecord> listExcluding(String excludeClientIds);

    /**
     * Add any additional information that is needed for the message.
     *
     * @param message the message to be manipulated.
     * @param item The message item it represents.
     * @throws MessageException An error occurred adding information.
     */
    void addExtraInfo(MessageRecord message, MessageDto item) throws MessageException;

    /**
     * Retrieve a message record by client id.
     *
     * @param clientId The client message ID
     * @return The message, or null if no such message could be found.
     */
    MessageRecord getByClientId(String clientId);

    /**
     * Retrieve a message record by server id.
     *
     * @param serverId The server message ID
     * @return The message, or null if no such message could be found.
     */
    MessageRecord getByServerId(String serverId, MessageType.Subtype type) throws MessageException;

    /**
     * Closes the store's database; the store may reopen it when it is next used.
     */
    void closeDatabase();

    /**
     * Query all items of the store.
     *
     * @param searchTime  the timestamp to search from
     * @param messageType the message type to search
     * @return a cursor over the items
     */
    Cursor queryAll(int searchTime, MessageType.Subtype messageType);

    /**
     * Deletes every record in the store.
     */
    void clear() throws MessageException;
}
