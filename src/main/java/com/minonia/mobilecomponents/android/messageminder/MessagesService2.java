/*
 * Backs up messages from per-type device stores to a remote messages API and streams them back for
 * restore. Per-type state stores remember which local ids already have a server id. A backup run
 * uses addMessagesToBackUp to read device rows not yet recorded, upload their attachments, post
 * them in batches and record the returned ids, and deleteMessages to remove server copies of
 * records whose messages left the device. Progress goes to TransferTracker items owned by the
 * MessagesService, which must first be injected through setMessagesService. scheduleBackup,
 * scheduleRestore and createMessageStore each overwrite the shared transactionId that getHeaders
 * adds to later requests.
 */
package com.minonia.mobilecomponents.android.messageminder;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import app.api2.ContentApi;
import broadcast.LocalBroadcastManager;
import app.headers.HttpHeaderBuilder;
import app.api.model.ContentDto;
import app.api.model.ContentMetadataDto;
import app.api.model.ImportResponse;
import app.api.model.ImportResult;
import app.api.model.LinkDto;
import app.api.model.MessageCounts;
import app.api.model.MessageDto;
import app.api.model.MessageListDto;
import app.api.model.UsageStatsDto;
import pause.PauseMonitor;
import javax.inject.Provider;
import app.rcs.RcsMessageHelper;
import app.rcs.RcsSettings;
import app.restore5.RestoreTimeRange;
import app.config5.SelectionController;
import settings.AppSettings;
import app.task2.Cancellable;
import app.transfer3.TransferTracker;
import com.minonia.android.networkmanager.transport.listeners.BatteryState;
import com.minonia.android.networkmanager.transport.listeners.TelephonyState;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.MessageType.Subtype;
import com.minonia.mobilecomponents.android.messageminder.exception.AuthNotReadyException;
import com.minonia.mobilecomponents.android.messageminder.exception.BatteryException;
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;
import com.minonia.mobilecomponents.android.messageminder.exception.NetworkNotAllowedException;
import com.minonia.mobilecomponents.android.messageminder.exception.NotEnoughSpaceException;
import com.minonia.mobilecomponents.android.messageminder.exception.OSGDownloadException;
import com.minonia.mobilecomponents.android.messageminder.observerstore.MmBackUpObserverStore;
import com.minonia.mobilecomponents.android.messageminder.observerstore.MmRestoreObserverStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;

import javax.net.ssl.HttpsURLConnection;

import lombok.SneakyThrows;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Manages message backup and restore operations.
 */
public class MessagesService2 implements MessageManager {
    private final Context context;
    private final ConnectionPolicy connectionPolicy;
    private final Provider<MessageApi> messageApiProvider;
    final BatteryState batteryState;
    private final TelephonyState telephonyState;
    /**
     * Not set by the constructor; setMessagesService must run before addMessagesToBackUp,
     * onBackUpCompleted, onBackUpFailed or getDataClassTransfer, because each of them dereferences
     * this field.
     */
    MessagesService messagesService;
    private AppSettings appSettings;
    final MmBackUpObserverStore backUpObserverStore;
    private final MmRestoreObserverStore restoreObserverStore;
    final Logger logger;
    final SelectionController selectionController;
    /**
     * Supplies each type's device store, state store and batch sizes through getConfig; a type
     * without an entry makes getConfig return null, and the call chained after it then throws
     * NullPointerException.
     */
    private final Map<MessageType, MessageTypeConfig> messageTypeConfigs;
    /**
     * Last transaction id handed to scheduleBackup, scheduleRestore or createMessageStore;
     * getHeaders reads it for every request it builds, so a newer task changes the header seen by
     * an older one still running.
     */
    private String transactionId;

    /**
     * Stays null until setRestoreTimeRange is called and is passed unchanged into each restore
     * task built afterwards.
     */
    private RestoreTimeRange restoreTimeRange;
    private Provider<ContentApi> contentApiProvider;
    private RcsSettings rcsSettings;
    private LocalBroadcastManager localBroadcaster;
    private HttpHeaderBuilder headerBuilder;
    private RcsMessageHelper rcsMessageHelper;
    interface Marker{}

    /** Tells a restore's attachment downloads whether the restore has already failed. */
    interface FailureFlag {
        boolean isFailed();
    }
    /**
     * Builds a restore task that shares this manager's collaborators, state and type configs, then
     * applies the per-run options; anyNetwork arrives already inverted from the caller's wifiOnly
     * flag, and the call and MMS totals are stored on the task.
     */
    MessageRestoreTask createRestoreTask(boolean anyNetwork, List<MessageType> types, String transactionId,
                                                  int callCount, int mmsCount, Date restoreDate) {
        final MessageRestoreTask task = new MessageRestoreTask(logger, selectionController, telephonyState, batteryState,
                types, this, appSettings, messagesService, rcsSettings, localBroadcaster,
                restoreObserverStore, connectionPolicy, restoreTimeRange,
                messageTypeConfigs, transactionId, 3000L);
        task.setAnyNetwork(anyNetwork);
        task.setCallsTotal(callCount);
        task.setMmsTotal(mmsCount);
        task.setRestoreDate(restoreDate);
        return task;
    }

    /**
     * @param appSettings AppSettings instance.
     * @param logger Logging facility.
     * @param messageApiProvider Provider that creates {@link MessageApi} instances.
     * @param messageTypeConfigs Provides configuration of {@link MessageType}s
     * @param context Android context
     * @param selectionController {@link SelectionController} instance.
     * @param telephonyState Monitors telephony state.
     * @param batteryState Monitors battery state.
     * @param contentApiProvider Provider that creates {@link ContentApi} instances.
     * @param connectionPolicy Connection Policy instance.
     * @param rcsSettings RCS settings.
     * @param localBroadcaster passed on to restore tasks.
     * @param headerBuilder Builds request headers.
     * @param backUpObserverStore Handles Backup observer store notifications.
     * @param restoreObserverStore Handles Restoring observer store notifications.
     * @param rcsMessageHelper RcsMessageHelper instance
     */
    public MessagesService2(final AppSettings appSettings,
                            final Logger logger,
                            final Provider<MessageApi> messageApiProvider,
                            final Map<MessageType, MessageTypeConfig> messageTypeConfigs,
                            final Context context,
                            final SelectionController selectionController,
                            final TelephonyState telephonyState,
                            final BatteryState batteryState,
                            final Provider<ContentApi> contentApiProvider,
                            final ConnectionPolicy connectionPolicy,
                            final RcsSettings rcsSettings,
                            final LocalBroadcastManager localBroadcaster,
                            final HttpHeaderBuilder headerBuilder,
                            MmBackUpObserverStore backUpObserverStore,
                            MmRestoreObserverStore restoreObserverStore,
                            final RcsMessageHelper rcsMessageHelper) {
        this.logger = logger;
        this.messageApiProvider = messageApiProvider;
        this.messageTypeConfigs = messageTypeConfigs;
        this.context = context;
        this.selectionController = selectionController;
        this.telephonyState = telephonyState;
        this.batteryState = batteryState;
        this.connectionPolicy = connectionPolicy;
        this.contentApiProvider = contentApiProvider;
        this.rcsSettings = rcsSettings;
        this.localBroadcaster = localBroadcaster;
        this.headerBuilder = headerBuilder;
        this.appSettings = appSettings;
        this.backUpObserverStore = backUpObserverStore;
        this.restoreObserverStore = restoreObserverStore;
        // Listening starts here so battery and telephony state are already being tracked before
        // any backup or restore task checks them.
        batteryState.listen();
        telephonyState.listen();
        this.rcsMessageHelper = rcsMessageHelper;
        // appSettings is assigned above because getServerDirectory reads it; the mkdirs result is
        // ignored, so an already existing directory is not treated as an error.
        new File(getServerDirectory()).mkdirs();
    }

