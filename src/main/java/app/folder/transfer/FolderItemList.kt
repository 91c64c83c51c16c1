/*
 * Exposes a fixed list of ContentItem values as a ContentSource: count is the list size, getItem
 * reads by position and resolveIdentifier returns the item's own identifier.
 */
package app.folder.transfer

import app.asset.ContentItem
import app.asset.ContentSource
import com.minonia.android.util.Logger
import kotlin.jvm.functions.Function2 as TwoArgFunction

public class FolderItemList(
  private val log: Logger,
  private var folderItemList: List<ContentItem>
) : ContentSource {
  public override val count: Int
    get() = folderItemList.size


  /**
   * The index must lie in 0 until count, or List.get throws IndexOutOfBoundsException.
   */
  public override fun getItem(index: Int): ContentItem {
    return folderItemList.get(index)
  }

  public override fun resolveIdentifier(folderItem: ContentItem): Any? {
    return folderItem.identifier
  }

  public override fun setOnLoadedCallback(completion: (Boolean, Throwable?) -> Unit) {
    log.d("a", "request()")
  }
}
