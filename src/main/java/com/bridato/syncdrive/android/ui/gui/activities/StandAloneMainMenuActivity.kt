/*
 * Home screen activity for the stand-alone mode. It hosts a HomeScreenFragment, starts a first
 * backup when one is due, listens for backup status and a local finish broadcast, and repeats a
 * service call after the user logs in again. onCreate may first launch a deep-linked screen from
 * the stored display_screen preference, then sets up the layout, the sync service handler and the
 * fragment. Listeners registered in onCreate and onResume are released in onDestroy. When a
 * session expires, a login screen is started for a result, and a successful result replays the
 * service call named in its extras.
 */
package com.bridato.syncdrive.android.ui.gui.activities

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.config.PreferenceStore
import app.deeplink.MenuActionListener
import app.factory.deeplink.LogHolder
import app.gate.MenuGateListener
import app.homescreen.HomeScreenFragment
import app.sync4.SyncConfigurationPreferences
import com.bridato.syncdrive.android.model.configuration.ApplicationState
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandler
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory
import com.bridato.syncdrive.android.model.nab.callback.NabCallback
import com.bridato.syncdrive.android.model.nab.utils.NabUtilPreferences
import com.bridato.syncdrive.android.model.util.sync.BackupController
import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkRouter
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils
import com.bridato.syncdrive.android.ui.util.BackupStatusListener
import com.minonia.syncdrive.btcloud.R
import javax.inject.Inject

/**
 * Stand Alone main menu activity.
 */
class StandAloneMainMenuActivity : BaseActivity(), BackupStatusListener.Callback2, MenuGateListener {

    @Inject
    lateinit var syncManager: BackupController

    @Inject
    lateinit var authPreferences: PreferenceStore

    @Inject
    lateinit var screenStateManager: SyncConfigurationPreferences

    @Inject
    lateinit var syncServiceHandlerFactory: NabSyncServiceHandlerFactory

    @Inject
    lateinit var activityLifecycleHelper: BackupStatusListener

    @Inject
    lateinit var nabUiUtils: NabUiUtils

    @Inject
    lateinit var intentProcessor: LogHolder

    @Inject
    lateinit var deepLinkIntentFactory: DeepLinkRouter

    @Inject
    lateinit var searchMenuHelper: MenuActionListener

    var searchMenuItem: MenuItem? = null
    private var mainMenuFragment: HomeScreenFragment? = null
    private var savedInstanceState: Bundle? = null
    private var nabCallback: NabCallback? = null
    private var syncServiceHandler: NabSyncServiceHandler? = null

    /**
     * Closes this activity when the local send-finish action arrives. It is registered in onResume
     * and unregistered in onDestroy.
     */
    private val sendFinishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.vcast.mediamanager.SendFinishAction" == intent.action) {
                finish()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log.d(TAG, "onCreate start")
        // When exited is already set after super.onCreate, none of the setup below runs, so fields
        // such as syncServiceHandler stay null.
        if (exited) {
            return
        }
        // Both checks are needed, because a stored but empty display_screen value must not start a
        // deep link. The deep-linked activity is started while this activity still finishes its
        // own setup.
        if (mNabUtil.getNabPreferences().contains("display_screen") && !mNabUtil.getNabPreferences().getString("display_screen", "").isEmpty()) {
            val deepLinkStrIntent = (deepLinkIntentFactory.getDeepLinkIntent(this, mNabUtil.getNabPreferences()
                    .getString("display_screen", ""),
                    false))
            startActivity(deepLinkStrIntent)
        }
        mIsStandAloneVersion = true
        // Held in a field only for the fragment check below, and cleared again at the end of
        // onCreate.
        this.savedInstanceState = savedInstanceState
        authPreferences.putBoolean("authenticated_once", true)
        activityLifecycleHelper.setCallback(this)
        activityLifecycleHelper.registerListeners()
        setContentView(R.layout.main_menu_activity)
        setActionBarTitle(R.string.screen_title_home)
        enableNavigationDrawer(R.string.home_btn_home)
        val callback = StandAloneMenuCallback(this)
        nabCallback = callback
        // The handler reports back through this callback, which is also kept in nabCallback.
        syncServiceHandler = syncServiceHandlerFactory.create(callback)
        if (findViewById<View>(R.id.fragment_container) != null) {
            // Only a fresh start adds a new fragment. After recreation the framework restores the
            // existing one, and adding another would stack two fragments in the container.
            if (this.savedInstanceState == null) {
                // Create a new Fragment to be placed in the activity layout
                mainMenuFragment = HomeScreenFragment()
                val args = Bundle()
                mainMenuFragment?.arguments = args
                mainMenuFragment?.setHasOptionsMenu(true)
                // Add the fragment to the 'fragment_container' view
                val transaction = supportFragmentManager.beginTransaction()
                transaction?.add(R.id.fragment_container, mainMenuFragment!!)
                transaction?.commit()
            } else {
                val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
                // mainMenuFragment stays null if the container holds some other fragment, and then
                // onResume refreshes nothing.
                if (fragment is HomeScreenFragment) {
                    mainMenuFragment = fragment
                    log.d(TAG, "fragment: %s", fragment)
                }
            }
        }

