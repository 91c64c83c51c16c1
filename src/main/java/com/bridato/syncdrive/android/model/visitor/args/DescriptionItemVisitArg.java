package com.bridato.syncdrive.android.model.visitor.args;

/**
 * What a visit of a description item is given besides the item: the view or holder it shows in.
 */
public interface DescriptionItemVisitArg {
}
