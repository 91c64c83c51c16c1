/*
 * Supplies an Action whose perform does nothing, for callers that require one.
 */
package com.bridato.syncdrive.android.model.util

class NoOpAction: Action {
    override fun perform() {
        // do nothing
    }
}
