/*
 * Hosts the Spotify track picker and forwards clicks and results to an injected
 * SpotifyMusicPresenter, which drives the screen back through the SpotifyMusicView methods.
 * Returned picks are passed on as a set to save and reload. Every view lookup uses view!!, so
 * these calls need a live view.
 */
package app.spotify.picker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import injection.Injector
import com.minonia.android.music.provider.spotify.presenter.SpotifyMusicPresenter
import com.minonia.syncdrive.btcloud.R
import javax.inject.Inject
import music.model2.ActivityResultListener
import music.model2.MusicItem

internal class SpotifyMusicFragment : Fragment(), SpotifyMusicView, View.OnClickListener,
    ActivityResultListener {

    /**
     * Set by Injector.inject in onAttach or by setPresenter. Reading it before either throws.
     */
    lateinit var spotifyMusicPresenter: SpotifyMusicPresenter
        @Inject set

    override val fragment: FragmentActivity?
        get() = activity

    /**
     * Throws if called before onCreateView or after the view is destroyed.
     */
    override fun hideSearchBar() {
        view!!.findViewById<LinearLayout>(R.id.searchSpotifyTracks).visibility = View.GONE
    }

    override fun showSearchBar() {
        view!!.findViewById<LinearLayout>(R.id.searchSpotifyTracks).visibility = View.VISIBLE
    }

    /**
     * onAttach has already injected the presenter by this point, so calling it here is safe.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        spotifyMusicPresenter.onDismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Injector.inject(this)
    }

    /**
     * The search bar and its text field both lead to onClose, and clicks on any other view are
     * ignored.
     */
    override fun onClick(v: View?) {
        when {
            v?.id == R.id.searchSpotifyTracks || v?.id == R.id.search_edit_text -> spotifyMusicPresenter.onClose()
        }
    }

    /**
     * Inflated with no parent, so the root's XML layout params are not applied against a
     * container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.slideshows_music_provider_spotify_layout, null)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A fresh adapter is built on every update, and a null list shows as empty.
     */
    override fun updateItems(items: List<MusicItem>?) {
        with(view!!.findViewById<RecyclerView>(R.id.selectedSpotifyTracksRecyclerview)) {
            adapter = TrackListAdapter(layoutInflater, items ?: emptyList(), spotifyMusicPresenter)
        }
    }

    override fun setPresenter(musicPickerPresenter: SpotifyMusicPresenter) {
        spotifyMusicPresenter = musicPickerPresenter
    }

    /**
     * Only request code 120 is handled. A null intent or missing extra still passes an empty set,
     * and duplicate picks collapse.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 120) {
            val paths = data?.getParcelableArrayListExtra<MusicItem>("repos_path") ?: listOf()
            spotifyMusicPresenter.saveAndReload(paths.toSet())
        }
    }

    /**
     * Click listeners are simply replaced on each refresh, so only the decoration needs a
     * duplicate check.
     */
    override fun onRefresh() {
        val spacing = resources.getDimension(R.dimen.slideshows_music_provider_spotify_audio_tracks_space)
        // The decoration is added once per view; repeated refreshes keep the existing one.
        val tracksView = view!!.findViewById<RecyclerView>(R.id.selectedSpotifyTracksRecyclerview)
        if ((0 until tracksView.itemDecorationCount).none { tracksView.getItemDecorationAt(it) is TrackSpacingDecoration }) {
            tracksView.addItemDecoration(TrackSpacingDecoration(spacing.toInt()))
        }
        view!!.findViewById<LinearLayout>(R.id.searchSpotifyTracks)
            .setOnClickListener(this)
        view!!.findViewById<EditText>(R.id.search_edit_text)
            .setOnClickListener(this)
    }
}
