/*
 * Resolves one dialog string or UI helper per get call according to the constructor index.
 * Whatever contextProvider yields is cast to the type that index expects, after a non-null module
 * check. Indices 0 to 2 and 5 go through getDialogTitle for a localized string, while the rest
 * return the fetched object or build one from its application context.
 */
package com.minonia.android.di

import app.account3.SyncNotificationHandler
import actions.file.UploadFileActionFactoryAdapter
import analytics.AnalyticsModule
import android.app.Application
import android.content.Context
import android.content.res.Resources
import app.cast2.SmartViewManager
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils
import com.minonia.syncdrive.btcloud.R
import app.cast.description.CastDescriptionFactory
import upload.callback.UploadStateListener
import java.util.Objects
import dagger.internal.Factory
import javax.inject.Provider

class UiDialogResourceProvider(private val module: AnalyticsModule, private val contextProvider: Provider<*>, @JvmField val index: Int) : Factory<Any> {

    // Checks the module only after the dependency has been fetched.
    private fun <T> requireModule(value: T): T {
        Objects.requireNonNull(module)
        return value
    }

    /**
     * Index 5 reaches the else branch, so for it contextProvider must return Resources rather than
     * a Context, or the cast throws.
     */
    fun getDialogTitle(): String{
        return when(index) {
            0 -> requireModule(contextProvider.get() as Context).getString(R.string.error_dialog_title)
            1 -> requireModule(contextProvider.get() as Context).getString(R.string.information_dialog_title)
            2 -> requireModule(contextProvider.get() as Context).getString(R.string.warning)
            else -> requireModule(contextProvider.get() as Resources).getString(R.string.unknown_timeline_date_text)
        }
    }

    override fun get(): Any {
        return  when(index) {
            0 -> getDialogTitle()
            1 -> getDialogTitle()
            2 -> getDialogTitle()
            3 -> requireModule(contextProvider.get() as SyncNotificationHandler)
            4 -> requireModule(contextProvider.get() as BaseActivityUtils)
            5 -> getDialogTitle()
            6 -> requireModule(contextProvider.get() as UploadFileActionFactoryAdapter)
            // The Application is cast again to UploadStateListener, which works only if the
            // application class implements it.
            7 -> requireModule(contextProvider.get() as Application) as UploadStateListener
            // This branch and the fallback for indices 9 and above both pass on the application
            // context, not the fetched Context itself; the fallback builds a new
            // CastDescriptionFactory on every call.
            8 -> SmartViewManager.getInstance(requireModule(contextProvider.get() as Context).applicationContext)
            else -> CastDescriptionFactory(requireModule(contextProvider.get() as Context).applicationContext)
        }
    }
}
