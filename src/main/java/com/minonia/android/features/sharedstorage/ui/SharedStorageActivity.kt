/*
 * Hosts the shared-storage screen: each start shows an eligibility-check dialog, requests the view
 * from a SharedStorageService, and then installs the returned fragment or reports the error. The
 * fragment appears no sooner than LOADING_DELAY after the request, waiting through the main-looper
 * handler and ShowFragmentRunnable when needed; onStop clears that wait. The dialog field carries
 * the dialog from onStart to whichever outcome follows.
 */
package com.minonia.android.features.sharedstorage.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.bridato.syncdrive.android.model.Constants
import com.bridato.syncdrive.android.ui.gui.activities.AbstractLauncherActivity
import com.minonia.android.features.sharedstorage.SharedStorageDialogHelper
import com.minonia.android.features.sharedstorage.SharedStorageService
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import javax.inject.Inject
import app.lazy.ModelHolder
import app.lazy.StateHolder
import javax.inject.Provider

class SharedStorageActivity : AbstractLauncherActivity() {

    private var dialog: Dialog? = null

    val handler: Handler by lazy {
        // both dependencies have to be injected before the handler is created
        handlerFactory
        looperUtils
        Handler(Looper.getMainLooper())
    }

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var sharedStorageServiceProvider: Provider<SharedStorageService>

    @Inject
    lateinit var sharedStorageDialogFactory: SharedStorageDialogHelper

    @Inject
    lateinit var handlerFactory: StateHolder

    @Inject
    lateinit var looperUtils: ModelHolder

    @SuppressLint("MissingSuperCall")
    override fun onStart() {
        super.onStart()
        logger.debug(TAG, "loadView()")
        val startTimeMillis = System.currentTimeMillis()
        dialog = sharedStorageDialogFactory.showEligibilityCheckDialog(this)
        // Any result other than a fragment with no throwable takes the error path, so showError
        // may receive null.
        sharedStorageServiceProvider.get().sharedStorageView { fragment, throwable ->
            if (fragment != null && throwable == null) {
                // the fragment is shown no sooner than LOADING_DELAY ms after loading started
                val delta = LOADING_DELAY - (System.currentTimeMillis() - startTimeMillis)
                logger.debug(TAG, "loadView(), delta: %dms", delta)
                // Example: a 300 ms load gives delta 700 and a post 700 ms later; a load of 1000
                // ms or more gives delta 0 or less and shows the fragment at once.
                if (delta > DEFAULT_VALUE) {
                    val showFragmentRunnable = ShowFragmentRunnable(this, fragment)
                    handler.postDelayed(showFragmentRunnable, delta)
                } else {
                    showFragment(fragment)
                }
            } else {
                sharedStorageDialogFactory.showDialog(this, dialog)
                sharedStorageDialogFactory.showError(this, throwable)
            }
        }
    }

    override fun onStop() {
        // A null token removes every pending post, so a waiting ShowFragmentRunnable never runs
        // after stop; the next onStart loads again.
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    fun showFragment(fragment: Fragment) {
        sharedStorageDialogFactory.showDialog(this, dialog)
        // Layout and fragment are set up only if the container is empty, so a second call leaves
        // the existing fragment in place; the dialog is handed back either way.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            setTheme(R.style.ToolBarTheme)
            setContentView(R.layout.all_files_activity)
            setActionBarTitle(getString(R.string.shared_storage_screen_title))
            setHomeActionBar()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, fragment, null)
            transaction.commit()
        }
    }

    override fun getActionTag(): String {
        return ""
    }

    override fun refreshViews(needLogin: Boolean) {
    }

    override fun setUpViews(stage: Constants.AuthResponseStage, isResumePerformed: Boolean) {
    }

    companion object {
        private val TAG = SharedStorageActivity::class.java.simpleName
        internal const val DEFAULT_VALUE = 0
        internal const val LOADING_DELAY = 1000L
    }

}
