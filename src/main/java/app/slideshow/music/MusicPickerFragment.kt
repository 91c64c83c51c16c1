/*
 * Fragment that lists MusicItem tracks through a TrackAdapter and forwards user actions to a
 * MyMusicPresenter. updateItems replaces the list's adapter. onRefresh adds the spacing decoration
 * and wires the select button. An activity result with request code 118 hands the returned path
 * array to the presenter's refreshTracks.
 */
package app.slideshow.music

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import injection.Injector
import com.minonia.android.music.provider.cloud.presenter.MyMusicPresenter
import com.minonia.syncdrive.btcloud.R
import music.model2.ActivityResultListener
import music.model2.MusicItem

class MusicPickerFragment : Fragment(), MusicPickerView, View.OnClickListener,
                            ActivityResultListener {

    /**
     * This is lateinit, so reading it before it is assigned (by setMusicPickerPresenter or during
     * injection in onAttach) throws UninitializedPropertyAccessException.
     */
    lateinit var myMusicPresenter: MyMusicPresenter

    override val fragment: FragmentActivity?
        get() = activity

    override fun updateItems(tracks: List<MusicItem>?) {
        // requireView throws IllegalStateException if this runs before onCreateView or after the
        // view is destroyed.
        val tracksView =
            requireView().findViewById<RecyclerView>(R.id.selectedCloudTracksRecyclerview)!!
        // A null list sets the adapter to null, which clears the rows instead of keeping the old
        // ones.
        tracksView.adapter = tracks?.let {
            TrackAdapter(layoutInflater, it, myMusicPresenter)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        myMusicPresenter.onDismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Injector.inject(this)
    }

    override fun onClick(view: View?) {
        // Only the select button is handled here, and it is the only view that onRefresh registers
        // this listener on.
        if(view?.id == R.id.selectTrackButton) {
            myMusicPresenter.onClose()
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.slideshows_music_provider_cloud_layout, null)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Adds the spacing decoration once per view; repeated refreshes keep the existing one.
     */
    override fun onRefresh() {
        // getDimension returns pixels as a float, and toInt truncates the value, so 8.7 becomes 8.
        val spaceWidth =
            resources.getDimension(R.dimen.slideshows_audio_tracks_space)
        val tracksView =
            requireView().findViewById<RecyclerView>(R.id.selectedCloudTracksRecyclerview)!!
        if ((0 until tracksView.itemDecorationCount).none {
                tracksView.getItemDecorationAt(it) is TrackSpacingDecoration
            }) {
            // An index of -1 appends the decoration after any existing ones.
            tracksView.addItemDecoration(TrackSpacingDecoration(spaceWidth.toInt()), -1)
        }
        requireView().findViewById<LinearLayout>(R.id.selectTrackButton)!!.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes are ignored. resultCode is not inspected, so any result delivered
        // for 118 triggers refreshTracks.
        if (requestCode == 118) {
            // A missing intent or extra refreshes with no new tracks.
            myMusicPresenter.refreshTracks(data?.getStringArrayExtra("repos_path") ?: emptyArray())
        }
    }

    override fun setMusicPickerPresenter(musicPickerPresenter: MyMusicPresenter) {
        myMusicPresenter = musicPickerPresenter
    }
}
