/*
 * Invoked as a suspend block, it has the navigator show the generic error title and details, with
 * both strings resolved from the activity's resources at call time.
 */
package com.minonia.android.features.obtazo

import android.app.Activity
import com.minonia.syncdrive.btcloud.R
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the generic error message.
 */
internal class ObtaZoUxServiceProviderOnUserProfileExistFailedClosure3(
    private val obtaZoOnUserProfileExist: ObtaZoNavigator,
    private val activity: Activity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        obtaZoOnUserProfileExist.showMessage(activity, activity.getString(R.string.error_generic), activity.getString(R.string.error_generic_details))
    }
}