    /**
     * Types without subtypes are handled with a single pass using a null subtype; callers use this
     * check to choose between that pass and one pass per subtype.
     */
    private boolean isNullOrEmpty(MessageType.Subtype[] subtypes) {
        return subtypes == null || subtypes.length == 0;
    }

    /**
     * Collects the ids of the messages on the device, first into the SQL list and, once that is
     * long enough, into the set.
     *
     * @return true if the task was cancelled
     */
    private boolean collectMessagesToDelete(Cancellable cancelled, MessageType type, HashSet<String> messageIds,
                                            StringBuilder sql, MessageType.Subtype subtype) {
        // The cursor's first column is read as the raw device id, and addPrefix turns it into the
        // same prefixed form the state store uses as client id.
        final Cursor cursor = getConfig(type).getDeviceStore().queryConversations(false, subtype);
        if (cursor != null) {
            logger.d("MessageManagerImpl", "Backup task deleteMessages messages on device count: %d", cursor.getCount());
            boolean full = false;
            while (cursor.moveToNext()) {
                if (cancelled.isCancelled()) {
                    logger.v("MessageManagerImpl", "Backup task deleteMessages cancelled");
                    cursor.close();
                    return true;
                }
                String messageId = type.addPrefix(cursor.getString(0), subtype);
                // Ids go into the SQL list until it is full; later ids overflow into the set, so
                // the caller must check both to know every id on the device.
                if (full) {
                    messageIds.add(messageId);
                } else {
                    if (sql.length() > 0) {
                        sql.append(",");
                    }
                    sql.append(DatabaseUtils.sqlEscapeString(messageId));
                }
                // The list switches to overflow once it reaches 999000 characters; the check runs
                // after each append, so the list can end slightly longer than that, and every
                // later id goes only to the set.
                if (!full && 999000 <= sql.length()) {
                    full = true;
                    logger.v("MessageManagerImpl", "Backup task deleteMessages query limit reached %d", sql.length());
                }
            }
            cursor.close();
        } else {
            logger.d("MessageManagerImpl", "Backup task deleteMessages no message on device found");
        }
        return false;
    }

    /*
     * Returns a private directory where attachments from the server are downloaded.
     */
    private String getServerDirectory() {
        return appSettings.getDataDirectory() + "/mms/server";
    }

