package com.bridato.syncdrive.android.ui.deeplinking

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.UriMatcher
import android.net.Uri
import android.os.Bundle
import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import com.bridato.syncdrive.android.model.util.AuthenticationStorage as AuthInfo
import com.bridato.syncdrive.android.ui.gui.activities.ConnectionsViewPager
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager
import com.bridato.syncdrive.android.ui.gui.activities.ListActivity
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity
import com.bridato.syncdrive.android.ui.gui.activities.MessageCenterActivity
import com.bridato.syncdrive.android.ui.gui.activities.MusicViewPager
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher
import com.bridato.syncdrive.android.ui.util.FavoritesPickerLauncher
import com.minonia.android.features.obtazo.ui.ObtaZoActivity
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import app.config4.ConfigManager
import app.config4.FeatureManager
import feature.AppFeature
import app.results.IntentFactory
import app.di.placeholder.Placeholder
import app.passwordmanager.PasswordManagerExitHandler
import app.feature2.DialogFeature
import javax.inject.Provider
import singleton.factory.DeepLinkRouter as FallbackIntentResolver
import app.search.actions.SearchItemActions
import app.lazy.SettingsHolder
import app.shared.contracts.ShareHandler

/**
 * Open router whose collaborators are all passed to the constructor; several are var or protected,
 * so they can be swapped after construction or read by subclasses.
 */
