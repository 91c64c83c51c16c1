/*
 * Specializes the description item for documents: it reports type DOCUMENT and data class 4, shows
 * its title, routes visitors to showDocument, and derives an upper-cased first-letter section
 * index from titles.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import cache.validation.DescriptionListener;

import app.thumbnail2.ThumbnailItemView;

public class DocumentDescriptionItem extends DescriptionItem {

  private static final long serialVersionUID = 1L;

  private String sectionIndex = "";

  public String getSectionTile() {
    return (sectionIndex == null) ? "" : sectionIndex;
  }

  public void setSectionIndex(String sectionIndex) {
    this.sectionIndex = sectionIndex;
  }

  /**
   * A null or empty title keeps the previous index; "report" gives "R".
   */
  @Override
  public void setTitle(String title) {
    super.setTitle(title);
    if (title != null && !title.isEmpty()) {
      sectionIndex = title.substring(0, 1).toUpperCase();
    }
  }

  @Override
  public void acceptVisitor(DescriptionListener visitor, ThumbnailItemView thumbnailItem) {
    visitor.showDocument(this, thumbnailItem);
  }

  @Override public String getDisplayedTitle() {
    return getTitle();
  }

  @Override public long getDataClassType() {
    return 4L;
  }

  @Override public String getFileType() {
    return "DOCUMENT";
  }
}
