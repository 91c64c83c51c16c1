/*
 * Hands out one dependency per call to get, picked by the index fixed at construction. The untyped
 * provider is queried, its result is cast to the type that index expects, and a non-null check on
 * the analytics module runs before the value is returned. Most indices return the fetched object
 * as is, while a few go through getErrorListener or getAuthorityUri, which switch on the same
 * index again. The provider's real type must match the index, because every branch ends in an
 * unchecked cast that throws ClassCastException at runtime on a mismatch.
 */
package com.minonia.android.di

import app.account3.NotificationScheduler
import app.account3.SyncNotificationHandler
import actions.file.DownloadFileActionFactoryAdapter
import analytics.AnalyticsModule
import android.app.Application
import android.content.Context
import android.content.res.Resources
import app.auth4.AuthErrorHandler
import app.factory.backup.BackUpLogListener
import app.binding.DescriptionViewBinder
import com.google.firebase.appindexing.FirebaseUserActions
import com.bridato.syncdrive.android.ui.scanpaths.ScanPathConfig
import com.bridato.syncdrive.android.ui.util.ActivityStateHandler
import com.bridato.syncdrive.android.ui.util.SdCardNotifier
import com.minonia.android.features.appfeedback.AppFeedbackManagerImpl
import com.minonia.android.features.obtazo.ObtaZoFolderQuery
import com.minonia.android.features.obtazo.ui.ObtaZoPicker
import com.minonia.android.features.printservice.sdk.FujiPrintConfig
import com.minonia.syncdrive.btcloud.R
import app.filecache.LocalFileHashRepository
import app.di.TransferStatusKeys
import app.restore3.DefaultSmsChecker
import app.backup.di.RestoreToastNotifier
import push.PushMessageReceiver
import app.receivers.ReceiverManager
import app.stories.StoryRepositoryImpl
import app.thumbnail.DefaultThumbnailManager
import app.thumbnail.ObtaZoThumbnailUrlBuilder
import app.backup.tracking.CompletionCallback
import app.backup.tracking.ErrorCallback
import app.backup.tracking.LoggingErrorListener
import app.warning.WarningIntentFactory
import java.util.Objects
import dagger.internal.Factory
import javax.inject.Provider

/**
 * index is a val, so one instance serves the same branch of every when below for its whole life.
 */
class AppFeatureProvider(private val module: AnalyticsModule, private val provider: Provider<*>, @JvmField val index: Int) : Factory<Any> {

    // Checks the module only after the dependency has been fetched.
    private fun <T> requireModule(value: T): T {
        Objects.requireNonNull(module)
        return value
    }

    /**
     * Serves both index 4 and index 8 from get: index 4 expects a LoggingErrorListener from the
     * provider, and any other index, here 8, expects a WarningIntentFactory, each returned as an
     * ErrorCallback.
     */
    fun getErrorListener(): ErrorCallback{
        return when(index) {
            4 -> requireModule(provider.get() as LoggingErrorListener)
            else -> requireModule(provider.get() as WarningIntentFactory)
        }
    }

    /**
     * Reached from get for indices 9 and 21, where the provider must yield Resources in both
     * cases; only the string id differs, so index 9 reads R.string.externalAuthorityUri while 21
     * falls to R.string.local_assets_date_text.
     */
    fun getAuthorityUri(): String{
        return when(index) {
            9 -> requireModule(provider.get() as Resources).getString(R.string.externalAuthorityUri)
            else -> requireModule(provider.get() as Resources).getString(R.string.local_assets_date_text)
        }
    }

    /**
     * Indices 29 and up, and any negative index, fall through to the SyncNotificationHandler
     * branch, the same type index 23 returns, so an out-of-range index is not rejected. The return
     * type is Any, so callers get a String for indices 9 and 21 and must cast accordingly.
     */
    override fun get(): Any {
        return  when(index) {
            0 -> requireModule(provider.get() as ActivityStateHandler)
            1 -> requireModule(provider.get() as PushMessageReceiver)
            2 -> requireModule(provider.get() as AppFeedbackManagerImpl)
            3 -> requireModule(provider.get() as AuthErrorHandler)
            4 -> getErrorListener()
            5 -> requireModule(provider.get() as DescriptionViewBinder)
            6 -> requireModule(provider.get() as DownloadFileActionFactoryAdapter)
            7 -> requireModule(provider.get() as RestoreToastNotifier)
            8 -> getErrorListener()
            9 -> getAuthorityUri()
            10 -> requireModule(provider.get() as ObtaZoPicker)
            11 -> requireModule(provider.get() as NotificationScheduler)
            12 -> requireModule(provider.get() as ObtaZoFolderQuery)
            13 -> requireModule(provider.get() as DefaultThumbnailManager)
            14 -> requireModule(provider.get() as ObtaZoThumbnailUrlBuilder)
            15 -> requireModule(provider.get() as FujiPrintConfig)
            // Index 16 passes the fetched Context through FirebaseUserActions.getInstance instead of returning it directly.
            16 -> FirebaseUserActions.getInstance(requireModule(provider.get() as Context))
            17 -> requireModule(provider.get() as StoryRepositoryImpl)
            18 -> requireModule(provider.get() as TransferStatusKeys)
            // The Application from the provider is cast again to CompletionCallback, which works
            // only if the application class implements that interface; otherwise
            // ClassCastException is thrown.
            19 -> requireModule(provider.get() as Application) as CompletionCallback
            20 -> requireModule(provider.get() as ReceiverManager)
            21 -> getAuthorityUri()
            22 -> requireModule(provider.get() as LocalFileHashRepository)
            23 -> requireModule(provider.get() as SyncNotificationHandler)
            24 -> requireModule(provider.get() as BackUpLogListener)
            25 -> requireModule(provider.get() as DefaultSmsChecker)
            26 -> requireModule(provider.get() as FujiPrintConfig)
            27 -> requireModule(provider.get() as ScanPathConfig)
            28 -> requireModule(provider.get() as SdCardNotifier)
            else -> requireModule(provider.get() as SyncNotificationHandler)
        }
    }
}
