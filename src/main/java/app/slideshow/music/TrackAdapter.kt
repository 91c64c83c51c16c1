/*
 * Binds MusicItem tracks to rows that show a title, an author and an optional thumbnail. Thumbnail
 * loading and detail display are both delegated to MyMusicPresenter. Each bind stores the track in
 * the row container's tag, so one shared onClick on the adapter can recover the tapped track
 * without tracking positions.
 */
package app.slideshow.music

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minonia.android.music.provider.cloud.presenter.MyMusicPresenter
import com.minonia.syncdrive.btcloud.R
import music.model2.MusicItem

class TrackAdapter(private val inflater: LayoutInflater,
                   private val tracks: List<MusicItem>,
                   private val myMusicPresenter: MyMusicPresenter) :
        RecyclerView.Adapter<TrackAdapter.TrackViewHolder>(), View.OnClickListener {

    override fun getItemCount(): Int = tracks.size

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        holder.titleView.text = tracks[position].title
        holder.authorView.text = tracks[position].author
        // onClick reads this tag back, and rebinding a recycled row overwrites it with the current
        // track.
        holder.trackContainer.tag = tracks[position]
        holder.trackContainer.setOnClickListener(this)
        // The image view is cleared first, so a recycled row for a track without a thumbnail URI
        // does not keep the previous track's picture.
        holder.thumbnailView.setImageDrawable(null)
        tracks[position].thumbnailUri?.let {
            myMusicPresenter.setImage(holder.thumbnailView, it)
        }
    }

    override fun onClick(view: View?) {
        val musicItem = view?.tag
        // A null view, or a view whose tag is not a MusicItem, is ignored.
        if (musicItem is MusicItem) {
            myMusicPresenter.showDetails(musicItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val root = inflater
                .inflate(R.layout.slideshows_music_provider_cloud_track_layout, parent, false)
        return TrackViewHolder(root)
    }

    class TrackViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each !! makes a layout that lacks one of these ids fail as soon as the holder is
         * created, not later during a bind.
         */
        val trackContainer = itemView.findViewById<RelativeLayout>(R.id.trackContainer)!!
        val titleView: TextView = itemView.findViewById<TextView>(R.id.trackTitle)!!
        val thumbnailView: ImageView = itemView.findViewById<ImageView>(R.id.trackThumbnail)!!
        val authorView: TextView = itemView.findViewById<TextView>(R.id.trackAuthor)!!
    }
}
