/*
 * Builds an Intent from the Context a caller supplies.
 */
package app.results

import android.content.Context
import android.content.Intent

interface IntentFactory {
    fun createIntent(context: Context): Intent
}