    /**
     * Direction is compared case-insensitively with IN; any other value is treated as outgoing,
     * which needs a non-null recipient list with at least one entry and no null or empty
     * recipient.
     */
    boolean isValidMessage(MessageDto message) {
        if (message.getDirection().equalsIgnoreCase(MessageDirection.IN.toString())) {
            // must have a sender
            if (message.getSender() == null || message.getSender().length() == 0) {
                logger.d("MessageManagerImpl", "Incoming message has empty sender");
                return false;
            }
        } else {
            // must have recipients
            if (1 > message.getRecipients().size()) {
                logger.d("MessageManagerImpl", "Outgoing message has no recipients");
                return false;
            }
            // recipients must not be empty
            for (String recipient : message.getRecipients()) {
                if (recipient == null || recipient.length() == 0) {
                    logger.d("MessageManagerImpl", "Outgoing message has an empty recipient");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The status argument receives the running count of messages handled so far, not an error
     * code; callers pass cumulative totals such as 50, then 100, then 120.
     */
    void onBackUpCompleted(int status, MessageType type) {
        TransferTracker dataClassTransfer = getDataClassTransfer(type);
        // getDataClassTransfer returns null when no tracker matches the type, so this line relies
        // on messagesService holding a tracker for every type that is backed up.
        dataClassTransfer.setStatus(status);
        dataClassTransfer.setState("COMPLETE");
        logger.d("MessageManagerImpl", "onBackUpCompleted , message type = %s , count = %s, dataClassTransfer = %s",
                type, status, dataClassTransfer.getId());
    }

    /**
     * Marks every tracker of the shared MessagesService as FAILED before notifying the observer
     * store; nothing at all changes when no backup observer store was supplied.
     */
    void onBackUpFailed(int status) {
        if (backUpObserverStore != null) {
            for (TransferTracker itm : messagesService.getItems()) {
                itm.setState("FAILED");
            }
            backUpObserverStore.onItemError(messagesService, status);
        }
    }

    /**
     * Downloads MMS attachment and saves it to a file.
     *
     * @param  responseBody body from server RetroFit call
     * @param  filePath path of the attachment to be stored locally
     * @throws IOException Saving the file and parsing the response body could throw an IOException
     */
    protected void downloadAttachment(final ResponseBody responseBody, String filePath) throws IOException {
        File filePathLocal = new File(filePath);
        long current = 0;
        InputStream is = null;
        OutputStream os = null;
        try {
            logger.d("MessageManagerImpl", "OSG Retrofit Download - downloading MMS attachment");
            // The buffer length comes from settings and is cast to int, so the configured size has
            // to fit in an int and be positive for reads to make progress.
            final byte[] buffer = new byte[(int) appSettings.getBufferSize()];
            int bytesRead;
            current = 0;
            // OkHttp reports -1 when the server sent no length, so this value is only used for
            // logging and the copy loop stops at end of stream instead.
            long filesize = responseBody.contentLength();
            is = responseBody.byteStream();
            os = new FileOutputStream(filePathLocal);
            logger.d("MessageManagerImpl", "OSG Retrofit Download - start downloading - content-length: " + filesize);
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
                current += bytesRead;
                logger.d("MessageManagerImpl", "OSG Retrofit download: " + current + " of " + filesize);
            }
            os.flush();
        } finally {
            // Closing each stream in its own try ensures that a failure closing the input still
            // lets the output file and response body be closed.
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException e) {
                    logger.e("MessageManagerImpl", "IOException closing the inputStream: " + e.getMessage(), e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (final IOException e) {
                    logger.e("MessageManagerImpl", "IOException closing the outputStream: " + e.getMessage(), e);
                }
            }
            if (responseBody != null) {
                logger.d("MessageManagerImpl", "OSG Retrofit Download - Closing the response body");
                responseBody.close();
            }
        }
        logger.d("MessageManagerImpl", "OSG Retrofit Download - download finished");
    }

    /**
     * Parses JSON data from the error response body.
     *
     * @param  response RetroFit response from failed service call.
     * @throws MessageException
     */
    @SneakyThrows
    protected void throwResponseError(final Response response) {
        // Only a 403 error body is inspected; its JSON is expected to hold an errors array whose
        // first entry carries a numeric code and a message.
        if (response.code() == HttpsURLConnection.HTTP_FORBIDDEN) {
            ResponseBody responseBody = response.errorBody();
            if (responseBody != null) {
                try {
                    //getting the JSON response from the error response
                    JSONObject serverUserMessage = new JSONObject(responseBody.string());
                    JSONObject error = serverUserMessage.getJSONArray("errors").getJSONObject(0);
                    //making action depending on the user code message
                    if (error.optInt("code") == 2903) {
                        throw new NotEnoughSpaceException(error.optString("message"));
                    }
                } catch (JSONException e) {
                    logger.e("MessageManagerImpl", "Exception parsing JSON for 403 response", e);
                } catch (IOException e) {
                    logger.e("MessageManagerImpl", "IO Exception reading JSON for 403 response", e);
                }
            }
        }
        // Reached for every non-403 code, for a 403 whose body is missing, cannot be parsed or
        // carries another code, so this method never returns normally.
        throw new MessageException("response code: " + response.code());
    }

    /**
     * Downloads a content data through RetroFit.
     * This uses the OSG api to download data.
     * @param contentDto content model for the data to be downloaded.
     * @param txId transaction ID of backup task
     * @return the ResponseBody from the call to the service
     */
    @SneakyThrows
    protected ResponseBody downloadContent(final ContentDto contentDto, final String txId) {
        // Authenticates first so the headers and user uid are current; the URL is built as server
        // URL plus user/<uid>/objects/ct/<token>/content, for example
        // user/42/objects/ct/abc/content.
        appSettings.authenticate();
        final Map<String, String> headers = headerBuilder.createGetHeaders(txId);
        final String contentToken = contentDto.getContentToken();
        final Response<ResponseBody> response = contentApiProvider.get()
                .downloadContent(
                        appSettings.getServerUrl() + String.format("user/%1$s/objects/ct/%2$s/content",
                                appSettings.getUserUid(), contentToken),
                        headers).execute();
        if (response.isSuccessful()) {
            return response.body();
        } else {
            throwResponseError(response);
        }
        // Only reached in form, since throwResponseError always throws; callers can treat a return
        // as a non-null successful body as far as this code decides.
        return null;
    }

    /**
     * Uploads a content data through RetroFit.
     * This uses the OSG api to upload data.
     * @param filePath   file path of the content to be uploaded.
     * @param mimeType mime type of this attachment to be uploaded
     * @param txId     transaction ID of backup task
     * @return ContentMetadataDto the Content Meta Data of the uploaded attachment.
     */
    @SneakyThrows
    protected ContentMetadataDto uploadContent(String filePath, final String mimeType, final String txId) {
        appSettings.authenticate();
        final File file = new File(filePath);
        // The whole file is sent as the request body with the attachment's own MIME type, and the
        // upload headers also carry the file length and transaction id.
        final RequestBody requestOptionsPartRetroFit = RequestBody.create(MediaType.parse(mimeType), file);
        final Map<String, String> headers = headerBuilder.createUploadHeaders(mimeType, file.length(), txId);
        final Response<ContentMetadataDto> response = contentApiProvider.get()
                .uploadContent(
                        appSettings.getServerUrl() + String.format("user/%1$s/objects",
                                appSettings.getUserUid()),
                        headers,
                        requestOptionsPartRetroFit).execute();
        // The returned metadata supplies the server content token, checksum and size that
        // uploadMessageAttachments copies back into the attachment.
        if (response.isSuccessful()) {
            return response.body();
        } else {
            throwResponseError(response);
        }
        return null;
    }

    /**
     * Returns true when cancelled while reading device ids or after finishing, and false when
     * cancelled while sending deletions; state records are removed only after every batch has been
     * sent.
     */
    boolean deleteMessages(Cancellable cancelled, MessageType type) {
        // first query device to find which message ids need to be cleaned up from the messageState
        final HashSet<String> messageIds = new HashSet<>();
        final ArrayList<MessageRecord> messageStates = new ArrayList<>();
        MessageType.Subtype[] subTypes = type.getSubtypes();
        StringBuilder localMessages = new StringBuilder();
        if (isNullOrEmpty(subTypes)) {
            if (collectMessagesToDelete(cancelled, type, messageIds, localMessages, null)) {
                return true;
            }
        } else {
            for (Subtype st : subTypes) {
                if (collectMessagesToDelete(cancelled, type, messageIds, localMessages, st)) {
                    return true;
                }
            }
        }
        // The collected ids become a parenthesized SQL list such as ('a','b') for listExcluding;
        // an empty device leaves the string empty.
        if (localMessages.length() > 0) {
            localMessages.insert(0, "(");
            localMessages.append(")");
        }
        final String local = localMessages.toString();
        // query state store for messages not on the device
        final MessageStateStore messageStateStore = getConfig(type).getStateStore();
        // listExcluding returns state records whose ids are not in the SQL list; records of device
        // messages that overflowed into the set are filtered out by the contains check below.
        messageStates.addAll(new ArrayList<>(messageStateStore.listExcluding(local)));
        // send bulk messages to server for deletion
        final ArrayList<MessageRecord> toDelete = new ArrayList<>();
        final ArrayList<String> ids = new ArrayList<>();
        logger.d("MessageManagerImpl", "Backup task deleteMessages messages states to delete found count: %d", messageStates.size());
        int deleted = 0;
        if (messageStates.size() > 0) {
            // Loop over messages in message states table
            int bulkSize = getConfig(type).getDeleteBatchSize().get();
            for (final MessageRecord messageState : messageStates) {
                if (cancelled.isCancelled()) {
                    logger.v("MessageManagerImpl", "Backup task deleteMessages cancelled");
                    return false;
                }
                // Check if message is on device
                if (!messageIds.contains(messageState.getClientId())) {
                    ids.add(messageState.getServerId());
                    toDelete.add(messageState);
                    // When bulk threshold is passed, delete messages from server
                    if (ids.size() == bulkSize) {
                        deleteMessagesById(ids);
                        ids.clear();
                        // deleted advances by the full batch size because the batch was exactly
                        // bulkSize ids when sent.
                        deleted += bulkSize;
                        onBackUpCompleted(deleted, type);
                        logger.v("MessageManagerImpl", "Backup task deleteMessages %d deleted", deleted);
                    }
                }
            }
        }
        // Sends whatever is left below a full batch; it also covers the case where no full batch
        // was ever reached.
        if (ids.size() > 0) {
            deleteMessagesById(ids);
            int total = ids.size() + deleted;
            onBackUpCompleted(total, type);
            logger.v("MessageManagerImpl", "Backup task deleteMessages %d deleted", total);
        }

        // remove deleted messages from message state table
        for (final MessageRecord messageState : toDelete) {
            getConfig(type).getStateStore().remove(messageState);
        }
        logger.v("MessageManagerImpl", "Backup task deleteMessages completed");
        return true;
    }

    public void setMessagesService(MessagesService messagesService) {
        this.messagesService = messagesService;
    }

    public void setRestoreTimeRange(RestoreTimeRange restoreTimeRange) {
        this.restoreTimeRange = restoreTimeRange;
    }

    /**
     * Uploads the attachments of the messages, posts the messages and inserts entries in the Message State.
     *
     * @param messages  Messages to upload attachments for
     * @param type Message Type to be uploaded
     * @param subType Message subType to be uploaded
     * @param txId     transaction ID of backup task
     * @return int total of uploaded messages
     */
    @SneakyThrows
    int uploadMessageAttachments(List<MessageDto> messages, MessageType type, MessageType.Subtype subType,
                                 String txId, Cancellable cancelled) {
        // Uploads each message's attachments, drops messages whose attachment upload failed in a
        // non-fatal way, posts the rest in one batch and records server ids in the state store;
        // returns 0 when the list is empty, the run was cancelled or no import response arrived.
        int size = messages.size();
        if (1 > size) {
            return 0;
        }
        logger.d("MessageManagerImpl", "Uploading %s attachments started", type.toString());
        Iterator<MessageDto> iter = messages.iterator();
        // The label lets a cancellation inside the attachment loop leave both loops at once.
        messagesLoop:
        while (true) {
            if (!iter.hasNext()) {
                logger.d("MessageManagerImpl", "Uploading %s attachments finished", type.toString());
                break;
            }
            if (cancelled.isCancelled()) {
                logger.v("MessageManagerImpl", "Backup task uploadMessageAttachments cancelled [1]");
                break;
            }

            MessageDto messageDto = iter.next();

            for (final ContentDto content : messageDto.getAttachments()) {
                if (cancelled.isCancelled()) {
                    logger.v("MessageManagerImpl", "Backup task uploadMessageAttachments cancelled [2]");
                    break messagesLoop;
                }

                // The device store decides whether this attachment has a local file to upload; its
                // content token holds the local path at this point.
                if (this.messageTypeConfigs.get(type).getDeviceStore().hasContentToken(content, messageDto, subType)) {
                    String filePath = content.getContentToken();
                    try {
                        logger.d("MessageManagerImpl", "OSG Retrofit Upload - starting upload");
                        final ContentMetadataDto contentMetaData = uploadContent(filePath, content.getContentType(), txId);
                        // After upload both label and content token hold the server token,
                        // replacing the local path, and checksum and size come from the server
                        // metadata.
                        content.setLabel(contentMetaData.getContentToken());
                        content.setContentToken(contentMetaData.getContentToken());
                        content.setChecksum(contentMetaData.getChecksum());
                        content.setSize(contentMetaData.getSize());
                        logger.d("MessageManagerImpl", "OSG Retrofit Upload - upload finished");
                    } catch (final Throwable t) {
                        logger.e("MessageManagerImpl", "OSG - Exception uploading the MMS attachment", t);
                        // Space, network, battery, illegal-state and auth failures stop the whole
                        // backup; any other failure only drops this message from the batch.
                        if (t instanceof NotEnoughSpaceException || t instanceof NetworkNotAllowedException
                                || t instanceof BatteryException || t instanceof IllegalStateException
                                || t instanceof AuthNotReadyException) {
                            throw new MessageException(t);
                        } else {
                            // Removing through the iterator keeps the outer traversal valid; the
                            // message is then neither posted nor recorded, so a later run can pick
                            // it up again.
                            iter.remove();
                        }
                        // Leaves only the attachment loop, so the remaining attachments of a
                        // dropped message are not uploaded and the outer loop moves to the next
                        // message.
                        break;
                    } finally {
                        // delete the attachment file locally
                        final File file = new File(filePath);
                        // The local attachment file is deleted whether the upload succeeded or
                        // failed.
                        file.delete();
                    }
                }
            }
        }

        // A cancellation seen in either loop ends here with 0 before anything is posted.
        if (cancelled.isCancelled()) {
            logger.v("MessageManagerImpl", "Backup task uploadMessages cancelled");
            return 0;
        }
        // size may have changed
        size = messages.size();
        ImportResponse results;
        // Sized after removals so it lines up index by index with the messages that will be
        // posted.
        String[] serverMessageIds = new String[messages.size()];
        try {
            appSettings.authenticate();
        } catch (final MessageException e) {
            logger.e("MessageManagerImpl", "ERROR in auth", e);
            // Auth failure is rethrown as AuthNotReadyException, which callers handle as fatal.
            throw new AuthNotReadyException(e);
        }
        MessageListDto messageListDto = new MessageListDto();
        //send messages to the server
        results = null;
        for(int j = 0; j < messages.size(); j++) {
            MessageDto message = messages.get(j);
            messageListDto.getMessages().add(message);
        }

        try{
            final String messagesJsonString = new MessageJsonSerializer().toJson(messageListDto);
            logger.i("MessageManagerImpl", "Messages to be backed up: %d", messageListDto.getMessages().size());
            // The batch is serialized to JSON and sent as UTF-8 bytes with an application/json
            // body and keep-alive headers.
            byte[] data = messagesJsonString.getBytes("UTF-8");
            final RequestBody messageRequestBody = RequestBody.create(MediaType.parse("application/json"), data);
            final Map<String, String> headers = getHeaders("keep-alive");
            final Response<ImportResponse> response = messageApiProvider.get().postBatch(getMessagesUrl(null), messageRequestBody, headers).execute();

            if (response.isSuccessful()) {
                results = response.body();
            } else {
                throwResponseError(response);
            }
        } catch (final JSONException e) {
            logger.e("MessageManagerImpl", "ERROR in parse", e);
        } catch (final UnsupportedEncodingException e) {
            logger.e("MessageManagerImpl", "ERROR in encoding", e);
        } catch (final IOException e) {
            logger.e("MessageManagerImpl", "ERROR in io", e);
        }

        if (results == null) {
            return 0;
        }

        // take the server ids only when the server answered for every message
        if (1 <= size) {
            List<ImportResult> importResults = results.getImportResults();
            // Ids are taken only when the server returned exactly one result per message. Example:
            // 3 messages but 2 results leaves every id null, so nothing is stored.
            if (importResults != null && importResults.size() == size) {
                for (int i = 0; i < size; i++) {
                    serverMessageIds[i] = importResults.get(i).getId();
                }
            }
        }
        // count ends equal to the number of posted messages, whether or not each one got a server
        // id.
        int count = 0;
        for (int i = 0; i < messages.size(); i++) {
            count++;
            if (serverMessageIds[i] != null) {
                MessageDto message = messages.get(i);
                MessageRecord messageRecord = new MessageRecord(message.getId(), serverMessageIds[i]);
                MessageStateStore store = getConfig(type).getStateStore();
                // Extra details from the message are attached to the record before it is stored,
                // pairing the prefixed client id with the server id.
                store.addExtraInfo(messageRecord, message);
                store.add(messageRecord);
            }
        }
        return count;
    }

    /**
     * Create a monitored {@link FutureTask} that will restore messages.
     *
     * @param listener Progress listener
     * @param wifiOnly Indicates if only Wi-Fi can be used
     * @param messageTypes List of message types to restore
     * @param transactionId transaction ID of the task
     * @param callCount Total calls to be restored
     * @param mmsCount Total texts to be restored
     * @param backupDate Date passed to the restore task
     * @return FutureTask that will restore message types
     */
    @Override
    public synchronized FutureTask<Boolean> scheduleRestore(ProgressListener listener, boolean wifiOnly,
                                                           List<MessageType> messageTypes, String transactionId,
                                                           int callCount, int mmsCount, Date backupDate) {
        logger.v("MessageManagerImpl", "Restore task created");
        this.transactionId = transactionId;
        // The task takes an anyNetwork flag, so wifiOnly is inverted here.
        final MessageRestoreTask restoreTask = createRestoreTask(!wifiOnly, messageTypes, transactionId,
                callCount, mmsCount, backupDate);
        return new FutureTask<Boolean>(new SimpleCallableTask(this, restoreTask)) {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                logger.v("MessageManagerImpl", "Restore task cancel requested");
                restoreTask.cancelled[0] = true;
                restoreTask.paused = false;
                restoreTask.unlockAll();
                return super.cancel(mayInterruptIfRunning);
            }
        };
    }

    @Override
    public synchronized boolean isSupported(MessageType messageType) {
        MessageType.Subtype[] subTypes = messageType.getSubtypes();
        // Adds up the device store's counts over every subtype, or makes one null-subtype count
        // for types without subtypes; any positive total means supported.
        int total = isNullOrEmpty(subTypes) ?
                this.getConfig(messageType).getDeviceStore().countMessages(true, null) :
                Arrays.stream(subTypes).mapToInt(onType ->
                        this.getConfig(messageType).getDeviceStore().countMessages(true, onType)).sum();
        return total > 0;
    }

    @Override
    @SneakyThrows
    public MessageCounts getStorageInfo() {
        appSettings.authenticate();
        final String url = getMessagesUrl("/counts");
        Response<MessageCounts> response = messageApiProvider.get()
                .getQuota(url, getHeaders("keep-alive"))
                .execute();
        return response != null ? response.body() : null;
    }

    @Override
    public synchronized int getMessageCount(MessageType messageType) {
        // Calls need the call-log read permission and every other type the SMS read permission;
        // without it the count is 0 and no store is queried.
        boolean canRead = appSettings.hasPermission(context,
                MessageType.CALL == messageType ? Manifest.permission.READ_CALL_LOG : Manifest.permission.READ_SMS);

        int total = 0;

        if (canRead) {
            MessageType.Subtype[] subTypes = messageType.getSubtypes();
            if (isNullOrEmpty(subTypes)) {
                total += this.countBackUpDelta(messageType, null);
            } else {
                for (Subtype subType : subTypes) {
                    total += this.countBackUpDelta(messageType, subType);
                }
            }
        }
        return total;
    }

    @Override
    @SneakyThrows
    public UsageStatsDto fetchMessagesByIds(List<Integer> messageIds) {
        appSettings.authenticate();
        final String url = getMessagesUrl("/stats");
        final Response<UsageStatsDto> response = messageApiProvider.get()
                .getUpdates(url, getHeaders("keep-alive"), "day", messageIds)
                .execute();
        return response != null ? response.body() : null;
    }

    @Override
    public MessageManager.MessageTarget createMessageStore(List<MessageType> types, RestoreOrder order, Date date,
                                                           PauseMonitor pauseState, boolean anyNetworkFlag,
                                                           BatteryState batteryState, ConnectionPolicy connectionPolicy,
                                                           String txId) {
        this.transactionId = txId;
        List<MessageType> restoreTypes = null;
        Date restoreDate = null;
        // With the restoreNoMMCounters feature enabled, both the type list and the since date stay
        // null, so the first request asks for all types with no date limit.
        if (!appSettings.isFeatureEnabled("restoreNoMMCounters")) {
            restoreTypes = new ArrayList<>(types);
            restoreDate = date;
        }
        final List<MessageType> restoreTypesCreated = restoreTypes;
        final Date restoreDateCreated = restoreDate;
        return new MessageManager.MessageTarget() {

            // Page size is read once when the target is created; a page of exactly this size is
            // what signals that another page may follow.
            private int pageSize = appSettings.getPageSize();
            private boolean started;
            private ArrayList<MessageDto> messages;
            private int index;
            private String nextUrl;

            /**
             * Fetches the rest of the messages that were requested through the Message Service.
             * @param call Rest service call made to the OSG server to pull messages.
             * @return Whether the call succeeded or not.
             */
            @SneakyThrows
            private boolean fetchPage(final Call<MessageListDto> call) {
                // While the owning restore task is paused, this blocks on its lock and reports
                // PAUSED each time it wakes and is still paused; an interrupt ends the iteration
                // with false.
                if (pauseState != null) {
                    // Any non-null pauseState must be a MessageRestoreTask.PauseHandler, otherwise
                    // these casts throw ClassCastException.
                    synchronized (((MessageRestoreTask.PauseHandler) pauseState).lock) {
                        while (((MessageRestoreTask.PauseHandler) pauseState).getRestoreTask().paused) {
                            try {
                                logger.d("MessageManagerImpl", "Restore paused");
                                final MessageRestoreTask restoreTask = ((MessageRestoreTask.PauseHandler) pauseState).getRestoreTask();
                                restoreTask.reportStatus("PAUSED", restoreTask.pauseReason);
                                ((MessageRestoreTask.PauseHandler) pauseState).lock.wait();
                                logger.d("MessageManagerImpl", "Restore unlocked after pause");
                            } catch (InterruptedException e) {
                                logger.d("MessageManagerImpl", "Restore interrupted");
                                return false;
                            }
                        }
                    }
                }

                // Passes when no battery state was given, the device is charging or the restore is
                // paused; otherwise BatteryException stops the restore.
                boolean batteryOk = batteryState == null
                        || batteryState.isCharging()
                        || (pauseState != null && ((MessageRestoreTask.PauseHandler) pauseState).getRestoreTask().paused);
                if (!batteryOk) {
                    throw new BatteryException("Battery not OK");
                }
                // Passes when any network is allowed, no policy was given, the policy allows the
                // current network, or a pause monitor is present.
                boolean networkOk = anyNetworkFlag
                        || connectionPolicy == null
                        || connectionPolicy.isAllowed()
                        || pauseState != null;
                if (!networkOk) {
                    throw new NetworkNotAllowedException("Network not allowed");
                }
                Response<MessageListDto> response;
                try {
                    response = call.execute();
                } catch (final IOException e) {
                    // An IO failure while a pause is pending returns true without replacing the
                    // page, so next fetches again; otherwise the failure's cause is wrapped in
                    // MessageException.
                    if (pauseState != null) {
                        synchronized (((MessageRestoreTask.PauseHandler) pauseState).lock) {
                            if (((MessageRestoreTask.PauseHandler) pauseState).getRestoreTask().paused) {
                                // if pause was requested, retry the same call next time
                                return true;
                            }
                        }
                    }
                    throw new MessageException(e.getCause());
                }

                if (response.isSuccessful()) {
                    started = true;
                    messages = new ArrayList<>(response.body().getMessages());
                    int size = messages.size();
                    if (0 < size) {
                        // Only a full page looks for a next link. Example: pageSize 100 and 100
                        // messages follow the next href, while 37 messages end the paging with
                        // nextUrl set to null.
                        if (size == pageSize) {
                            nextUrl = null;
                            for (LinkDto link : response.body().getLinks()) {
                                if ("next".equals(link.getRel())) {
                                    nextUrl = link.getHref();
                                    // A next link given as http is rewritten to https before being
                                    // requested.
                                    if (nextUrl != null && nextUrl.startsWith("http://")) {
                                        nextUrl = nextUrl.replace("http://", "https://");
                                    }
                                    break;
                                }
                            }
                            logger.d("MessageManagerImpl", "nextUrl: %s", nextUrl);
                        } else {
                            nextUrl = null;
                        }
                        index = 0;
                        return true;
                    } else {
                        // An empty page returns false, and with nextUrl unchanged hasNext reports
                        // no more messages.
                        return false;
                    }
                } else {
                    logger.d("MessageManagerImpl", "executeMessagesCall Failed ");
                    throwResponseError(response);
                }
                return false;
            }

            @SneakyThrows
            private boolean fetchNext() {
                // The first fetch builds the full query with types, page size, since date and
                // order; later fetches only follow nextUrl, and a null nextUrl after that means
                // the end.
                if (!started) {
                    appSettings.authenticate();
                    ArrayList<String> types = new ArrayList<>();
                    if (restoreTypesCreated != null && !restoreTypesCreated.isEmpty()) {
                        logger.d("MessageManagerImpl", "getMessageIterator request with types, date since: %s",
                                restoreDateCreated);
                        for (int i = 0; i < restoreTypesCreated.size(); i++) {
                            types.add(restoreTypesCreated.get(i).toString());
                        }
                    } else {
                        // Without explicit types every MessageType is requested, except RCS when
                        // RCS messages are disabled.
                        for (final MessageType current : MessageType.values()) {
                            if (current.equals(MessageType.RCS) && !rcsSettings.isRcsMessagesEnabled()) {
                                continue;
                            }
                            types.add(current.toString());
                        }
                        logger.d("MessageManagerImpl", "getMessageIterator request with all types, date since: %s",
                                restoreDateCreated);
                    }

                    String sinceDate = null;
                    if (restoreDateCreated != null) {
                        // The pattern writes a numeric zone offset such as +0000 and uses a
                        // fixed US locale and the default time zone.
                        sinceDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(restoreDateCreated);
                    }
                    final Call<MessageListDto> call = messageApiProvider.get()
                            .fetchMessages(getMessagesUrl(null),
                                    getHeaders("close"),
                                    pageSize,
                                    types,
                                    sinceDate,
                                    order.getOrderString());
                    // Every failure from fetchPage, including battery and network exceptions,
                    // reaches callers wrapped in MessageException.
                    try {
                        return fetchPage(call);
                    } catch (final Throwable e) {
                        throw new MessageException(e);
                    }
                } else if (nextUrl != null) {
                    appSettings.authenticate();
                    final Call<MessageListDto> call = messageApiProvider.get().getStatus(nextUrl, getHeaders("close"));
                    try {
                        return fetchPage(call);
                    } catch (final Throwable e) {
                        throw new MessageException(e);
                    }
                } else {
                    return false;
                }
            }

            /**
             * Checks if there are any messages to be streamed.
             * @return Whether or not there is a next object to be streamed.
             */
            @Override
            public boolean hasNext() {
                // A non-null page counts as having a next message; otherwise a fetch is attempted,
                // which may perform a network call.
                return messages != null || fetchNext();
            }

            /**
             * Gets the next object to be streamed.
             * @param cancellable to keep check of cancelled restore.
             * @return Next to be streamed.
             */
            @Override
            public MessageDto next(final Cancellable cancellable) {
                if (cancellable != null) {
                    if (cancellable.isCancelled()) {
                        throw new CancellationException();
                    }
                }

                boolean more = messages != null || fetchNext();
                // A fetch retried after a pause can leave no page yet, so fetch again.
                while (more && messages == null) {
                    more = fetchNext();
                }
                if (more) {
                    // The page is cleared after its last message is handed out, so the following
                    // call fetches the next page.
                    MessageDto message = messages.get(index++);
                    if (index == messages.size()) {
                        messages = null;
                        index = 0;
                    }
                    return message;
                }
                throw new NoSuchElementException();
            }
        };
    }

    @Override
    public synchronized FutureTask<Boolean> scheduleBackup(final MessageSource source, final boolean anyNetworkFlag,
                                                            final List<MessageType> messageTypes, String transactionId) {
        logger.v("MessageManagerImpl", "Backup task created");
        this.transactionId = transactionId;
        // The one-element array is shared by the Cancellable given to the task and by the
        // overriding cancel, so cancelling the future is seen inside the running backup.
        final boolean[] cancelled = new boolean[] { false };
        final Cancellable cancellable = new Cancellable() {

            @Override
            public boolean isCancelled() {
                return cancelled[0];
            }
        };
        return new FutureTask<Boolean>(new BackupTask(this, messageTypes, anyNetworkFlag, cancellable)) {
            @Override
            public boolean cancel(final boolean mayInterruptIfRunning) {
                logger.v("MessageManagerImpl", "Backup task cancel requested");
                cancelled[0] = true;
                return super.cancel(mayInterruptIfRunning);
            }
        };
    }

    /**
     * Tries to add all available messages of a given type to the backup.
     *
     * @param cancelled An object used for detecting whether the backup action has been cancelled.
     * @param type      Type of the message to be backed up.
     * @return A boolean indicating whether the messages were added successfully or not.
     * @throws MessageException
     */
    boolean addMessagesToBackUp(Cancellable cancelled, MessageType type) throws MessageException {
        // The observer is told the backup started once per call, before any subtype is processed.
        backUpObserverStore.onBackupStarted(messagesService);
        MessageType.Subtype[] subTypes = type.getSubtypes();
        if (isNullOrEmpty(subTypes)) {
            return addMessagesForSubtype(cancelled, type, null);
        }
        for (MessageType.Subtype subType : subTypes) {
            // Stops at the first subtype that reports cancellation and skips the remaining
            // subtypes.
            if (!addMessagesForSubtype(cancelled, type, subType)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds device messages that have no state record, validates them, checks space for
     * attachments, and uploads them in batches of the configured size, reporting the running count
     * after each batch; returns false only on cancellation.
     */
    boolean addMessagesForSubtype(Cancellable cancelled, MessageType type, Subtype subType) throws MessageException {
        logger.v("MessageManagerImpl", "Backup task addMessages");
        // Look up message ids backed up to server
        final MessageStateStore messageStateStore = getConfig(type).getStateStore();
        final StringBuilder localFailedMessages = new StringBuilder();
        HashSet<String> localFailedMessageIds = null;

        boolean full = false;

        Cursor cursor = null;
        try {
            cursor = messageStateStore.queryAll(2, subType);
            if (cursor != null) {
                logger.d("MessageManagerImpl", "Backup task addMessages messages in state store count: %d", cursor.getCount());
                while (cursor.moveToNext()) {
                    if (cancelled.isCancelled()) {
                        logger.v("MessageManagerImpl", "Backup task addMessages cancelled");
                        return false;
                    }

                    // State ids are stored with the type prefix, so it is removed before comparing
                    // them with raw device ids in the device query.
                    String sid = cursor.getString(0);
                    if (sid != null) {
                        sid = type.trimPrefix(sid, subType);
                        if (full) {
                            if (localFailedMessageIds == null) {
                                localFailedMessageIds = new HashSet<>();
                            }
                            localFailedMessageIds.add(sid);
                        } else {
                            // The opening parenthesis is added with the first id, producing
                            // ('a','b') once closed; an empty state store leaves the string empty
                            // for queryMessages.
                            if (localFailedMessages.length() > 0) {
                                localFailedMessages.append(",");
                                localFailedMessages.append(DatabaseUtils.sqlEscapeString(sid));
                            } else {
                                localFailedMessages.append("(");
                                localFailedMessages.append(DatabaseUtils.sqlEscapeString(sid));
                            }
                        }
                    }

                    // Same 999000-character limit as for deletion: ids after it go only to the set
                    // and are skipped while reading device rows.
                    if (!full && 999000 <= localFailedMessages.length()) {
                        full = true;
                        logger.v("MessageManagerImpl", "Backup task addMessages query limit reached %d",
                                localFailedMessages.length());
                    }
                }
                if (localFailedMessages.length() > 0) {
                    localFailedMessages.append(")");
                }
            } else {
                logger.d("MessageManagerImpl", "Backup task addMessages no message in message states db found");
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        final ArrayList<MessageDto> messages = new ArrayList<>();

        Cursor messageCursor = null;
        try {
            // Upload batch size; a batch is sent as soon as this many valid messages have been
            // collected.
            final int maxPayload = getConfig(type).getUploadBatchSize().get();
            // Get all new messages and see if they already have a backup
            messageCursor = getConfig(type).getDeviceStore().queryMessages(localFailedMessages.toString(), subType);
            if (messageCursor != null) {
                logger.d("MessageManagerImpl", "Backup task addMessages new messages count: %d", messageCursor.getCount());
                int uploaded = 0;
                long size = 0;
                while (messageCursor.moveToNext()) {
                    if (cancelled.isCancelled()) {
                        logger.v("MessageManagerImpl", "Backup task addMessages cancelled");
                        return false;
                    }

                    final MessageDto messageDto = this.getConfig(type).getDeviceStore().readMessage(messageCursor, subType);

                    if (messageDto == null) {
                        continue;
                    }
                    final String clientId = messageDto.getId();
                    // Catches already recorded messages that did not fit in the SQL exclusion
                    // list.
                    if (localFailedMessageIds != null && localFailedMessageIds.contains(clientId)) {
                        continue;
                    }
                    String newId = type.addPrefix(clientId, subType);
                    messageDto.setId(newId);
                    // Invalid messages, and RCS messages the helper marks as hidden while RCS is
                    // enabled, get a record without a server id so later runs skip them.
                    if (!isValidMessage(messageDto)
                            || this.rcsSettings.isRcsEnabled() && this.rcsMessageHelper.isHiddenRcsMessage(type, messageCursor)) {
                        logger.d("MessageManagerImpl", "Marking message as invalid for backing up");
                        // store the message without a server id
                        getConfig(type).getStateStore().add(new MessageRecord(newId, null));
                    } else {
                        if (messageDto.getAttachments().size() > 0) {
                            // Usage is fetched before the first attachment check so hasSpaceFor
                            // has a quota to compare against.
                            if (!appSettings.hasUsage()) {
                                logger.d("MessageManagerImpl", "addMessage - usage null, requesting usage");
                                appSettings.requestUsage();
                                logger.d("MessageManagerImpl", "addMessage - usage received");
                            }
                            final List<ContentDto> attachments = messageDto.getAttachments();
                            long fileSize = 0;
                            for (ContentDto content : attachments) {
                                String localName = content.getContentToken();
                                if (localName != null) {
                                    final File file = new File(localName);
                                    if (file.exists()) {
                                        //add the attachments to the total message size
                                        fileSize += file.length();
                                    }
                                }
                            }
                            // The check includes the sizes already collected in this batch.
                            // Example: 3 MB pending plus a 2 MB attachment asks hasSpaceFor(5 MB),
                            // and a refusal aborts the backup with NotEnoughSpaceException.
                            if (appSettings.hasSpaceFor(size + fileSize)) {
                                size += fileSize;
                            } else {
                                logger.d("MessageManagerImpl", "add message - Not enough space");
                                throw new NotEnoughSpaceException();
                            }
                            // set message size
                            messageDto.setTimestamp(fileSize);
                        }
                        messages.add(messageDto);
                    }
                    // Upload when the batch is full or the last row was read
                    if (messages.size() == maxPayload
                            || messageCursor.isLast() && 0 < messages.size()) {
                        uploaded += uploadMessageAttachments(messages, type, subType, transactionId, cancelled);
                        if (appSettings.hasUsage()) {
                            //set space used by adding messages sizes
                            long uploadedSize = messages.stream().mapToLong(MessageDto::getTimestamp).sum();
                            appSettings.setUsedBytes(appSettings.getUsedBytes() + uploadedSize);
                        }
                        messages.clear();
                        onBackUpCompleted(uploaded, type);
                        logger.v("MessageManagerImpl", "Backup task addMessages %d added", uploaded);
                        // The running size is reset so the next batch's space check starts from
                        // zero.
                        size = 0;
                    }
                }
                // Covers a final batch left when the last row was skipped by continue, so the
                // isLast check above never ran for it.
                if (0 < messages.size()) {
                    uploaded += uploadMessageAttachments(messages, type, subType, transactionId, cancelled);
                    if (appSettings.hasUsage()) {
                        appSettings.setUsedBytes(appSettings.getUsedBytes() + size);
                    }
                    messages.clear();
                    onBackUpCompleted(uploaded, type);
                    logger.v("MessageManagerImpl", "Backup task addMessages %d added", uploaded);
                }
            } else {
                logger.d("MessageManagerImpl", "Backup task addMessages no new messages found");
            }
        } finally {
            if (messageCursor != null && !messageCursor.isClosed()) {
                messageCursor.close();
            }
        }
        logger.v("MessageManagerImpl", "Backup task addMessages completed");
        return true;
    }

    /**
     * Deletes a given list of MMS from the server
     *
     * @param ids the list of MMS ID's to delete from the server
     */
    @SneakyThrows
    public void deleteMessagesById(final List<String> ids) {
        // Sends all ids in one delete request; the response is not checked, so a rejected delete
        // is not reported here.
        appSettings.authenticate();
        final String url = getMessagesUrl(null);
        final Map<String, String> headers = getHeaders("keep-alive");
        // send delete request
        messageApiProvider.get().deleteMessages(url, headers, ids).execute();
    }

    /**
     * Download the attachments of a message.
     *
     * @param message          Message downloading attachments for
     * @param subType          Message subType
     * @param attachmentFilter decides which attachments are downloaded
     * @param cancellable      tells whether the task has been cancelled
     * @param txId             transaction ID of the task
     * @return false if the task was cancelled, true otherwise
     */
    protected boolean downloadMessageAttachments(final MessageDto message,
            final MessageType.Subtype subType, final MessageStore attachmentFilter,
            final Cancellable cancellable, final String txId) throws MessageException {
        // Downloads each attachment the filter accepts into a file named with a random UUID under
        // the server directory, and stops early with false on cancellation.
        for (final ContentDto contentDto : message.getAttachments()) {
            if (cancellable != null && cancellable.isCancelled()) {
                return false;
            }
            if (attachmentFilter.isAttachmentRestorable(contentDto, message, subType)) {
                try {
                    // Setup the temp file
                    final String fileName = UUID.randomUUID().toString();
                    final String filePath = getServerDirectory() + "/server_" + fileName;
                    final ResponseBody responseBody = downloadContent(contentDto, txId);
                    // save attachment to file
                    downloadAttachment(responseBody, filePath);
                    // The label keeps the server token and the content token now holds the local
                    // file path, the reverse of what upload leaves behind.
                    contentDto.setLabel(contentDto.getContentToken());
                    contentDto.setContentToken(filePath);
                } catch (final Throwable e) {
                    logger.e("MessageManagerImpl", "OSG - Exception downloading the MMS attachment", e);
                    // Space, network, battery, illegal-state and auth failures become
                    // MessageException; any other failure becomes OSGDownloadException.
                    if (e instanceof NotEnoughSpaceException || e instanceof NetworkNotAllowedException
                            || e instanceof BatteryException || e instanceof IllegalStateException
                            || e instanceof AuthNotReadyException) {
                        throw new MessageException(e);
                    }
                    throw new OSGDownloadException(e);
                }
            }
        }
        return true;
    }

    /**
     * Counts the messages added on the device and the messages deleted from it since the last backup.
     * @param type MessageType
     * @param subType MessageSubType (null if phone number based)
     * @return number of messages added plus number of messages deleted
     */
    int countBackUpDelta(MessageType type, final Subtype subType) {
        // Counts new device messages plus records whose messages left the device. Example: state
        // ids {a,b,c}, device ids {a,c,d}, new rows {d} give 1 added and 1 deleted, a total of 2.
        int messagesAdded = 0;
        int messagesDeleted = 0;
        Cursor changedMessages = null;
        ArrayList<String> localMessages = new ArrayList<>();
        try {
            changedMessages = this.getConfig(type).getStateStore().queryAll(1, subType);
            int index;
            String messageId;
            if (changedMessages != null) {
                int i = changedMessages.getColumnIndex("client_id");
                while (changedMessages.moveToNext()) {
                    messageId = changedMessages.getString(i);
                    // Only state ids carrying this type's prefix for the subtype are kept, and
                    // duplicates are skipped.
                    if (type.containsPrefix(messageId, subType)) {
                        if (!localMessages.contains(messageId)) {
                            localMessages.add(messageId);
                        }
                    }
                }
            }

            if (changedMessages != null) {
                changedMessages.close();
            }
            //Get new messages
            final ArrayList<String> messagesAddedList  = new ArrayList();
            try {
                // The device rows from this query count as added only when no state record exists
                // for them.
                changedMessages = this.getConfig(type).getDeviceStore().queryConversations(true, subType);
                if (changedMessages != null) {
                    index = changedMessages.getColumnIndex("_id");
                    while (changedMessages.moveToNext()) {
                        messageId = type.addPrefix(changedMessages.getString(index), subType);
                        if (!localMessages.contains(messageId)) {
                            messagesAddedList.add(messageId);
                        }
                    }
                }
            } finally {

                if (changedMessages != null) {
                    changedMessages.close();
                }
            }
            // messages still on the device are not deleted
            try {
                // Every id still on the device is removed from the state list, so whatever remains
                // has been deleted from the device.
                changedMessages = this.getConfig(type).getDeviceStore().queryConversations(false, subType);
                if (changedMessages != null) {
                    index = changedMessages.getColumnIndex("_id");
                    while (changedMessages.moveToNext()) {
                        messageId = type.addPrefix(changedMessages.getString(index), subType);
                        if (localMessages.contains(messageId)) {
                            localMessages.remove(messageId);
                        }
                    }
                }
            } finally {
                if (changedMessages != null) {
                    changedMessages.close();
                }
            }

            // Hidden RCS ids are dropped from the added list so they do not inflate the count.
            this.rcsMessageHelper.removeHiddenMessageIds(type, messagesAddedList, subType);

            logger.d("MessageManagerImpl", "MMBackupCount[%s,%s]:Added:%s and Deleted:%d", type, subType, messagesAddedList.size(), localMessages.size());

            //Combine new messages and deleted messages
            messagesAdded += messagesAddedList.size();
            messagesDeleted += localMessages.size();

        } finally {
            if (changedMessages != null) {
                changedMessages.close();
            }
        }
        return messagesAdded+messagesDeleted;
    }

    /**
     * Returns a data class transfer object for the given message type.
     */
    TransferTracker getDataClassTransfer(MessageType messageType) {
        // CALL maps to the tracker with id 1, and SMS, MMS and RCS to the tracker with id 8; if
        // several match, the last one wins, and no match returns null.
        logger.d("MessageManagerImpl", "getDataClassTransfer , message type = %s", messageType);
        TransferTracker dataClassTransfer = null;
        List<TransferTracker> savedDataClassStatusList = messagesService.getItems();

        for (TransferTracker savedDataClassStatus : savedDataClassStatusList) {
            if ((MessageType.CALL == messageType && 1 == savedDataClassStatus.getId())
                    || ((MessageType.SMS == messageType || MessageType.MMS == messageType
                    || MessageType.RCS == messageType) && 8 == savedDataClassStatus.getId())) {
                dataClassTransfer = savedDataClassStatus;
            }
        }
        return dataClassTransfer;
    }


    /**
     * Adds the transaction id header only when one is set and non-empty, then the Connection value
     * given by the caller, then the builder's accept headers.
     */
    protected Map<String, String> getHeaders(final String connKind) {
        Map<String, String> headers = new HashMap<>();
        if (this.transactionId != null && !this.transactionId.isEmpty()) {
            headers.put("x-tx-id", this.transactionId);
        }
        headers.put("Connection", connKind);
        this.headerBuilder.addAcceptHeaders(headers);
        return headers;
    }

    /**
     * Builds base URL plus API path plus user uid plus /messages, then the optional suffix; for
     * example /counts gives ...<uid>/messages/counts.
     */
    String getMessagesUrl(final String appendage) {
        final String baseUrl = appSettings.getBaseUrl();
        final StringBuilder sb = new StringBuilder(baseUrl);
        sb.append(appSettings.getApiPath()).append(appSettings.getUserUid()).append("/messages");
        if (appendage != null) {
            sb.append(appendage);
        }
        return sb.toString();
    }

    /**
     * Returns null for a type with no configuration entry.
     */
    MessageTypeConfig getConfig(MessageType type) {
        return messageTypeConfigs.get(type);
    }
}
