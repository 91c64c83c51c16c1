/*
 * Holds one sync toggle per data class, as read from the server's JSON through the Gson names.
 * Missing fields default to a fresh toggle.
 */
package app.settings4

import com.google.gson.annotations.SerializedName

/**
 * Contains information about class setting toggle.
 */
data class DataClassSettings(

    @SerializedName("photos")
    val photos: SyncToggle = SyncToggle(),

    @SerializedName("videos")
    val videos: SyncToggle = SyncToggle(),

    @SerializedName("music")
    val music: SyncToggle = SyncToggle(),

    @SerializedName("documents")
    val documents: SyncToggle = SyncToggle(),

    @SerializedName("contacts")
    val contacts: SyncToggle = SyncToggle(),

    @SerializedName("messages")
    val messages: SyncToggle = SyncToggle(),

    @SerializedName("calls")
    val calls: SyncToggle = SyncToggle()
) {

    /**
     * Maps a settings key to its toggle. The keys are not always the field names, so
     * "document.sync" gives documents, while "documents.sync" falls to the default branch. Any
     * unknown key returns a new detached toggle, so changing selected on it changes nothing here.
     */
    fun getByType(settingsTableDataClassType: String) = when (settingsTableDataClassType) {
        "photos.sync" -> photos
        "videos.sync" -> videos
        "music.sync" -> music
        "document.sync" -> documents
        "contacts.sync" -> contacts
        "messages.sync" -> messages
        "calllogs.sync" -> calls
        else -> SyncToggle()
    }

    override fun toString(): String {
        return "DataClasses{photos=$photos, videos=$videos, music=$music, documents=$documents, " +
                "contacts=$contacts, messages=$messages, calls=$calls}"
    }
}
