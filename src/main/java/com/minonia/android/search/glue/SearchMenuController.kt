/*
 * Drives the search menu entry: updateMenuItem only toggles the icon's visibility, while
 * showConfirmation picks an intent and starts it from the given context.
 */
package com.minonia.android.search.glue

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import com.minonia.android.tagging.spm.ui.activities.SettingTaggingActivity
import app.deeplink.MenuActionListener
import app.share.intents.IntentFactory

open class SearchMenuController (
    private val searchIntentFactory: IntentFactory
) : MenuActionListener{

    override fun updateMenuItem(
        searchIcon: MenuItem,
        visible: Boolean,
        source: String
    ) {
        searchIcon.isVisible = visible
    }

    override fun showConfirmation(
        context: Context,
        source: String,
        automatic: Boolean
    ) {

        // An automatic request opens the view intent built for the source; otherwise the tagging
        // settings screen opens and source goes unused.
        val intent: Intent = if(automatic) {
            searchIntentFactory.createViewIntent(source)
        }else{
            Intent(context, SettingTaggingActivity::class.java)
        }

        context.startActivity(intent)
    }
}
