/*
 * Creates shares for a selection of items and opens the share flow for them. The path depends on
 * the share SDK feature flag. When the flag is on, items are loaded into the share model, a
 * location-sharing warning dialog may be shown, and the activity is handed to the launcher. When
 * it is off, the options helper handles sharing if public share options are enabled. shareItems
 * stores the activity, item list and query in lateinit fields that launchShareSheet reads later,
 * so shareItems must run before launchShareSheet or any warning-dialog button.
 */
package app.share2

import activityhandler.ActivityHandler
import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.cloud.ShareData
import app.config.PreferenceStore
import app.config4.ConfigManager
import app.config4.FeatureManager
import javax.inject.Provider
import app.provider.feedback.QuaroZaApi
import app.sharing2.ActionHandler
import app.toast.ToastHelper
import quaroza.session.ShareRequestConfig
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.bridato.syncdrive.android.ui.customViews.FontButtonView
import com.bridato.syncdrive.android.ui.util.EmptyItem
import com.minonia.android.share.sdk.model.ShareModelImpl
import com.minonia.android.share.sdk.util.ShareUtil
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R

private const val TAG = "h"

internal class ShareController(private val log: Logger,
                               private val toastFactory: ToastHelper,
                               private val apiConfigManager: ConfigManager,
                               private val featureManagerProvider: Provider<FeatureManager>,
                               private val alertDialogBuilderFactory: EmptyItem,
                               private val preferenceEndPoint: PreferenceStore,
                               private val shareModel: ShareModelImpl,
                               private val shareOptionsHelper: ShareOptionsHelper,
                               private val shareLaunchable: ActivityHandler,
                               private val shareUtil: ShareUtil,
                               private val quaroZaService: QuaroZaApi,
                               private val shareConfiguration: ShareRequestConfig): ActionHandler {

    /**
     * Assigned by shareItems; reading this or the next two fields before the first shareItems call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity
    lateinit var descriptionItemList: List<Any?>
    lateinit var listQueryDto: ListQueryDto

    /**
     * Only created when the location warning is shown; isInitialized and isShowing are checked
     * before use so a repeated shareItems call cannot stack a second warning.
     */
    lateinit var shareLocationAlertDialog : AlertDialog

    /**
     * Picks its source with the same feature flag as shareItems: the SDK model's items when
     * enabled, otherwise the helper's selected items.
     */
    override fun getSelection(): List<Any?> {
        return if (featureManagerProvider.get().isShareSdkEnabled()) {
            shareModel.items
        } else {
            shareOptionsHelper.getSelectedItems()
        }
    }

    /**
     * Creates the share, then reads it back by uid to obtain its token; a null from either call
     * yields null. Any exception, including a NullPointerException from the !! on uid or
     * shareToken, is logged and also yields null.
     */
    override fun createFromSelection(items: List<Any?>): Any? {
        log.d(TAG,"createPrivateShareForPrintService :  "+items.size)
        val shareItems = shareUtil.toShareItems(items)
        try {
            val share = quaroZaService.createPrivateShare(shareItems, shareConfiguration)
            if (share != null) {
                val uid = share.uid
                val shareReadAccount = quaroZaService.getShare(uid!!, shareConfiguration)
                if (shareReadAccount != null) {
                    // The URL map combines the created share's resources with the token of the
                    // read-back share.
                    return ShareData(shareUtil.buildShareUrlMap(share.resources, shareReadAccount.shareToken!!))
                }
            }
        } catch (e: Exception) {
            log.e(TAG, "Exception while creating private share " + e.toString())
        }
        return null
    }

    override fun shareItems(activity: Activity,
                            descriptionItemList: List<Any?>,
                            queryDto: Any,
                            isLocationShare: Boolean,
                            isPrivateShare: Boolean,
                            sourceName: String?,
                            tags: List<String>?): Boolean {
        log.d(TAG, "createShare() for items " + descriptionItemList.size)
        // Stored before any branching because a warning-dialog button may call launchShareSheet
        // later, after this method has returned.
        this.descriptionItemList = descriptionItemList
        this.activity = activity

        // Throws ClassCastException if the caller passes any other query type.
        val listQueryDto = queryDto as ListQueryDto
        this.listQueryDto = listQueryDto

        shareModel.updateDescriptionItems(descriptionItemList, listQueryDto)
        shareModel.setTags(tags)
        // With no items, only a toast is shown and true is returned even though nothing is shared.
        if (shareModel.numberOfItems < 1) {
            log.d(TAG, "createShare : No items to share")
            toastFactory.makeToastWithResId(R.string.share_no_items, Toast.LENGTH_SHORT).show()
            return true
        }
        // Becomes true only on the SDK path; the helper path and the path where neither option is
        // enabled return false.
        var isShareOptionsEnabled : Boolean = false

        if (featureManagerProvider.get().isShareSdkEnabled()) {
            shareOptionsHelper.sourceName = sourceName
            // For example, a list holding one DocumentDescriptionItem and any item of another type
            // triggers the warning, while a list of only songs goes straight to the sheet.
            if(shouldWarnUserForLocationSharing(descriptionItemList)) {
                // This flag is set by the "don't remind" button, so after that choice the sheet
                // launches without a warning.
                if(!preferenceEndPoint.getBoolean2("dont_warn_share_location")){
                    // If the warning is already showing, nothing new happens and no sheet is
                    // launched here, yet the method still returns true.
                    if(!this::shareLocationAlertDialog.isInitialized || !shareLocationAlertDialog.isShowing){
                        val alertBuilder = alertDialogBuilderFactory.createBuilder(activity, R.style.shareDialog)
                        var shareLocatonNotifyDialog = activity.layoutInflater.inflate(R.layout.share_location_notify_dialog, null)
                        with(alertBuilder){
                            setCancelable(false)
                            setView(shareLocatonNotifyDialog)
                        }
                        val cancel = shareLocatonNotifyDialog.findViewById<View>(R.id.no_cancel_button) as FontButtonView
                        val remindyes = shareLocatonNotifyDialog.findViewById<View>(R.id.yes_remind_button) as FontButtonView
                        val donotremindyes = shareLocatonNotifyDialog.findViewById<View>(R.id.yes_dnt_remind_button) as FontButtonView
                        shareLocationAlertDialog = alertBuilder.create()
                        shareLocationAlertDialog.show()
                        // Both confirm buttons launch the sheet before dismissing the dialog,
                        // while cancel only dismisses it, so nothing is shared.
                        cancel.setOnClickListener { dismissShareLocationDialog() }
                        remindyes.setOnClickListener { launchShareSheet()
                            dismissShareLocationDialog() }
                        donotremindyes.setOnClickListener {
                            // The opt-out is saved before launching, so later shareItems calls
                            // skip the dialog.
                            preferenceEndPoint.putBoolean("dont_warn_share_location", true)
                            launchShareSheet()
                            dismissShareLocationDialog() }
                    }
                }else{
                    launchShareSheet()
                }
            }else{
                launchShareSheet()
            }
            isShareOptionsEnabled = true
        } else if (apiConfigManager.isPublicShareOptionsEnabled) {
            shareOptionsHelper.share(activity,
                    descriptionItemList as MutableList<DescriptionItem>,
                    listQueryDto,
                    isLocationShare,
                    isPrivateShare,
                    sourceName,
                    tags)
        }
        return isShareOptionsEnabled
    }

    // True when any item is something other than a document or a song.
    private fun shouldWarnUserForLocationSharing(descriptionItemList: List<Any?>): Boolean{
        // return@forEach moves on to the next element, while return true leaves the function at
        // the first other type; an empty list gives false.
        descriptionItemList.forEach {
            when(it){
                is DocumentDescriptionItem, is SongDescriptionItem, is SongGroupsDescriptionItem -> return@forEach
                else -> return true
            }
        }
        return false
    }

    /**
     * Chooses the same source as getSelection: the model's query when the SDK is enabled,
     * otherwise the helper's query.
     */
    override fun getPayload(): Any {
        return if (featureManagerProvider.get().isShareSdkEnabled()) {
            shareModel.queryDto
        } else {
            shareOptionsHelper.getQuery()
        }
    }

    override fun sendItems(
            activity: Activity,
            descriptionItemList: List<Any?>,
            queryDto: Any,
            isLocationShare: Boolean,
            isPrivateShare: Boolean,
            sourceName: String?
    ): Boolean {
        // Sends without tags by passing null tags to shareItems.
        return shareItems(activity, descriptionItemList, queryDto, isLocationShare, isPrivateShare, sourceName, null)
    }

    fun dismissShareLocationDialog(){
        if(shareLocationAlertDialog.isShowing){
            shareLocationAlertDialog.dismiss()
        }
    }

    fun launchShareSheet() {
        log.d(TAG,"launchShareSheet")
        // Refreshes the model from the fields stored by shareItems just before the activity is
        // handed to the launcher.
        shareModel.updateDescriptionItems(descriptionItemList, listQueryDto)
        shareLaunchable.handle(activity)
    }
}
