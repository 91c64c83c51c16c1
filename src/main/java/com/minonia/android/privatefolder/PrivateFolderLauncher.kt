/*
 * Opens the private folder and launches its move, restore and delete screens, and it receives the
 * authorization results. reportEvent and startSetup store the Activity, and reportEvent also
 * stores the analytics map. Both then call authorize with this object as the callback.
 * onAuthorized, onCancel and onCleared later open PrivateFolderActivity and record a first or
 * returning open. The three item actions add the mapped items to PrivateFolderModel and start
 * PrivateFolderActivity for result with request code 21. Every method that reads activity needs
 * one of the two entry points to have run first. Otherwise the lateinit access throws.
 */
package com.minonia.android.privatefolder

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.features.privatefolder.PrivateFolderActions
import com.minonia.android.privatefolder.view.PrivateFolderActivity
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.mobilecomponents.android.privatefolder.auth.AuthorizationException
import com.minonia.mobilecomponents.android.privatefolder.model.PrivateFolderModel
import com.minonia.mobilecomponents.android.privatefolder.view.DeviceSecureWarningActivity
import com.minonia.syncdrive.btcloud.R
import analytics2.AppAnalytics
import analytics2.PrivateFolderDropOffRateAnalytics
import privatefolder.AuthorizationCallback
import privatefolder.PrivateFolderAuthSession
import privatefolder.PrivateFolderAuthorizationManager
import app.model.UpdateListener
import app.feature2.DialogFeature
import app.config4.ConfigManager
import app.di.placeholder.Placeholder
import app.ui.session.PrivateFolderMapper
import app.toast.ToastHelper

