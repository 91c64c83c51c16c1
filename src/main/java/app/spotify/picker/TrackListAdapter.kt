/*
 * Binds a fixed track list into rows showing title, author and thumbnail. Thumbnails are loaded
 * through the presenter. One adapter-wide click listener reads the row's tag and asks the
 * presenter to show that track's details.
 */
package app.spotify.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minonia.android.music.provider.spotify.presenter.SpotifyMusicPresenter
import com.minonia.syncdrive.btcloud.R
import music.model2.MusicItem

class TrackListAdapter(
    private var inflater: LayoutInflater,
    private var tracks: List<MusicItem>,
    private var spotifyMusicPresenter: SpotifyMusicPresenter
) : RecyclerView.Adapter<TrackListAdapter.TrackViewHolder>(), View.OnClickListener {

    override fun getItemCount(): Int = tracks.size

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        holder.titleView.text = tracks[position].title
        holder.authorView.text = tracks[position].author
        // The tag carries the bound item, so the shared listener knows which track was clicked.
        holder.container.tag = tracks[position]
        holder.container.setOnClickListener(this)
        // The image is cleared first so a recycled holder never keeps an earlier track's image;
        // tracks without a thumbnail URI skip image loading.
        holder.thumbnailView.setImageDrawable(null)
        tracks[position].thumbnailUri?.let {
            spotifyMusicPresenter.setImage(holder.thumbnailView, it)
        }
    }

    /**
     * Clicks on views whose tag is not a MusicItem are ignored.
     */
    override fun onClick(v: View?) {
        val tag = v?.tag
        if (tag is MusicItem) {
            spotifyMusicPresenter.showDetails(tag)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        return TrackViewHolder(
            inflater.inflate(R.layout.slideshows_music_provider_spotify_track_layout, parent, false)
        )
    }

    /**
     * Each !! fails at holder creation if the track layout lacks that id.
     */
    class TrackViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val container: RelativeLayout = view.findViewById<RelativeLayout>(R.id.trackContainer)!!
        val titleView: TextView = view.findViewById<TextView>(R.id.trackTitle)!!
        val thumbnailView: ImageView = view.findViewById<ImageView>(R.id.trackThumbnail)!!
        val authorView: TextView = view.findViewById<TextView>(R.id.trackAuthor)!!
    }
}
