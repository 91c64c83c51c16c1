/*
 * Suspending load and save of the slideshow item list; save accepts null.
 */
package app.slideshow.data

import app.slideshow2.SlideshowItem

public interface SlideShowDataSource {
  public abstract suspend fun loadItems(): List<SlideshowItem>

  public abstract suspend fun saveItems(list: List<SlideshowItem>?)
}
