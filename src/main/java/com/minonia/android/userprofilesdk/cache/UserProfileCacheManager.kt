/*
 * Implements the user profile cache by passing every operation to a UserProfileDao. Reads,
 * clearing and whole-list replacement call the DAO directly on the caller's thread and finish
 * before returning. Single-profile writes instead start a GlobalScope coroutine on the pool's
 * launch context and switch to its work context for the DAO call, so they return at once and
 * nothing waits for them to complete.
 */
package com.minonia.android.userprofilesdk.cache

import android.content.Context
import com.minonia.android.util.Logger
import factories.pair.UserProfileDao
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import concurrency.ContextPool
import userprofile.UserProfileData
import userprofile.UserProfileDataModel

internal class UserProfileCacheManager(
    private val log: Logger,
    context: Context,
    private val dataBaseHandler: UserProfileDao,
    private val contextPool: ContextPool
) : UserProfileCache {

    override fun clearUserProfiles() {
        dataBaseHandler.clear()
    }

    override fun getUserProfile(lcid: String): UserProfileDataModel? {
        return dataBaseHandler.getProfile(lcid)
    }

    override fun getAllUserProfiles(): List<UserProfileData?> {
        // The DAO may return null, and orEmpty turns that into an empty list, so callers never
        // receive null here.
        return dataBaseHandler.getAll().orEmpty()
    }

    override fun replaceUserProfiles(
        memberLcids: List<String?>,
        userProfilesList: List<UserProfileData?>
    ) {
        // Clears the cache first, then inserts the given list, so rows absent from the list are
        // removed.
        dataBaseHandler.clear()
        // Null entries are filtered out, so the DAO receives only non-null profiles.
        dataBaseHandler.insertAll(userProfilesList.filterNotNull())
    }

    override fun updateProfileByUserId(userLcid: String, firstName: String, lastName: String) {
        // Returns before the update runs, so a getUserProfile right after this call may still see
        // the old names.
        GlobalScope.launch(contextPool.launchContext()) {
            // The DAO call runs on the work context rather than on the launch context the
            // coroutine started on.
            withContext(contextPool.workContext()) {
                dataBaseHandler.updateName(userLcid, firstName, lastName)
            }
        }
    }

    override fun deleteProfile(userLcid: String) {
        GlobalScope.launch(contextPool.launchContext()) {
            withContext(contextPool.workContext()) {
                dataBaseHandler.delete(userLcid)
            }
        }
    }

    override fun insertUserProfile(userLcid: String, firstName: String, lastName: String) {
        GlobalScope.launch(contextPool.launchContext()) {
            withContext(contextPool.workContext()) {
                dataBaseHandler.add(userLcid, firstName, lastName)
            }
        }
    }

    override fun saveUserProfile(userProfileDataModel: UserProfileData) {
        // Follows the same fire-and-forget pattern as the other single-profile writes, so no
        // result or error is returned to the caller.
        GlobalScope.launch(contextPool.launchContext()) {
            withContext(contextPool.workContext()) {
                dataBaseHandler.insert(userProfileDataModel)
            }
        }
    }
}
