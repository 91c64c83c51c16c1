/*
 * Watches the media store for video and image changes on a dedicated background thread. Setup
 * happens only in onLooperPrepared, so nothing is registered until the thread is started and its
 * looper is ready. The factory builds one observer for VIDEO and a second for PICTURE, each with
 * this thread's handler and its own callback taken from the provider. Each observer is registered
 * for the external and internal content URIs of its media type. It is also registered for an extra
 * URI from the storage locator, when that URI is present and differs from both.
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
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader
import com.minonia.mobilecomponents.android.storage.StorageLocator
import app.media2.MediaTableObserver
import app.media2.MediaTableObserverFactory
import app.mediaquery.MediaQueryHelper
import app.mediaquery.MediaStoreHelper
import javax.inject.Provider

@AutoFactory
class MediaObserverThread2(
    @Provided private val context: Context,
    @Provided private val localDescriptionFactory: AssetQueryApi,
    @Provided localDescriptionHelper: MediaQueryHelper,
    @Provided private val log: Logger,
    @Provided private val mediaTableObserverFactory: MediaTableObserverFactory,
    @Provided private val mediaEventListenerProvider: Provider<MediaTableObserver.MediaTableCallback>,
    @Provided mediaStoreHelper: MediaStoreHelper,
    @Provided private val storage: StorageLocator,
    name: String
) : HandlerThread(name) {

    /**
     * Assigned only in onLooperPrepared; reading it before the thread has started throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var handler: Handler

    /**
     * Called on this thread after its looper is prepared and before the loop starts, so the
     * handler built here is bound to this thread's looper.
     */
    override fun onLooperPrepared() {
        handler = object : Handler(looper) {
            override fun handleMessage(msg: Message) {
                log.d(TAG, "inside handleMessage")
            }
        }

        // Register a content observer to be called when a change occurs to the media store
        val contentResolver = context.contentResolver
        // The provider is asked for a callback separately for the video and picture observers, so
        // each is built from its own get() call.
        var observer = mediaTableObserverFactory.create(
            handler,
            mediaEventListenerProvider.get(),
            LatestMediaLoader.MediaType.VIDEO
        )
        // Passing true for notifyForDescendants means changes to individual item URIs under the
        // collection URI also reach the observer.
        contentResolver.registerContentObserver(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            true,
            observer
        )
        contentResolver.registerContentObserver(
            MediaStore.Video.Media.INTERNAL_CONTENT_URI,
            true,
            observer
        )

        // The storage locator may supply a further video collection URI beyond the two standard
        // ones.
        val additionalVideoMediaStoreUri = storage.getContentUri(MediaStore.Video.Media::class.java)
        // The URI is skipped when null or equal to a standard URI, so the same observer is never
        // registered twice for one URI.
        if (
            additionalVideoMediaStoreUri != null &&
            additionalVideoMediaStoreUri != MediaStore.Video.Media.EXTERNAL_CONTENT_URI &&
            additionalVideoMediaStoreUri != MediaStore.Video.Media.INTERNAL_CONTENT_URI
        ) {
            contentResolver.registerContentObserver(
                additionalVideoMediaStoreUri,
                true,
                observer
            )
        }

        // Reassigning the variable leaves the video observer registered with the content resolver;
        // from here on the variable refers to the picture observer.
        observer = mediaTableObserverFactory.create(
            handler,
            mediaEventListenerProvider.get(),
            LatestMediaLoader.MediaType.PICTURE
        )
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            observer
        )
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.INTERNAL_CONTENT_URI,
            true,
            observer
        )

        // The same rule as for video applies: register the extra image URI only when it is
        // non-null and not one of the standard image URIs.
        val additionalImageMediaStoreUri = storage.getContentUri(MediaStore.Images.Media::class.java)
        if (
            additionalImageMediaStoreUri != null &&
            additionalImageMediaStoreUri != MediaStore.Images.Media.EXTERNAL_CONTENT_URI &&
            additionalImageMediaStoreUri != MediaStore.Images.Media.INTERNAL_CONTENT_URI
        ) {
            contentResolver.registerContentObserver(
                additionalImageMediaStoreUri,
                true,
                observer
            )
        }

    }

    companion object {
        private val TAG = MediaObserverThread2::class.java.simpleName
    }
}
