/*
 * Exposes family-share profile features to the UI. It fetches or refreshes the user's profile
 * list, checks whether the signed-in user has a profile before copying items, and clears cached
 * share data. Work starts in coroutines on the pool's main context and moves to its IO context
 * through closure objects. Results come back through the caller's callbacks. Error codes are
 * sorted by onGetUserProfileListFailed and onUserProfileExistFailed into main-context callbacks,
 * notifications or navigator closures. The GetProfileList closure classes route a list into
 * deliverProfiles and an error code into onGetUserProfileListFailed.
 */
package com.minonia.android.features.obtazo

import android.app.Activity
import android.content.Intent
import app.auth6.AuthSession
import com.minonia.android.obtazo.sdk.SelectionSource
import com.minonia.android.util.Logger
import sharing.FamilyShareConfiguration
import app.share4.ObtaZoConfigurationListener
import concurrency.ContextPool
import app.offline.AuthStateController
import app.di.placeholder.Placeholder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import userprofile.UserProfileData
import app.config5.SelectionController
import app.clientsync.query.ClientSyncQueryService
import browse.FileQueryService
import dialog.api.DialogNavigator

class ObtaZoUxServiceProvider(
    private val intentFactory : Placeholder,
    private val intentActivityManager : AuthStateController,
    internal val obtaZoConfiguration: FamilyShareConfiguration,
    internal val userProfileServiceProvider : FileQueryService,
    internal val userProfileUxServiceProvider : DialogNavigator,
    internal val contextPool: ContextPool,
    private val reachability : SelectionController,
    private val authenticationManager : AuthSession,
    private val searchQueryResultHelper : ClientSyncQueryService,
    internal val log : Logger
) : ObtaZoProfileManager, ObtaZoConfigurationListener {

    override fun initialize(activity : Activity) {
        // The actionSharedFolder value of the auth state controller is wrapped in a new Intent and
        // passed to isAuthIntent before the launching activity is closed.
        intentActivityManager.isAuthIntent(intentActivityManager.actionSharedFolder.let { intent ->
            Intent(intent)
        })
        // The activity is finished whatever isAuthIntent returns, because its result is not read.
        activity.finish()
    }

    override fun refreshProfileList(
        onRefreshListReceived: (List<UserProfileData?>) -> Unit,
        onProfileListError: (Long?) -> Unit
    ) {
        // Unlike getProfileList, this makes no reachability check, so the IO closure runs whether
        // or not the network is available.
        GlobalScope.launch(contextPool.mainContext()) {
            // withContext suspends the main-context coroutine until the closure finishes on the IO
            // context.
            withContext(contextPool.ioContext(), ObtaZoUxServiceProviderRefreshProfileListClosure1x1(
                this@ObtaZoUxServiceProvider,
                onProfileListError,
                onRefreshListReceived
            ))
        }
    }

    /**
     * A finished family share leaves its cached share and profile information stale, so it is
     * cleared as on sign-out.
     */
    override fun onShareComplete() {
        clearFeatureData()
    }

    override fun clearFeatureData() {
        log.debug(logTag, "Clearing Family Share feature related information...")
        // One try covers all three steps, so a throw from clearCache skips cancel and
        // setVaultLimit. The error is logged, not rethrown, and the closing debug line still runs.
        try {
            obtaZoConfiguration.clearCache()
            userProfileServiceProvider.cancel()
            searchQueryResultHelper.setVaultLimit(2)
        } catch (e: Throwable) {
            log.error(logTag, "Something went wrong deleting Family Share info.", e)
        }
        log.debug(logTag, "Finished clearing Family Share feature related information.")
    }

    override fun getProfileList(
        userLcid : String,
        onProfileListReceived: (List<UserProfileData?>) -> Unit,
        onProfileListError: (Long?) -> Unit
    ) {
        // With no "Any" entry in the reachability controller, the error callback gets code 1
        // synchronously on the caller's thread, and no coroutine is started.
        if(!reachability.containsId("Any")) {
            log.debug(logTag , "Get Profiles network Failed due to unavailable network")
            onProfileListError.invoke(1L)
            return
        }
        GlobalScope.launch(contextPool.mainContext()) {
            withContext(contextPool.ioContext(), ObtaZoUxServiceProviderGetProfileListClosure1x1(
                this@ObtaZoUxServiceProvider,
                onProfileListError,
                onProfileListReceived
            ))
        }
    }

    override fun copyToObtaZoIfProfileExist(
        obtaZoOnUserProfileExist: ObtaZoNavigator,
        descriptionItems: List<*>,
        activity: Activity,
        selectionSource : SelectionSource
    ) {
        // The lookup is keyed by the signed-in user's uid. A found profile leads to the copy path,
        // and a failure is handled by its error code.
        userProfileServiceProvider.searchItems(
            false, authenticationManager.userUid, 
            { result ->
                onUserProfileExistSuccess(obtaZoOnUserProfileExist, result, descriptionItems, activity, selectionSource)
            }, 
            { result ->
                onUserProfileExistFailed(obtaZoOnUserProfileExist, result, activity)
            })
    }

    // Error codes: 1 = network error, 1100 = profile not found, 0 = unknown error
    fun onGetUserProfileListFailed(onProfileListError: (Long?) -> Unit, errorCode: Long?) {
        // These are separate ifs, but in effect they are exclusive: code 1 matches only this
        // branch, and 1100 or 0 match only the chain below. Any other code, or null, produces no
        // callback at all.
        if (errorCode != null && errorCode == 1L) {
            GlobalScope.launch(
                contextPool.mainContext(),
                block = ObtaZoUxServiceProviderOnGetUserProfileListFailedClosure(onProfileListError, errorCode)
            )
        }
        if (errorCode != null && errorCode == 1100L) {
            GlobalScope.launch(contextPool.mainContext()) {
                log.debug(logTag , "Get Profile call not found error")
                onProfileListError.invoke(errorCode)
            }
        } else if (errorCode != null && errorCode == 0L) {
            // The unknown-error case invokes the callback directly on the current thread instead
            // of posting it to the main context.
            log.debug(logTag , "Get Profile call un known error")
            onProfileListError.invoke(errorCode)
        }
    }

    fun onUserProfileExistSuccess(obtaZoOnUserProfileExist: ObtaZoNavigator, profile: UserProfileData?, descriptionItems: List<*>, activity: Activity, selectionSource: SelectionSource) {
        // A null profile ends the flow with no callback. Only a non-null profile starts the
        // main-context closure with the items and selection source.
        if (profile != null) {
            GlobalScope.launch(
                contextPool.mainContext(),
                block = ObtaZoUxServiceProviderOnUserProfileExistSuccessClosure(obtaZoOnUserProfileExist, activity, descriptionItems, selectionSource)
            )
        }
    }

    fun onUserProfileExistFailed(obtaZoOnUserProfileExist: ObtaZoNavigator, errorCode: Long?, activity : Activity) {
        // Code 1100 prompts profile creation through a notification on the main context. Codes 1
        // and 0 each go to their own navigator closure, and other codes or null do nothing.
        if (errorCode != null && errorCode == 1100L) {
            GlobalScope.launch(contextPool.mainContext()) {
                userProfileUxServiceProvider.showNotification(activity  , "create_profile" , "create_profile_from_add_to_family_share")
            }
        } else if (errorCode != null && errorCode == 1L) {
            log.debug(logTag , "Get Profile call Network error ")
            GlobalScope.launch(
                contextPool.mainContext(),
                block = ObtaZoUxServiceProviderOnUserProfileExistFailedClosure2(obtaZoOnUserProfileExist, activity)
            )
        } else if (errorCode != null && errorCode == 0L) {
            log.debug(logTag , "Get Profile call un known error")
            GlobalScope.launch(
                contextPool.mainContext(),
                block = ObtaZoUxServiceProviderOnUserProfileExistFailedClosure3(obtaZoOnUserProfileExist, activity)
            )
        }
    }

    fun deliverProfiles(
        onProfileListReceived: (List<UserProfileData?>) -> Unit,
        userProfiles: List<UserProfileData?>
    ) {
        // Logs the count and the full list, then hands the list on unchanged on the current
        // thread.
        log.debug(logTag , "Returning Profiles ..." + userProfiles.size + "  " + userProfiles)
        onProfileListReceived.invoke(userProfiles)
    }

    companion object {
        /**
         * Shared tag for every log call in this class.
         */
        internal val logTag: String = ObtaZoUxServiceProvider::class.java.simpleName
    }
}
