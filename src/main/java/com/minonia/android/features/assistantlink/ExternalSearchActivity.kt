/*
 * Handles an incoming assistant search intent. Injection must run first, because it fills the
 * logger and launcher that are used later in the same onCreate. The activity reads the query only
 * for the Google search action, logs it, and then hands control to the app launcher without
 * passing the query on.
 */
package com.minonia.android.features.assistantlink

import android.app.SearchManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher
import com.minonia.android.util.Logger
import dagger.android.AndroidInjection

/**
 * Receives assistant search intents, logs the search term and launches the app
 */
class ExternalSearchActivity : AppCompatActivity() {

    lateinit var log: Logger
    lateinit var activityLauncher: ActivityLauncher

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        AndroidInjection.inject(this)

        val intent = intent
        val action = intent.action
        // Any other action leaves the query null, and the log line then prints "null".
        val query = if ("com.google.android.gms.actions.SEARCH_ACTION" == action) {
            intent.getStringExtra(SearchManager.QUERY)
        } else {
            null
        }

        log.i("ExternalSearchActivity", "onCreate, search term: $query")

        activityLauncher.launchApp(this)
    }
}
