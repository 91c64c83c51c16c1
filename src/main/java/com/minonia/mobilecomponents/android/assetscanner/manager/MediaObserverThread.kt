/*
 * Background HandlerThread that watches the audio MediaStore tables for changes. After start()
 * runs the thread and its looper is ready, it builds a Handler on that looper. It then asks the
 * factory for an AUDIO observer bound to that handler and a MediaTableCallback from the provider.
 * It registers that observer for the external and internal audio URIs, and for a storage-specific
 * one when there is one. Nothing is registered until the thread is started; callers supply only
 * name, and the AutoFactory-generated factory fills in the @Provided arguments.
 */
package com.minonia.mobilecomponents.android.assetscanner.manager

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.provider.MediaStore
import app.assets.AssetQueryApi
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader.MediaType
import com.minonia.mobilecomponents.android.storage.StorageLocator
import app.media2.MediaTableObserver.MediaTableCallback
import app.media2.MediaTableObserverFactory
import app.mediaquery.MediaQueryHelper
import app.mediaquery.MediaStoreHelper
import javax.inject.Provider

@AutoFactory
class MediaObserverThread(@Provided private val context: Context,
                          @Provided private val localDescriptionFactory: AssetQueryApi,
                          @Provided localDescriptionHelper: MediaQueryHelper,
                          @Provided private val log: Logger,
                          @Provided private val mediaTableObserverFactory: MediaTableObserverFactory,
                          @Provided private val mediaEventListenerProvider: Provider<MediaTableCallback>,
                          @Provided mediaStoreHelper: MediaStoreHelper,
                          @Provided private val storage: StorageLocator,
                          name: String) : HandlerThread(name) {

    private var handler: Handler? = null

    /**
     * Runs on the new thread once its Looper exists, so the Handler built here is bound to this
     * thread and not to the caller's.
     */
    override fun onLooperPrepared() {
        val messageHandler = object : Handler(looper) {
            override fun handleMessage(msg: Message) {
                // Messages sent to this handler are only logged.
                log.d(TAG, "inside handleMessage")
            }
        }
        handler = messageHandler
        // The callback is taken from the provider here, when the thread starts, and not at
        // construction.
        val observer = mediaTableObserverFactory.create(messageHandler, mediaEventListenerProvider.get(), MediaType.AUDIO)
        val resolver = context.contentResolver
        // The true flag also delivers changes to URIs beneath each table, such as single rows.
        resolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer)
        resolver.registerContentObserver(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, true, observer)
        val contentUri = storage.getContentUri(MediaStore.Audio.Media::class.java)
        // The storage-specific audio URI is added only when it exists and differs from both
        // standard URIs, so the same observer is never registered twice for one URI.
        if (contentUri != null &&
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI != contentUri &&
            MediaStore.Audio.Media.INTERNAL_CONTENT_URI != contentUri
        ) {
            resolver.registerContentObserver(contentUri, true, observer)
        }
    }

    companion object {
        private val TAG = MediaObserverThread::class.java.simpleName
    }
}
