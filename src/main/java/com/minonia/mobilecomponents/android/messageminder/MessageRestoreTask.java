/*
 * Restores server-held messages and call records onto the device through a producer/consumer
 * pipeline that runRestore starts and waits for. Producer tasks page through a newest-first server
 * iterator and feed two bounded queues: messages with attachments go one at a time into the
 * singles queue, and the rest go in packages into the packages queue. Consumer tasks drain both
 * queues. For each message they write it through its type's handler unless a state record already
 * maps its server id, and they store client/server id pairs in the per-type state stores, in bulk
 * for packages. The tasks share running counters, cancel and failure flags, and a pause flag
 * guarded by queueLock; the consumer that finishes last closes the stores, reports completion and
 * broadcasts a provider change. The restore date, totals and network setters are read once the run
 * starts, so they belong before runRestore.
 */
package com.minonia.mobilecomponents.android.messageminder;

import android.content.Intent;
import android.os.Build;
import android.provider.Telephony.Mms;
import android.provider.Telephony.Sms;

import broadcast.LocalBroadcastManager;
import app.config5.SelectionController;
import app.request2.ListLogHelper;
import app.api.model.MessageDto;
import pause.PauseMonitor;
import settings.AppSettings;
import app.rcs.RcsMessageProvider;
import app.rcs.RcsSettings;
import app.restore5.RestoreTimeRange;
import app.task2.Cancellable;
import app.transfer3.TransferTracker;
import app.transport.AbstractPauseableTransport;

import com.minonia.android.networkmanager.transport.listeners.BatteryState;
import com.minonia.android.networkmanager.transport.listeners.TelephonyState;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.MessageType.Subtype;
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;
import com.minonia.mobilecomponents.android.messageminder.exception.NotDefaultSmsAppException;
import com.minonia.mobilecomponents.android.messageminder.exception.OSGDownloadException;
import com.minonia.mobilecomponents.android.messageminder.observerstore.MmRestoreObserverStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The constructor installs this object as the inherited listener, and the pause and resume
 * overrides at the end of the class flip the paused flag that consumers poll.
 */
public class MessageRestoreTask extends AbstractPauseableTransport implements AbstractPauseableTransport.PauseListener {


    public static final int DUMMY_INDEX = 0;

    /**
     * Passed unchanged to the server message iterator, together with the pause state, network
     * choice and battery state.
     */
    private final ConnectionPolicy restoreFilter;

    private final List<MessageType> messageTypes;
    /**
     * For each type, getHandler() gives the MessageStore that reads, matches and writes client
     * messages, and getStore() gives the state store that maps client ids to server ids. Lookups
     * here are not null-checked, so every restored type, and every subtype equivalent, needs an
     * entry.
     */
    private final Map<MessageType, MessageTypeConfig> storesByType;
    /**
     * Producers build their iterators from it. downloadAttachments casts it to MessagesService2,
     * so attachment downloads need a source of that type.
     */
    private final MessageManager messageSource;
    private final MessagesService messagesService;
    private final RcsSettings rcsSettings;
    private final MmRestoreObserverStore observerStore;
    private final LocalBroadcastManager syncNotifier;
    /**
     * Passed both to the server iterator and to each attachment download.
     */
    private final String restoreKey;
    private final AppSettings settings;
    /**
     * In date-progress mode its end date is moved to the timestamp of each restored non-call
     * message.
     */
    private final RestoreTimeRange timestampHelper;
    /**
     * One-element arrays let the anonymous Cancellable and the inner tasks read and change these
     * values through a final reference. Apart from the counter increments, they are read and
     * written across threads without synchronization.
     */
    final boolean[] cancelled = {false};
    final boolean[] failed = {false};
    /**
     * Incremented for every CALL message whose type was selected, including ones skipped as
     * already mapped; reported as status when dates are not used for progress.
     */
    final int[] callsRestored = {0};
    /**
     * Incremented for every selected SMS, MMS or RCS message, whether written or skipped; a value
     * above zero makes the final step clear the SMS handler cache.
     */
    final int[] messagesRestored = {0};
    /**
     * Handed to the server iterator and to attachment downloads, so they can stop early on
     * cancellation.
     */
    final Cancellable cancellationSignal = new Cancellable() {
        @Override
        public boolean isCancelled() {
            return cancelled[0];
        }
    };

    /**
     * Exposes the shared failed flag, which any producer or consumer sets on an unexpected error,
     * so every other task stops at its next check.
     */
    class FailureState implements MessagesService2.FailureFlag {

        public boolean isFailed() {
            return failed[0];
        }

    }

    final MessagesService2.FailureFlag failureSignal = new FailureState();
    /**
     * Milliseconds a consumer waits on queueLock when no package is ready; as with Object.wait, 0
     * means waiting until a producer notifies.
     */
    final long waitTimeout;

    /**
     * Consumer thread count: the processor count, raised to 2 on a single-core device so that the
     * singles threshold maxConsumerThreads - 1 is at least 1.
     */
    public final int maxConsumerThreads;

    /**
     * Capacity of each bounded queue; put blocks a producer once consumers fall this far behind.
     */
    public final int queueCapacity;

    private BatteryState batteryState;

    /**
     * Chooses between the "Any" and "WiFi" network settings in runRestore; it must be set before
     * that call.
     */
    private boolean anyNetwork;

    /**
     * Lower time bound: the iterator receives it, and in date-progress mode producers stop at the
     * first message older than it.
     */
    private Date restoreDate;

    /**
     * Only used, with mmsTotal, to decide whether a producer sends a first progress report before
     * reading anything.
     */
    private int callsTotal;

    private int mmsTotal;


    /**
     * Becomes true only when the last producer ends; consumers keep looping until it is true and
     * both queues are empty. It is volatile because consumers read it without a lock.
     */
    protected volatile boolean doneAddingToQueues;


    /**
     * Creation time of the task; sent as the first date progress by a producer whose types exclude
     * CALL.
     */
    private Date progressDate = new Date();

    /**
     * Number of consumers now restoring a single message. It is guarded by the task monitor, the
     * same one the take methods and counter updates use.
     */
    private int singlesQueueOperationsCounter;

    /**
     * Set in each ProducerTask constructor and lowered as producers stop; doneAddingToQueues flips
     * when it reaches 0.
     */
    private final AtomicInteger producersRunningCounter = new AtomicInteger(0);

    /**
     * Set in each ConsumerTask constructor; the consumer that brings it to 0 on a normal finish
     * runs the completion steps.
     */
    private final AtomicInteger consumersRunningCounter = new AtomicInteger(0);

    /**
     * Written by pause3 and isAvailable, and read by consumers, always under queueLock.
     */
    boolean paused;

    /**
     * Wakes everything after a resume: the paused count restarts at 0 so the next pause reports
     * PAUSED again, consumers parked on queueLock recheck the flag, and any thread waiting on the
     * pause handler's lock is released.
     */
    void unlockAll() {
        logger.d("t", "unlockAll()");
        pausedConsumers.set(0);
        synchronized (queueLock) {
            queueLock.notifyAll();
        }
        synchronized (((PauseHandler) pauseState).lock) {
            ((PauseHandler) pauseState).lock.notifyAll();
        }
    }

