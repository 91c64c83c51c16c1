/*
 * Serves single-profile lookups, member-list lookups, profile creation and profile updates behind
 * the FileQueryService methods, using a network manager, a local cache and a timestamp kept in
 * SharedPreferences. Each network path first checks userProfileServiceConfig.isEnabled() and
 * reports code 1 at once when it is false. Otherwise it starts a coroutine on contextPool's main
 * context, runs a request closure on its io context and inspects the response. On success the
 * cache is updated before the caller is notified; on failure the x-error-code header is mapped to
 * a Long code, falling back to 0. fetchItemsByIds chooses between network and cache using the
 * lastPolledDate preference, which a successful list fetch writes and cancel removes.
 */
package com.minonia.android.userprofilesdk

import android.content.Context
import browse.FileQueryService
import browse.ProgressListener
import app.userprofile3.UserProfileController.CreateProfileCallback
import app.userprofile3.UserProfileController.UpdateProfileCallback
import com.minonia.android.userprofilesdk.cache.UserProfileCache
import com.minonia.android.util.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import concurrency.ContextPool
import java.util.Date
import userprofile.UserProfileData
import userprofile.network.UserProfileNetworkManager
import userprofile.network.UserProfileServiceConfig

/**
 * All dependencies are passed in. context is used here only to open the SharedPreferences file
 * holding lastPolledDate, and contextPool supplies the main and io contexts that every coroutine
 * below switches between; logger is a var, so it can be replaced after construction.
 */
