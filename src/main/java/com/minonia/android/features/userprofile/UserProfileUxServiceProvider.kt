/*
 * Runs a profile check before a shared folder is opened: it shows a progress dialog, asks the item
 * query service about the given id and routes on whichever callback answers. Returned profile data
 * opens the shared-folder screen, while a status code opens profile creation, a connectivity
 * prompt or a generic error dialog. Both callbacks use profileVerificationDialog, so showMessage
 * must run first. When the shared-folder screen or profile creation opens, the calling activity
 * goes back if it is the home screen and finishes otherwise.
 */
package com.minonia.android.features.userprofile

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import app.lazy.SettingsHolder
import app.di.placeholder.Placeholder
import app.offline.AuthStateController
import browse.ItemQueryService
import com.bridato.syncdrive.android.ui.nab.util.ErrorDialogClickListener
import com.minonia.android.util.Logger
import dialog.api.DialogFactory
import dialog.api.DialogNavigator
import javax.inject.Inject
import userprofile.UserProfileData

class UserProfileUxServiceProvider @Inject constructor(private val intentFactory: Placeholder,
                                                   private val bundleFactory: SettingsHolder,
                                                   private val log: Logger,
                                                   private val intentActivityManager: AuthStateController,
                                                   private val userProfileUxConfigurable: DialogFactory,
                                                   private val userProfileServiceProvider: ItemQueryService ) : DialogNavigator {

    companion object {
        private val TAG = UserProfileUxServiceProvider::class.java.simpleName
        const val DEFAULT_VALUE = 0
    }
    
    /**
     * Set by showMessage and read by both callbacks; reading it before showMessage throws
     * UninitializedPropertyAccessException, and a second showMessage replaces the reference to the
     * first dialog.
     */
    lateinit var profileVerificationDialog: Dialog

    override fun showMessage(activity: Activity, lcid:String, isHomeActivity: Boolean) {
        // A null result from the factory throws here, before the fetch starts.
        profileVerificationDialog = userProfileUxConfigurable.createDialog(activity,
                true, "", null)!!
        profileVerificationDialog.show()
        // The first lambda receives profile data and the second a Long status; both capture the
        // same activity and home flag.
        userProfileServiceProvider.fetchChildren(lcid, {navigateToSharedFolder(it, activity, isHomeActivity)},{handleProfileStatus(it,activity , isHomeActivity)})
    }

    fun handleProfileStatus(status:Long?, activity: Activity, isHomeActivity: Boolean){

        // The dialog is cancelable, so it may already be gone; dismissing only while showing
        // avoids acting on a closed dialog.
        if (profileVerificationDialog.isShowing) {
            profileVerificationDialog.dismiss()
        }
        // 1100 opens profile creation, 1 shows the connectivity dialog, 0 the generic error dialog
        when(status){
            // Any status other than these three, null included, only dismisses the progress
            // dialog.
            1100L ->{
                // Sets the boolean extra "create_profile" and uses a view action that
                // showNotification launches with plain startActivity.
                showNotification(activity, "create_profile", "create_profile_from_family_share")
                if (isHomeActivity) {
                    activity.onBackPressed()
                } else {
                    activity.finish()
                }
            }
            1L ->{
                userProfileUxConfigurable.showPromptDialog(activity
                        ,ErrorDialogClickListener(isHomeActivity, activity))
            }
            0L ->{
                userProfileUxConfigurable.showConfirmDialog(activity
                        ,ErrorDialogClickListener(isHomeActivity, activity))
            }
            else ->{}
        }
    }

    fun navigateToSharedFolder(userProfileData: UserProfileData?, activity: Activity, isHomeActivity: Boolean){
        // Null data does nothing, leaving the progress dialog on screen.
        userProfileData?.let{
            if (profileVerificationDialog.isShowing) {
                profileVerificationDialog.dismiss()
            }
            val intent = Intent(intentActivityManager.getActionSharedFolder())
            activity.startActivity(intent)
            if (isHomeActivity) {
                activity.onBackPressed()
            } else {
                activity.finish()
            }
        }
    }

    /**
     * userProfileAction becomes a boolean extra set to true and the view action is copied into the
     * bundle. The add-to-family-share action starts the profile screen for a result with request
     * code 8888. The family-share action starts it without a result, and any other action builds
     * the intent but launches nothing.
     */
    override fun showNotification(activity: Activity, userProfileAction:String?
                                      , userProfileViewAction:String) {
            log.debug(TAG, "Launching profile screen from : " + activity + "  with "
                    + userProfileViewAction
                    + " and userProfileAction: " + userProfileAction)
            val intent = Intent(intentActivityManager.getActionProfileManagement())
            val bundle = Bundle()
            bundle.putString("user_profile_view_action", userProfileViewAction)
            bundle.putBoolean(userProfileAction, true)
            intent.putExtras(bundle)
            if (userProfileViewAction == "create_profile_from_add_to_family_share") {
                activity.startActivityForResult(intent, 8888)
            } else if (userProfileViewAction == "create_profile_from_family_share") {
                activity.startActivity(intent)
            }
        }
    }
