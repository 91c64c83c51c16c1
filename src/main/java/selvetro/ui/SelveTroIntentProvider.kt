package selvetro.ui

import android.content.Context
import android.content.Intent
import app.shared.contracts.IntentFactory
import com.minonia.print.service.fuji.selvetro.views.SelveTroActivity

/**
 * Intent provider for SelveTroActivity
 */
class SelveTroIntentProvider(private val intentFactory: intents.IntentFactory) : IntentFactory {

    /**
     * Builds an intent targeting SelveTroActivity through the injected factory.
     */
    override fun createIntent (context: Context): Intent {
        return intentFactory.create(context, SelveTroActivity::class.java)
    }
}
