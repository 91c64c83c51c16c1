/*
 * Turns a SlideShowData into a playlist definition through PlaylistDefinitionApi and blocks the
 * caller until that finishes. createShow creates a playlist with the slide item identifiers, while
 * createPreview creates a definition that carries the subtitle and no items. Both build the same
 * string parameter map through buildSlideshowParams and add a fixed Category entry. A
 * ModelException is logged and becomes a failure holder, and any other exception propagates out of
 * await and runBlocking.
 */
package com.minonia.android.stories.sharalike

import com.bridato.syncdrive.android.model.ModelException
import com.minonia.android.slideshows.ui.slideshow.model.SlideShowFactory
import com.minonia.salt.util.Log
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import concurrency.ContextPool
import app.slideshow2.SlideShowData
import app.slideshow2.SlideShowResponseHolder
import app.playlist.PlaylistDefinitionApi

class SaveSlideshowHelperImpl(
    private var log: Log,
    private var playlistManager: PlaylistDefinitionApi,
    contextPool: ContextPool
) :
    SlideShowFactory,
    CoroutineScope {

    /**
     * Taken once from the pool at construction to serve as this scope's context.
     */
    override val coroutineContext: CoroutineContext = contextPool.coroutineContext()

    override fun createShow(slideShowData: SlideShowData): SlideShowResponseHolder {
        return runBlocking {
            // The work runs on the Default dispatcher, but runBlocking plus await still holds the
            // calling thread until it finishes, including when the caller is a UI thread.
            async(Dispatchers.Default) {
                performSave(this@SaveSlideshowHelperImpl, slideShowData)
            }.await()
        }
    }

    override fun createPreview(slideShowData: SlideShowData): SlideShowResponseHolder {
        return runBlocking {
            async(Dispatchers.Default) {
                performUpdate(this@SaveSlideshowHelperImpl, slideShowData)
            }.await()
        }
    }

    companion object {

        private const val LOG_TAG = "SaveSlideshowHelperImpl"
        private const val CATEGORY_SHOW = "SlideShow"
        private const val EMPTY_STRING = ""

        private fun performSave(
            impl: SaveSlideshowHelperImpl,
            slideShowData: SlideShowData
        ): SlideShowResponseHolder {
            try {
                // A null item list becomes an empty identifier array rather than an error.
                val playlistPropertiesModel = impl.playlistManager.createPlaylistWithItems(
                    slideShowData.id,
                    "image-video",
                    slideShowData.slideShowItemList
                        ?.map { it.identifier }
                        ?.toTypedArray()
                        ?: arrayOf(),
                    false,
                    impl.buildSlideshowParams(slideShowData),
                    hashMapOf(
                        "Category" to CATEGORY_SHOW
                    )
                )
                // On success the holder gets status 1 and carries the new playlist uid in message.
                return SlideShowResponseHolder(1).also {
                    it.message = playlistPropertiesModel.uid
                }
            } catch (exception: ModelException) {
                impl.log.e(LOG_TAG, "save():: unable to save slideshow", exception)
            }
            // Reached only after a ModelException has been caught and logged, so the caller sees
            // status 2 and no uid.
            return SlideShowResponseHolder(2)
        }

        private fun performUpdate(
            impl: SaveSlideshowHelperImpl,
            slideShowData: SlideShowData
        ): SlideShowResponseHolder {
            try {
                // Unlike performSave, this passes the subtitle and no slide items.
                val playlistPropertiesModel = impl.playlistManager.createPlaylistDefinition(
                    slideShowData.id,
                    slideShowData.subtitle,
                    impl.buildSlideshowParams(slideShowData),
                    hashMapOf(
                        "Category" to CATEGORY_SHOW
                    ),
                    "image-video"
                )
                // On success the holder gets status 3 with the uid; the failure path below returns
                // status 4.
                return SlideShowResponseHolder(3).also {
                    it.message = playlistPropertiesModel.uid
                }
            } catch (exception: ModelException) {
                impl.log.e(LOG_TAG, "update():: unable to update slideshow", exception)
            }
            return SlideShowResponseHolder(4)
        }
    }

    /**
     * A null title is left out. A present audio object always writes all six audio keys, with null
     * fields stored as empty strings. For example, audio with only a uri gives Url set and the
     * five other audio keys empty. Empty intro or credit strings are left out entirely.
     */
    fun buildSlideshowParams(slideshowData: SlideShowData): Map<String, String> {
        val params = HashMap<String, String>()
        // The start and end credits are read from the thumbnail object.
        val credits = slideshowData.thumbnail
        slideshowData.title?.let {
            params["Slideshows.Theme"] = it
        }
        slideshowData.audio?.let {
            params["Slideshows.Audio"] = it.musicItemId ?: EMPTY_STRING
            params["Slideshows.Audio.Type"] = it.musicProviderType ?: EMPTY_STRING
            params["Slideshows.Audio.Url"] = it.uri ?: EMPTY_STRING
            params["Slideshows.Audio.Title"] = it.title ?: EMPTY_STRING
            params["Slideshows.Audio.ThumbnailUrl"] = it.thumbnailUri ?: EMPTY_STRING
            params["Slideshows.Audio.Author"] = it.author ?: EMPTY_STRING
        }

        credits?.let { creditsData ->
            creditsData.slideshowIntro.takeIf { it.isNotEmpty() }?.let {
                params["Slideshows.StartCredits"] = it
            }
            creditsData.slideshowCredit.takeIf { it.isNotEmpty() }?.let {
                params["Slideshows.EndCredits"] = it
            }
        }

        return params
    }
}
