/*
 * Holds one page of description items in four lists, plus a page number and page count. The lists
 * start empty and are handed out by reference, so callers fill and read them directly. Each list
 * has a second getter that returns the same object.
 */
package description4;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;

import java.util.ArrayList;
import java.util.List;

public class DescriptionBuffer {
    private List<DescriptionItem> items = new ArrayList<>();
    private List<DescriptionItem> headers = new ArrayList<>();
    private List<DescriptionItem> pending = new ArrayList<>();
    private List<DescriptionItem> completed = new ArrayList<>();

    /**
     * Plain values with no range checks; both start at 0.
     */
    private int pageNumber;
    private int pageCount;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show through the aliasing
     * getter too.
     */
    public List<DescriptionItem> getHeaders() {
        return headers;
    }

    public List<DescriptionItem> getItems() {
        return items;
    }

    public List<DescriptionItem> getPending() {
        return pending;
    }

    public List<DescriptionItem> getCompleted() {
        return completed;
    }

    /** The restore screen's names for the four buckets: photos, videos, songs and documents. */
    public List<DescriptionItem> getPhotos() {
        return items;
    }

    public List<DescriptionItem> getVideos() {
        return headers;
    }

    public List<DescriptionItem> getSongs() {
        return pending;
    }

    public List<DescriptionItem> getDocuments() {
        return completed;
    }
}
