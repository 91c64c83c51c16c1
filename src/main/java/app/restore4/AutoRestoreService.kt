/*
 * Runs an automatic restore of contacts followed by messages and call logs, keeping one overall
 * state and one state per content type in fields that are mirrored into general preferences.
 * startAutoRestore marks the overall state active, stores the message, call and Wi-Fi flags, and
 * either starts an initial contacts backup or marks contacts skipped. runAutoRestore reports the
 * contacts status and, only once that status is FINISHED or above, skips or starts the message and
 * call-log restore task built from the planner in restoreInfo. Every status change passes through
 * notifyStatusChanged, which posts notifications, persists the per-type state and forwards it to
 * the listener. ContentRestoreCallback, registered on the download holder by setListener, marks
 * messages and call logs finished when downloads stop.
 */
package app.restore4

import android.annotation.SuppressLint
import android.content.Context
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder
import com.bridato.syncdrive.android.model.util.MessageLooperThread
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.bridato.syncdrive.android.model.util.sync.BackupController
import com.minonia.android.features.restore.RestoreScannerManager
import com.minonia.android.features.restore.RestoreTimeRangePlanner
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.restore.RestoreTask
import com.minonia.mobilecomponents.android.restore.RestoreTaskFactory
import app.config4.FeatureManager
import javax.inject.Provider
import app.account3.NotificationCenter
import java.util.ArrayList

