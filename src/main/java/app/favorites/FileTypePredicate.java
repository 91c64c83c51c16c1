/*
 * A Guava predicate that matches description items whose file type equals a fixed string; the
 * favorites counting uses it.
 */
package app.favorites;

import com.google.common.base.Predicate;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;

class FileTypePredicate implements Predicate {
    final String fileType;

    FileTypePredicate(FavoritesAnalytics analytics, String fileType) {
        this.fileType = fileType;
    }

    @Override
    public boolean apply(Object item) {
        // The match is case-sensitive.
        return ((DescriptionItem) item).getFileType().equals(fileType);
    }
}
