/*
 * Lets the user search for tracks, page through the results in a recycler view, preview them
 * through the injected player and return the selected items to the calling activity. A search
 * action in the text field clears the previous state and asks the presenter for the first page,
 * and the inner scroll listener asks for the next page from onLoadMore. onSearchResult either
 * fills the list or switches to the no-results layout, while onPlaylistResult only appends more
 * items. Tapping an item starts, pauses or resumes its preview and refreshes the selection count
 * in the action bar, and finishWithResult returns the selected items.
 */
package app.spotify.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.toast.ToastHelper
import injection.Injector
import com.minonia.android.music.provider.spotify.search.model.InfiniteScrollListener as EndlessScrollListener
import com.minonia.android.music.provider.spotify.search.model.SpotifyPlayer
import com.minonia.android.music.provider.spotify.search.presenter.SpotifySearchMusicPresenter
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import imaging.ImageManager
import javax.inject.Inject
import music.model.Track
import music.model.TracksResponse
import music.model2.MusicItem

class SpotifySearchFragment() : Fragment(), SearchDialogHost, TextView.OnEditorActionListener, SpotifySearchAdapter.OnItemSelectedListener {

    private val TAG: String? = SpotifySearchFragment::class.java.name

    /**
     * These fields are set by Injector.inject in onAttach; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var toastFactory: ToastHelper

    @Inject
    internal lateinit var spotifySearchMusicPresentable: SpotifySearchMusicPresenter

    @Inject
    internal lateinit var log: Logger

    @Inject
    internal lateinit var imageManager: ImageManager

    @Inject
    internal lateinit var spotifyPlayer: SpotifyPlayer

    /**
     * Both stay null until onActivityCreated, so the safe calls on them do nothing before then.
     */
    private var adapter: SpotifySearchAdapter? = null
    private var scrollListener: SearchScrollListener? = null

    /**
     * An inner class, so it can reach the injected presenter and logger; log must already be
     * injected when this is constructed, which onAttach ensures.
     */
    private inner class SearchScrollListener(layoutManager: LinearLayoutManager) : EndlessScrollListener(layoutManager, log) {
        override fun onLoadMore() {
            spotifySearchMusicPresentable.loadNextPageSearchResults()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection runs before onActivityCreated, which builds the adapter and scroll listener
        // from the injected fields.
        Injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.slideshows_music_provider_spotify_search_music, null)
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<EditText>(R.id.spotify_search_view).setOnEditorActionListener(this)
        // Passing this as the selection listener routes item taps to onItemSelected.
        adapter = SpotifySearchAdapter(layoutInflater, context, imageManager, this)

        val layoutManager = LinearLayoutManager(context)
        // The listener gets the same layout manager that is set on the recycler view below.
        scrollListener = SearchScrollListener(layoutManager)

        requireView().findViewById<RecyclerView>(R.id.spotify_search_recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.spotify_search_recycler_view).layoutManager = layoutManager

        // Removed again in onStop and added back in onStart when the fragment is shown again.
        scrollListener?.let { requireView().findViewById<RecyclerView>(R.id.spotify_search_recycler_view).addOnScrollListener(it) }
    }

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Other editor actions are ignored; the method always returns false, so the action is
        // never reported as consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            val searchText = requireView().findViewById<EditText>(R.id.spotify_search_view)
            val inputText = searchText.text.toString()
            // Only the empty string is rejected, so a query of just spaces still starts a search.
            if (inputText.isNotEmpty()) {
                // Order matters: playback stops, paging and the list are reset, then the title is
                // rebuilt from the now cleared adapter before the first page is requested.
                releasePlayer()
                scrollListener?.reset()
                adapter?.clear()
                updateActionBarTitle()
                spotifySearchMusicPresentable.asyncFirstPageSearchResults(inputText)
                // The progress view stays until dismiss or onSearchResult hides it.
                this.view?.findViewById<RelativeLayout>(R.id.spotify_search_progress_view)?.visibility = View.VISIBLE
            } else {
                toastFactory.makeToast(
                    getString(R.string.slideshows_music_provider_spotify_search_music_toast),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        return false
    }

    override fun dismiss() {
        // Hides the progress view that a new search made visible.
        view?.findViewById<RelativeLayout>(R.id.spotify_search_progress_view)?.visibility = View.GONE
    }

    override fun showDialog(title: String, message: String) {
        // With no activity, no dialog is shown; its single button closes the dialog and finishes
        // the activity.
        activity?.let {
            AlertDialog.Builder(it, R.style.AlertDialogCustom)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.slideshows_music_provider_spotify_dialog_button, DialogButtonListener(this@SpotifySearchFragment))
                .create()
                .show()
        }
    }

