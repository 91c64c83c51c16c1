/*
 * Orders description items by ascending file size.
 */
package com.bridato.syncdrive.android.model.util.sync;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;

import java.util.Comparator;

public class FileSizeComparator implements Comparator<DescriptionItem> {
    @Override
    public int compare(DescriptionItem lhs, DescriptionItem rhs) {
        // A null item counts as size 0, so it sorts with empty files instead of throwing.
        long first = lhs == null ? 0 : lhs.getFileSize();
        long second = rhs == null ? 0 : rhs.getFileSize();
        return Long.compare(first, second);
    }
}
