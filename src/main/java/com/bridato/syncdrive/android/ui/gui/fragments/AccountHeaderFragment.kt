package com.bridato.syncdrive.android.ui.gui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.FragmentHost
import app.analytics.TabListener
import app.analytics4.NavMenuTracker
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.lazy.SettingsHolder
import intents.IntentFactory
import app.ui.nav.NavigationHelper
import analytics.backup.MessageCenterCountHandler
import com.bridato.syncdrive.android.ui.gui.activities.HelpActivity
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity
import com.bridato.syncdrive.android.ui.gui.activities.MessageCenterActivity
import com.bridato.syncdrive.android.ui.gui.activities.StandAloneMainMenuActivity
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import javax.inject.Provider

open class AccountHeaderFragment : SyncBaseFragment(), View.OnClickListener, TabListener {

    lateinit var log: Logger

    lateinit var analyticsInboxManager: FragmentHost

    lateinit var messageCenterCountHandler: MessageCenterCountHandler

    lateinit var analyticsNavigationMenu: NavMenuTracker

    lateinit var intentFactory: IntentFactory

    lateinit var bundleFactory: SettingsHolder

    lateinit var navigationDrawerMenuHelper: NavigationHelper

    lateinit var apiConfigManager: ConfigManager

    lateinit var configProvider: Provider<FeatureManager>

    lateinit var activityLauncher: ActivityLauncher

    private var messageCount: Int = 0
    private lateinit var settingsImageView: ImageView
    protected lateinit var helpImageView: ImageView
    protected lateinit var smartLinkTextView: TextView
    protected lateinit var smartLinkTextViewCount: TextView
    protected lateinit var smartLinkLinearLayout: LinearLayout

    /**
     * Cleared in onDestroyView so no entries outlive the view hierarchy they belong to.
     */
    val views = mutableMapOf<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.account_header, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views.clear()
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on each resume because network state may have changed while the fragment was
        // paused.
        updateSmartLinkVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        settingsImageView = view.findViewById(R.id.settingsImageView) as ImageView
        helpImageView = view.findViewById(R.id.helpImageView) as ImageView
        smartLinkTextView = view.findViewById(R.id.smartLinkTextView) as TextView
        smartLinkTextViewCount = view.findViewById(R.id.smartLinkTextViewCount) as TextView
        smartLinkLinearLayout = view.findViewById(R.id.smartLinkLinearLayout) as LinearLayout
        settingsImageView.setOnClickListener(this)
        // Runs after the views are bound; calling these earlier would touch uninitialised lateinit
        // properties.
        updateHelpVisibility()
        updateSmartLinkVisibility()
    }

    open fun updateHelpVisibility() {
        // Help is offered only when no network is connected; the click listener is attached only
        // in that case.
        if (apiConfigManager.isNetworkConnected) {
            helpImageView.visibility = View.GONE
        } else {
            helpImageView.visibility = View.VISIBLE
            helpImageView.setOnClickListener(this)
        }
    }

    private fun updateSmartLinkVisibility() {
        val hasBandwidth = apiConfigManager.isNetworkConnected
        // When shown, the layout keeps whatever visibility it already had; this method never sets
        // it back to VISIBLE after hiding it.
        if (!hasBandwidth && configProvider.get().isMessageCenterEnabled()) {
            smartLinkLinearLayout.setOnClickListener(this)
            // Always true here because the outer condition already required it.
            if (configProvider.get().isMessageCenterEnabled()) {
                analyticsInboxManager.setTabListener(this)
            }
        } else {
            smartLinkLinearLayout.visibility = View.GONE
        }
    }

    /**
     * The unread count is forwarded to the handler before any early exit, so it is recorded even
     * when the fragment is detached.
     */
    override fun onTabSelected(messageCount: Int) {
        messageCenterCountHandler.handleUnreadCount(messageCount)
        val activity = activity
        if (activity == null) {
            smartLinkTextViewCount.visibility = View.GONE
        } else if (this.messageCount != messageCount) {
            this.messageCount = messageCount
            activity.runOnUiThread {
                // A count of 0 hides the badge rather than showing a zero.
                if (messageCount == 0) {
                    smartLinkTextViewCount.visibility = View.GONE
                } else {
                    // Reads the field, which was set to the new count just before posting, so both
                    // values match here.
                    smartLinkTextViewCount.text = getString(R.string.smart_link_count_text, this.messageCount)
                    smartLinkTextViewCount.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which never equals R.id.smartLinkLinearLayout, so that
        // branch is skipped.
        val id = v?.id

        if (id == settingsImageView.id) {
            val activity = activity
            if (activity != null) {
                if (activity is MainMenuActivity) {
                    activity.closeDrawerMenu()
                } else if (activity is StandAloneMainMenuActivity) {
                    activity.closeDrawerMenu()
                }
                analyticsNavigationMenu.trackItemClick("Settings")
                val connectionIntent = activityLauncher.createIntentForSettings(activity)
                startActivityWithBundle(connectionIntent)
            }
        } else if (id == helpImageView.id) {
            analyticsNavigationMenu.trackItemClick("Help")
            val activity = activity
            // The activity may be null here; no null check precedes building the intent.
            val intent = Intent(activity, HelpActivity::class.java)
            startActivityWithBundle(intent)
        } else if (id != null && id == R.id.smartLinkLinearLayout) {
            log.debug("AccountHeaderFragment", "smartLinkClick")
            analyticsNavigationMenu.trackItemClick("Message Center")
            val activity = activity
            if (activity != null) {
                // Already in the message centre, so only the drawer is closed and no new activity
                // is started.
                if (activity is MessageCenterActivity) {
                    activity.closeDrawerMenu()
                } else {
                    if (activity is MainMenuActivity) {
                        activity.closeDrawerMenu()
                    } else if (activity is StandAloneMainMenuActivity) {
                        activity.closeDrawerMenu()
                    }
                    val intent = Intent(activity, MessageCenterActivity::class.java)
                    val bundle = Bundle()
                    // Same extras as startActivityWithBundle, but the activity is non-null here,
                    // so handleBackPressed is called directly.
                    bundle.putBoolean("is_stand_alone_version", navigationDrawerMenuHelper.isContactOnlyUser)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    navigationDrawerMenuHelper.handleBackPressed(activity, false)
                }
            }
        }
    }

    private fun startActivityWithBundle(intent: Intent) {
        val bundle = Bundle()
        bundle.putBoolean("is_stand_alone_version", navigationDrawerMenuHelper.isContactOnlyUser)
        intent.putExtras(bundle)
        startActivity(intent)
        // Back handling is skipped when the fragment is detached.
        activity?.let { navigationDrawerMenuHelper.handleBackPressed(it, false) }
    }

}
