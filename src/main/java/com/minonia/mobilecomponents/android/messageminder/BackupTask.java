/*
 * Runs a backup over the given message types in list order, holding each type's config lock while
 * it checks preconditions, deletes messages and adds messages to the backup through
 * MessagesService2. The first failed check or false result reports a code through onBackUpFailed
 * and returns FALSE, so the remaining types are skipped; the finally block still releases that
 * type's lock. Completion is reported per type, and the backup observers are told once, only after
 * every type has passed.
 */
package com.minonia.mobilecomponents.android.messageminder;

import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;
import com.minonia.mobilecomponents.android.messageminder.exception.NotEnoughSpaceException;

import java.util.List;
import java.util.concurrent.Callable;

import lombok.SneakyThrows;
import app.task2.Cancellable;

class BackupTask implements Callable {

    final MessagesService2 manager;
    /**
     * A raw list whose elements call casts to MessageType; an element of any other type fails at
     * that cast.
     */
    final List types;
    final boolean wifiOnly;
    final Cancellable cancellable;

    BackupTask(MessagesService2 manager, List types, boolean wifiOnly, Cancellable cancellable) {
        this.manager = manager;
        this.types = types;
        this.wifiOnly = wifiOnly;
        this.cancellable = cancellable;
    }

    @Override
    @SneakyThrows
    public Object call()  throws MessageException{
        for (MessageType messageType : (List<MessageType>) types) {
            // Blocks until this type's lock is free and ignores interrupts while waiting.
            manager.getConfig(messageType).getLock().acquireUninterruptibly();
            try {
                manager.logger.verbose("MessageManagerImpl", "Backup task started");
                // In wifi-only mode the run needs the id "WiFi" in the selection controller, and
                // in every mode the device must be charging; each check reports its own code.
                if (wifiOnly && !manager.selectionController.containsId("WiFi")) {
                    manager.onBackUpFailed(302);
                    return Boolean.FALSE;
                }

                if (!manager.batteryState.isCharging()) {
                    manager.onBackUpFailed(306);
                    return Boolean.FALSE;
                }

                // Cancellation is checked before each of the two steps. A false result from
                // deleteMessages or addMessagesToBackUp is reported with the same code 320 as a
                // cancel.
                if (cancellable.isCancelled()) {
                    manager.logger.verbose("MessageManagerImpl", "Backup task cancelled");
                    manager.onBackUpFailed(320);
                    return Boolean.FALSE;
                }

                if (!manager.deleteMessages(cancellable, messageType)) {
                    manager.logger.verbose("MessageManagerImpl", "Backup task cancelled");
                    manager.onBackUpFailed(320);
                    return Boolean.FALSE;
                }

                if (cancellable.isCancelled()) {
                    manager.logger.verbose("MessageManagerImpl", "Backup task cancelled");
                    manager.onBackUpFailed(320);
                    return Boolean.FALSE;
                }

                if (!manager.addMessagesToBackUp(cancellable, messageType)) {
                    manager.logger.verbose("MessageManagerImpl", "Backup task cancelled");
                    manager.onBackUpFailed(320);
                    return Boolean.FALSE;
                }

                // Completion for this type is reported with code 0 unless its data class transfer
                // already reads "COMPLETE".
                if (!"COMPLETE".equals(manager.getDataClassTransfer(messageType).getState())) {
                    manager.onBackUpCompleted(0, messageType);
                }
            } catch (Exception ex) {
                manager.logger.error("MessageManagerImpl", "Backup task failed", ex, new Object[0]);
                // Only NotEnoughSpaceException gets a failure callback, with 304, and every
                // exception is then rethrown unchanged; @SneakyThrows lets checked ones leave call
                // undeclared.
                if (ex instanceof NotEnoughSpaceException) {
                    manager.onBackUpFailed(304);
                }

                throw ex;
            } catch (Throwable throwable) {
                manager.logger.error("MessageManagerImpl", "Backup task failed", throwable, new Object[0]);
                // Throwables that are not exceptions, such as errors, are logged and wrapped in
                // RuntimeException.
                throw new RuntimeException(throwable);
            } finally {
                manager.getConfig(messageType).getLock().release();
            }
        }

        // The backup's listeners hear that it finished only after every type passes; any early
        // return skips it.
        manager.backUpObserverStore.onBackupFinished(manager.messagesService);
        manager.logger.verbose("MessageManagerImpl", "Backup task completed");
        return Boolean.TRUE;
    }

}
