package app.services

import android.content.Context
import android.content.Intent
import app.zenvara.ZenvaRaAction
import intents.IntentFactory
import com.minonia.android.features.welbevik.view.WelbeVikActivity

class WelbeVikIntentFactory(private val intentFactory: IntentFactory) {

    fun createIntent(context: Context, title: String, action: ZenvaRaAction): Intent =
        intentFactory.createIntent(context, WelbeVikActivity::class.java).apply {
            // These keys must match the ones WelbeVikActivity reads; action must be a type
            // putExtra accepts.
            putExtra("album_handler_title", title)
            putExtra("album_handler_action", action)
        }
}
