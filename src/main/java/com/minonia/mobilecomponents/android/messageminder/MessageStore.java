/*
 * Contract that each per-type message store fulfils: it queries messages and conversations as
 * cursors, reads a cursor row into a MessageDto, serializes messages, exports their attachments,
 * counts rows and fetches single messages. AbstractMessageStore supplies both attachment checks,
 * and each of them tests only whether the content carries a token.
 */
package com.minonia.mobilecomponents.android.messageminder;

import android.database.Cursor;

import app.api.model.ContentDto;
import app.api.model.MessageDto;
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;

import java.io.IOException;
import java.util.List;

public interface MessageStore {

  Cursor queryMessages(String ids, MessageType.Subtype subtype);

  List<String> getMessageIds(MessageDto msg, MessageType messageType, MessageType.Subtype subtype, long time) throws MessageException;

  Cursor queryConversations(boolean subType, MessageType.Subtype subtype);

  MessageDto readMessage(Cursor cursor, MessageType.Subtype subtype) throws MessageException;

  String serializeMessage(MessageDto msgDto) throws MessageException;

  String exportAttachment(MessageDto msgDto, MessageType.Subtype subtype) throws MessageException, IOException;

  int countMessages(boolean subType, MessageType.Subtype subtype);

  void clearCache();

  boolean isAttachmentRestorable(ContentDto contDto, MessageDto msgDto, MessageType.Subtype sub) throws MessageException;

  boolean hasContentToken(ContentDto contDto, MessageDto msgDto, MessageType.Subtype sub) throws MessageException;

  MessageDto fetchMessage(MessageDto messageDto) throws MessageException;

}
