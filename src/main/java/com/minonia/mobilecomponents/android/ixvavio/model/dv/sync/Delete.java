/*
 * A Command subtype that adds no fields or behaviour of its own.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.sync;

public class Delete extends Command {
}