        screenStateManager.restartTimer(false)
        // handleFirstUse runs a second time when the logout flag is found while the user is logged
        // in, after that flag is cleared.
        handleFirstUse()
        if (mAuthenticationStorage.loginStatus && mNabUtil.getNabPreferences().getBoolean("logout", false)) {
            mNabUtil.setLoggedOutFalse()
            handleFirstUse()
        }
        this.savedInstanceState = null
        log.d(TAG, "onCreate :" + "setting DisplayWhatsNew to false in case of SFO block and Govt account.")
        preferenceManager.saveDisplayWhatsNew(false)
        initiateBackUpFragment()
    }

    /**
     * Only on first use of the home screen does this mark the screen as shown. If the first sync
     * is also due, it sets FULL_SYNC and starts the initial backup.
     */
    private fun handleFirstUse() {
        if (nabUiUtils.isHomeScrFirstUse) {
            NabUtilPreferences.putBooleanPreference(mNabUtil, "home_screen_ever_shown", true)

            if (syncManager.isFirstSyncDue) {
                NabUtilPreferences.putBooleanPreference(mNabUtil, "FULL_SYNC", true)
                syncManager.startInitialBackup(this, 8)
            }
        }
    }

    /**
     * Accepts any state except CRASHED, and sets mResetAppStateToRunning on every check.
     */
    override fun isApplicationStateValidForActivity(status: ApplicationState): Boolean {
        mResetAppStateToRunning = true
        return status != ApplicationState.CRASHED
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.standalone_main_menu_option, menu)
        searchMenuItem = menu.findItem(R.id.search)

        // Sets the search item's state; the same update runs again in onResume.
        if (searchMenuItem != null) {
            searchMenuHelper.updateMenuItem(searchMenuItem!!, false, "stand alone home screen")
        }
        return true
    }

    override fun onDestroy() {
        activityLifecycleHelper.unregisterListeners()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sendFinishReceiver)
        log.d(TAG, "onDestroy.called")
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.search -> {
                // Search opens a confirmation rather than a search view; other items go to the
                // base class.
                searchMenuHelper.showConfirmation(this, "stand alone home screen", false)
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        analyticsSessionStop()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        analyticsSessionStart()
        mainMenuFragment?.refreshAll()
        // Unregistering first keeps the receiver from being registered twice when onResume runs
        // again without an onDestroy in between.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sendFinishReceiver)
        LocalBroadcastManager.getInstance(this).registerReceiver(sendFinishReceiver, IntentFilter("com.vcast.mediamanager.SendFinishAction"))
        analytics.trackScreen(getString(R.string.screen_home), HashMap())

        // The current intent is processed on every resume, not only on creation.
        intentProcessor.processIntent(intent)
        if (searchMenuItem != null) {
            searchMenuHelper.updateMenuItem(searchMenuItem!!, false, "stand alone home screen")
        }
    }

    companion object {
        private const val TAG = "gui.activities.StandAloneMainMenuActivity"
    }

    /**
     * Starts the login screen with request code 37, which onActivityResult matches.
     */
    override fun onSessionExpired() {
        runOnUiThread(Runnable { })
        // Ask the user to log in again; the result is handled in onActivityResult
        startActivityForResult(Intent(mPackageNameHelper.packageName + ".wifilogin"),
                37)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log.d(TAG, " requestCode :: %d resultCode :: %d", requestCode, resultCode)
        if (37 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // A missing service_call extra gives 0, and data is assumed to be non-null
                // whenever the result is RESULT_OK.
                val serviceCallKey = data!!.getIntExtra("service_call", 0)
                syncServiceHandler?.makeServiceCall(serviceCallKey, null)
            }

        }
    }

    override fun onFailure() {

    }
}
