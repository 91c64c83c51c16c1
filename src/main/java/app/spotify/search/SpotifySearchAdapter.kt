/*
 * Shows Spotify search tracks in a RecyclerView and records which ones the user picked. addItems
 * appends only tracks that have a preview URL, and onBindViewHolder draws each row from items,
 * highlighting tracks flagged as selected. A row click toggles that flag, builds a MusicItem from
 * the track, adds it to or removes it from selectedItems, then tells the listener. getSelectedList
 * and getSelectedCount read that set, and clear empties both the list and the set.
 */
package app.spotify.search

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.minonia.syncdrive.btcloud.R
import imaging.ImageManager
import music.model.Image
import music.model.Track
import music.model2.MusicItem

class SpotifySearchAdapter(
    private val inflater: LayoutInflater,
    private val context: Context?,
    private val imageManager: ImageManager,
    private val listener: OnItemSelectedListener,
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Backing list for the rows, where list index equals adapter position; each track carries its
     * own selected flag.
     */
    val items: ArrayList<Track> = ArrayList()
    /**
     * Insertion-ordered, so getSelectedList returns picks in click order; removal works because
     * MusicItem is a data class compared by field values.
     */
    private val selectedItems: MutableSet<MusicItem> = LinkedHashSet()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = inflater.inflate(
            R.layout.slideshows_music_provider_spotify_search_list_item,
            parent,
            false
        )
        return SearchMusicItemHolder(view)
    }

    /**
     * Copies the batch, drops tracks whose preview URL is null or blank, appends the rest and
     * redraws the whole list; e.g. three tracks with one blank preview add two rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addItems(items: List<Track>) {
        val loadedItems = ArrayList<Track>()
        loadedItems.addAll(items)
        val i = loadedItems.iterator()
        while (i.hasNext()) {
            val it = i.next()
            if (it.getPreviewUrl().isNullOrBlank()) i.remove()
        }
        this.items.addAll(loadedItems)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        val searchMusicItemHolder = holder as SearchMusicItemHolder
        val item = items[position]
        searchMusicItemHolder.titleView.text = item.getName()
        // The highlight follows the track's own selected flag, so it is kept when rows scroll away
        // and are bound again.
        if (context != null) {
            if (item.isSelected()) {
                searchMusicItemHolder.itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.slideshows_spotify_item_selection
                    )
                )
            } else {
                searchMusicItemHolder.itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.slideshows_spotify_music_background
                    )
                )
            }
        }
        searchMusicItemHolder.artistView.text = joinArtistNames(item)
        searchMusicItemHolder.albumView.text = item.getAlbum()?.getName() ?: ""
        // With no image, the view is cleared so a recycled row does not keep another track's
        // cover.
        val image: Image? = pickAlbumImage(item)
        if (image != null) {
            if (context != null) imageManager.loadImageFromPath(
                context, image.getUrl() ?: return, searchMusicItemHolder.imageView
            )
        } else if (context != null) {
            searchMusicItemHolder.imageView.setImageDrawable(null)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Skips artists with a null name; joinToString(limit = 3) shows at most three, e.g. four
     * artists give "A, B, C, ...".
     */
    private fun joinArtistNames(track: Track): String {
        val names = ArrayList<String>()
        track.getArtists()?.forEach { artist -> artist.getName()?.let { names.add(it) } }
        return names.joinToString(limit = 3)
    }

    // Picks the third album image if present, otherwise the largest index available
    private fun pickAlbumImage(track: Track): Image? {
        val images = track.getAlbum()?.getImages() ?: emptyList()
        // Example: two images pick index 1, one image picks index 0, and none gives -1 and a null
        // result.
        val idx = when {
            images.size >= 3 -> 2
            images.size >= 2 -> 1
            images.isNotEmpty() -> 0
            else -> -1
        }
        return if (idx != -1) images?.get(idx) else null
    }

    interface OnItemSelectedListener {
        fun onItemSelected(view: View, track: Track, selected: Boolean)
    }

    /**
     * Empties both the rows and the picks without calling any notify method.
     */
    fun clear() {
        items.clear()
        selectedItems.clear()
    }

    inner class SearchMusicItemHolder(itemView: View) : ViewHolder(itemView),
        View.OnClickListener {
        val titleView: TextView
        val artistView: TextView
        val albumView: TextView
        val imageView: ImageView

        init {
            itemView.setOnClickListener(this)
            titleView = itemView.findViewById<TextView>(R.id.songName)
            artistView = itemView.findViewById<TextView>(R.id.artist)
            albumView = itemView.findViewById<TextView>(R.id.album)
            imageView = itemView.findViewById<ImageView>(R.id.music_item_image)
        }

        override fun onClick(view: View) {
            // The rebind happens on a later layout pass, after the flag is toggled below, so the
            // highlight reflects the new state.
            notifyItemChanged(this.layoutPosition)
            val track: Track? =
                if (items.size > 0) items[this.adapterPosition] else null
            if (track != null) {
                // Uses the same image choice as the row, or an empty string when there is none.
                val imageUrl = pickAlbumImage(track)?.getUrl().orEmpty()

// Empty when there is no context to resolve the string
                val resources = context?.resources
                val artistText = buildString {
                    if (resources == null) return@buildString
                    val artistNames = joinArtistNames(track)
                    val albumName = track.getAlbum()?.getName().orEmpty()
                    val formatted =
                        resources.getString(
                            R.string.slideshows_music_provider_spotify_album_artist,
                            artistNames,
                            albumName
                        )
                    append(formatted ?: "")
                }

                // Toggled before MusicItem is built so the add or remove below follows the new
                // state.
                track.setSelected(!track.isSelected())

                // Arguments follow MusicItem's constructor order; the same track yields equal
                // fields on each click, so the remove finds the item added earlier.
                val music = MusicItem(
                    imageUrl,
                    artistText,
                    track.getName().orEmpty(),
                    track.getPreviewUrl().orEmpty(),
                    track.getId().orEmpty(),
                    "SPOTIFY"
                )

// Collect selections
                if (track.isSelected()) {
                    selectedItems.add(music)
                } else {
                    selectedItems.remove(music)
                }

// Notify listener
                listener.onItemSelected(view, track, track.isSelected())
            }
        }
    }

    /**
     * Returns a copy, so callers cannot change the adapter's set of picks.
     */
    fun getSelectedList(): List<MusicItem> {
        return selectedItems.toList()
    }

    fun getSelectedCount(): Int {
        return selectedItems.size
    }
}
