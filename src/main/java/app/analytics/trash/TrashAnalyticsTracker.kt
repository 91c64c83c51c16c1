/*
 * Turns result callbacks, keyed by a content-type string, into trash-can analytics events. Each
 * group of types maps to one source label. Two Boolean flags in the bundle then choose which user
 * action is reported. Every report goes through trackTrashEvent and then sendEvent, which build a
 * Source/Type/User Action map and pass it to the analytics tracker under a single event resource.
 * Only the plain delete-click branch also calls showMessage, which forwards a popup string id to
 * setSampleRate. trackError is independent and sends its own error event.
 */
package app.analytics.trash

import android.os.Bundle
import app.analytics.AnalyticsTracker
import app.results.ResultListener
import com.minonia.syncdrive.btcloud.R
import java.util.HashMap

class TrashAnalyticsTracker(private val analyticsService: AnalyticsTracker) : ResultListener {
    override fun onResult(type: String, bundle: Bundle) {
        // Types that match no branch fall through silently, so no event is sent and setSampleRate
        // is not called.
        when(type) {
            "PICTURE",
            "PICTURE_ALBUMS",
            "GALLERY",
            "GALLERY_FAVORITES",
            "PICTURES_WITH_SPECIFIC_ALBUM",
            "GALLERY_WITH_SPECIFIC_ALBUM",
            "GALLERY_ALBUMS",
            "MOVIE" -> {
                when {
                    // Both "moveToTrash" and "trashDeleteCancel" must be present as Booleans,
                    // because a missing key yields null and the cast throws. moveToTrash is
                    // checked first, so if both are true only "Move to Trash" is reported, and
                    // trashDeleteCancel is read only when moveToTrash is false.
                    bundle["moveToTrash"] as Boolean ->
                        trackTrashEvent(
                            "Photos & Videos", "Delete Item(s)", "Move to Trash",
                            R.string.event_media_trash_can_interaction
                        )
                    // Reached only when moveToTrash is false, so this reports the user backing out
                    // of the delete confirmation.
                    bundle["trashDeleteCancel"] as Boolean ->
                        trackTrashEvent(
                            "Photos & Videos", "Delete Item(s)", "Cancel",
                            R.string.event_media_trash_can_interaction
                        )
                    else -> {
                        // Both flags false, for example type "MOVIE", gives Source "Photos &
                        // Videos", Type "Delete", User Action "Click".
                        trackTrashEvent("Photos & Videos", "Delete", "Click",
                            R.string.event_media_trash_can_interaction)
                        // This runs only on the initial click, never on the confirm or cancel
                        // outcomes.
                        showMessage(R.string.screen_photos_and_videos_move_to_trash_popup)
                    }
                }
            }
            "SONG_WITH_SPECIFIC_ALBUM" ,
            "SONG_WITH_SPECIFIC_GENRE" ,
            "ALBUMS",
            "GENRES",
            "SONG_WITH_SPECIFIC_ARTIST",
            "ARTISTS",
            "SONG_WITH_SPECIFIC_PLAYLIST",
            "SONG_FAVORITES",
            "SONG" -> {
                // Same flag order and precedence as the media branch; every song, album, genre,
                // artist, playlist and favourite-song view reports under "Music".
                when {
                    bundle["moveToTrash"] as Boolean ->
                        trackTrashEvent(
                            "Music", "Delete Item(s)",
                            "Move to Trash", R.string.event_media_trash_can_interaction
                        )
                    bundle["trashDeleteCancel"] as Boolean ->
                        trackTrashEvent(
                            "Music", "Delete Item(s)",
                            "Cancel", R.string.event_media_trash_can_interaction
                        )
                    else -> {
                        trackTrashEvent("Music", "Delete", "Click",
                            R.string.event_media_trash_can_interaction)
                        showMessage(R.string.screen_music_move_to_trash_popup)
                    }
                }
            }
            "DOCUMENT",
            "DOCUMENT_FAVORITES" ->
                when {
                    // Both the plain and favourite document views report under "Documents", with
                    // the same flag order.
                    bundle["moveToTrash"] as Boolean ->
                        trackTrashEvent(
                            "Documents", "Delete Item(s)", "Move to Trash",
                            R.string.event_media_trash_can_interaction
                        )
                    bundle["trashDeleteCancel"] as Boolean ->
                        trackTrashEvent(
                            "Documents", "Delete Item(s)", "Cancel",
                            R.string.event_media_trash_can_interaction
                        )
                    else -> {
                        trackTrashEvent("Documents", "Delete", "Click",
                            R.string.event_media_trash_can_interaction)
                        showMessage(R.string.screen_documents_move_to_trash_popup)
                    }
                }
            "ALL" ->
                when {
                    // Only the exact type "ALL" reaches this branch and reports as "All Files".
                    bundle["moveToTrash"] as Boolean ->
                        trackTrashEvent(
                            "All Files", "Delete Item(s)",
                            "Move to Trash", R.string.event_media_trash_can_interaction
                        )
                    bundle["trashDeleteCancel"] as Boolean ->
                        trackTrashEvent(
                            "All Files", "Delete Item(s)",
                            "Cancel", R.string.event_media_trash_can_interaction
                        )
                    else -> {
                        trackTrashEvent("All Files", "Delete", "Click",
                            R.string.event_media_trash_can_interaction)
                        showMessage(R.string.screen_all_files_move_to_trash_popup)
                    }
                }
        }
    }

    /**
     * Unlike the trash events, this builds its parameters through getSessionParams with the title,
     * message and a fixed 0, and sends them under event_app_error.
     */
    fun trackError(title: String, message: String) {
        analyticsService.trackEvent(
            R.string.event_app_error,
            analyticsService.getSessionParams(title, message, 0)
        )
    }

    /**
     * A new map is created on every call, so no parameters carry over between events; Source is
     * set here, and Type and User Action are added by sendEvent.
     */
    fun trackTrashEvent(sourceValue: String, typeValue: String, userActionValue: String, event: Int) {
        val params = HashMap<String, String>().also {
            it["Source"] = sourceValue
        }
        sendEvent(typeValue, userActionValue, event, params)
    }

    /**
     * The caller's map is changed in place: "Type" and "User Action" overwrite any entries already
     * stored under those keys before the map is sent.
     */
    fun sendEvent(typeValue: String, userActionValue: String, event: Int, map: HashMap<String, String>) {
        map["Type"] = typeValue
        map["User Action"] = userActionValue
        analyticsService.trackEvent(event, map)
    }

    /**
     * The popup string resource id is handed straight to setSampleRate and nothing else happens
     * here.
     */
    fun showMessage(messageId: Int) {
        analyticsService.setSampleRate(messageId)
    }
}
