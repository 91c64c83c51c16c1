/*
 * A trampoline activity that receives a deep link intent, routes it and then finishes. onCreate
 * injects dependencies, marks the app as running and, when the intent carries data, asks
 * DeepLinkRouter whether the link's match code maps to 500. Those links take the print shop path:
 * it removes the ampExternalOpen and ampAction query parameters, then checks update, provisioning,
 * feature, network and account state before handing the URL to PrintShopLauncher or showing an
 * error dialog. The router turns other links into an intent that is started with extras. onStop
 * always finishes the activity.
 */
package com.bridato.syncdrive.android.ui.deeplinking

import android.net.Uri
import android.os.Bundle
import app.analytics.IntentHandler
import com.bridato.syncdrive.android.model.configuration.ApplicationState
import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import com.bridato.syncdrive.android.ui.util.AppUpdateHandler
import com.minonia.android.features.appfeedback.AppFeedbackSender
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.factory.deeplink.LogHolder
import javax.inject.Inject
import app.di.placeholder.Placeholder
import app.offline.AuthStateController
import app.printing.PrintShopLauncher
import javax.inject.Provider
import androidx.appcompat.app.AppCompatActivity

open class DeepLinkingActivity : AppCompatActivity() {

    @Inject lateinit var appFeedback: AppFeedbackSender
    @Inject lateinit var deviceInfo: AuthStateController
    @Inject lateinit var accountStatus: AuthenticationStorage
    @Inject lateinit var appStateHolder: ConfigManager
    @Inject lateinit var appUpdateHandler: AppUpdateHandler
    @Inject lateinit var intentHandler: IntentHandler
    @Inject lateinit var deepLinkAnalytics: LogHolder
    @Inject lateinit var deepLinkHelper: DeepLinkRouter
    @Inject lateinit var eventLogger: Placeholder
    @Inject lateinit var nabUtil: NabUtil
    @Inject lateinit var launcher: ActivityLauncher
    @Inject lateinit var stringResolver: ApplicationLabelFormatter
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var featureFlags: Provider<FeatureManager>
    @Inject lateinit var printsAndGiftsNavigator: PrintShopLauncher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate, so no injected field may be touched before this
        // line.
        dagger.android.AndroidInjection.inject(this)
        appStateHolder.setAppStateIfNotCrashed(ApplicationState.RUNNING)

        appFeedback.setEmail("CLOUD_APP_INTERACTIONS")

        val deeplinkIntent = intent
        val data = intent.data
        // This is set only when a regular link produces an intent, and it decides together with a
        // null data whether onCreate finishes at the end.
        var isDeepLinkHandled = false

        if (data != null) {
            deepLinkHelper.setActionIntent(deeplinkIntent)
            var url = data.toString()
            // extractPath may return null, and the resulting null internalUri is still passed to
            // the matcher.
            val internalUri = deepLinkHelper.extractPath(url)
                ?.let { DeepLinkRouter.toInternalUri(it) }

            val isPrintShopDeeplink = deepLinkHelper.checkAvailability(
                deepLinkHelper.uriMatcher.match(internalUri)
            ) == 500

            if (isPrintShopDeeplink) {
                var deepLinkSource: String? = deeplinkIntent.getStringExtra("printsAndGiftsDeepLinkSource")
                // Drop the amp* parameters from print shop inbox links
                try {
                    // The URL is rebuilt only when one of the two names appears in it as a
                    // substring; otherwise it is used exactly as received.
                    if (url.contains("ampExternalOpen") || url.contains("ampAction")) {
                        val parsedUri = Uri.parse(url)
                        var query = ""
                        for (name in parsedUri.queryParameterNames) {
                            if (name != "ampExternalOpen" && name != "ampAction") {
                                if (query.length > 0) {
                                    query = query + "&"
                                }
                                // Every value of a name is kept and re-encoded before joining.
                                query = query + parsedUri.getQueryParameters(name).joinToString("&") { Uri.encode(name) + "=" + Uri.encode(it) }
                            }
                        }
                        // The fragment is not carried over, and a '?' is appended even when every
                        // parameter was removed.
                        url = parsedUri.scheme + "://" + parsedUri.encodedAuthority + parsedUri.encodedPath + "?" + query
                    }
                } catch (e: Exception) {
                    deepLinkHelper.logger.e("UriHelper", " parsePrintshopInboxUrl :" + e)
                }
                if (deepLinkSource == null) {
                    deepLinkSource = "URL"
                }

                if (url == null) {
                    finish()
                } else {
                    val isLocatorOnladed =
                        (appUpdateHandler.isForceUpgradeRequired || !nabUtil.isStateProvisioned).not() &&
                            featureFlags.get().isFeatureEnabled("printService")
                    // This equals !isLocatorOnladed || network connected. Only the case of flag
                    // true and offline goes on to the content check; for example, a pending forced
                    // upgrade gives true and launches the app normally.
                    val isLocatorServerDownDeepLink = (isLocatorOnladed && appStateHolder.isNetworkConnected.not()).not()

                    if (isLocatorServerDownDeepLink) {
                        launcher.launchApp(this)
                        finish()
                    } else {
                        // Inside with(appStateHolder), this is true when isDvGovtAccountActive()
                        // is false and either the user is not logged in while the navigator has
                        // content, or isDvLinkedAndConnected() is true.
                        val isNoContent: Boolean = with(appStateHolder) {
                            isDvGovtAccountActive().not() && (
                                (accountStatus.loginStatus.not() &&
                                    printsAndGiftsNavigator.hasContent()) ||
                                    isDvLinkedAndConnected()
                                )
                        }

                        if (isNoContent) {
                            // When checkMDNChange(true) returns true, nothing is opened here, and
                            // the activity stays until onStop finishes it.
                            if (!nabUtil.checkMDNChange(true)) {
                                intentHandler.handleIntent(deeplinkIntent)
                                printsAndGiftsNavigator.handleDeepLink(this@DeepLinkingActivity, url!!, deepLinkSource!!)
                            }
                        } else {
                            val errTitle = getString(R.string.print_shop_no_content_error_title)
                            val errBody = stringResolver.getFormattedString(R.string.print_shop_no_content_error_body)
                            val btnTitle = getString(R.string.print_shop_no_content_error_button)
                            // isDeepLinkHandled stays false on this branch, so onCreate does not
                            // finish the activity behind the dialog.
                            runOnUiThread(DeepLinkDialogTask(this@DeepLinkingActivity, this@DeepLinkingActivity, errTitle, errBody, btnTitle))
                        }
                    }
                }
            } else {
                // A null result leaves isDeepLinkHandled false, so the activity is only finished
                // later by onStop.
                val deeplinkIntentNew = deepLinkHelper.getDeepLinkIntent(this@DeepLinkingActivity, url, true)

                if (deeplinkIntentNew != null) {
                    val appNameFromPackage = nabUtil.getAppNameFromPackage(this@DeepLinkingActivity)
                    deeplinkIntentNew.putExtra("from_deeplink", true)
                    // The key is spelled 'refferer', and any receiver must read exactly that key.
                    deeplinkIntentNew.putExtra("refferer", appNameFromPackage)
                    startActivity(deeplinkIntentNew)
                    isDeepLinkHandled = true
                }
            }
        }

        // Print shop branches and unrouted links are not finished here; they rely on their own
        // finish calls or on onStop.
        if (data == null || isDeepLinkHandled) {
            finish()
        }
    }

    override fun onStop() {
        super.onStop()
        // Finishing on every stop means this activity is never resumed after it leaves the screen.
        finish()
    }
}
