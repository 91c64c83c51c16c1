package com.minonia.android.features.obtazo

import android.app.Activity
import com.minonia.android.obtazo.sdk.SelectionSource
import userprofile.UserProfileData

interface ObtaZoProfileManager {
    /**
     * Kind of a constructor
     *
     * @param activity {Activity}
     */
    fun initialize(activity: Activity)

    /**
     * Loads user profile information
     *
     * @param onSuccess listener, on user profile loaded
     * @param onFail listener, on user profile loading fail
     */
    fun refreshProfileList(onSuccess: (profiles : List<UserProfileData?>) -> Unit, onFail: (nabStatusCode: Long?) -> Unit)

    /**
     * Loads user profile information
     *
     * @param onSuccess listener, on user profile loaded
     * @param onFail listener, on user profile loading fail
     */
    fun getProfileList(name: String,
                              onSuccess: (profiles : List<UserProfileData?>) -> Unit,
                              onFail: (nabStatusCode: Long?) -> Unit)

    /**
     * Passes the selection and its source to the navigator from the given activity.
     */
    fun copyToObtaZoIfProfileExist(navigator : ObtaZoNavigator, selection: List<*>, activity : Activity, sourceMode: SelectionSource)

    fun clearFeatureData()
}
