/*
 * Base activity that starts a configuration fetch when created and passes the result to subclasses
 * through an observer that holds the activity only weakly. On success, the observer calls the
 * abstract configurationUpdated. On failure, it logs the exception and shows a non-cancelable
 * warning dialog, unless the activity is finishing or destroyed. The same lazily created observer
 * is registered in onCreate and removed in onDestroy.
 */
package com.bridato.syncdrive.android.ui.nab

import android.os.Bundle
import com.minonia.android.snc.EvdaRelRequest
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails
import com.minonia.mobilecomponents.android.snc.exception.SncException
import com.minonia.syncdrive.btcloud.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import concurrency.ContextPool
import observer.ConfigurationObserver
import java.lang.ref.WeakReference
import javax.inject.Inject

abstract  class AbstractEvdaRelActivity : NabBaseActivity() {

    @Inject
    lateinit var evdaRelRequest: EvdaRelRequest

    @Inject
    lateinit var contextPool: ContextPool

    val evdaRelUpdateObserverImpl: EvdaRelUpdateObserverImpl by lazy { EvdaRelUpdateObserverImpl(this, mLog) }

    override fun onCreate(savedInstanceState: Bundle?) {
        superOnCreateAbstractEvdaRelActivity(savedInstanceState)
        evdaRelRequest.fetchConfigForMode(true, evdaRelUpdateObserverImpl)
    }

    /**
     * Runs only NabBaseActivity.onCreate, so a subclass that overrides onCreate can do the base
     * setup without starting the fetch.
     */
    fun superOnCreateAbstractEvdaRelActivity(savedInstanceState: Bundle?) {
        super<NabBaseActivity>.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        evdaRelRequest.removeConfigUpdateObserver(false, evdaRelUpdateObserverImpl)
        super.onDestroy()
    }

    abstract fun configurationUpdated()

    open fun showConfigurationErrorDialog() {
        if (!isDestroyed && !isFinishing) {
            // The dialog work runs on contextPool's main context, so this method can be called
            // from whatever thread the observer reports on.
            GlobalScope.launch(contextPool.mainContext) {
                hideProgress()
                mDialogFactory.showDialog(this@AbstractEvdaRelActivity, mDialogFactory.createDialog(DialogDetails(
                        this@AbstractEvdaRelActivity,
                        DialogDetails.MessageType.WARNING,
                        getString(R.string.error_dialog_title),
                        getString(R.string.dialog_error_downloading_configuration),
                        getString(R.string.ok),
                        ActivityDialogClickListener(this@AbstractEvdaRelActivity)
                )).also { it.setOwnerActivity(this@AbstractEvdaRelActivity) }.also { it.setCancelable(false) })
            }
        }
    }

    abstract fun hideProgress()

    class EvdaRelUpdateObserverImpl(abstractEvdaRelActivity: AbstractEvdaRelActivity, private val log: Logger?) : ConfigurationObserver {

        // Holding the activity weakly lets it be collected while a fetch is still pending. If the
        // activity is gone, the callback does nothing.
        private val abstractEvdaRelActivityWeakReference = WeakReference(abstractEvdaRelActivity)

        companion object {
            val LOG_TAG: String = EvdaRelUpdateObserverImpl::class.java.simpleName
        }

        override fun configurationUpdated(configurationUpdated: Boolean, sncException: SncException?) {
            log?.apply {
                debug(LOG_TAG, "configurationUpdated(%b, %s)", configurationUpdated, sncException)
            }
            abstractEvdaRelActivityWeakReference.get()?.apply {
                if (sncException == null) {
                    // Inside apply, this zero-argument call resolves to the activity's abstract
                    // configurationUpdated, not to this two-argument override.
                    configurationUpdated()
                } else {
                    log?.apply {
                        error(LOG_TAG, "configurationUpdated(), sncException: %s: %s", sncException.message, sncException)
                    }
                    showConfigurationErrorDialog()
                }
            }
        }
    }
}
