package com.bridato.syncdrive.android.ui.description.visitor;

import com.bridato.syncdrive.android.model.gui.description.dto.StoryDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.StoryItemDescription;
import com.bridato.syncdrive.android.model.visitor.DescriptionVisitor;
import com.bridato.syncdrive.android.model.visitor.args.StoryItemVisitArg;
import com.bridato.syncdrive.android.model.visitor.args.StoryVisitArg;

/**
 * A visitor of stories and story items: StoryDescriptionItem and StoryItemDescription hand
 * themselves to it from acceptVisitor, with the row they are bound to.
 */
public interface StoryDescriptionVisitor extends DescriptionVisitor {
    void visit(StoryDescriptionItem story, StoryVisitArg arg);

    void visit(StoryItemDescription storyItem, StoryItemVisitArg arg);
}
