package com.bridato.syncdrive.android.model.visitor;

/**
 * A visitor of description items: each item hands itself to the visitor's method for its kind
 * (see AbstractCursorDescriptionItem.acceptVisitor).
 */
public interface DescriptionVisitor {
}
