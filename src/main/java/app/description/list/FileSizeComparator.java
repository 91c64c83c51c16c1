/*
 * Orders DescriptionItems by file size: ascending when order equals "asc" ignoring case,
 * descending for any other value.
 */
package app.description.list;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;

import java.util.Comparator;

public final class FileSizeComparator implements Comparator {

    public final String order;

    public FileSizeComparator(String order) {
        this.order = order;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // The raw Comparator casts both arguments, so anything other than a DescriptionItem throws
        // ClassCastException. Long.signum reduces the size difference to -1, 0 or 1: sizes 300 and
        // 100 with "ASC" give 1, so the larger item sorts last.
        DescriptionItem a = (DescriptionItem) o1;
        DescriptionItem b = (DescriptionItem) o2;
        // Ascending by file size when order is "asc" (ignoring case), otherwise descending
        return kotlin.text.StringsKt.equals(order, "asc", true)
                ? Long.signum(a.getFileSize() - b.getFileSize())
                : Long.signum(b.getFileSize() - a.getFileSize());
    }
}
