/*
 * Invoked as a suspend block, it has the navigator show the missing internet connectivity message,
 * with the title and text resolved from the activity's string resources each time it runs.
 */
package com.minonia.android.features.obtazo

import android.app.Activity
import com.minonia.syncdrive.btcloud.R
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the "no internet connectivity" message.
 */
internal class ObtaZoUxServiceProviderOnUserProfileExistFailedClosure2(
    private val obtaZoOnUserProfileExist: ObtaZoNavigator,
    private val activity: Activity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        obtaZoOnUserProfileExist.showMessage(activity, activity.getString(R.string.no_internet_connectivity_title), activity.getString(R.string.no_internet_connectivity_message))
    }
}
