package com.bridato.syncdrive.android.model.visitor.args;

/**
 * The argument of a story's visit: the view that shows the story.
 */
public interface StoryVisitArg extends DescriptionItemVisitArg {
}