@Suppress("TooManyFunctions")
class PrivateFolderLauncher(
    private val intentFactory: Placeholder,
    private val privateFolderAnalytics: AppAnalytics,
    private val privateFolderModel: PrivateFolderModel,
    private val log: Logger,
    private val sharedPreferences: SharedPreferences,
    private val cloudForLifeRouter: DialogFeature,
    private val apiConfigManager: ConfigManager,
    private val dialogFactory: DialogFactory,
    private val privateFolderDropOffRateAnalytics: PrivateFolderDropOffRateAnalytics,
    private val preferenceManager: PreferenceManager2,
    private val privateFolderAuthorizationManager: PrivateFolderAuthorizationManager,
    private val privateFolderAuthSession: PrivateFolderAuthSession,
    private val toastFactory: ToastHelper,
    private val privateFolderItemMapper: PrivateFolderMapper,
) : PrivateFolderActions, AuthorizationCallback {

    /**
     * Holds the progress dialog that reportEvent shows, so that dismissDialog can close it later.
     * It is null when no dialog was shown or the activity was finishing.
     */
    private var dialog: Dialog? = null

    /**
     * Set by startSetup and reportEvent, and read by every callback, dialog builder and launch.
     */
    lateinit var activity: Activity

    /**
     * Only reportEvent sets this; onCleared and openPrivateFolder check it first.
     */
    lateinit var attributesMap: HashMap<String, String>

    /**
     * A cancelled authorization still opens the folder, after a long toast.
     */
    override fun onCancel() {
        log.debug(TAG, "launching private folder")
        toastFactory.makeToast(
            activity.getString(R.string.private_folder_timer_toast),
            Toast.LENGTH_LONG
        ).show()
        openPrivateFolder()
    }

    /**
     * Any visible progress dialog is dismissed first, whatever the error code. A device without
     * biometrics set up gets the secure-device warning screen. Codes 103, 105, 106 and 107 get the
     * server-error alert. Any other code shows nothing.
     */
    override fun onError(authorizationException: AuthorizationException) {
        dismissDialog()
        when (authorizationException.errorCode) {
            AuthorizationException.DEVICE_BIOMETRICS_NOT_SETUP -> {
                val intent = Intent(activity, DeviceSecureWarningActivity::class.java)
                activity.startActivity(intent)
            }
            103,
            105,
            106,
            107 -> {
                // The alert is built only while the activity is alive. Otherwise dialog stays null
                // and show is skipped.
                val dialog = if (!activity.isFinishing && !activity.isDestroyed) {
                    dialogFactory.createAlertDialog(
                        activity,
                        activity.getString(R.string.private_folder_id3_server_error_dialog_title),
                        activity.getString(R.string.private_folder_id3_server_error_dialog_message),
                        activity.getString(R.string.private_folder_ok)
                    ) { dialogInterface: DialogInterface, _: Int ->
                        onServerErrorDismissed(dialogInterface)
                    }
                } else {
                    null
                }
                dialog?.show()
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Closes the authorization view as well as the alert. onSslErrorDismissed does exactly the
     * same.
     */
    private fun onServerErrorDismissed(dialogInterface: DialogInterface) {
        privateFolderAuthorizationManager.dismissView()
        dialogInterface.dismiss()
    }

    private fun onSslErrorDismissed(dialogInterface: DialogInterface) {
        privateFolderAuthorizationManager.dismissView()
        dialogInterface.dismiss()
    }

    /**
     * Authorization starts before the network check. When the network is connected, the SSL error
     * alert is shown right after starting it.
     */
    override fun startSetup(activity: Activity) {
        this.activity = activity
        privateFolderAuthorizationManager.authorize(this, activity, false)
        if (apiConfigManager.isNetworkConnected) {
            val sslDialog = createSslErrorDialog()
            sslDialog.show()
        }
    }

    override fun moveToPrivateFolder(descriptionItems: List<*>, activity: Activity) {
        // Each element is cast to DescriptionItem, so any other element type throws
        // ClassCastException.
        privateFolderModel.addItems(descriptionItems.map { item -> privateFolderItemMapper.toPrivateFolderItem(item as DescriptionItem) })
        // Tests the model's total item count, not the size of descriptionItems, so items already
        // in the model count too.
        if (privateFolderModel.getItemCount() > 0) {
            log.debug(TAG, "calling make private")
            val intent = Intent(activity, PrivateFolderActivity::class.java)
            intent.putExtra("is_make_private", true)
            intent.putExtra(
                "type_of_item_for_analytics_tag",
                getItemTypeForAnalytics(descriptionItems)
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // All three item actions use request code 21. They differ only in the boolean extras
            // they put on the intent.
            activity.startActivityForResult(intent, 21)
        }
    }

    /**
     * Reports whether the session needs authorization.
     */
    override fun isPrivateFolderEnabled() = privateFolderAuthSession.isAuthNeeded()

    override fun moveFromPrivateFolder(
        descriptionItems: List<*>,
        activity: Activity
    ) {
        privateFolderModel.addItems(descriptionItems.map { item -> privateFolderItemMapper.toPrivateFolderItem(item as DescriptionItem) })
        if (privateFolderModel.getItemCount() > 0) {
            val intent = Intent(activity, PrivateFolderActivity::class.java)
            intent.putExtra(
                "type_of_item_for_analytics_tag",
                getItemTypeForAnalytics(descriptionItems)
            )
            intent.putExtra("private_folder", true)
            intent.putExtra("is_from_delete", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            activity.startActivityForResult(intent, 21)
        }
    }

    /**
     * The biometrics extra is added only when canAuthorize is true. It is "use_biometrics" when
     * biometrics can be used, and "enable_biometrics" otherwise. Unlike openPrivateFolder, this
     * launch sets no reorder or no-animation flags.
     */
    override fun onCleared() {
        log.debug(TAG, "launching private folder, after registration success")
        dismissDialog()
        val intent = Intent(activity, PrivateFolderActivity::class.java)
        intent.putExtra("private_folder", true)
        if (privateFolderAuthorizationManager.run { canAuthorize(activity) }) {
            if (privateFolderAuthorizationManager.run { canUseBiometrics(activity) }) {
                intent.putExtra("show_biometrics_dialog", "use_biometrics")
            } else {
                intent.putExtra("show_biometrics_dialog", "enable_biometrics")
            }
        }
        activity.startActivity(intent)
        if (::attributesMap.isInitialized) {
            trackOpenEvent(attributesMap)
        }
    }

    /**
     * Sends the key, value and count to analytics only; nothing is shown on screen.
     */
    override fun showMessage(key: String, value: String, count: Int) {
        privateFolderAnalytics.trackEventWithValue(key, value, count)
    }

    override fun deleteItems(
        descriptionItems: List<*>,
        activity: Activity
    ) {
        privateFolderModel.addItems(descriptionItems.map { item -> privateFolderItemMapper.toPrivateFolderItem(item as DescriptionItem) })
        if (privateFolderModel.getItemCount() > 0) {
            val intent = Intent(activity, PrivateFolderActivity::class.java)
            intent.putExtra(
                "type_of_item_for_analytics_tag",
                getItemTypeForAnalytics(descriptionItems)
            )
            intent.putExtra("private_folder", true)
            intent.putExtra("is_from_move_back", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            activity.startActivityForResult(
                intent,
                21
            )
        }
    }

    /**
     * Drop-off tags are added only for users who are not yet registered. The method then takes one
     * of three paths. If the router supports the activity, it authorizes, with a progress dialog
     * only when Id3 is used. Otherwise, with a network connection, it shows the SSL error alert.
     * Otherwise it opens PrivateFolderActivity for cloud registration and passes the attribute map
     * as a serializable extra.
     */
    override fun reportEvent(
        activity: Activity,
        openAnalyticsAttributes: HashMap<String, String>
    ) {
        log.debug(
            TAG,
            "initDropOffAnalytics() isPrivateFolderUserId3Registered: " +
                    preferenceManager.isPrivateFolderId3UserRegistered
        )
        if (!preferenceManager.isPrivateFolderId3UserRegistered) {
            log.debug(TAG, "clearPendingDropOffAnalyticTagging")
            privateFolderDropOffRateAnalytics.tagEvents()
            privateFolderDropOffRateAnalytics.addPrivateFolderEntryTag()
        }

        this.activity = activity
        // Stored before authorize runs, so that the callbacks can track the open with these
        // attributes.
        attributesMap = openAnalyticsAttributes
        if (cloudForLifeRouter.isSupported(activity)) {
            privateFolderDropOffRateAnalytics.addOttProfileAlreadyCreatedTag()
            // Show dialog only when we have to use Id3
            if (privateFolderAuthorizationManager.shouldUseId3(activity)) {
                val progressDialog = if (!activity.isFinishing && !activity.isDestroyed) {
                    dialogFactory.createProgressDialog(activity, true, null, null)
                } else {
                    null
                }
                dialog = progressDialog
                progressDialog?.show()
            }
            privateFolderAuthorizationManager.authorize(this, activity, false)
        } else if (apiConfigManager.isNetworkConnected) {
            val sslDialog = createSslErrorDialog()
            sslDialog.show()
        } else {
            val intent = Intent(activity, PrivateFolderActivity::class.java)
            intent.putExtra("is_for_cloud_registration", true)
            val bundle = Bundle()
            bundle.putSerializable(
                "extra_bundle_attributes_map",
                openAnalyticsAttributes
            )
            intent.putExtras(bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            activity.startActivity(intent)
        }
    }

    override fun onAuthorized() {
        log.debug(TAG, "launching private folder without login prompt as the session is valid")
        openPrivateFolder()
    }

    /**
     * Reads activity, so startSetup or reportEvent must have set it first. The OK button closes
     * the alert through onSslErrorDismissed.
     */
    fun createSslErrorDialog(): AlertDialog = dialogFactory.createAlertDialog(
        activity,
        activity.getString(R.string.ssl_error_title),
        activity.getString(R.string.ssl_error_msg),
        activity.getString(R.string.private_folder_ok)
    ) { dialogInterface: DialogInterface, _: Int -> onSslErrorDismissed(dialogInterface) }

    fun dismissDialog() {
        // Hands the stored dialog, possibly null, to the factory's delayed dismiss. The field
        // itself is not cleared.
        dialogFactory.postDismiss(activity, dialog)
    }

    /**
     * Gives a specific label only for a single item. For example, one PictureDescriptionItem gives
     * "Photos", while an empty list or two songs give "All Files".
     */
    fun getItemTypeForAnalytics(descriptionItems: List<*>): String {
        return if (descriptionItems.size == 1) {
            when (descriptionItems[0]) {
                is PictureDescriptionItem -> {
                    "Photos"
                }
                is MovieDescriptionItem -> {
                    "Videos"
                }
                is DocumentDescriptionItem -> {
                    "Documents"
                }
                is SongDescriptionItem -> {
                    "Songs"
                }
                else -> "All Files"
            }
        } else {
            "All Files"
        }
    }

    fun openPrivateFolder() {
        dismissDialog()

        val intent = Intent(activity, PrivateFolderActivity::class.java)
        intent.putExtra("private_folder", true)
        // Assigning flags replaces any earlier flags. REORDER_TO_FRONT brings an existing
        // PrivateFolderActivity to the front instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        activity.startActivity(intent)
        if (::attributesMap.isInitialized) {
            trackOpenEvent(attributesMap)
        }
    }

    fun setAuthSession(updateListener: UpdateListener?) {
        // Passes the listener, which may be null, to the authorization manager's view.
        privateFolderAuthorizationManager.setAuthorizationView(updateListener)
    }

    /**
     * Uses the "isPrivateFolderFirstVisit" preference to tell a first open from a return visit.
     * When the key is missing, the method reports "FIRST" and stores it, so every later call
     * reports "RETURNING". It also writes "Open" into the caller's map before sending the whole
     * map as the open event.
     */
    fun trackOpenEvent(attributesMap: HashMap<String, String>) {
        val firstTimeVisited = sharedPreferences.getString(
            "isPrivateFolderFirstVisit",
            null
        )
        if (firstTimeVisited == null) {
            privateFolderAnalytics.trackEventWithAttribute(
                4,
                "DimensionPrivateFolderStatus",
                "FIRST"
            )
            attributesMap["Open"] = "FIRST"
            // The apply call saves asynchronously, so the value is only guaranteed on disk after
            // the background write.
            sharedPreferences.edit()
                .putString(
                    "isPrivateFolderFirstVisit",
                    "FIRST"
                )
                .apply()
        } else {
            privateFolderAnalytics.trackEventWithAttribute(
                4,
                "DimensionPrivateFolderStatus",
                "RETURNING"
            )
            attributesMap["Open"] = "RETURNING"
        }
        log.debug(
            TAG,
            "tagAnalyticEvents Visit: ${attributesMap["Open"]} " +
                    "Source ${attributesMap["Source"]}"
        )

        privateFolderAnalytics.trackEventWithMap(attributesMap, R.string.event_private_folder_open)
    }

    companion object {
        private const val TAG = "b"
    }
}