@SuppressLint("WrongConstant")
open class AutoRestoreService(
    private val log: Logger,
    private val context: Context,
    private val featureManagerProvider: Provider<FeatureManager>,
    private val preferenceManager: PreferenceManager2,
    private val notificationManager: NotificationCenter,
    private val nabUtil: NabUtil,
    private val downloadDescriptionItemHolder: DownloadDescriptionItemHolder,
    private val messageLooperThread: MessageLooperThread,
    private val restoreScannerManager: RestoreScannerManager,
    private val syncUtils: BackupController,
    private val restoreTaskFactory: RestoreTaskFactory
) {

    /**
     * Loaded once at construction, with 0 (NONE) as the default. isAutoRestoreActive treats the
     * values 1 to 3 as running, so ACTIVE (2) counts as running and FINISHED (4) does not.
     */
    private var autoRestoreState: Int = preferenceManager.generalPreferences.getInt(AUTO_RESTORE_STATE, 0)

    /**
     * Per-type states are cached from preferences. Any value at or above FINISHED (4) counts as
     * ended, and this includes SKIPPED (5).
     */
    private var contactsAutoRestoreState: Int = preferenceManager.generalPreferences.getInt(CONTACTS_AUTO_RESTORE_STATE, 0)

    private var messagesAutoRestoreState: Int = preferenceManager.generalPreferences.getInt(MESSAGES_AUTO_RESTORE_STATE, 0)

    private var callLogsAutoRestoreState: Int = preferenceManager.generalPreferences.getInt(CALL_LOGS_AUTO_RESTORE_STATE, 0 )

    /**
     * Receives every status change that notifyStatusChanged accepts. It is replaced by setListener
     * and set to null by clearRestoreState.
     */
    private var listener: AutoRestoreStatusListener? = null
    /**
     * Created on the first setListener call and registered on downloadDescriptionItemHolder. The
     * field is not reset afterwards, so it is registered only once.
     */
    private var contentRestoreCallback: ContentRestoreCallback? = null

    /**
     * Persisted so the count survives a new instance. canRestoreContacts requires it to be greater
     * than 0.
     */
    private var contactsRestoreCount: Int = preferenceManager.generalPreferences.getInt(CONTACTS_RESTORE_COUNT, 0)
    /**
     * Held only in memory and not persisted. While it is null, canRestoreMessages and
     * canRestoreCallLogs return false and hasPendingContent returns false.
     */
    private var restoreInfo: RestoreTimeRangePlanner? = null
    /**
     * Captured by startAutoRestore and read later by runAutoRestore. These flags are not
     * persisted, so they are false on a new instance.
     */
    private var messagesRestoreEnabled = false
    private var callsRestoreEnabled = false
    private var wifiOnly: Boolean = false

    /**
     * Cancels auto restore process.
     */
    fun cancel() {
        // The scanner is cancelled only while no planner has been set.
        if (restoreInfo == null) {
            restoreScannerManager.cancel()
        }
        // Message 3 goes to the looper thread's handler only while message or call-log restore is
        // ACTIVE.
        if (AUTO_RESTORE_STATE_ACTIVE == messagesAutoRestoreState || AUTO_RESTORE_STATE_ACTIVE == callLogsAutoRestoreState) {
            messageLooperThread.handler.sendEmptyMessage(
                3
            )
        }
        // A running contacts restore is flagged as cancelled by the user, and the backup is
        // stopped.
        if (AUTO_RESTORE_STATE_ACTIVE == contactsAutoRestoreState) {
            nabUtil.setCancelledByUser(true)
            syncUtils.stopBackup(false)
        }
    }

    /**
     * Returns status of auto restore.
     */
    open fun isAutoRestoreActive(): Boolean =
        if (featureManagerProvider.get().isAutoRestoreEnabled()) {
            // With a state of 2 this returns true, and with 4 or 5 it returns false. When the
            // feature is disabled the result is false whatever state is stored.
            autoRestoreState in 1..( AUTO_RESTORE_STATE_FINISHED - 1 )
        } else {
            false
        }

    /**
     * @param type contact, messages or call type
     * @return type status of auto restore
     */
    open fun getAutoRestoreStateFor(type: Int): Int = when (type) {
        // Unknown type codes map to NONE (0).
        AUTO_RESTORE_TYPE_CONTACTS  -> contactsAutoRestoreState
        AUTO_RESTORE_TYPE_MESSAGES  -> messagesAutoRestoreState
        AUTO_RESTORE_TYPE_CALL_LOGS -> callLogsAutoRestoreState
        else                        -> AUTO_RESTORE_STATE_NONE
    }

    /**
     * @param type contact, messages or call type
     * @return returns true if the restore for [type] can be restored
     */
    fun canRestore(type: Int): Boolean =
        when (type) {
            // Unknown type codes return false.
            AUTO_RESTORE_TYPE_CONTACTS  -> canRestoreContacts()
            AUTO_RESTORE_TYPE_MESSAGES  -> canRestoreMessages()
            AUTO_RESTORE_TYPE_CALL_LOGS -> canRestoreCallLogs()
            else                        -> false
        }

    /**
     * Only FINISHED counts as done, so SKIPPED (5) returns false.
     */
    open fun isContactsRestoreDone(): Boolean = AUTO_RESTORE_STATE_FINISHED == contactsAutoRestoreState

    /**
     * @return number of contacts to restore
     */
    fun getContactsRestoreCount() = contactsRestoreCount

    /**
     * @return returns true if restore info has any stats or it should be trimmed
     */
    fun hasPendingContent(): Boolean =
        restoreInfo?.let {
            // Returns false when no planner has been set.
            it.isNeedsTrim() || it.hasAnyStats()
        } ?: false

    /**
     * Clears all auto restore data and status.
     */
    fun clearRestoreState() {
        // Each key is removed in a separate edit. The overall AUTO_RESTORE_STATE key is kept, and
        // the cached per-type state fields are reset to NONE in memory.
        with(preferenceManager.generalPreferences.edit()) {
            remove(CONTACTS_RESTORE_COUNT)
            apply()
        }
        with(preferenceManager.generalPreferences.edit()) {
            remove(CONTACTS_AUTO_RESTORE_STATE)
            apply()
        }
        with(preferenceManager.generalPreferences.edit()) {
            remove(MESSAGES_AUTO_RESTORE_STATE)
            apply()
        }
        with(preferenceManager.generalPreferences.edit()) {
            remove(CALL_LOGS_AUTO_RESTORE_STATE)
            apply()
        }
        contactsAutoRestoreState = AUTO_RESTORE_STATE_NONE
        messagesAutoRestoreState = AUTO_RESTORE_STATE_NONE
        callLogsAutoRestoreState = AUTO_RESTORE_STATE_NONE
        // Clears the status listener. contentRestoreCallback stays registered, because setListener
        // only creates it when it is null.
        setListener(null)
        // With no planner, message and call-log restore stays ineligible until setRestoreInfo is
        // called again.
        restoreInfo = null
        notificationManager.cancelNotification(NOTIFICATION_RESTORE_STATE)
    }

    /**
     * The field is updated first so reads see the new value at once. apply() then writes to
     * preferences.
     */
    open fun setAutoRestoreState(autoRestoreState: Int) {
        log.debug("AutoRestoreService", "setAutoRestoreState " + autoRestoreState)
        this.autoRestoreState = autoRestoreState
        with(preferenceManager.generalPreferences.edit()) {
            putInt(AUTO_RESTORE_STATE, autoRestoreState)
            apply()
        }
    }

    /**
     * An unknown type changes nothing. Each branch sets the cached field before persisting it, so
     * getAutoRestoreStateFor returns the new value immediately.
     */
    fun setAutoRestoreStateFor(type: Int, contentAutoRestoreState: Int) {
        when (type) {
            AUTO_RESTORE_TYPE_CONTACTS  -> {
                contactsAutoRestoreState = contentAutoRestoreState
                with(preferenceManager.generalPreferences.edit()) {
                    putInt(CONTACTS_AUTO_RESTORE_STATE, contentAutoRestoreState)
                    apply()
                }
            }
            AUTO_RESTORE_TYPE_MESSAGES  -> {
                messagesAutoRestoreState = contentAutoRestoreState
                with(preferenceManager.generalPreferences.edit()) {
                    putInt(MESSAGES_AUTO_RESTORE_STATE, contentAutoRestoreState)
                    apply()
                }
            }
            AUTO_RESTORE_TYPE_CALL_LOGS -> {
                callLogsAutoRestoreState = contentAutoRestoreState
                with(preferenceManager.generalPreferences.edit()) {
                    putInt(CALL_LOGS_AUTO_RESTORE_STATE, contentAutoRestoreState)
                    apply()
                }
            }
        }
    }

    /**
     * Only the first call creates and registers the download callback. Later calls only swap the
     * status listener.
     */
    fun setListener(listener: AutoRestoreStatusListener?) {
        this.listener = listener
        if (this.contentRestoreCallback == null) {
            this.contentRestoreCallback = ContentRestoreCallback(log, downloadDescriptionItemHolder, this)
            downloadDescriptionItemHolder.setListener(this.contentRestoreCallback)
        }
    }

    open fun setContactsRestoreCount(contactsRestoreCount: Int) {
        this.contactsRestoreCount = contactsRestoreCount
        with(preferenceManager.generalPreferences.edit()) {
            putInt(CONTACTS_RESTORE_COUNT, contactsRestoreCount)
            apply()
        }
    }

    /**
     * Not persisted. It supplies the counters and selected range used by the can-restore checks
     * and by runAutoRestore.
     */
    fun setRestoreInfo(restoreInfo: RestoreTimeRangePlanner?) { this.restoreInfo = restoreInfo }
    fun getRestoreInfo() = restoreInfo

    /**
     * @param fromHux - true if hux is running
     * @param contactsRestoreEnabled - true if Contacts restore is enabled
     * @param messagesRestoreEnabled - true if Messages restore is enabled
     * @param callsRestoreEnabled - true if CallsLogs restore is enabled
     * @param wifiOnly - true if restore only on Wifi is needed
     */
    open fun startAutoRestore(
        fromHux: Boolean,
        contactsRestoreEnabled: Boolean,
        messagesRestoreEnabled: Boolean,
        callsRestoreEnabled: Boolean,
        wifiOnly: Boolean
    ) {
        log.debug("AutoRestoreService", "startAutoRestore fromHux: " + fromHux
                + ", contactsRestoreEnabled: " + contactsRestoreEnabled
                + ", messagesRestoreEnabled: " + messagesRestoreEnabled
                + " callsRestoreEnabled: " + callsRestoreEnabled
                + ", wifiOnly: " + wifiOnly
        )

        // This must run before runAutoRestore, because notifyStatusChanged ignores every status
        // while isAutoRestoreActive is false.
        setAutoRestoreState(AUTO_RESTORE_STATE_ACTIVE)
        notificationManager.postNotification(NOTIFICATION_RESTORE_STARTED)

        // Stored so that a later runAutoRestore call can read them.
        this@AutoRestoreService.messagesRestoreEnabled = messagesRestoreEnabled
        this@AutoRestoreService.callsRestoreEnabled = callsRestoreEnabled
        this@AutoRestoreService.wifiOnly = wifiOnly

        log.debug("AutoRestoreService", "ContactsAutoRestore is Started")
        // When both the eligibility check and the caller flag pass, contacts are reported ACTIVE
        // and runAutoRestore returns early, since 2 is below FINISHED. Otherwise contacts are
        // reported SKIPPED (5) and the flow goes straight on to messages and call logs.
        if (canRestoreContacts() && contactsRestoreEnabled) {
            runAutoRestore(AUTO_RESTORE_STATE_ACTIVE)
            // The backup type passed to startInitialBackup depends only on fromHux.
            val backupType = if (fromHux) {
                296
            } else {
                264
            }
            syncUtils.startInitialBackup(context, backupType)
        } else {
            runAutoRestore(AUTO_RESTORE_STATE_SKIPPED)
        }
    }

    /**
     * Synchronized on this instance, so reading the old state, adjusting it and persisting it do
     * not interleave between callers.
     */
    @Synchronized
    fun notifyStatusChanged(type: Int, status: Int, progress: Int) {
        // While the overall restore is inactive or disabled, nothing is persisted and the listener
        // is not called.
        if (!isAutoRestoreActive()) return
        var newStatus = status
        var newProgress = progress
        // ACTIVE and 3 only post notifications. Ending statuses are adjusted before they are
        // stored.
        when (status) {
            AUTO_RESTORE_STATE_ACTIVE   -> {
                notificationManager.postNotification(NOTIFICATION_RESTORE_STARTED)
            }
            3 -> {
                notificationManager.postNotification(6567426)
            }
            AUTO_RESTORE_STATE_FINISHED,
            AUTO_RESTORE_STATE_SKIPPED,
            6,
            7 -> {
                // Any ending status is reported with progress 100, whatever progress was passed
                // in.
                newProgress = 100
                // a state that has already ended is kept
                val oldStatus = getAutoRestoreStateFor(type)
                // If the old state is SKIPPED (5) and the new one is FINISHED (4), 5 is kept. If
                // the old state is ACTIVE (2), 4 is stored.
                if (oldStatus >= AUTO_RESTORE_STATE_FINISHED) {
                    newStatus = oldStatus
                }
            }
        }
        log.debug("AutoRestoreService",
            "onAutoRestoreStatusChanged(" + type + ", " + newStatus + ", " + newProgress + ")"
        )
        // Persisted before the completion check so the new value is counted.
        setAutoRestoreStateFor(type, newStatus)
        // The completed notification is posted on each call that finds all three types at 4 or
        // above.
        if (contactsAutoRestoreState >= AUTO_RESTORE_STATE_FINISHED &&
            messagesAutoRestoreState >= AUTO_RESTORE_STATE_FINISHED &&
            callLogsAutoRestoreState >= AUTO_RESTORE_STATE_FINISHED) {
            notificationManager.postNotification(NOTIFICATION_RESTORE_COMPLETED)
        }
        // The listener receives the possibly adjusted status and progress, not the raw arguments.
        listener?.onAutoRestoreStatusChanged(type, newStatus, newProgress)
    }

    fun runAutoRestore(autoRestoreState: Int) {
        // The contacts status goes through notifyStatusChanged, so the overall-active check and
        // the rule that keeps ended states both apply.
        notifyStatusChanged(AUTO_RESTORE_TYPE_CONTACTS, autoRestoreState, 0)

        // Continues only for FINISHED or higher. For example, ACTIVE (2) from startAutoRestore
        // returns here.
        if (!isAutoRestoreActive() || autoRestoreState < AUTO_RESTORE_STATE_FINISHED) {
            return
        }

        val messagesRestoreEnabled = this.messagesRestoreEnabled
        val callsRestoreEnabled  = this.callsRestoreEnabled
        val isWiFiEnabledForAutoRestore = wifiOnly

        // Each content type needs both the caller flag from startAutoRestore and its own
        // eligibility check.
        val canRestoreMessages = messagesRestoreEnabled && canRestoreMessages()
        val canRestoreCallLogs = callsRestoreEnabled && canRestoreCallLogs()

        // A type that cannot run is marked SKIPPED with progress 100 on its own, whatever happens
        // to the other type.
        if (!canRestoreMessages) {
            log.debug("AutoRestoreService", "MessagesAutoRestore is skipped")
            updateContentRestoreStatus(RestoreTask.RestoreType.MSG, AUTO_RESTORE_STATE_SKIPPED, 100)
        }

        if (!canRestoreCallLogs) {
            log.debug("AutoRestoreService", "CallLogsAutoRestore is skipped")
            updateContentRestoreStatus(RestoreTask.RestoreType.CALL_LOGS, AUTO_RESTORE_STATE_SKIPPED, 100)
        }

        // When neither type can run, onStopped is called directly. Its FINISHED updates keep the
        // SKIPPED states already stored, since 5 is above 4, and it unregisters the callback from
        // the holder.
        if (!canRestoreMessages && !canRestoreCallLogs) {
            contentRestoreCallback?.onStopped()
            return
        }

        // No new task is created once the download holder reports that it has finished.
        if (downloadDescriptionItemHolder.isFinished()) return

        val items: MutableList<DescriptionItem> = ArrayList<DescriptionItem>()
        // Both values are null when no planner is set, but reaching this line requires at least
        // one type to be eligible, and both eligibility checks need a planner.
        val counter = restoreInfo?.counter
        val selectedRange = restoreInfo?.selectedRange
        val restoreTask = restoreTaskFactory.createRestoreTask(
            items,
            counter,
            canRestoreMessages,
            canRestoreCallLogs,
            isWiFiEnabledForAutoRestore,
            selectedRange
        )
        // Completion comes back through ContentRestoreCallback.onStopped on the download holder.
        restoreTask.execute()
        log.debug("AutoRestoreService", "ContentAutoRestore is started")
    }


    /**
     * @return returns true if call logs can be restored and restore is enabled
     */
    private fun canRestoreCallLogs(): Boolean =
            if (featureManagerProvider.get().isCallLogsAutoRestoreEnabled())
                /**
                 * Requires the feature to be enabled, the call-log state below FINISHED, and a
                 * positive call counter. A missing planner or counter counts as 0.
                 */
                AUTO_RESTORE_STATE_FINISHED > callLogsAutoRestoreState && (restoreInfo?.counter?.call ?: 0) > 0
            else false

    /**
     * @return returns true if contacts restore is enabled and number of contacts > 0
     */
    private fun canRestoreContacts(): Boolean
            = featureManagerProvider.get().isContactsAutoRestoreEnabled() && AUTO_RESTORE_STATE_FINISHED > contactsAutoRestoreState && syncUtils.isContactsDcSupported() && contactsRestoreCount > 0

    /**
     * @return returns true if [restoreInfo] has any counters and restore is enabled
     */
    private fun canRestoreMessages(): Boolean {
        // Returns false when the feature is off, the message state has ended, no planner exists,
        // or the total count is 0 or less.
        if (!featureManagerProvider.get().isMessagesAutoRestoreEnabled() ||
            AUTO_RESTORE_STATE_FINISHED <= messagesAutoRestoreState ||
            restoreInfo == null ||
            0 >= restoreInfo?.counterTotal!!) return false

        // Eligible when the planner reports a selected range, or when the selected range's
        // totalBytes is positive. A null range counts as 0 bytes.
        return restoreInfo?.hasSelectedRange()!! ||
        (restoreInfo?.selectedRange?.totalBytes ?: 0L) > 0L
    }

    fun updateContentRestoreStatus(restoreType: RestoreTask.RestoreType, autoRestoreState: Int, progress: Int) {
        log.debug("AutoRestoreService","updateContentAutoRestoreStatus ,  restoreType = "+restoreType+ " , autoRestoreState = "+ autoRestoreState)
        // Only MSG and CALL_LOGS map to type codes. Any other RestoreType returns without
        // notifying.
        val type = when (restoreType) {
            RestoreTask.RestoreType.MSG -> AUTO_RESTORE_TYPE_MESSAGES
            RestoreTask.RestoreType.CALL_LOGS -> AUTO_RESTORE_TYPE_CALL_LOGS
            else -> return
        }
        notifyStatusChanged(type, autoRestoreState, progress)
    }

    /**
     * Translates the download holder's stop event into FINISHED updates for both messages and call
     * logs.
     */
    class ContentRestoreCallback(
        private val log: Logger,
        private val downloadDescriptionItemHolder: DownloadDescriptionItemHolder,
        private val autoRestoreService: AutoRestoreService
    ) : DownloadDescriptionItemHolder.Listener {
        /**
         * Both types are reported FINISHED with progress 100, but types already at SKIPPED keep
         * that state. The callback then removes itself from the holder, and the service's field
         * still points to it, so setListener will not register it again.
         */
        override fun onStopped() {
            log.debug("AutoRestoreService", "ContentAutoRestore is Finished")
            autoRestoreService.updateContentRestoreStatus(
                RestoreTask.RestoreType.MSG,
                AUTO_RESTORE_STATE_FINISHED,
                100
            )
            autoRestoreService.updateContentRestoreStatus(
                RestoreTask.RestoreType.CALL_LOGS,
                AUTO_RESTORE_STATE_FINISHED,
                100
            )
            downloadDescriptionItemHolder.setListener(null)
        }

        override fun onCompleted() {
            // no-op
        }
    }

    companion object {
        /**
         * Preference keys for the persisted states and the contacts count. clearRestoreState
         * removes all of them except AUTO_RESTORE_STATE.
         */
        private const val AUTO_RESTORE_STATE = "auto_restore_state_shared_preference"
        private const val CONTACTS_RESTORE_COUNT = "contacts_restore_count_shared_preference"
        private const val CONTACTS_AUTO_RESTORE_STATE = "contacts_auto_restore_state_shared_preference"
        private const val MESSAGES_AUTO_RESTORE_STATE = "messages_auto_restore_state_shared_preference"
        private const val CALL_LOGS_AUTO_RESTORE_STATE = "call_logs_auto_restore_state_shared_preference"

        /**
         * Type codes passed to notifyStatusChanged and to the listener.
         */
        private const val AUTO_RESTORE_TYPE_CONTACTS = 0
        private const val AUTO_RESTORE_TYPE_MESSAGES = 1
        private const val AUTO_RESTORE_TYPE_CALL_LOGS = 2

        /**
         * The numeric order matters: values at or above FINISHED count as ended, and
         * isAutoRestoreActive accepts 1 to 3.
         */
        private const val AUTO_RESTORE_STATE_NONE = 0
        private const val AUTO_RESTORE_STATE_ACTIVE = 2
        private const val AUTO_RESTORE_STATE_FINISHED = 4
        private const val AUTO_RESTORE_STATE_SKIPPED = 5

        /**
         * Notification ids passed to NotificationCenter. The state id is only ever cancelled.
         */
        private const val NOTIFICATION_RESTORE_STATE = 6567424
        private const val NOTIFICATION_RESTORE_STARTED = 6567425
        private const val NOTIFICATION_RESTORE_COMPLETED = 6567427
    }
}
