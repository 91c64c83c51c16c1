package app.suggest.model

import android.os.Parcelable
import com.minonia.android.search.api.provider.SearchFile

/**
 * One file found by the search service, with the fields the result lists show.
 */
abstract class SearchFileItem : Parcelable, SearchFile {
    abstract val title: String
    abstract val artist: String
    abstract val repoPaths: Array<String?>
    abstract val playlistName: String
}
