/*
 * Adapts a FileQueryService to the ItemQueryService interface, with each override forwarding its
 * arguments and callbacks unchanged and holding no state of its own. The wrapped service invokes
 * the success and failure callbacks, so their threading and whether a null list arrives depend on
 * it. Failures arrive as a Long code.
 */
package com.minonia.android.userprofilesdk

import browse.FileQueryService
import browse.ItemQueryService
import userprofile.UserProfileData

/**
 * UserProfileRepositoryAdapter implements [ItemQueryService] by delegating
 * every call to the user profile service manager.
*/
class UserProfileRepositoryAdapter(private val userProfileServiceManager: FileQueryService) : ItemQueryService {

    override fun fetchItemsByIds(memberLcids: List<String>,
                                 onGetUserProfileListSuccess: (List<UserProfileData>?) -> Unit,
                                 onGetUserProfileListFailed: (Long) -> Unit) {
        userProfileServiceManager.fetchItemsByIds(memberLcids, onGetUserProfileListSuccess, onGetUserProfileListFailed)
    }

    override fun fetchItems(onRefreshProfileListSuccess: (List<UserProfileData>?) -> Unit,
                            onGetUserProfileListFailed: (Long) -> Unit) {
        userProfileServiceManager.fetchItems(onRefreshProfileListSuccess, onGetUserProfileListFailed)
    }

    // Look up a single user profile by its LCID
    override fun fetchChildren(userLcid: String,
                               onUserProfileGetResult: (UserProfileData?) -> Unit,
                               onUserProfileGetResultOnFailure: (Long) -> Unit) {
        // The call goes to searchItems with a fixed true flag ahead of the LCID, even though the
        // interface method is named fetchChildren.
        userProfileServiceManager.searchItems(true, userLcid, onUserProfileGetResult, onUserProfileGetResultOnFailure )
    }

    override fun cancel() {
        // Cancellation is forwarded directly, so whether pending callbacks still fire depends on
        // the wrapped service.
        userProfileServiceManager.cancel()
    }
}
