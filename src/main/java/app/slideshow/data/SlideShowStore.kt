/*
 * Synchronous store for slideshow items: read all, replace with a list, or clear.
 */
package app.slideshow.data

import app.slideshow2.SlideshowItem

public interface SlideShowStore {
  public abstract fun getItems(): List<SlideshowItem>

  public abstract fun replaceItems(list: List<SlideshowItem>)

  public abstract fun clear()
}
