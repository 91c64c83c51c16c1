/*
 * Declares the operations a search screen performs on SearchFile items: state queries,
 * activity-result handling, selection and favorite updates, and opening, sharing, moving and
 * hiding files, plus counts. Most operations take the hosting FragmentActivity as their first
 * argument. Delete, tag and check report an Int through a callback instead of returning it, while
 * the four count methods return an Int directly.
 */
package app.search2

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.callback6.ResultCallback2
import com.minonia.android.search.api.provider.SearchFile

interface SearchActions {
    fun isActive(): Boolean
    fun isEnabled(): Boolean
    fun isAvailable(): Boolean
    fun isOffline(): Boolean
    fun isRestricted(): Boolean
    fun isMultiSelect(): Boolean
    fun isSearchActive(): Boolean
    fun isLoading(): Boolean
    fun isSelectionMode(): Boolean
    fun isEmpty(): Boolean

    /**
     * Both result entry points take the same four arguments, while onIntentResult below takes no
     * result code.
     */
    fun onActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?)
    fun handleActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?)
    fun findPosition(activity: FragmentActivity, name: String, email: Boolean): Int
    fun onIntentResult(activity: FragmentActivity, requestCode: Int, data: Intent?)

    /**
     * setFlags applies one Int flags value to a whole list, and updateFile applies it to a single
     * file.
     */
    fun setFlags(activity: FragmentActivity, files: List<SearchFile>, flags: Int)
    fun updateFile(activity: FragmentActivity, file: SearchFile, flags: Int)
    fun clearFiles(files: List<SearchFile>)
    fun hasSelection(): Boolean
    fun clearSelection(activity: FragmentActivity)
    fun updateFavorites(files: List<SearchFile>, favorite: Boolean)

    fun open(activity: FragmentActivity, file: SearchFile)
    fun openDetails(activity: FragmentActivity)
    fun download(activity: FragmentActivity, files: List<SearchFile>)
    fun share(activity: FragmentActivity, files: List<SearchFile>)
    fun addToAlbum(activity: FragmentActivity, files: List<SearchFile>)
    fun move(activity: FragmentActivity, files: List<SearchFile>)
    fun print(activity: FragmentActivity, files: List<SearchFile>)
    fun sendFiles(activity: FragmentActivity, files: List<SearchFile>, data: Intent?)

    /**
     * ResultCallback2 here is the generic type from app.callback6, not the app.callbacks4
     * interface that PuzzleLauncher implements.
     */
    fun deleteFiles(activity: FragmentActivity, files: List<SearchFile>, callback: ResultCallback2<Int>)
    fun tagFiles(activity: FragmentActivity, files: List<SearchFile>, callback: ResultCallback2<Int>)
    fun checkItems(activity: FragmentActivity, files: List<SearchFile>, download: Boolean, callback: ResultCallback2<Int>)
    fun hideFiles(activity: FragmentActivity, files: List<SearchFile>)
    fun unhideFiles(activity: FragmentActivity, files: List<SearchFile>)
    fun rename(activity: FragmentActivity, file: SearchFile, maxSize: Int)
    fun requestPermission(activity: FragmentActivity, callback: (Boolean) -> Unit)
    /**
     * This overload of addToAlbum also takes an Int position, so which one runs depends on whether
     * the caller passes it.
     */
    fun addToAlbum(activity: FragmentActivity, files: List<SearchFile>, position: Int)
    fun removeFromAlbum(activity: FragmentActivity, files: List<SearchFile>)

    fun sizeOf(activity: FragmentActivity, files: List<SearchFile>): Int
    fun countSelected(activity: FragmentActivity, files: List<SearchFile>): Int
    fun countItems(activity: FragmentActivity, files: List<SearchFile>): Int
    fun countFiles(activity: FragmentActivity, files: List<SearchFile>): Int

    fun refresh(activity: FragmentActivity)
}
