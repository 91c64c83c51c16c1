/*
 * Builds an explicit Intent that opens TrashCanActivity from the given context, serving as the
 * IntentFactory for that screen.
 */
package app.di2

import android.content.Context
import android.content.Intent
import app.evdalix.ActivityIntentFactory
import app.results.IntentFactory
import com.minonia.android.trash.ui.view.TrashCanActivity

class TrashCanIntentProvider(private val intentFactory: ActivityIntentFactory) : IntentFactory {
    override fun createIntent(context: Context): Intent =
        Intent(context, TrashCanActivity::class.java)
}
