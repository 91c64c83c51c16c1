/*
 * Base for cursor-backed description items: the story-item visitor overload does nothing by
 * default, while each subclass must supply the description-item overload.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import com.bridato.syncdrive.android.model.visitor.args.DescriptionItemVisitArg;
import com.bridato.syncdrive.android.model.visitor.args.StoryItemVisitArg;
import com.bridato.syncdrive.android.model.visitor.DescriptionVisitor;

public abstract class AbstractCursorDescriptionItem extends AbstractDescriptionItem {

    private static final long serialVersionUID = -3726345971545728476L;

    /**
     * Subclasses that handle story items override this and may call it first, since it has no
     * effect.
     */
    public void acceptVisitor(DescriptionVisitor visitor, StoryItemVisitArg storyItemVisitArg) {
	// Noop
    }

    public abstract void acceptVisitor(DescriptionVisitor visitor, DescriptionItemVisitArg arg);

}
