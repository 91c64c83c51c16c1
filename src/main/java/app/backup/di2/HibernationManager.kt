package app.backup.di2

import android.app.Application
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.content.PackageManagerCompat
import androidx.core.content.UnusedAppRestrictionsConstants
import app.account3.NotificationCenter
import app.analytics.AnalyticsTracker
import app.config.PreferenceStore
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.contacts.sync.ContactsBackUpService
import app.di.placeholder.Placeholder
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.messageminder.MessagesServiceFactory
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultBackUpService

/**
 * Watches the system's removal of permissions from unused apps ("hibernation"): while it applies
 * to this app, background backups stop. Once the app has registered, a restricted app tells the
 * user through a notification: the first one opens the hibernation preamble screen, later ones the
 * dialog that leads to the app's info page (see NotificationPresenter and
 * HibernationDialogActivity, which record what was shown).
 */
class HibernationManager(
    private val logger: Logger,
    private val context: Context,
    analyticsTracker: AnalyticsTracker,
    private val preferenceStore: PreferenceStore,
    contactsBackUpService: ContactsBackUpService,
    digitalVaultBackUpService: DigitalVaultBackUpService,
    messagesServiceFactory: MessagesServiceFactory,
    configManager: ConfigManager,
    placeholder: Placeholder,
    private val notificationCenter: NotificationCenter,
    private val featureManager: FeatureManager
) {

    /**
     * Asks the system for the restriction status and handles it on the main thread. With
     * showAgain the dialog notification is posted even when the dialog was shown before.
     */
    fun register(application: Application, showAgain: Boolean) {
        if (!featureManager.isFeatureEnabled("hibernation")) {
            logger.debug(TAG, "register: hibernation feature off")
            return
        }
        val status = PackageManagerCompat.getUnusedAppRestrictionsStatus(application)
        status.addListener({ handleStatusResult(status.get(), showAgain) }, ContextCompat.getMainExecutor(context))
    }

    fun handleStatusResult(status: Int, showAgain: Boolean) {
        logger.debug(TAG, "handleStatusResult: %d", status)
        when (status) {
            UnusedAppRestrictionsConstants.API_30_BACKPORT,
            UnusedAppRestrictionsConstants.API_30,
            UnusedAppRestrictionsConstants.API_31 -> when {
                !preferenceStore.getBoolean2("isHibernationPreambleShown") ->
                    notificationCenter.postNotification(NOTIFICATION_PREAMBLE)
                showAgain || !preferenceStore.getBoolean2("isHibernationDialogShown") ->
                    notificationCenter.postNotification(NOTIFICATION_DIALOG)
            }
            // ERROR, FEATURE_NOT_AVAILABLE or DISABLED: backups are not paused, nothing to tell.
            else -> notificationCenter.cancelNotification(NOTIFICATION_DIALOG)
        }
    }

    companion object {
        private const val TAG = "HibernationManager"
        const val NOTIFICATION_PREAMBLE = 6567681
        const val NOTIFICATION_DIALOG = 6567682
    }
}
