/*
 * Contract for a thumbnail item view. It binds a ContentItem, exposes child views that may be
 * absent, and sets displayed state such as title, size, length and description, along with
 * selected, downloaded, favorite, shared, playing and enabled flags, the thumbnail loader and the
 * list position.
 */
package app.thumbnail2

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.asset.ContentItem
import com.minonia.android.thumbnails.ThumbnailLoader

interface ThumbnailItemView {
    fun bindItem(item: ContentItem)
    fun getDescriptionView(): TextView?
    fun getIconView(): ImageView?
    fun getInfoLayout(): LinearLayout?
    fun getLengthView(): View?
    fun getPosition(): Int
    fun getSizeView(): TextView?
    fun getTitleView(): View?
    fun setPosition(position: Int)
    fun setSelected(selected: Boolean)
    fun setDescription(description: String)
    fun setTypeface2(typeface: Typeface)
    fun setSize(size: String)
    fun setVisible(visible: Boolean)
    fun getProgressBar(): ProgressBar?
    fun setDownloaded(downloaded: Boolean)
    fun setThumbnail(thumbnail: ThumbnailLoader)
    fun getIcon(): ImageView?
    fun getPlayIcon(): ImageView?
    fun getTitle(): View?
    fun getDescription(): TextView?
    fun setTitle(name: String)
    fun setLength(length: String)
    fun getLength(): View?
    fun getSize(): TextView?
    fun setPlaying(playing: Boolean)
    fun setFavorite(favorite: Boolean)
    fun setEnabled(enabled: Boolean)
    fun setShared(shared: Boolean)
}
