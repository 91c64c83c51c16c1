package com.bridato.syncdrive.android.model.cs.dto;

/**
 * A resource of a share: its type and, within it, its sub-type.
 */
public interface ShareableResource {

    String getType();

    String getSubType();
}