    override val fragmentActivity: FragmentActivity? get() {
        return activity
    }

    override fun onSearchResult(result: TracksResponse?) {
        // A null response, null tracks or null items all give a null list, which is handled like
        // an empty one below.
        val list = result?.getTracks()?.getItems()
        log.debug(TAG,
            " displayFirstPageSearchMusicResults size:%d isNullOrEmpty: %b",
            list?.size,
            list.isNullOrEmpty()
        )

        // Skips every view update once the fragment is detached or has no activity.
        if (this.isDetached || this.activity == null) {
            return
        }

        if (!list.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.spotify_items_list_layout).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.spotify_no_results_layout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.empty_header).visibility = View.GONE
            // Appends instead of replacing, since a new search already cleared the adapter.
            adapter?.addItems(list)
        } else {
            // An empty first page also resets paging and clears the list before the no-results
            // message is shown.
            scrollListener?.reset()
            adapter?.clear()
            requireView().findViewById<LinearLayout>(R.id.spotify_items_list_layout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.spotify_no_results_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.empty_header).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.search_instruction_message).text =
                getString(R.string.slideshows_music_provider_spotify_search_no_results_message)
        }

        // Runs after both branches, so the spinner hides whether or not results were found.
        view?.findViewById<RelativeLayout>(R.id.spotify_search_progress_view)?.visibility = View.GONE
    }

    override fun onPlaylistResult(result: TracksResponse?) {
        val list = result?.getTracks()?.getItems()
        log.debug(TAG, "displayNextPageSearchMusicResults size:%d  isNullOrEmpty:%b ", list?.size, list.isNullOrEmpty())
        // An empty next page is ignored and leaves the list as it is.
        if (!list.isNullOrEmpty()) {
            adapter?.addItems(list)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        // Releasing here keeps preview audio from outliving the fragment.
        releasePlayer()
    }

    override fun onStart() {
        super.onStart()
        // Removing before adding keeps exactly one registration: on the first start the listener
        // added in onActivityCreated is removed and added back once.
        scrollListener?.let {
            val recyclerView = view?.findViewById<RecyclerView>(R.id.spotify_search_recycler_view)
            recyclerView?.removeOnScrollListener(it)
            recyclerView?.addOnScrollListener(it)
        }
    }

    override fun onStop() {
        super.onStop()
        scrollListener?.let { requireView().findViewById<RecyclerView>(R.id.spotify_search_recycler_view).removeOnScrollListener(it) }
    }

    // Handle list item click
    override fun onItemSelected(itemView: View, item: Track, unselected: Boolean) {
        log.debug(TAG, "onItemSelected previewUrl:%s  unselected:%s ", item.getPreviewUrl(), unselected)
        // With unselected true, a different item starts its own preview, while the item already
        // loaded toggles between pause and resume. With unselected false, playback pauses only if
        // this item's preview is the current one. Example: A is playing and B is tapped with
        // unselected true, so B plays. If both URLs are null they count as equal, and the toggle
        // branch runs.
        val currentUrl = spotifyPlayer.currentUrl()
        val previewUrl = item.getPreviewUrl()
        if (unselected) {
            if (currentUrl != previewUrl) {
                previewUrl?.let {
                    spotifyPlayer.play(it)
                }
            } else {
                if (spotifyPlayer.isPlaying()) {
                    spotifyPlayer.pause()
                } else {
                    spotifyPlayer.resume()
                }
            }
        } else {
            if (currentUrl == previewUrl) {
                if (spotifyPlayer.isPlaying()) {
                    spotifyPlayer.pause()
                }
            }
        }

        // The count is rebuilt after every tap, so it tracks the adapter's selection.
        updateActionBarTitle()
    }

    fun finishWithResult() {
        val intent = Intent()
        // The cast throws when the adapter is null. The caller reads the items under the
        // "repos_path" key.
        val list: ArrayList<MusicItem> = ArrayList(adapter?.getSelectedList() as List<MusicItem>)
        intent.putParcelableArrayListExtra("repos_path", list)
        // The result is set before finish, so the calling activity receives the list with
        // RESULT_OK.
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun updateActionBarTitle() {
        // The host must be an AppCompatActivity; a null or different activity makes this cast
        // throw.
        val activity = this.activity as AppCompatActivity
        val selectedCount = adapter?.getSelectedCount() // Update count on the actionbar
        // With 3 selected items, the title is "3 " followed by the selected string; a null adapter
        // gives "null" as the count.
        activity.supportActionBar?.setTitle(
            selectedCount.toString() + " " +
                    getString(R.string.slideshows_music_provider_spotify_selected)
        )

    }

    private fun releasePlayer() {
        // The player is released whether it is playing or paused.
        spotifyPlayer.release()
    }
}
