package com.bridato.syncdrive.android.network.model.dv.sync;

/**
 * Adds nothing to Command; the type alone marks a delete entry in the inline list.
 */
public class Delete extends Command {
}
