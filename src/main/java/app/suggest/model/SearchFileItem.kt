package app.suggest.model

import android.os.Parcelable

/**
 * One file found by the search service, with the fields the result lists show.
 */
abstract class SearchFileItem : Parcelable {
    abstract val id: String
    abstract val title: String
    abstract val contentToken: String
    abstract val mimeType: String
    abstract val artist: String
    abstract val createdDate: String
    abstract val repoPaths: Array<String?>
    abstract val playlistName: String
}