class UserProfileServiceManager internal constructor(internal var logger: Logger,
                                internal val userProfileNetworkManager: UserProfileNetworkManager,
                                internal val userProfileCache: UserProfileCache,
                                internal val userProfileServiceConfig: UserProfileServiceConfig,
                                private val context: Context,
                                internal val contextPool: ContextPool) : FileQueryService {

    /**
     * Reports through one of the two callbacks: success gets the response body after it is saved
     * to the cache; failure gets 1 when the config is disabled, 1100 when the error header carries
     * that value, and 0 for any other error or a null response.
     */
    internal fun getProfileFromNetwork(lcid: String,
                                       onUserProfileGetResultOnSuccess: (UserProfileData) -> Unit,
                                       onUserProfileGetResultOnFailure: (userProfileErrorsType: Long) -> Unit) {

        val isNetworkEnabled = userProfileServiceConfig.isEnabled()
        // Checked before any coroutine starts, so a disabled config never reaches the request
        // closure, yet the failure is still handed off asynchronously through the helper.
        if (!isNetworkEnabled) {
            logger.debug("UserProfileLogTag", "Get Profile Failed due to unavailable network")
            val value = 1L
            launchOnUserProfileGetResultOnFailure(value, onUserProfileGetResultOnFailure)
            return
        }
        // Only the request closure moves to the io context; the response checks, cache write and
        // logging below run back on the main context.
        GlobalScope.launch(context = contextPool.mainContext()) {
            val getProfileNetworkResponse = withContext(contextPool.ioContext(),
                    UserProfileServiceManagerGetProfileFromNetworkResultClosure1x1(this@UserProfileServiceManager, lcid))
            if (getProfileNetworkResponse != null) {
                if (getProfileNetworkResponse.isSuccessful) {
                    logger.debug("UserProfileLogTag", "Get Profile Success " + getProfileNetworkResponse.body().toString())
                    // The cache is written before the success closure is launched, so anything
                    // reading the cache after the callback sees the new profile.
                    userProfileCache.saveUserProfile(getProfileNetworkResponse.body() as UserProfileData)
                    GlobalScope.launch(block = UserProfileServiceManagerLaunchOnUserProfileGetResultOnSuccessClosure(this@UserProfileServiceManager,
                            onUserProfileGetResultOnSuccess, getProfileNetworkResponse.body()!!))
                } else {
                    // A missing header gives null, which never equals 1100, so it falls to the
                    // generic code 0 like any other header value.
                    if (getProfileNetworkResponse.headers()["x-error-code"]?.toLong() == 1100L) {
                        logger.debug("UserProfileLogTag", "Get Profile Failed " + getProfileNetworkResponse.code())
                        val value = 1100L
                        launchOnUserProfileGetResultOnFailure(value, onUserProfileGetResultOnFailure)
                    } else {
                        logger.debug("UserProfileLogTag", "Get Profile Failed with status" + getProfileNetworkResponse.code())
                        logger.debug("UserProfileLogTag", "Get Profile Failed with x-error-code" + getProfileNetworkResponse.headers()["x-error-code"])
                        launchOnUserProfileGetResultOnFailure(0L, onUserProfileGetResultOnFailure)
                    }
                }
            } else {
                // A null response is reported with the same generic code 0 as an unrecognised
                // error.
                val errorCode = 0L
                launchOnUserProfileGetResultOnFailure(errorCode, onUserProfileGetResultOnFailure)
            }
        }
    }

    /**
     * Same flow as getProfileFromNetwork for a list of members, with codes 1, 1100 and 0 for the
     * disabled, header and other failure cases.
     */
    internal fun getProfileListFromNetwork(memberLcids: List<String>, onGetUserProfileListSuccess: (List<UserProfileData>) -> Unit, onGetUserProfileListFailed: (userProfileErrorsType: Long) -> Unit) {

        val isNetworkEnabled = userProfileServiceConfig.isEnabled()
        if (!isNetworkEnabled) {
            logger.debug("UserProfileLogTag", "Get Profiles network Failed due to unavailable network")
            val errorCode = 1L
            launchOnUserProfileListGetResultOnFailure(errorCode, onGetUserProfileListFailed)
            return
        }
        GlobalScope.launch(context = contextPool.mainContext()) {
            val dispatcher = contextPool.ioContext()
            val getProfileListNetworkResponse = withContext(dispatcher,
                    UserProfileServiceManagerGetProfileListFromNetworkResultClosure1x1(this@UserProfileServiceManager, memberLcids))
            if (getProfileListNetworkResponse != null) {
                if (getProfileListNetworkResponse.isSuccessful) {
                    logger.debug("UserProfileLogTag", "Get Profiles call Success " + getProfileListNetworkResponse.body().toString())
                    // replaceUserProfiles receives both the requested ids and the returned list,
                    // so the cache update is tied to the exact member set asked for.
                    userProfileCache.replaceUserProfiles(memberLcids = memberLcids, userProfilesList = getProfileListNetworkResponse.body() as List<UserProfileData>)

                    // The poll time is recorded only on this success path; after a failed or null
                    // response the stored time is unchanged, so a window that had already expired
                    // stays expired for the next fetchItemsByIds.
                    saveLastPolledDate(Date())
                    val body = getProfileListNetworkResponse.body()!!
                    GlobalScope.launch(block = UserProfileServiceManagerLaunchOnUserProfileListGetResultOnSuccessClosure(this@UserProfileServiceManager,
                            onGetUserProfileListSuccess, body))
                } else {
                    if (getProfileListNetworkResponse.headers()["x-error-code"]?.toLong() == 1100L) {
                        logger.debug("UserProfileLogTag", "Get Profiles call Failed Profile Not Found " + getProfileListNetworkResponse.code())
                        val errorCode = 1100L
                        launchOnUserProfileListGetResultOnFailure(errorCode, onGetUserProfileListFailed)
                    } else {
                        logger.debug("UserProfileLogTag", "Get Profiles call Failed with unknown error" + getProfileListNetworkResponse.code())
                        val errrCode = 0L
                        launchOnUserProfileListGetResultOnFailure(errrCode, onGetUserProfileListFailed)
                    }
                }
            } else {
                val value = 0L
                launchOnUserProfileListGetResultOnFailure(value, onGetUserProfileListFailed)
            }
        }
    }

    /**
     * Delivers a failure code without blocking the caller: a new GlobalScope coroutine switches to
     * the main context before the closure built from the callback and code runs, even when called
     * from the disabled-config check on the caller's thread.
     */
    internal fun launchOnUserProfileGetResultOnFailure(userProfileErrorsType: Long,
                                                       onUserProfileGetResultOnFailure: (userProfileErrorsType: Long) -> Unit) {
        GlobalScope.launch {
            withContext(contextPool.mainContext(),
                    UserProfileServiceManagerLaunchOnUserProfileGetResultOnFailureClosure1x1(onUserProfileGetResultOnFailure, userProfileErrorsType))
        }
    }

    /**
     * List counterpart of launchOnUserProfileGetResultOnFailure, with the same hand-off to the
     * main context.
     */
    internal fun launchOnUserProfileListGetResultOnFailure(userProfileErrorsType: Long, onGetUserProfileListFailed: (userProfileErrorsType: Long) -> Unit) {
        GlobalScope.launch {
            withContext(contextPool.mainContext(),
                    UserProfileServiceManagerLaunchOnUserProfileListGetResultOnFailureClosure1x1(onGetUserProfileListFailed, userProfileErrorsType))
        }
    }

    /**
     * True when a requested member has no cached profile, so the cached list cannot stand for it.
     */
    internal fun hasMissingMembers(memberLcids: List<String>, cachedProfiles: List<UserProfileData?>): Boolean {
        // Null entries are skipped and the ids go into a set. Example: members [a, b] with cached
        // [a, null] give the set {a}, so b is missing and the result is true; an empty member list
        // always gives false.
        val cachedLcids = cachedProfiles.mapNotNull { it?.geUserLcid() }.toSet()
        return memberLcids.any { it !in cachedLcids }
    }

    /**
     * Stores the time as epoch milliseconds under lastPolledDate in the private prefs file, which
     * fetchItemsByIds reads back.
     */
    internal fun saveLastPolledDate(date: Date) {
        context.getSharedPreferences("com.minonia.android.userprofile.prefs", Context.MODE_PRIVATE).edit().apply {
            putLong("lastPolledDate", date.time)
            // With no block argument this resolves to Editor.apply(), not the Kotlin scope
            // function, and it is what commits the putLong; the in-memory preferences see the
            // value at once while the disk write happens asynchronously.
            apply()
        }
    }

    /**
     * Clears the cached profiles and removes lastPolledDate, so the next fetchItemsByIds reads the
     * default 0 and takes the network branch.
     */
    override fun cancel() {
        userProfileCache.clearUserProfiles()
        context.getSharedPreferences("com.minonia.android.userprofile.prefs", Context.MODE_PRIVATE).edit().apply {
            remove("lastPolledDate").apply()
        }
    }

    override fun fetchItems(onRefreshProfileListSuccess: (List<UserProfileData>?) -> Unit, onGetUserProfileListFailed: (userProfileErrorsType: Long) -> Unit) {
        val list = userProfileCache.getAllUserProfiles()
        // A null or empty cache is reported as failure code 0. A list holding only null entries
        // still passes this check, so the success callback then receives an empty list after
        // filterNotNull.
        if (list != null && list.isNotEmpty()) {
            logger.debug("UserProfileLogTag", "Refresh Profiles Success from cache$list")
            GlobalScope.launch(block = UserProfileServiceManagerLaunchOnUserProfileListGetResultOnSuccessClosure(this,
                    onRefreshProfileListSuccess, list.filterNotNull()))
        } else {
            launchOnUserProfileListGetResultOnFailure(0L, onGetUserProfileListFailed)
        }
    }

    /**
     * Chooses the source for a member list: the network when the stored poll time plus
     * getMaxRetries() lies in the past, otherwise a cache closure on the main context that is
     * given both callbacks.
     */
    override fun fetchItemsByIds(memberLcids: List<String>, onGetUserProfileListSuccess: (List<UserProfileData>?) -> Unit, onGetUserProfileListFailed: (userProfileErrorsType: Long) -> Unit) {
        val sharedPrefs = context.getSharedPreferences("com.minonia.android.userprofile.prefs", Context.MODE_PRIVATE)
        val lastPolledTime = sharedPrefs.getLong("lastPolledDate", 0L)
        val date = Date(lastPolledTime)
        val maxRetries = userProfileServiceConfig.getMaxRetries()
        // getMaxRetries() is added as milliseconds. With a stored time of 1,000,000 and a value of
        // 60,000, the network is used only once the clock passes 1,060,000. A missing key reads as
        // 0, so any real clock time takes the network branch.
        val timeStamp = date.time + maxRetries.toLong()
        val currentTimeStamp = System.currentTimeMillis()
        // The comparison is strict, so when the current time equals timeStamp exactly the cache is
        // still used.
        val isPeriod = timeStamp < currentTimeStamp
        if (isPeriod) {
            logger.debug("UserProfileLogTag", "Inside isPeriod for Get Profiles Elapsed is true")
            getProfileListFromNetwork(memberLcids, onGetUserProfileListSuccess, onGetUserProfileListFailed)
        } else {
            logger.debug("UserProfileLogTag", "Inside isPeriod for Get Profiles Elapsed is false")
            GlobalScope.launch(context = contextPool.mainContext(),
                    block = UserProfileServiceManagerGetProfileListFromCacheClosure(this, memberLcids,
                            onGetUserProfileListSuccess, onGetUserProfileListFailed))
        }
    }

    /**
     * Creates a profile from firstName and lastName. Reports onStarted() after success and the
     * cache insert; otherwise reports onProgress with 1 for a disabled config, 1101 or 1100 from
     * the error header, or 0.
     */
    override fun fetchChildren(firstName: String, lastName: String, callback: ProgressListener?) {

        val isNetworkEnabled = userProfileServiceConfig.isEnabled()
        if (!isNetworkEnabled) {
            // In this branch callback must be a non-null CreateProfileCallback, since the cast
            // below fails for null or any other ProgressListener. The code is also delivered
            // synchronously on the caller's thread, unlike the coroutine branches.
            logger.debug("UserProfileLogTag", "Create Profile Failed due to unavailable network")
            (callback as CreateProfileCallback).onProgress(progress = 1L)
            return
        }

        GlobalScope.launch(context = contextPool.mainContext()) {
            val dispatcher = contextPool.ioContext()
            val createProfileNetworkResponse = withContext(dispatcher,
                    UserProfileServiceManagerCreateProfileResultClosure1x1(this@UserProfileServiceManager, firstName, lastName))
            if (createProfileNetworkResponse != null) {

                if (createProfileNetworkResponse.isSuccessful) {
                    logger.debug("UserProfileLogTag", "Create Profile Success ")
                    // The cached row is keyed by the config's getLcid() value, not by anything
                    // taken from the response.
                    userProfileCache.insertUserProfile(userProfileServiceConfig.getLcid(), firstName, lastName)
                    callback?.onStarted()
                } else {
                    // 1101 is tested before 1100, and each test parses the header again; a missing
                    // header skips both and reports 0.
                    if (createProfileNetworkResponse.headers()["x-error-code"]?.toLong() == 1101L) {
                        logger.debug("UserProfileLogTag", "Create Profile Failed " + createProfileNetworkResponse.code())
                        callback?.onProgress(1101L)
                    } else if (createProfileNetworkResponse.headers()["x-error-code"]?.toLong() == 1100L) {
                        logger.debug("UserProfileLogTag", "Create Profile Failed " + createProfileNetworkResponse.code())
                        callback?.onProgress(1100L)
                    } else {
                        logger.debug("UserProfileLogTag", "Create Profile Failed " + createProfileNetworkResponse.code())
                        callback?.onProgress(0L)
                    }
                }
            } else {
                // A null response gets the same generic code 0 as an unrecognised error.
                callback?.onProgress(0L)
            }
        }
    }

    /**
     * Updates the current user's names. profileCode goes only to the request closure; the outcomes
     * mirror fetchChildren, except that the header recognises only 1100.
     */
    override fun fetchByPath(firstName: String, lastName: String, profileCode: String, callback: ProgressListener?) {
        val isNetworkEnabled = userProfileServiceConfig.isEnabled()
        if (!isNetworkEnabled) {
            // Here callback must be a non-null UpdateProfileCallback, for the same reason as the
            // cast in fetchChildren.
            logger.debug("UserProfileLogTag", "Update Profile Failed due to unavailable network")
            (callback as UpdateProfileCallback).onProgress(progress = 1L)
            return
        }

        GlobalScope.launch(context = contextPool.mainContext()) {
            val dispatcher = contextPool.ioContext()
            val updateProfileNetworkResponse = withContext(dispatcher,
                    UserProfileServiceManagerUpdateProfileResultClosure1x1(this@UserProfileServiceManager, firstName, lastName, profileCode))
            if (updateProfileNetworkResponse != null) {

                if (updateProfileNetworkResponse.isSuccessful) {
                    logger.debug("UserProfileLogTag", "Update Profile Success ")
                    // Updates the cached row keyed by the config's lcid with the new names;
                    // profileCode is not written to the cache.
                    userProfileCache.updateProfileByUserId(userProfileServiceConfig.getLcid(), firstName, lastName)
                    callback?.onStarted()
                } else {
                    if (updateProfileNetworkResponse.headers()["x-error-code"]?.toLong() == 1100L) {
                        logger.debug("UserProfileLogTag", "Create Profile Failed " + updateProfileNetworkResponse.code())
                        callback?.onProgress(1100L)
                    } else {
                        logger.debug("UserProfileLogTag", "Create Profile Failed " + updateProfileNetworkResponse.code())
                        callback?.onProgress(0L)
                    }
                }
            } else {
                callback?.onProgress(0L)
            }
        }
    }

    override fun searchItems(fromCache: Boolean,
                             lcid: String,
                             onUserProfileGetResultOnSuccess: (UserProfileData?) -> Unit,
                             onUserProfileGetResultOnFailure: (userProfileErrorsType: Long) -> Unit) {

        // True reads through a cache closure on the main context and skips the isEnabled() check;
        // false goes through getProfileFromNetwork, which applies that check.
        if (fromCache == true) {
            logger.debug("UserProfileLogTag", "Get Profile from Cache")
            GlobalScope.launch(context = contextPool.mainContext(),
                    block = UserProfileServiceManagerGetProfileFromCacheClosure(this, onUserProfileGetResultOnSuccess, lcid,
                            onUserProfileGetResultOnFailure))
        } else {
            getProfileFromNetwork(lcid, onUserProfileGetResultOnSuccess, onUserProfileGetResultOnFailure)
        }
    }

    /**
     * Deletes every cached profile whose id is not among memberLcids, then reports whether more
     * members were requested than profiles were passed in.
     */
    fun deleteStaleProfiles(memberLcids: List<String>, userProfiles: List<UserProfileData>): Boolean {
        // The count comes from the passed list, which the deletes below do not shrink, so the
        // result reflects the input and not what remains cached.
        val cachedProfileCount = userProfiles.size
        for (profile in userProfiles) {
            val profileId = profile.geUserLcid()
            if (!memberLcids.contains(profileId)) {
                userProfileCache.deleteProfile(profileId)
            }
        }
        // Compares counts only. Example: members [a, b, c] with profiles [a, d] deletes d and
        // returns 3 > 2, true, while members [a, b] with profiles [a, d] deletes d and returns
        // false.
        return memberLcids.size > cachedProfileCount
    }

}
