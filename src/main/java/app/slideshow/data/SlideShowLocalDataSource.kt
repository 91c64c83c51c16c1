/*
 * Room-style local source that reads items straight from the store and saves by clearing the store
 * first and then replacing its contents.
 */
package app.slideshow.data

import app.slideshow2.SlideshowItem
import com.minonia.android.slideshows.database.SlideShowDatabase

public class SlideShowLocalDataSource(
  private val database: SlideShowDatabase
) : SlideShowDataSource {
  public override suspend fun loadItems(): List<SlideshowItem> {
    return database.slideShowStore().getItems()
  }

  public override suspend fun saveItems(list: List<SlideshowItem>?) {
    // Clearing comes first, so a null or empty list leaves the store empty instead of keeping the
    // old items.
    database.slideShowStore().clear()
    if (!list.isNullOrEmpty()) {
      database.slideShowStore().replaceItems(list)
    }
  }
}
