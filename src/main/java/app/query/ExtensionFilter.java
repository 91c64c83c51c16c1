/*
 * Accepts a title as valid only when its extension is a known video extension.
 */
package app.query;

import app.description.MimeTypeHelper;

import com.minonia.android.slideshows.ui.slideshow.model.TitleValidator;

public class ExtensionFilter implements TitleValidator {
    private MimeTypeHelper mimeTypes;

    public ExtensionFilter(MimeTypeHelper mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    @Override
    public boolean isValidTitle(String itemTitle) {
        // Null titles and titles without a dot yield an empty extension and are rejected.
        // "clip.MP4" gives "MP4", which is accepted because matching ignores case.
        int i = itemTitle != null ? itemTitle.lastIndexOf('.') : -1;
        String ext = i < 0 ? "" : itemTitle.substring(i + 1, itemTitle.length());
        return mimeTypes.isVideoExtension(ext);
    }
}
