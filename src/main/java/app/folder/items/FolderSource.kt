/*
 * Supplies folder items as ContentSource entries, their count and completion listeners.
 */
package app.folder.items

import app.asset.ContentSource

public interface FolderSource {
  public abstract fun getItems(): List<ContentSource>

  public abstract fun getCount(): Int

  public abstract fun addCompletionListener(listener: () -> Unit)
}
