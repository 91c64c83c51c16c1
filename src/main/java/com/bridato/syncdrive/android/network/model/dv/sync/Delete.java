/*
 * A delete command type that adds no fields to its parent.
 */
package com.bridato.syncdrive.android.network.model.dv.sync;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.Command;

public class Delete extends Command {
}