    /**
     * Sets the state on the service's transfer request and notifies observers with the given
     * reason code; does nothing without an observer store.
     */
    void reportStatus(String state, int reason) {
        if (observerStore != null) {
            TransferTracker request = messagesService.getRequest();
            request.setState(state);
            observerStore.onStateChanged(messagesService, reason);
        }
    }

    /**
     * Two progress modes: with a date, the time range end moves to it; with no date, the call
     * count becomes the request status. The progress fraction passed to observers is always 0.
     */
    void reportProgress(Date mostRecentSent, int callsRestored, String state) {
        if (observerStore != null) {
            TransferTracker request = messagesService.getRequest();
            if (mostRecentSent != null) {
                timestampHelper.setEndDate(mostRecentSent);
            } else {
                request.setStatus(callsRestored);
            }
            request.setState(state);
            observerStore.onProgress(messagesService, 0.0F);
        }
    }

    /**
     * Marks the transfer request COMPLETE and tells observers; called once, by the consumer that
     * finishes last.
     */
    void reportComplete() {
        if (observerStore != null) {
            TransferTracker request = messagesService.getRequest();
            request.setState("COMPLETE");
            observerStore.onComplete(messagesService);
        }
    }

    /**
     * Consumer loop: it takes packages or single messages from the shared queues, restores each
     * one, and saves the state records of packages in bulk. It exits on cancellation, failure, or
     * once producers are done and both queues are empty.
     */
    class ConsumerTask implements Callable {
        final BlockingQueue<MessageDto> singlesQueue;
        final BlockingQueue<ArrayList<MessageDto>> packagesQueue;


        private final String logTag;

        /**
         * The index only labels the log tag; runRestore numbers consumers from 1.
         */
        ConsumerTask(int index, BlockingQueue<MessageDto> singlesQueue, BlockingQueue<ArrayList<MessageDto>> packagesQueue) {
            this.singlesQueue = singlesQueue;
            this.packagesQueue = packagesQueue;
            logTag = "t" + " Consumer " + index;
            // Counted when made, not when its thread starts: a consumer that starts late must not
            // find the others already ended and finalize the restore again.
            consumerStarted();
        }

        /**
         * Drops this consumer from the running count before notifying, so the failure status is
         * reported only once no producer or consumer is left running.
         */
        private void handleFailure() {
            logger.v(logTag, "Restore task is failed");

            consumerFinished();

            clearQueues(MessageRestoreTask.this, singlesQueue, packagesQueue);

            notifyFailure(MessageRestoreTask.this);
        }

        /**
         * The state record of one restored message plus the type and subtype that classifyMessage
         * uses to pick its bulk list.
         */
        protected class SavedMessage {
            private MessageType type;
            private MessageType.Subtype subtype;
            private MessageRecord entry;

            public SavedMessage(MessageType type, MessageType.Subtype subtype, MessageRecord savedMessage) {
                this.type = type;
                this.subtype = subtype;
                this.entry = savedMessage;
            }

            public MessageRecord getEntry() {
                return entry;
            }

            public MessageType.Subtype getSubtype() {
                return subtype;
            }

            public MessageType getType() {
                return type;
            }
        }

        /**
         * Gets the subtype handler from an RcsMessageProvider store: group messages always use the
         * FT handler, and others use the handler for their own subtype. Any error, including a
         * store of another class, is wrapped in a MessageException, which callers treat as a
         * reason to skip the message.
         */
        private MessageStore getSubtypeStoreMessage(MessageDto message, MessageType.Subtype subtype, MessageStore store) throws MessageException {
            Object subtypeResponse;
            try {
                if (!(store instanceof RcsMessageProvider)) {
                    throw new MessageException(RcsMessageProvider.class.getCanonicalName() + " was expected.");
                } else if (RcsMessageProvider.isGroupMessage(message)) {
                    subtypeResponse = ((RcsMessageProvider) store).getSubtypeHandler(MessageType.Subtype.FT);
                } else {
                    subtypeResponse = ((RcsMessageProvider) store).getSubtypeHandler(subtype);
                }
            } catch (Exception e) {
                throw new MessageException("The equivalent ClientMessageStore couldn't be retrieved.", e);
            }
            return ((MessageStore) subtypeResponse);
        }

        /**
         * One client-side form of a server message: the handler that writes it, the message that
         * handler fetched, and whether it is the primary form whose record is saved in single
         * mode.
         */
        protected class TranslatedMessage {
            private final MessageStore message;
            private final MessageDto serverMessage;
            private final boolean primary;

            public TranslatedMessage(MessageStore newMessage, MessageDto newServerMessage, boolean isPrimary) {
                this.message = newMessage;
                this.serverMessage = newServerMessage;
                this.primary = isPrimary;
            }

            public MessageStore getMessage() {
                return message;
            }

            public MessageDto getServerMessage() {
                return serverMessage;
            }

            public boolean isPrimary() {
                return primary;
            }
        }

        /**
         * Chooses the bulk list for a record. With RCS enabled, RCS IM and FT records get lists of
         * their own. Without it, RCS FT and group IM records go with MMS and 1:1 IM records go
         * with SMS. Records of other types are dropped.
         */
        void classifyMessage(ArrayList<MessageRecord> smsSaveList, ArrayList<MessageRecord> mmsSaveList, ArrayList<MessageRecord> rcsImSaveList, ArrayList<MessageRecord> rcsFtSaveList, ArrayList<MessageRecord> callSaveList, MessageDto message, SavedMessage savedMessage) throws MessageException {
            if (MessageType.SMS == savedMessage.getType()) {
                smsSaveList.add(savedMessage.getEntry());
            } else if (MessageType.MMS == savedMessage.getType()) {
                mmsSaveList.add(savedMessage.getEntry());
            } else if (MessageType.RCS == savedMessage.getType()) {
                if (MessageType.Subtype.IM == savedMessage.getSubtype()) {
                    if (isRcsEnabled()) {
                        rcsImSaveList.add(savedMessage.getEntry());
                    } else if (RcsMessageProvider.isGroupMessage(message)) {
                        mmsSaveList.add(savedMessage.getEntry());
                    } else {
                        // save 1:1 RCS IM as SMS
                        smsSaveList.add(savedMessage.getEntry());
                    }
                } else if (MessageType.Subtype.FT == savedMessage.getSubtype()) {
                    if (isRcsEnabled()) {
                        rcsFtSaveList.add(savedMessage.getEntry());
                    } else {
                        mmsSaveList.add(savedMessage.getEntry());
                    }
                }
            } else if (MessageType.CALL == savedMessage.getType()) {
                callSaveList.add(savedMessage.getEntry());
            }
        }

