/*
 * Invoked as a suspend block, it has the navigator launch the selection for the activity, passing
 * on the description items and selection source exactly as they were given at construction.
 */
package com.minonia.android.features.obtazo

import android.app.Activity
import com.minonia.android.obtazo.sdk.SelectionSource
import kotlinx.coroutines.CoroutineScope

/**
 * Opens the selection for an existing user profile.
 */
internal class ObtaZoUxServiceProviderOnUserProfileExistSuccessClosure(
    private val obtaZoOnUserProfileExist: ObtaZoNavigator,
    private val activity: Activity,
    private val descriptionItems: List<*>,
    private val selectionSource: SelectionSource
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        obtaZoOnUserProfileExist.launchSelection(activity, descriptionItems, selectionSource)
    }
}
