/*
 * Lets a caller ask an object whether it has been stopped.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

public interface Stoppable {
	boolean isStopped();
}