        /**
         * Writes each non-empty list in one addAll call to its type's state store; IM and FT
         * records both go to the RCS store.
         */
        void saveBatches(ArrayList<MessageRecord> smsSaveList, ArrayList<MessageRecord> mmsSaveList, ArrayList<MessageRecord> rcsImSaveList, ArrayList<MessageRecord> rcsFtSaveList, ArrayList<MessageRecord> callSaveList) {
            if (!smsSaveList.isEmpty()) {
                logger.d(logTag, "bulk save SMS");
                try {
                    MessageStateStore theStore = storesByType.get(MessageType.SMS).getStore();
                    theStore.addAll(smsSaveList);
                } catch (MessageException e) {
                    logger.e(logTag, "Exception in SMS bulk insert to messages state database", e);
                } finally {
                    // Clears the list even after a failed insert, so that batch is logged and
                    // dropped rather than retried with the next package.
                    smsSaveList.clear();
                }
            }
            if (!mmsSaveList.isEmpty()) {
                logger.d(logTag, "bulk save MMS");
                try {
                    MessageStateStore theStore = storesByType.get(MessageType.MMS).getStore();
                    theStore.addAll(mmsSaveList);
                } catch (MessageException e) {
                    logger.e(logTag, "Exception in MMS bulk insert to messages state database", e);
                } finally {
                    mmsSaveList.clear();
                }
            }
            if (!rcsImSaveList.isEmpty()) {
                logger.d(logTag, "bulk save RCS IM");
                try {
                    MessageStateStore theStore = storesByType.get(MessageType.RCS).getStore();
                    theStore.addAll(rcsImSaveList);
                } catch (MessageException e) {
                    logger.e(logTag, "Exception in RCS IM bulk insert to messages state database", e);
                } finally {
                    rcsImSaveList.clear();
                }
            }
            if (!rcsFtSaveList.isEmpty()) {
                logger.d(logTag, "bulk save RCS FT");
                try {
                    MessageStateStore theStore = storesByType.get(MessageType.RCS).getStore();
                    theStore.addAll(rcsFtSaveList);
                } catch (MessageException e) {
                    logger.e(logTag, "Exception in RCS FT bulk insert to messages state database", e);
                } finally {
                    rcsFtSaveList.clear();
                }
            }
            if (!callSaveList.isEmpty()) {
                logger.d(logTag, "bulk save CALL");
                try {
                    MessageStateStore theStore = storesByType.get(MessageType.CALL).getStore();
                    theStore.addAll(callSaveList);
                }  catch (MessageException e) {
                    logger.e(logTag, "Exception in calls bulk insert to messages state database", e);
                }  finally {
                    callSaveList.clear();
                }
            }
        }

