/*
 * Declares how search files and people are loaded into ImageViews, and how slideshow, share and
 * save flows are started from an Activity.
 */
package app.search2

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.api.provider.SearchPerson
import java.util.ArrayList

interface SearchImageLoader {
    fun loadThumbnail(file: SearchFile, view: ImageView, listener: View)
    fun loadPreview(file: SearchFile, view: ImageView)
    fun loadIcon(file: SearchFile, view: ImageView)
    fun loadImage(file: SearchFile, view: ImageView, blur: Boolean)
    /**
     * The file lists here are java.util.ArrayList rather than List, so a caller holding a
     * read-only List must copy it first.
     */
    fun startSlideshow(
        activity: Activity,
        index: Int,
        files: ArrayList<SearchFile>,
        local: String,
        origin: String,
        canShare: Boolean
    )

    fun startShare(
        activity: Activity,
        requestCode: Int,
        files: ArrayList<SearchFile>,
        title: String,
        share: String
    )

    fun startSave(
        activity: Activity,
        requestCode: Int,
        files: ArrayList<SearchFile>,
        title: String,
        save: String,
        origin: String
    )

    /**
     * This is the only check based on size alone: it takes no file or view, so it can be asked
     * before any load call.
     */
    fun canLoad(width: Int, height: Int): Boolean
    fun loadPersonIcon(person: SearchPerson, view: ImageView)
    fun loadPersonAvatar(person: SearchPerson, view: ImageView)
    fun loadFileIcon(file: SearchFile, view: ImageView)
}
