/*
 * Resets the tagging opt-in state whenever clear is called, as a Clearable hook.
 */
package com.minonia.android.search.glue

import app.logout.Clearable
import app.tagging2.OptInModel

internal class SearchOptInCleaner(private val optInModel: OptInModel) : Clearable {

    override fun clear() {
        optInModel.reset()
    }
}