        /**
         * Checks cancellation before failure. On either one, this consumer leaves the running
         * count, empties both queues so other tasks stop finding work, and tries to report; the
         * caller must return right away, because the count was already lowered.
         */
        protected boolean checkCancelled() {
            if (cancellationSignal.isCancelled()) {
                logger.v(logTag, "Restore task cancelled");
                consumerFinished();
                clearQueues(MessageRestoreTask.this, singlesQueue, packagesQueue);
                notifyCancelled();
                return true;
            } else if (((FailureState) failureSignal).isFailed()) {
                handleFailure();
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns null in every case; results travel through the shared counters, queues and state
         * stores.
         */
        @Override
        public Object call() {
            logger.d(logTag, "call doneAddingToQueues: %b queue.isEmpty(): %b", doneAddingToQueues, packagesQueue.isEmpty());
            if (checkCancelled()) {
                return null;
            } else {
                ArrayList<MessageRecord> smsSaveList = new ArrayList<>();
                ArrayList<MessageRecord> mmsSaveList = new ArrayList<>();
                ArrayList<MessageRecord> rcsImSaveList = new ArrayList<>();
                ArrayList<MessageRecord> rcsFtSaveList = new ArrayList<>();
                ArrayList<MessageRecord> callSaveList = new ArrayList<>();
                try {
                    // Runs while producers may still add, or while items remain; after the last
                    // producer ends, consumers drain what is left and then exit.
                    while (!doneAddingToQueues || !packagesQueue.isEmpty() || !singlesQueue.isEmpty()) {
                        logger.d(logTag, "try to get item from queue; doneAddingToQueues: %s, packagesQueue: %d, singlesQueue: %d", doneAddingToQueues, packagesQueue.size(), singlesQueue.size());
                        if (checkCancelled()) {
                            return null;
                        } else {
                            boolean isPaused;
                            // Reads the pause flag once per pass, under the lock that pause3 and
                            // isAvailable write it under.
                            if (pauseState != null) {
                                synchronized (queueLock) {
                                    isPaused = paused;
                                }
                            } else {
                                isPaused = false;
                            }
                            logger.d(logTag, "consumeQueues singlesQueueOperationsCounter: %d; is paused: %b", getSinglesQueueOperationsCounter(), isPaused);
                            // Takes the package path when paused, when there are no singles, or
                            // when packages wait and at least maxConsumerThreads - 1 consumers are
                            // busy with singles. With 4 consumers and 3 on singles, the fourth
                            // therefore turns to packages.
                            if (isPaused || singlesQueue.isEmpty() || (getSinglesQueueOperationsCounter() >= (maxConsumerThreads - 1) && !packagesQueue.isEmpty())) {
                                // While paused, a consumer still drains the package queue; it
                                // blocks only once that queue is empty.
                                if (!packagesQueue.isEmpty()) {
                                    // Can be null if another consumer or a clear emptied the queue
                                    // after the isEmpty check above; the loop then simply runs
                                    // again.
                                    ArrayList<MessageDto> messagesList = takePackage(packagesQueue);
                                    if (null != messagesList) {
                                        logger.d(logTag, "package (size: %d) processing", messagesList.size());
                                        for (int i = 0; i < messagesList.size(); i++) {
                                            if (checkCancelled()) {
                                                return null;
                                            } else {
                                                MessageDto message = messagesList.get(i);
                                                if (null != message) {
                                                    logger.d(logTag, "item processing");
                                                    // Bulk mode: records are returned instead of saved,
                                                    // so the whole package is written in one batch per
                                                    // store.
                                                    SavedMessage savedMessage = restoreMessage(message, true);
                                                    if (savedMessage != null) {
                                                        classifyMessage(smsSaveList, mmsSaveList, rcsImSaveList, rcsFtSaveList, callSaveList, message, savedMessage);
                                                    }
                                                }
                                            }
                                        }
                                        messagesList.clear();
                                        // Saves once per package, so a package of 40 messages
                                        // costs at most five inserts, one per list.
                                        saveBatches(smsSaveList, mmsSaveList, rcsImSaveList, rcsFtSaveList, callSaveList);
                                    } else {
                                        logger.d(logTag, "wait Q not empty, but no item");
                                    }
                                } else {
                                    if (pauseState != null) {
                                        synchronized (queueLock) {
                                            boolean counted = false;
                                            // Loops because wait can return while still paused;
                                            // the counted flag keeps a consumer from adding itself
                                            // to pausedConsumers twice.
                                            while (paused) {
                                                try {
                                                    logger.d(logTag, "paused");
                                                    if (!counted) {
                                                        counted = true;
                                                        // The consumer whose increment reaches the running
                                                        // count is the last to pause and reports PAUSED;
                                                        // with 3 consumers, the third to park sends the
                                                        // report.
                                                        if (pausedConsumers.incrementAndGet() == consumersRunningCounter.get()) {
                                                            reportStatus("PAUSED", pauseReason);
                                                        }
                                                    }
                                                    queueLock.wait();
                                                } catch (InterruptedException e) {
                                                    logger.d(logTag, "interrupted");
                                                    // An interrupt ends the pause wait early; the
                                                    // consumer then falls through to the timed wait and
                                                    // rechecks everything.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    logger.d(logTag, "wait Q empty");
                                    synchronized (queueLock) {
                                        // A timed wait so a missed notify delays a consumer by at
                                        // most waitTimeout before it checks the queues again.
                                        queueLock.wait(waitTimeout);
                                    }
                                }
                            } else {
                                MessageDto message = takeSingle(singlesQueue);
                                if (null != message) {
                                    logger.d(logTag, "item processing from singles queue");
                                    // The counter stays raised while the message is restored,
                                    // which is what steers other consumers and producers toward
                                    // packages.
                                    incrementSinglesQueueOperations();
                                    // Single mode: the record is saved inside restoreMessage, so
                                    // its result is ignored here.
                                    restoreMessage(message, false);
                                    singlesQueueOperationFinished();
                                } else {
                                    logger.d(logTag, "wait Q not empty, but no item");
                                }
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    logger.d(logTag, "InterruptedException");
                    // If the interrupt is not a cancellation, the consumer continues to the normal
                    // finish below.
                    if (checkCancelled()) {
                        return null;
                    }
                } catch (Exception e) {
                    logger.e(logTag, "Exception", e);
                    // Sets the shared flag first, so producers and other consumers stop at their
                    // next check.
                    failed[0] = true;
                    handleFailure();
                    return null;
                }
                // Checked again after the loop, since a cancellation or failure that came during
                // the last item would otherwise be reported as completion.
                if (checkCancelled()) {
                    return null;
                }

                logger.d(logTag, "finish");

                // The return value decides which consumer completes the restore: only the one that
                // takes the count to 0.
                int running = consumerFinished();

                logger.d(logTag, "consumersRunningCounter: %d", getConsumersRunningCounter());
                if (running == 0) {
                    try {
                        // An error here is logged only; completion is still reported.
                        finalizeSmsStore(MessageRestoreTask.this, messagesRestored[0]);
                    } catch (MessageException e) {
                        logger.e(logTag, "Exception in restoreStopped call after restore finished", e);
                    }

                    reportComplete();

                    // all consumer threads are over
                    for (int i = 0; i < messageTypes.size(); i++) {
                        // Every selected type's state database is closed; this runs after all
                        // consumers have finished writing.
                        MessageTypeConfig mtc = getStoreForType(messageTypes.get(i));
                        MessageStateStore store = mtc.getStore();
                        store.closeDatabase();
                    }
                    // Tells messaging apps that the telephony provider changed, but only when a
                    // message type, not just calls, was restored.
                    if (messageTypes.contains(MessageType.SMS)
                            || messageTypes.contains(MessageType.MMS)
                            || messageTypes.contains(MessageType.RCS)) {
                        logger.d("t", "syncing Messaging App");
                        Intent intent = new Intent("android.provider.action.EXTERNAL_PROVIDER_CHANGE");
                        syncNotifier.getManager().sendBroadcast(intent);
                    }
                    logger.v(logTag, "Restore task completed");
                }

                return null;
            }
        }

        /**
         * Does nothing and returns false once the restore is cancelled or failed; otherwise the
         * download gets the cancel signal, so it can stop part way.
         */
        protected boolean downloadAttachments(MessageDto message, Subtype subtype, MessageStore processor) throws MessageException {
            if (!cancellationSignal.isCancelled() && !((FailureState) failureSignal).isFailed()) {
                MessagesService2 request = (MessagesService2) messageSource;
                return request.downloadMessageAttachments(message, subtype, processor, cancellationSignal, restoreKey);
            } else {
                return false;
            }
        }

        /**
         * With RCS disabled, a message with a subtype gets the subtype handler in place of the
         * type handler; that needs the type handler to be an RcsMessageProvider, or a
         * MessageException skips the message.
         */
        MessageStore getClientMessage(MessageDto message, MessageType type, Subtype subtype) throws MessageException {
            MessageStore result = storesByType.get(type).getHandler();
            if (null != subtype) {
                if (!isRcsEnabled()) {
                    result = getSubtypeStoreMessage(message, subtype, result);
                }
            }
            return result;
        }

        /**
         * Read again on every call, so a change in the setting takes effect for later messages of
         * the same run.
         */
        boolean isRcsEnabled() {
            RcsSettings rcsSettings = MessageRestoreTask.this.rcsSettings;
            return rcsSettings.isRcsEnabled();
        }

        /**
         * True only for RCS messages with RCS enabled on API level 30 (Android R) or higher; such
         * messages are also written through their subtype handler.
         */
        boolean needsTranslation(MessageType type) {
            return isRcsEnabled()
                    && MessageType.RCS == type
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        }

        /**
         * With RCS disabled, a subtyped message's records go to the store of the subtype's
         * equivalent type; otherwise to the store of its own type.
         */
        protected MessageTypeConfig getStoreFor(MessageType type, Subtype subtype) {
            if (null != subtype && !isRcsEnabled()) {
                return getStoreForType(subtype.getEquivalentMessageType());
            }
            return storesByType.get(type);
        }

        protected MessageTypeConfig getStoreForType(MessageType type){
            return storesByType.get(type);
        }

        /**
         * Restores one server message and returns its state record in bulk mode, or null when
         * nothing was written, the message was skipped, or the record was saved directly.
         * Per-message problems are logged and end with null; NotDefaultSmsAppException,
         * IOException and unchecked exceptions reach the caller's loop and fail the restore.
         */
        protected SavedMessage restoreMessage(MessageDto message, boolean bulkSave) throws NotDefaultSmsAppException, IOException {
            try {
                // Null when the server type string matches no MessageType; such messages are
                // logged and not counted.
                MessageType type = findMessageType(MessageRestoreTask.this, message);

                SavedMessage savedMessage = null;
                if (messageTypes.contains(type)) {
                    String nativeType;
                    try {
                        // The handler's serialized value is compared by isMessageAllowed with the
                        // provider box constants.
                        MessageStore clientStore = getStoreForType(type).getHandler();
                        nativeType = clientStore.serializeMessage(message);
                    } catch (MessageException e) {
                        logger.e(logTag, "Exception while getting native message type - ignore message and restore next", e);
                        return null;
                    }

                    Subtype subtype = findSubtype(MessageRestoreTask.this, message);
                    logger.d(logTag, "Restoring type: %s - subtype: %s", type, subtype);

                    // Call records skip the box check; other messages in a disallowed box are only
                    // logged, though they are still counted below.
                    if (MessageType.CALL == type
                            || isMessageAllowed(type, nativeType)) {
                        MessageStore clientMessage = null;
                        List<TranslatedMessage> messages = new ArrayList<>();
                        try {
                            clientMessage = getClientMessage(message, type, subtype);
                            // The subtype form is listed before the primary one, so in bulk mode
                            // the primary record, which is set last, is the one returned.
                            if (needsTranslation(type)) {
                                MessageStore subtypeOutbox =
                                        getSubtypeStoreMessage(message, subtype, clientMessage);
                                MessageDto subtypePart = subtypeOutbox.fetchMessage(message);
                                messages.add(
                                        new TranslatedMessage(subtypeOutbox, subtypePart, false));
                            }
                            MessageDto primaryPart = clientMessage.fetchMessage(message);
                            messages.add(new TranslatedMessage(clientMessage, primaryPart, true));
                        } catch (MessageException e) {
                            logger.e(logTag, "The message couldn't be translated: ", e);
                            return null;
                        }

                        for (TranslatedMessage translatedMessage : messages) {
                            MessageStore theMessage = translatedMessage.getMessage();
                            MessageDto serverMessage = translatedMessage.getServerMessage();
                            boolean updateMap = translatedMessage.isPrimary();

                            // Both forms use the same state store, chosen by type and subtype.
                            MessageStateStore messageStateStore = getStoreFor(type, subtype).getStore();
                            String sentString = (serverMessage.getSent() != null) ? serverMessage.getSent().toString() : "";
                            String receivedString = (serverMessage.getReceived() != null) ? serverMessage.getReceived().toString() : "";
                            logger.d(logTag, "Looking for server id: %s; sent: %s; received: %s", serverMessage.getId(), sentString, receivedString);
                            MessageRecord entry = null;
                            try {
                                entry = messageStateStore.getByServerId(serverMessage.getId(), subtype);
                            } catch (MessageException e) {
                                logger.e(logTag, "Exception while searching for message in messages state database - ignore message and restore next", e);
                                return null;
                            }
                            // An existing record for this server id means an earlier run restored
                            // it, so writing again would duplicate it.
                            if (entry != null) {
                                logger.d(logTag, "Found server id: %s (client id: %s) - so skipping", entry.getServerId(), entry.getClientId());
                            } else {

                                logger.d(logTag, "Didn't find server id: %s", serverMessage.getId());

                                String clientId = null;

                                try {
                                    logger.d(logTag, "Looking for client ids matching server id: %s", serverMessage.getId());
                                    // Candidate device messages that match this server message,
                                    // limited by the stored restore timestamp.
                                    List<String> clientIds = theMessage.getMessageIds(serverMessage, type, subtype, settings.getRestoreTimestamp());
                                    if (!clientIds.isEmpty()) {
                                        logger.d(logTag, "Client ids matching server id: %s (%s)", serverMessage.getId(), clientIds);
                                        // The first candidate without a state record is taken as
                                        // this message's device copy, and only the mapping is
                                        // recorded; candidates already mapped belong to other
                                        // server messages.
                                        for (String curId : clientIds) {
                                            logger.d(logTag, "Looking for entry for matching client id: %s", curId);
                                            MessageRecord e = messageStateStore.getByClientId(curId);
                                            if (e == null) {
                                                logger.d(logTag, "Found no entry for matching client id: %s", curId);
                                                clientId = curId;
                                                break;
                                            } else {
                                                logger.d(logTag, "Found entry for matching client id: %s (%s, %s)", curId, e.getClientId(), e.getServerId());
                                            }
                                        }

                                        // Every match is already mapped to some other server
                                        // message, so this one is written as a new device message.
                                        if (clientId == null) {
                                            logger.d(logTag, "clientMessageId == null");
                                            try {
                                                downloadAttachments(serverMessage, subtype, theMessage);
                                            } catch (OSGDownloadException e) {
                                                logger.e(logTag, "exception in attachment download - ignore message and restore next", e);
                                                return null;
                                            }
                                            // The download may have stopped on cancellation or
                                            // failure, so the message is not written
                                            // half-restored.
                                            if (cancellationSignal.isCancelled() || ((FailureState) failureSignal).isFailed()) {
                                                return null;
                                            }
                                            // Writes the message on the device; the returned id
                                            // becomes the client side of the state record.
                                            clientId = theMessage.exportAttachment(serverMessage, subtype);
                                            logger.d(logTag, "Added message: %s", clientId);
                                        } else {
                                            logger.d(logTag, "Message not added: clientMessageId != null");
                                        }
                                    } else {
                                        logger.d(logTag, "Found no client ids matching server id: %s", serverMessage.getId());
                                        // No device match at all: the same path as above, download
                                        // then write.
                                        try {
                                            downloadAttachments(serverMessage, subtype, theMessage);
                                        } catch (OSGDownloadException e) {
                                            logger.e(logTag, "exception in attachment download - ignore message and restore next", e);
                                            return null;
                                        }
                                        if (cancellationSignal.isCancelled() || ((FailureState) failureSignal).isFailed()) {
                                            return null;
                                        }
                                        clientId = theMessage.exportAttachment(serverMessage, subtype);
                                        logger.d(logTag, "Added message: %s", clientId);
                                    }

                                    if (clientId != null) {
                                        MessageRecord restoredEntry = new MessageRecord(clientId, serverMessage.getId());
                                        messageStateStore.addExtraInfo(restoredEntry, serverMessage);
                                        // Bulk mode hands the record back for batching; single
                                        // mode saves only the primary form's record at once, and a
                                        // non-primary record is not saved.
                                        if (bulkSave) {
                                            savedMessage = new SavedMessage(type, subtype, restoredEntry);
                                        } else if (updateMap) {
                                            messageStateStore.add(restoredEntry);
                                        }

                                        logger.d(logTag, "Added message state: (%s, %s)", clientId, serverMessage.getId());
                                    }
                                } catch (NotDefaultSmsAppException e) {
                                    logger.e(logTag, "Cloud is not set as default message client during restore", e);
                                    // Rethrown so the restore fails instead of skipping messages
                                    // one by one while another app is the default messaging
                                    // client.
                                    throw e;
                                } catch (MessageException e) {
                                    // Other per-message errors only skip this message.
                                    logger.e(logTag, "Message exception - ignore message and restore next. Ignored message: %s", e.getMessage(), e);
                                }
                            }
                        }
                    } else {
                        try {
                            logger.d(logTag, "Message not added: unwanted message type: %s",
                                    getStoreForType(type).getHandler().serializeMessage(message));
                        } catch (SecurityException se) {
                            logger.d(logTag, "securityException message: %s", se.getMessage());
                            // A SecurityException while serializing reports FAILED but lets the
                            // restore go on.
                            reportStatus("FAILED", 511);
                        } catch (MessageException e) {
                            logger.d(logTag, "Message not added: unwanted message type");
                        }
                    }
                    // Counted under the task monitor because several consumers update the same
                    // counters.
                    synchronized (MessageRestoreTask.this) {
                        switch (type) {
                            case SMS:
                            case MMS:
                            case RCS:
                                messagesRestored[0]++;
                                break;
                            case CALL:
                                callsRestored[0]++;
                                break;
                        }
                    }
                    Date timestamp = null;
                    // Date mode reports the received time for incoming messages and the sent time
                    // otherwise; a missing timestamp sends no report.
                    if (settings.isEnabled("restoreNoMMCounters") && MessageType.CALL != type) {
                        if (message.getDirection().equalsIgnoreCase(MessageDirection.IN.toString())) {
                            timestamp = message.getReceived();
                            logger.d(logTag, "Restored date progress received: %s", timestamp);
                        } else {
                            timestamp = message.getSent();
                            logger.d(logTag, "Restored date progress sent: %s", timestamp);
                        }
                        if (timestamp != null) {
                            reportProgress(timestamp, 0, "UPDATING");
                        }
                    } else {
                        reportProgress(null, callsRestored[0], "IN_PROGRESS");
                    }
                } else {
                    logger.d(logTag, "Message not added: message without message type");
                }
                return savedMessage;
            } catch (Exception e) {
                logger.e(logTag, "Exception in message restoring", e);
                // Rethrown as is; since the try block throws only NotDefaultSmsAppException,
                // IOException and unchecked exceptions, the declared throws clause still holds.
                throw e;
            }
        }
    }

    /**
     * Reads server messages for its types and distributes them into the shared queues; runRestore
     * makes one producer for all types in date-progress mode, or one per type otherwise.
     */
    class ProducerTask implements Callable {
        final BlockingQueue<MessageDto> singlesQueue;
        final BlockingQueue<ArrayList<MessageDto>> packagesQueue;
        private final List<MessageType> messageTypes;
        private final String logTag;
        final int packageSize;

        ProducerTask(BlockingQueue<MessageDto> singlesQueue, BlockingQueue<ArrayList<MessageDto>> packagesQueue, List<MessageType> messageTypes) {
            this.singlesQueue = singlesQueue;
            this.packagesQueue = packagesQueue;
            this.messageTypes = messageTypes;
            // Counted when made, like the consumers: the queues are done only once every producer ended.
            producerStarted();
            String typesStr = "";
            if (null != messageTypes) {
                for (int i = 0; i < messageTypes.size(); i++) {
                    typesStr = typesStr + messageTypes.get(i) + " ";
                }
            }
            logTag = "t" + " Producer " + typesStr;

            // A configured package size of 0 or less falls back to 40 messages.
            int pkgSize = getBatchSize();
            if (pkgSize > 0) {
                packageSize = pkgSize;
            } else {
                packageSize = 40;
            }
        }

        /**
         * Like the consumer check, but it returns true for failure too and runs the same cleanup
         * for both cases.
         */
        boolean checkStopped() {
            if (cancellationSignal.isCancelled()) {
                logger.d(logTag, "restore task cancelled");

                producerFinished();

                clearQueues(MessageRestoreTask.this, singlesQueue, packagesQueue);

                notifyCancelled();

                return true;
            } else if (((FailureState) failureSignal).isFailed()) {
                logger.d(logTag, "restore task is failed");
                producerFinished();

                clearQueues(MessageRestoreTask.this, singlesQueue, packagesQueue);

                notifyFailure(MessageRestoreTask.this);

                return true;
            } else {
                return false;
            }
        }

        /**
         * Always newest first, which lets isOutOfRange end the whole read at the first message
         * that is too old.
         */
        MessageManager.MessageTarget createMessageIterator() {
            return messageSource.createMessageStore(messageTypes, RestoreOrder.NEWEST_FIRST, restoreDate, pauseState,
                    anyNetwork, batteryState, restoreFilter, restoreKey);
        }

        /**
         * True only in date-progress mode: the message's received time, or its sent time if it is
         * outgoing, is earlier than restoreDate. Example: restore date at day 10 and a message
         * received on day 5 gives compareTo > 0, so reading stops.
         */
        boolean isOutOfRange(MessageDto message) {
            if (settings.isEnabled("restoreNoMMCounters") && message != null && restoreDate != null) {
                Date timestamp;
                if (message.getDirection().equalsIgnoreCase(MessageDirection.IN.toString())) {
                    timestamp = message.getReceived();
                } else {
                    timestamp = message.getSent();
                }
                if (timestamp != null && restoreDate.compareTo(timestamp) > 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Object call() {
            if (checkStopped()) {
                return null;
            } else {
                try {
                    final MessageManager.MessageTarget iterator = createMessageIterator();
                    // Sends a first report before any message is read, but only when totals were
                    // set or date progress is on.
                    if (callsTotal != 0 || mmsTotal != 0 || settings.isEnabled("restoreNoMMCounters")) {
                        // A synthetic CALL message used only to ask whether this producer's types
                        // include calls; without calls, date progress starts at the task's
                        // creation time.
                        MessageDto message = new MessageDto();
                        message.setType(MessageType.CALL.toString());
                        if (settings.isEnabled("restoreNoMMCounters") && !isRequiredMessageType(message)) {
                            reportProgress(progressDate, 0, "UPDATING");
                        } else {
                            reportProgress(null, callsRestored[0], "IN_PROGRESS");
                        }
                    }

                    final ArrayList<MessageDto> messagesList = new ArrayList<>();
                    // Each pass checks for stop first, so a cancel or failure ends reading before
                    // the next server fetch.
                    while (iterator.hasNext()) {
                        if (checkStopped()) {
                            return null;
                        } else {
                            // Null when the iterator threw; such a message is logged and skipped,
                            // and reading goes on.
                            MessageDto message = fetchServerMessage(iterator);
                            if (isOutOfRange(message)) {
                                logger.d(logTag, "stop getting messages - time range reached");
                                break;
                            } else {
                                if (null != message && isRequiredMessageType(message)) {
                                    logger.d(logTag, "message not null received: %s, sent: %s", message.getReceived(), message.getSent());
                                    // Messages with attachments go one by one to the singles
                                    // queue; the rest are gathered into packages.
                                    if (null != message.getAttachments() && message.getAttachments().size() > 0) {
                                        // When enough consumers are busy with singles to push the
                                        // others toward packages, the partial package is sent
                                        // first so they have something to take.
                                        if (messagesList.size() > 0
                                                && getSinglesQueueOperationsCounter() >= (maxConsumerThreads - 1)) {
                                            logger.d(logTag, "put package to queue");
                                            ArrayList<MessageDto> messagesListCopy = new ArrayList<>();
                                            messagesListCopy.addAll(messagesList);
                                            // A copy is queued because messagesList is cleared and
                                            // reused; put blocks while the queue holds
                                            // queueCapacity packages.
                                            packagesQueue.put(messagesListCopy);
                                            messagesList.clear();
                                            // notify wakes a single consumer waiting on queueLock,
                                            // enough for one new item.
                                            synchronized (queueLock) {
                                                queueLock.notify();
                                            }
                                        }
                                        logger.d(logTag, "put item to queue");
                                        singlesQueue.put(message);

                                        synchronized (queueLock) {
                                            queueLock.notify();
                                        }
                                    } else {
                                        logger.d(logTag, "put item to package (size: %d)", messagesList.size());
                                        messagesList.add(message);
                                    }
                                } else {
                                    logger.d(logTag, "message NULL");
                                }

                                logger.d(logTag, "singlesQueueOperationsCounter: %d; messagesList.size(): %d", getSinglesQueueOperationsCounter(), messagesList.size());

                                // A package is sent when it reaches exactly packageSize; with the
                                // default of 40, the 40th plain message sends it.
                                if (messagesList.size() == packageSize) {
                                    logger.d(logTag, "put package to queue");
                                    ArrayList<MessageDto> messagesListCopy = new ArrayList<>();
                                    messagesListCopy.addAll(messagesList);
                                    packagesQueue.put(messagesListCopy);
                                    messagesList.clear();

                                    synchronized (queueLock) {
                                        queueLock.notify();
                                    }
                                }
                            }
                        }
                    }
                    // Sends the last partial package after the iterator ends or the time range is
                    // reached.
                    if (messagesList.size() > 0) {
                        ArrayList<MessageDto> messagesListCopy = new ArrayList<>();
                        messagesListCopy.addAll(messagesList);
                        packagesQueue.put(messagesListCopy);

                        synchronized (queueLock) {
                            queueLock.notify();
                        }
                    }
                } catch (InterruptedException e) {
                    logger.w(logTag, "InterruptedException in producer", e);
                    // If the interrupt is not a stop, the producer still finishes normally and
                    // counts itself out.
                    if (checkStopped()) {
                        return null;
                    }
                } catch (MessageException e) {
                    logger.w(logTag, "MessageException in producer", e);
                    // A server read error fails the whole restore; checkStopped then runs the
                    // cleanup and reports.
                    failed[0] = true;
                    if (checkStopped()) {
                        return null;
                    }
                }

                logger.d(logTag, "restore finished");

                // The last producer to finish sets doneAddingToQueues, which lets consumers exit
                // once the queues are empty.
                producerFinished();

                // notifyAll so every waiting consumer sees the done flag now, rather than after
                // its timeout.
                synchronized (queueLock) {
                    queueLock.notifyAll();
                }
            }

            return null;
        }

        /**
         * Turns any iterator exception into null, so one bad fetch costs one message instead of
         * the whole read.
         */
        private MessageDto fetchServerMessage(MessageManager.MessageTarget iterator) {
            MessageDto message = null;

            try {
                message = iterator.next(cancellationSignal);
            } catch (Exception e) {
                logger.e(logTag, "exception in server message iterator", e);
            }

            return message;
        }

        /**
         * Case-insensitive match of the server type string against this producer's types.
         */
        boolean isRequiredMessageType(MessageDto message) {
            for (MessageType t : messageTypes) {
                if (t.toString().equalsIgnoreCase(message.getType())) {
                    logger.d("t", "isRequiredMessageType: true; type:%s", message.getType());
                    return true;
                }
            }
            logger.d("t", "isRequiredMessageType: false; type:%s", message.getType());
            return false;
        }
    }

    /**
     * The queue wait timeout and the consumer count are fixed here, and the queue capacity follows
     * from the processor count: 8 processors give 8 consumers and queues of 16, and 1 processor
     * gives 2 consumers and queues of 4.
     */
    protected MessageRestoreTask(Logger logger, SelectionController selectionController, TelephonyState telephonyState, BatteryState batteryState, List<MessageType> messageTypes, MessageManager messageSource,
                           AppSettings settings, MessagesService messagesService, RcsSettings rcsSettings, LocalBroadcastManager syncNotifier,
                           MmRestoreObserverStore observerStore, ConnectionPolicy restoreFilter, RestoreTimeRange timestampHelper,
                           Map<MessageType, MessageTypeConfig> storesByType, String restoreKey, long queueWait) {
        super(logger, selectionController, telephonyState, batteryState);

        this.messageTypes = messageTypes;
        this.restoreKey = restoreKey;

        this.batteryState = batteryState;
        this.settings = settings;
        this.messagesService = messagesService;
        this.rcsSettings = rcsSettings;
        this.syncNotifier = syncNotifier;
        this.messageSource = messageSource;
        this.observerStore = observerStore;
        this.restoreFilter = restoreFilter;
        this.timestampHelper = timestampHelper;
        this.storesByType = storesByType;
        listener = this;

        int availableConsumerThreads = Runtime.getRuntime().availableProcessors();

        if (1 == availableConsumerThreads) {
            availableConsumerThreads++;
        }
        maxConsumerThreads = availableConsumerThreads;

        queueCapacity = maxConsumerThreads * 2;

        waitTimeout = queueWait;
    }

    protected int getBatchSize() {
        return settings.getPackageSize();
    }

    /**
     * Synchronized so the emptiness check and the take are one step among consumers: take does not
     * block on an item another consumer removed in between.
     */
    protected synchronized MessageDto takeSingle(BlockingQueue<MessageDto> queue) throws InterruptedException {
        return !queue.isEmpty() ? queue.take() : null;
    }

    protected synchronized ArrayList<MessageDto> takePackage(BlockingQueue<ArrayList<MessageDto>> queue)
            throws InterruptedException {
        return !queue.isEmpty() ? queue.take() : null;
    }

    /**
     * Returns the first MessageType whose name equals the message type string, ignoring case, or
     * null when none matches, including a null type.
     */
    static MessageType findMessageType(MessageRestoreTask task, MessageDto message) {
        MessageType messageType = null;
        for (MessageType testType : MessageType.values()) {
            if (testType.toString().equalsIgnoreCase(message.getType())) {
                messageType = testType;
                break;
            }
        }
        return messageType;
    }

    protected int getProducersRunningCounter() {
        return producersRunningCounter.get();
    }

    /**
     * The same matching for the subtype string; null means the message has no subtype.
     */
    static Subtype findSubtype(MessageRestoreTask task, MessageDto message) {
        Subtype subtype = null;
        for (Subtype testType : Subtype.values()) {
            if (testType.toString().equalsIgnoreCase(message.getSubType())) {
                subtype = testType;
                break;
            }
        }
        return subtype;
    }

    protected int getConsumersRunningCounter() {
        return consumersRunningCounter.get();
    }

    synchronized int getSinglesQueueOperationsCounter() {
        return singlesQueueOperationsCounter;
    }

    protected void consumerStarted() {
        consumersRunningCounter.incrementAndGet();
    }

    /**
     * Also clears the done flag, so a producer created after another one ended keeps the consumers
     * running.
     */
    protected void producerStarted() {
        doneAddingToQueues = false;
        producersRunningCounter.incrementAndGet();
    }

    protected synchronized void incrementSinglesQueueOperations() {
        singlesQueueOperationsCounter++;
    }


    /**
     * A null native value is never allowed. SMS drafts, failed, outbox and queued messages are
     * rejected, as are MMS drafts, failed and outbox messages. RCS is allowed only for the values
     * 1 and 2, and any other type is allowed.
     */
    boolean isMessageAllowed(MessageType messageType, String nativeType) {

        if (nativeType != null) {
            if (MessageType.SMS == messageType) {
                if (nativeType.equals(String.valueOf(Sms.MESSAGE_TYPE_DRAFT))
                        || nativeType.equals(String.valueOf(Sms.MESSAGE_TYPE_FAILED))
                        || nativeType.equals(String.valueOf(Sms.MESSAGE_TYPE_OUTBOX))
                        || nativeType.equals(String.valueOf(Sms.MESSAGE_TYPE_QUEUED))) {
                    return false;
                }
            } else if (MessageType.MMS == messageType) {
                if (nativeType.equals(String.valueOf(Mms.MESSAGE_BOX_DRAFTS))
                        || nativeType.equals(String.valueOf(Mms.MESSAGE_BOX_FAILED))
                        || nativeType.equals(String.valueOf(Mms.MESSAGE_BOX_OUTBOX))) {
                    return false;
                }
            } else if (MessageType.RCS == messageType) {
                if (!(nativeType.equals(String.valueOf(1))
                        || nativeType.equals(String.valueOf(2)))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Clears the SMS handler's cache only when at least one SMS, MMS or RCS message was counted.
     */
    static void finalizeSmsStore(MessageRestoreTask task, int messagesStateSoFar)
            throws MessageException {
        if (messagesStateSoFar > 0) {
            task.storesByType.get(MessageType.SMS).getHandler().clearCache();
        }
    }

    /**
     * Emptying both queues lets the other tasks find nothing to take, so they move on to their
     * stop checks.
     */
    static void clearQueues(MessageRestoreTask task, BlockingQueue<MessageDto> singlesQueue, BlockingQueue<ArrayList<MessageDto>> packagesQueue) {
        singlesQueue.clear();
        packagesQueue.clear();
    }

    /**
     * Reports CANCELLED only when no producer or consumer is counted as running, so the status is
     * not sent while tasks are still stopping.
     */
    void notifyCancelled() {
        logger.v("t", "notifyCancelListeners consumersRunningCounter: %d; producersRunningCounter: %d", getConsumersRunningCounter(), getProducersRunningCounter());
        if (getConsumersRunningCounter() <= 0 && getProducersRunningCounter() <= 0) {
            logger.v("t", "Restore task cancelled");
            reportStatus("CANCELLED", 511);
        }
    }

    /**
     * Same rule for FAILED: a task that stops while others run only logs.
     */
    static void notifyFailure(MessageRestoreTask task) {
        task.logger.v("t", "notifyFailureListeners consumersRunningCounter: %d; producersRunningCounter: %d", task.getConsumersRunningCounter(), task.getProducersRunningCounter());
        if (task.getConsumersRunningCounter() <= 0 && task.getProducersRunningCounter() <= 0) {
            task.logger.v("t", "Restore task failed");
            task.reportStatus("FAILED", 511);
        }
    }

    /** Takes a consumer out of the running count; answers how many still run. */
    protected int consumerFinished() {
        return consumersRunningCounter.decrementAndGet();
    }

    /**
     * doneAddingToQueues is set only by the producer that brings the count to 0.
     */
    protected void producerFinished() {
        producersRunningCounter.decrementAndGet();

        if (getProducersRunningCounter() == 0) {
            doneAddingToQueues = true;
        }
    }

    protected synchronized void singlesQueueOperationFinished() {
        singlesQueueOperationsCounter--;
    }

    @Override
    public boolean isNetworkRestricted() {
        return false;
    }

    @Override
    public boolean isPermitted() {
        return false;
    }

    /**
     * Blocks the calling thread until every producer and consumer has returned and always answers
     * true; the outcome reaches observers through the status reports instead.
     */
    public boolean runRestore() {
        logger.d("t", "MAX_RESTORE_CONSUMER_THREADS: %d", maxConsumerThreads);

        if (anyNetwork) {
            setAllowedNetwork2("Any");
        } else {
            setAllowedNetwork2("WiFi");
        }
        // The listeners registered here are released in the finally block below, even after an
        // interrupt.
        listenServices2();

        doneAddingToQueues = false;

        // One thread per task: at most messageTypes.size() producers plus all consumers, so every
        // producer runs at once. A consumer stuck waiting for a producer that has no thread would
        // otherwise never exit.
        final ExecutorService pool = Executors.newFixedThreadPool(messageTypes.size() + maxConsumerThreads);

        // Queues are created per run and shared by all tasks of that run.
        final BlockingQueue<MessageDto> singlesQueue = new ArrayBlockingQueue<>(queueCapacity);
        final BlockingQueue<ArrayList<MessageDto>> packagesQueue = new ArrayBlockingQueue<>(queueCapacity);

        int consumersNum = maxConsumerThreads;
        final List<Callable<Object>> testList = new ArrayList<Callable<Object>>();


        // Date-progress mode uses one producer for all types, because it stops at the first
        // message older than the restore date in a single newest-first stream; otherwise each type
        // is read by its own producer.
        if (settings.isEnabled("restoreNoMMCounters")) {
            List<MessageType> msgTypeList = ListLogHelper.newLoggedList(logger, "t", "create one producer thread for all types", new Object[0]);
            for (int i = 0; i < messageTypes.size(); i++) {
                msgTypeList.add(messageTypes.get(i));
            }
            testList.add(new ProducerTask(singlesQueue, packagesQueue, msgTypeList));
        } else {
            logger.d("t", "create seprate producer thread per type");
            for (int i = 0; i < messageTypes.size(); i++) {
                List<MessageType> msgTypeList = new ArrayList<MessageType>();
                msgTypeList.add(messageTypes.get(i));
                testList.add(new ProducerTask(singlesQueue, packagesQueue, msgTypeList));
            }
        }
        // All tasks are built, and so counted, before any of them starts.
        for (int i = 0; i < consumersNum; i++) {
            testList.add(new ConsumerTask(i + 1, singlesQueue, packagesQueue));
        }

        try {
            // invokeAll waits for all tasks; their return values are not used.
            pool.invokeAll(testList);
        } catch (InterruptedException e) {
            logger.e("t", "InterruptedException from executor");
        } finally {
            pool.shutdown();

            forgetServices2();
        }

        return true;
    }

    public void setRestoreDate(Date restoreDate) {
        this.restoreDate = restoreDate;
    }

    public void setMmsTotal(int mmsTotal) {
        this.mmsTotal = mmsTotal;
    }

    public void setCallsTotal(int callsTotal) {
        this.callsTotal = callsTotal;
    }

    public void setAnyNetwork(boolean anyNetwork){
        this.anyNetwork=anyNetwork;
    }

    /**
     * Consumers parked by a pause; compared with the running count to decide who reports PAUSED,
     * and reset to 0 on resume.
     */
    final AtomicInteger pausedConsumers = new AtomicInteger(0);
    /**
     * Guards the paused flag and is the monitor that consumers wait on and that producers and
     * resume notify.
     */
    final private Object queueLock = new Object();

    @Override
    public void onCharging() {
    }

    @Override
    public void onNotCharging() {
    }

    /**
     * Lock holder shared with the server iterator through pauseState; unlockAll notifies its lock
     * on resume.
     */
    class PauseHandler implements PauseMonitor {
        Object lock = new Object();

        MessageRestoreTask getRestoreTask() {
            return MessageRestoreTask.this;
        }
    }

    final PauseMonitor pauseState = new PauseHandler();

    @Override
    public void onRoamingStarted() {
    }

    @Override
    public void onRoamingStopped() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onStateChanged(final int reason, final boolean paused) {
        logger.d("t", "onPauseReasonChange reason: 0x%x isResume: %b", reason, paused);
    }

    /**
     * Resumes only when the base class agrees; only a real change from paused to not paused wakes
     * the waiting threads.
     */
    @Override
    public boolean isAvailable(int reason) {
        logger.d("t", "resume reason: 0x%x", reason);
        final boolean result = super.isAvailable(reason);
        logger.d("t", "resume result: %b", result);
        if (result) {
            boolean resumed;
            synchronized (queueLock) {
                resumed = this.paused;
                this.paused = false;
            }
            if (resumed) {
                unlockAll();
            }
        }
        return result;
    }

    /**
     * The pause flag is raised only when the base class accepts the pause; consumers see it on
     * their next pass, and if no package is waiting they park.
     */
    @Override
    public boolean pause3(int reason) {
        logger.d("t", "pause reason: 0x%x", reason);
        final boolean result = super.pause3(reason);
        logger.d("t", "pause result: %b", result);
        if (result) {
            // paused is written under queueLock, the lock consumers read it under.
            synchronized (queueLock) {
                paused = true;
            }
        }
        return result;
    }
}
