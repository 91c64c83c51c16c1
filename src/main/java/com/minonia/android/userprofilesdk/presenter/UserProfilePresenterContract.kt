/*
 * Declares what the view layer reads and calls on the profile presenter: mode, dirty and submit
 * flags, the text watcher, and the setup, save, update, validation and finish operations. The
 * flags are vals here, so callers holding this interface cannot change them.
 */
package com.minonia.android.userprofilesdk.presenter

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import app.userprofile3.ProfileDisplayModel

internal interface UserProfilePresenterContract {

    val textWatcher: TextWatcher?
    val userProfileViewAction: String
    val isEditProfile: Boolean
    val isCreateProfile: Boolean
    val isProfileDirty: Boolean
    val isSubmitEnabled: Boolean

    fun setErrorText(errorText: TextView)

    fun buildProfileRequest(firstName: String, lastName: String): ProfileDisplayModel

    fun setup(savedInstanceState: Bundle?, view: View)

    fun finishWithResult()

    fun onCancel()

    /**
     * Connect to the user profile model to create a user profile
     */
    fun saveProfile(firstName: String, lastName: String)

    fun showFailureDialog(failureReason: Long?)

    fun submitNewProfile(firstName: String, lastName: String, profileCode: String)

    fun validateNames(): Boolean
}