open class DeepLinkRouter(
    protected var navigationConfig: Placeholder,
    private var uriParser: SettingsHolder,
    protected var featureFlags: ConfigManager,
    internal var nabUtil: NabUtil,
    protected var provisioningState: AuthInfo,
    internal var logger: Logger,
    internal var accountIntentFactory: DialogFeature,
    protected val preferenceStore: AnalyticsTracker,
    private var basePath: String,
    private val accountManager: AppFeature,
    private var dialogHelper: PasswordManagerExitHandler,
    private val manageStorageLauncher: AppFeature,
    private val deleteAccountLauncher: AppFeature,
    protected val activityLauncher: ActivityLauncher,
    private val selveTroLauncher: ShareHandler,
    private val screenshotAlbumLauncher: SearchItemActions,
    private var fallbackIntentResolver: FallbackIntentResolver,
    protected val intentFactory: IntentFactory,
    protected var userProfileProvider: Provider<FeatureManager>
) {

    /**
     * Intent kept from setActionIntent and read only by the 1501 assistant route; it stays null
     * until setActionIntent is given a non-null intent.
     */
    private var actionIntent: Intent? = null
    /**
     * Maps paths under the "internal" authority to route codes, so several spellings can share one
     * code, for example "/gallery", "/gallery/" and "/gallery/timeline" all give 101; a URI that
     * matches no pattern gives UriMatcher.NO_MATCH, which is -1.
     */
    var uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        // Gallery
        addURI("internal", "/gallery", 101)
        addURI("internal", "/gallery/", 101)
        addURI("internal", "/gallery/timeline", 101)
        addURI("internal", "/gallery/all", 102)
        addURI("internal", "/gallery/albums", 104)
        addURI("internal", "/gallery/albums/favorites", 108)
        addURI("internal", "/gallery/stories", 103)
        addURI("internal", "/gallery/highlights", 103)
        addURI("internal", "/gallery/highlights/highlightDetail/*", 114)
        addURI("internal", "/gallery/stories/tagenhancedstorydetail", 113)
        addURI("internal", "/gallery/flashbacks", 105)
        addURI("internal", "/photo/*", 106)
        addURI("internal", "/video/*", 107)
        addURI("internal", "/gallery/albums/selvetro", 110)
        addURI("internal", "/gallery/albums/ScreenshotAlbum", 111)
        addURI("internal", "/gallery/albums/searchresults", 112)

        // Music
        addURI("internal", "/music/songs", 201)
        addURI("internal", "/music/artists", 202)
        addURI("internal", "/music/albums", 203)
        addURI("internal", "/music/genres", 205)
        addURI("internal", "/music/playlists", 204)
        addURI("internal", "/music", 203)
        addURI("internal", "/music/", 203)

        // Connections
        addURI("internal", "/connections/contacts", 601)
        addURI("internal", "/connections/calls", 602)
        addURI("internal", "/connections/messages", 603)
        addURI("internal", "/connections/", 601)
        addURI("internal", "/connections", 601)

        // Documents
        addURI("internal", "/documents/", 300)
        addURI("internal", "/documents", 300)

        // Print
        addURI("internal", "/purchaseprints/mailorder/*", 500)
        addURI("internal", "/purchaseprints/mailorder/*/*", 500)
        addURI("internal", "/purchaseprints/mailorder/*/*/*", 500)
        addURI("internal", "/purchaseprints/mailorder/*/*/*/*", 500)
        addURI("internal", "/purchaseprints/home", 500)
        addURI("internal", "/purchaseprints/mailorder", 500)

        // All files
        addURI("internal", "/allfiles/", 400)
        addURI("internal", "/allfiles", 400)

        //Localytics inbox
        addURI("internal", "/localyticsinbox/", 900)
        addURI("internal", "/localyticsinbox", 900)

        //SETTINGS
        addURI("internal", "/settings/", 700)
        addURI("internal", "/settings", 700)
        addURI("internal", "/settings/what_to_back_up", 704)
        addURI("internal", "/settings/how_to_back_up", 708)
        addURI("internal", "/backupsettings", 704)
        addURI("internal", "/settings/manage_storage", 701)
        addURI("internal", "/settings/manage_storage/*", 701)
        addURI("internal", "/settings/my_account", 702)
        addURI("internal", "/settings/tag_management", 707)
        addURI("internal", "/settings/my_account/complete_my_profile", 703)
        addURI("internal", "/settings/delete_my_account_confirmation/", 705)
        addURI("internal", "/settings/delete_my_account_confirmation", 705)
        addURI("internal", "/settings/delete_my_account/", 706)
        addURI("internal", "/settings/delete_my_account", 706)

        //Home
        addURI("internal", "/home/", 800)
        addURI("internal", "/home", 800)

        //Passwords
        addURI("internal", "password_manager", 1000)
        addURI("internal", "password_manager/", 1000)

        //People
        addURI("internal", "/gallery/albums/people", 109)
        addURI("internal", "/gallery/albums/people/", 109)

        //Trash
        addURI("internal", "/trash", 1300)

        // Shared folder
        addURI("internal", "/shared_folder", 1400)
        addURI("internal", "/shared_folder/", 1400)

        // Assistant
        addURI("internal", "/assistant/account", 1501)

        //Hibernation
        addURI("internal", "/hibernation", 1601)

    }

    /**
     * Route codes that checkAvailability still lets through for a signed-in user when the device
     * is provisioned and offline; after the apply block the list holds 601, 700, 701, 702, 704 and
     * 1000.
     */
    var supportedActions: MutableList<Int> = mutableListOf(
        601,
        700,
        701,
        702,
        704
    ).apply {
        contains(600)
        add(1000)
    }

    /**
     * Builds the intent for a deep-link URL, or returns null for a disabled screenshot album (111)
     * or for the password manager route (1000). An unmatched or blocked URL falls through to
     * fallbackIntentResolver and then to the app launch intent. Extras go into the local bundle
     * and are copied onto the intent only at the end.
     */
    fun getDeepLinkIntent(context: Context, url: String, isFromDeepLink: Boolean): Intent? {
        var intent: Intent?
        val bundle = Bundle()
        var path = extractPath(url)
        var contentUri = path?.let { toInternalUri(it) }
        // checkAvailability can turn any matched code into -1, so the else branch also handles
        // links that are blocked while offline.
        when (checkAvailability(uriMatcher.match(contentUri))) {
            100, 101 -> {
                intent = createGalleryIntent(context, bundle)
            }
            104 -> {
                intent = Intent(context, GridListViewPager::class.java)
                bundle.putString("adapter_type", "GALLERY")
                bundle.putString("page_title", context.getString(R.string.fragment_params_picture_albums))
            }
            103 -> {
                intent = Intent(context, GridListViewPager::class.java)
                bundle.putString("deepLinkUrl", path)
                bundle.putString("adapter_type", "GALLERY")
                bundle.putString("page_title", context.getString(R.string.fragment_params_picture_stories))
            }
            102 -> {
                intent = Intent(context, GridListViewPager::class.java)
                bundle.putString("adapter_type", "GALLERY")
                bundle.putString("deepLinkUrl", path)
                bundle.putString("navigation_from", "photobucket")
                // Action mode is switched on only when the link does not come from
                // DeepLinkingActivity.
                if (context !is DeepLinkingActivity){
                    bundle.putBoolean("is_action_mode_activated", true)
                }
                bundle.putString("page_title", context.getString(R.string.fragment_params_all_gallery))
            }
            114 -> {
                intent = Intent(context, GridActivity::class.java)
                bundle.putBoolean("from_deep_link", true)
                // The path is parsed again to take its last segment:
                // "gallery/highlights/highlightDetail/abc" gives the key "abc".
                bundle.putString("group_description_item_key", path?.let { toInternalUri(it) }?.lastPathSegment)
                bundle.putString("adapter_type", "TYPE_GALLERY_WITH_SPECIFIC_STORY")
            }
            113 -> {
                intent = Intent(context, GridActivity::class.java)
                bundle.putString("adapter_type", "TYPE_GALLERY_WITH_SPECIFIC_STORY")
            }
            105 -> {
                intent = Intent(context, GridListViewPager::class.java)
                bundle.putString("deepLinkUrl", path)
                bundle.putString("adapter_type", "GALLERY")
                bundle.putString("page_title", context.getString(R.string.fragment_params_picture_flashbacks))
            }
            300 -> {
                intent = Intent(context, GridListViewPager::class.java)
                bundle.putString("adapter_type", "DOCUMENT")
            }
            400 -> {
                intent = Intent(context, ListActivity::class.java)
                bundle.putString("adapter_type", "REPOSITORY")
                bundle.putString("name", context.getString(R.string.screen_title_all_files))
                bundle.putBoolean("is_stand_alone_version", false)
                bundle.putInt("options_menu_res_id", R.menu.repos_options_menu)
            }
            900 -> {
                intent = Intent(context, MessageCenterActivity::class.java)
            }
            110 -> {
                // The feature flag is checked first; without permission the app intent is opened
                // instead of the share intent, and both cases set the same bundle flag, so the
                // target screen can tell it was opened from this link.
                if (userProfileProvider.get().isSelveTroEnabled()){
                    if(selveTroLauncher.hasPermission()){
                        // Only the Intent from the returned pair is used.
                        intent = selveTroLauncher.buildShareIntent(context, context.getString(R.string.print_folder_title), "GALLERY_PRINT_FOLDER", 17.toByte()).first
                        bundle.putBoolean("deep_link_album_print_folder", true)
                    } else {
                        intent = selveTroLauncher.createAppIntent(context)
                        bundle.putBoolean("deep_link_album_print_folder", true)
                    }
                } else {
                    intent = createGalleryIntent(context, bundle)
                }
            }
            111 -> {
                // The route returns null unless the screenshots album is enabled, because the null
                // check at the end then skips the bundle.
                intent = null
                if (userProfileProvider.get().isScreenshotsAlbumEnabled()) {
                    intent = screenshotAlbumLauncher.createShareIntent(context)
                }
            }
            108 -> {
                intent = FavoritesPickerLauncher
                    .createFavoritesIntent(context, "Favorites", "GALLERY_FAVORITES", 14.toByte()).first
                bundle.putBoolean("deep_link_favorite_picture_album", true)
            }
	        112 -> {
                intent = activityLauncher.createIntentForAppLaunch(context).apply {
                    putExtra("deepLinkUri", contentUri.toString())
                }
            }
            200, 203 -> {
                intent = Intent(context, MusicViewPager::class.java)
                // The tab number is the route code itself, so codes 200 and 203 both open the
                // albums tab 203.
                bundle.putInt("tab_name", 203)
            }
            201 -> {
                intent = Intent(context, MusicViewPager::class.java)
                bundle.putInt("tab_name", 201)
            }
            202 -> {
                intent = Intent(context, MusicViewPager::class.java)
                bundle.putInt("tab_name", 202)
            }
            204 -> {
                intent = Intent(context, MusicViewPager::class.java)
                bundle.putInt("tab_name", 204)
            }
            205 -> {
                intent = Intent(context, MusicViewPager::class.java)
                bundle.putInt("tab_name", 205)
            }
            602 -> {
                intent = Intent(context, ConnectionsViewPager::class.java)
                bundle.putString("navigation_from", "CALL_LOGS")
            }
            603 -> {
                intent = Intent(context, ConnectionsViewPager::class.java)
                bundle.putString("navigation_from", "MESSAGES")
            }
            600, 601 -> {
                intent = Intent(context, ConnectionsViewPager::class.java)
                bundle.putString("navigation_from", "CONTACTS")
            }
            106 -> {
                // Photo and video links share one activity; deepLinkConstant tells it which of 106
                // or 107 matched, and deepLinkUrl carries the path with the item segment.
                intent = Intent(context, PhotosAndVideosDeeplinkingActivity::class.java)
                bundle.putString("deepLinkUrl", path)
                bundle.putInt("deepLinkConstant", 106)
            }
            107 -> {
                intent = Intent(context, PhotosAndVideosDeeplinkingActivity::class.java)
                bundle.putString("deepLinkUrl", path)
                bundle.putInt("deepLinkConstant", 107)
            }
            704 -> {
                intent = activityLauncher.createIntentForSettings(context)
                bundle.putBoolean("deepLinkWhatToBackup", true)
            }
            707, 708 -> {
                intent = activityLauncher.createIntentForAppLaunch(context).apply {
                    putExtra("deepLinkUri", contentUri.toString())
                }
            }
            700 -> {
                intent = activityLauncher.createIntentForSettings(context, path)
            }
            701 -> {
                // A call that is not from a deep link opens the storage screen straight from
                // manageStorageLauncher, marked as coming from a notification. A real deep link
                // goes through activityLauncher together with the path.
                intent = if (!isFromDeepLink) {
                    manageStorageLauncher.createIntent(context)
                        .apply {
                            putExtra("analytics_from_notification", true)
                            putExtra("from_deep_link", isFromDeepLink)
                            putExtra("ManageStorage", true)
                        }
                } else {
                    activityLauncher
                        .createIntentForManageStorage(context, path, isFromDeepLink)
                }
            }
            // My account and complete my profile open the profile screen through the connecting
            // screen, as the profile notification does: the profile to edit, the form to create one.
            702 -> {
                // Both profile routes use an implicit intent built from the action that
                // activityLauncher supplies, so no context or component is set.
                intent = Intent(activityLauncher.getActionProfileManagement()).putExtra("edit_profile", true)
            }
            703 -> {
                intent = Intent(activityLauncher.getActionProfileManagement()).putExtra("create_profile", true)
            }
            800 -> {
                // Only the exact path "home", ignoring case, opens MainMenuActivity when coming
                // from a deep link; "home/" also matches 800 but falls to the app launch intent.
                if (isFromDeepLink && "home".equals(path, ignoreCase = true)) {
                    intent = Intent(context, MainMenuActivity::class.java)
                } else {
                    intent = activityLauncher.createIntentForAppLaunch(context)
                }
                bundle.putString("deepLinkUrl", path)
            }
            109 -> {
                intent = Intent(context, GridListViewPager::class.java)
                bundle.putString("adapter_type", "GALLERY")
                bundle.putString("sub_screen_extra", "sub_screen_people")
                bundle.putString("page_title", context.getString(R.string.fragment_params_picture_albums))
            }
            1300 -> {
                intent = if (userProfileProvider.get().isTrashEnabled()) {
                    intentFactory.createIntent(context)
                }else{
                    activityLauncher
                        .createIntentForAppLaunch(context)
                        .apply {
                        // This apply block writes to the shared bundle, not to the intent, so the
                        // path reaches the intent only through the putExtras call at the end.
                        bundle.putString("deepLinkUrl", path)
                    }
                }
            }
            1000 -> {
                // The exit handler needs an Activity, so nothing is shown for other contexts; the
                // route returns null either way, and the handler's work is the only effect.
                if(context is Activity){
                    dialogHelper.onExitRequested(context, false)
                }
                intent = null
            }

            1400 -> {
                // Whether the shared folder screen is on is decided from the sign-up object of
                // nabUtil; if it is off, the normal app launch intent is used.
                if (userProfileProvider.get().isObtaZoEnabled(nabUtil.getSignUpObject())) {
                    intent = Intent(context, ObtaZoActivity::class.java)
                        .apply {
                            // These flags and the REORDER_TO_FRONT flag of route 705 are kept only
                            // for an Activity context, because the flag assignment at the end
                            // replaces them.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            putExtra("deepLinkUrl", path)
                        }
                } else {
                    intent =  activityLauncher.createIntentForAppLaunch(context)
                }
            }
            705 -> {
               intent =  deleteAccountLauncher.createIntent(context)
                    .apply {
                        putExtra("from_deep_link", isFromDeepLink)
                        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    }
            }
            706 -> {
                intent = activityLauncher
                    .createIntentForSettings(context)
                    .apply {
                        putExtra("DeleteMyAccount", true)
                    }
            }
            1501 -> {
                // The token comes from the intent stored by setActionIntent and is added as the
                // query parameter actionToken; a missing extra adds an empty value, and with no
                // stored intent the URI is passed on unchanged.
                if (actionIntent != null) {
                    contentUri = contentUri?.buildUpon()?.also {
                        val token = actionIntent!!.getStringExtra("actions.fulfillment.extra.ACTION_TOKEN") ?: ""
                        it.appendQueryParameter("actionToken", token)
                    }?.build()
                }
                intent = activityLauncher.createIntentForAppLaunch(context)
                    .apply {
                        putExtra("deepLinkUri", contentUri.toString())
                }
            }
            1601 -> {
                intent = Intent(context, MainMenuActivity::class.java).apply { putExtra("DeeplinkToHibernation", true) }
            }
            else -> {
                // Codes with no case, including -1, are handed to fallbackIntentResolver with the
                // bare path; if it gives null, the app launch intent is used instead, so this
                // branch never returns null.
                intent = path?.let { fallbackIntentResolver.open(context, it) }
                if(intent == null){
                    intent = activityLauncher.createIntentForAppLaunch(context)
                }
            }
        }
        return if (intent != null) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK. This is an assignment, not an addition, so any flags set
            // earlier in the when block are dropped.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // Extras from the bundle are added last, so an extra with the same key set earlier on
            // the intent is overwritten.
            intent.putExtras(bundle)
            intent
        } else {
            null
        }
    }

    /**
     * Writes its extras into the caller's bundle rather than the intent, so they take effect only
     * when getDeepLinkIntent merges that bundle.
     */
    internal fun createGalleryIntent(context: Context, bundle: Bundle): Intent {
        val intent = Intent(context, GridListViewPager::class.java)
        bundle.putString("adapter_type", "GALLERY")
        bundle.putString("page_title", context.getString(R.string.fragment_params_all_gallery))
        return intent
    }

    internal fun extractPath(url: String): String? {
        logger.debug("UriHelper", "getPath: %s", url)
        var matchedMainContent: String? = ""
        // basePath is checked first, so a URL that contains both is cut at basePath.
        if (url.contains(basePath)) {
            matchedMainContent = url.substring(url.indexOf(basePath) + basePath.length)
        } else if (url.contains("internal://")) {
            matchedMainContent = url.substring(url.indexOf("internal://") + "internal://".length)
        }
        return matchedMainContent
    }

    /**
     * Stores the intent that the 1501 route reads; call this before getDeepLinkIntent for the
     * token to be included.
     */
    fun setActionIntent(intent: Intent?) {
        this.actionIntent = intent
    }

    // Returns the route code if it may be opened in the current account state, otherwise -1.
    fun checkAvailability(son: Int) : Int {
        // Returned only when the offline check fails for a signed-in user; it also equals
        // UriMatcher.NO_MATCH, so the caller treats a blocked link as an unknown one.
        var returnedSon = -1
        // Limits apply only when the device is provisioned and featureFlags reports no network; in
        // every other case the code is returned unchanged.
        if (nabUtil.isStateProvisioned() && !featureFlags.isNetworkConnected) {
            // If neither account check holds, the code is returned unchanged, so only signed-in
            // users get the restricted set while offline.
            return if (featureFlags.isDvGovtAccountActive() || provisioningState.getLoginStatus()) {
                when {
                    // Print (500) and manage storage (701) are also allowed while the linked state
                    // is connected. Example: 500 with that state passes, and 500 without it
                    // becomes -1 because it is not in supportedActions.
                    featureFlags.isDvLinkedAndConnected() && (500 == son || 701 == son) -> son
                    // Otherwise only codes listed in supportedActions pass; 706 passes only when
                    // it is in the list and accountManager is enabled.
                    supportedActions.contains(son) && (706 != son || (706 == son && accountManager.isEnabled())) -> son
                    else -> returnedSon
                }
            } else {
                son
            }
        }
        return son
    }

    companion object {
        /**
         * Makes toInternalUri callable as a static method from Java.
         */
        @JvmStatic
        fun toInternalUri(path: String): Uri {
            return Uri.parse("content://internal/$path")
        }

    }

}
