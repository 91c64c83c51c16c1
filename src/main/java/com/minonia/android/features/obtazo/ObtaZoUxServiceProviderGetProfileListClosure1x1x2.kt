/*
 * Forwards an error code, possibly null, unchanged to the provider's onGetUserProfileListFailed
 * together with the caller's error callback.
 */
package com.minonia.android.features.obtazo

internal class ObtaZoUxServiceProviderGetProfileListClosure1x1x2(
    private val provider: ObtaZoUxServiceProvider,
    private val onProfileListError: (Long?) -> Unit
) : (Long?) -> Unit {

    override fun invoke(result: Long?) {
        provider.onGetUserProfileListFailed(onProfileListError, result)
    }
}
