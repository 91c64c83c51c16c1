package com.minonia.mobilecomponents.android.messageminder;

import android.content.ContentValues;

/**
 * One backed-up message as the state store keeps it: the id of the message on the handset (client
 * id, also its local id) paired with the id the server gave it, plus the content tokens of its
 * attachments where the message type has any.
 */
public class MessageRecord {

    private final String clientId;
    private final String serverId;
    private ContentValues attachments = new ContentValues();

    public MessageRecord(String clientId, String serverId) {
        this.clientId = clientId;
        this.serverId = serverId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getLocalId() {
        return clientId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setAttachments(ContentValues attachments) {
        this.attachments = attachments;
    }

    /** The attachment token columns, to be stored with the ids. */
    public ContentValues getValues() {
        return attachments;
    }

    public ContentValues getContentValues() {
        return attachments;
    }
}
