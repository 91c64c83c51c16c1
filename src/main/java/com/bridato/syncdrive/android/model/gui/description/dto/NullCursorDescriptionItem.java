/*
 * Placeholder cursor item that ignores visitors and reports no modification date, exposing only
 * the inherited content token as its identifier.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import com.bridato.syncdrive.android.model.visitor.args.DescriptionItemVisitArg;
import com.bridato.syncdrive.android.model.visitor.DescriptionVisitor;

import java.util.Date;

public class NullCursorDescriptionItem extends AbstractCursorDescriptionItem {

    private static final long serialVersionUID = 1L;

    @Override
    public void acceptVisitor(DescriptionVisitor visitor, DescriptionItemVisitArg arg) {
    }

    @Override
    public Date getLastModifiedDate() {
        // Callers must handle a null date for this item.
        return null;
    }

    @Override
    public String getItemUid() {
        // Identity comes from the inherited content token, not from a field declared in this
        // class.
        return mContentToken;
    }

}
