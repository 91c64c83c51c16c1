/*
 * Drives a profile create-or-edit screen: it restores the mode and view action from a saved
 * Bundle, then either fetches the existing profile or sets up the enrollment text, and tracks
 * whether the typed names allow submitting or count as a change. Saves and edits go to the
 * UserProfileActions model with the presenter passed along, while one lazily made progress dialog
 * is shown during each request. Fetch results return through onUserProfileReceived or
 * onUserProfileGetFailure, and failures are reported to analytics and shown in an error dialog.
 * setErrorText must run before validation or typing, because errorTextView is lateinit.
 */
package com.minonia.android.userprofilesdk.presenter

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.minonia.android.userprofilesdk.UserProfileAnalytics
import com.minonia.syncdrive.btcloud.R
import com.minonia.android.userprofileux.view.FinishOnClickListener
import userprofile.UserProfileData
import app.userprofile3.ProfileDisplayModel
import app.userprofile3.UserProfileActions
import dialog.UserProfileView

internal class UserProfilePresenter(private val userProfileModel: UserProfileActions,
                           private val userProfileViewable: UserProfileView,
                           private val userProfileAnalyticsHelper: UserProfileAnalytics) : UserProfilePresenterContract {

    /**
     * Set only in setup, and only when the saved Bundle holds a string under
     * user_profile_view_action; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var userProfileViewAction: String
        private set
    lateinit var errorTextView: TextView
    override var isProfileDirty: Boolean = false
    override var isSubmitEnabled: Boolean = false
    /**
     * Both mode flags are written only by setup from the saved Bundle, so with a null Bundle the
     * presenter stays in neither mode.
     */
    override var isCreateProfile: Boolean = false
        private set
    override var isEditProfile: Boolean = false
        private set
    private var progressDialog: Dialog? = null

    override fun saveProfile(firstName: String, lastName: String) {
        showProgressDialog()
        userProfileModel.createProfile(this, firstName, lastName)
    }

    /**
     * Returns true when an invalid name is flagged. A name is checked only if it is non-blank, and
     * it must then consist solely of ASCII letters and spaces: "Anne Marie" passes, while "O'Neil"
     * or "José" shows the error. The result is errorTextView.isShown, which is also true only
     * while the view and its parents are visible and attached.
     */
    override fun validateNames(): Boolean {
        val nameRegex =  Regex("[ a-zA-Z ]+")
        if ((hasFirstName() && !nameRegex.matches(userProfileViewable.firstNameText)) || (hasLastName() && !nameRegex.matches(userProfileViewable.lastNameText))) {
            errorTextView.visibility = View.VISIBLE
        } else {
            errorTextView.visibility = View.GONE
        }
        return errorTextView.isShown
    }

    override fun buildProfileRequest(firstName: String, lastName: String): ProfileDisplayModel {
        val profile = ProfileDisplayModel()
        profile.textSize = 42f
        profile.firstName = firstName
        profile.lastName = lastName
        return profile
    }

    override fun submitNewProfile(firstName: String, lastName: String, profileCode: String) {
        showProgressDialog()
        userProfileModel.updateProfile(this, firstName, lastName, profileCode)
    }

    override fun showFailureDialog(failureReason: Long?) {
        val activity = userProfileViewable.getHostActivity()
        val resources = activity?.resources
        var title: String? = resources?.getString(R.string.create_edit_profile_failure_dialog_title)
        var message: String? = resources?.getString(R.string.create_edit_profile_failure_dialog_message)
        // A failure reason of 1 means there is no network connection
        if (failureReason != null && failureReason == 1L) {
            title = resources?.getString(R.string.no_internet_connectivity)
            message = resources?.getString(R.string.no_internet_connectivity_message)
        }
        // Without a host activity the resources, title and message are all null, so nothing is
        // reported and no dialog appears.
        if (title != null && message != null) {
            userProfileAnalyticsHelper.reportError(title, message)
            showErrorDialog(title, message)
        }
    }

    override fun setup(savedInstanceState: Bundle?, view: View) {
        savedInstanceState?.let {
            val storedUserProfileViewAction = it.getString("user_profile_view_action")
            if (storedUserProfileViewAction != null) {
                userProfileViewAction = storedUserProfileViewAction
            }
            isCreateProfile = it.getBoolean("create_profile", false)
            isEditProfile = it.getBoolean("edit_profile", false)
        }
        // Edit mode wins if both flags were saved as true; the progress dialog stays up until one
        // of the two fetch callbacks runs.
        if (isEditProfile) {
            userProfileViewable.setupViews(view)
            showProgressDialog()
            userProfileModel.fetchUserProfile({ this.onUserProfileReceived(it) }, { this.onUserProfileGetFailure(it) })
        } else if (isCreateProfile) {
            userProfileViewable.setupViews(view)
            userProfileViewable.setupEnrollText(view)
        }
    }

    override fun finishWithResult() {
        dismissProgressDialog()
        userProfileViewable.getActivity()?.setResult(Activity.RESULT_OK)
        userProfileViewable.getActivity()?.finish()
    }

    override fun onCancel() {
        dismissProgressDialog()
        userProfileViewable.onContinue()
    }

    override fun setErrorText(errorText: TextView) {
        errorTextView = errorText
    }

    /**
     * Each read builds a new watcher. On every change it hides the error, recomputes the submit
     * flag in create mode or the dirty flag in edit mode from both names being non-blank, then
     * asks the activity to rebuild its options menu.
     */
    override val textWatcher: TextWatcher
        get() = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                errorTextView.visibility = View.GONE
                if (isCreateMode()) {
                    isSubmitEnabled = hasValidNames()
                } else if (isEditMode()) {
                    isProfileDirty = hasValidNames()
                }
                userProfileViewable.getActivity()?.invalidateOptionsMenu()
            }

            override fun afterTextChanged(editable: Editable?) = Unit
        }

    fun showProgressDialog() {
        // Created once and reused, so later requests show the same dialog.
        if (progressDialog == null) progressDialog = userProfileViewable.createDialog()
        progressDialog?.show()
    }

    fun dismissProgressDialog() {
        // Posted to the UI thread so it can be called from any thread; if the activity is gone the
        // dialog is left as it is.
        userProfileViewable.getActivity()?.runOnUiThread { progressDialog?.dismiss() }
    }

    private fun showErrorDialog(title: String, message: String) {
        userProfileViewable.getActivity()?.runOnUiThread {
            // The progress dialog is closed first so it does not stay on screen behind the confirm
            // dialog.
            progressDialog?.dismiss()

            val activity = userProfileViewable.requireActivity()
            userProfileViewable.showConfirmDialog(title, message, FinishOnClickListener(activity))
        }
    }

    private fun hasFirstName() = userProfileViewable.firstNameText.trim().isNotEmpty()

    private fun hasLastName() = userProfileViewable.lastNameText.trim().isNotEmpty()

    /**
     * Checks only for blank names; the character rules live in validateNames.
     */
    fun hasValidNames() = hasFirstName() && hasLastName()

    fun isCreateMode() = isCreateProfile

    fun isEditMode() = isEditProfile

    /**
     * A null profile leaves the fields untouched, but the dialog is still dismissed and the dirty
     * flag cleared, so the menu reflects an unchanged form.
     */
    fun onUserProfileReceived(profile: UserProfileData?) {
        profile?.let {
            userProfileViewable.populateProfile(it)
        }
        dismissProgressDialog()
        isProfileDirty = false
        userProfileViewable.getActivity()?.invalidateOptionsMenu()
    }

    /**
     * The progress dialog from setup is closed inside showErrorDialog, which runs only when both
     * title and message resolved.
     */
    fun onUserProfileGetFailure(failureReason: Long?) {
        isProfileDirty = false
        userProfileViewable.getActivity()?.invalidateOptionsMenu()
        showFailureDialog(failureReason)
    }

}
