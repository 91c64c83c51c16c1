/*
 * Adapts a nullable profile-list result into the provider's deliverProfiles, so a null result
 * reaches the caller as an empty list.
 */
package com.minonia.android.features.obtazo

import userprofile.UserProfileData

internal class ObtaZoUxServiceProviderGetProfileListClosure1x1x1(
    private val provider: ObtaZoUxServiceProvider,
    private val onProfileListReceived: (List<UserProfileData?>) -> Unit
) : (List<UserProfileData>?) -> Unit {

    override fun invoke(result: List<UserProfileData>?) {
        provider.deliverProfiles(onProfileListReceived, result.orEmpty())
    }
}
