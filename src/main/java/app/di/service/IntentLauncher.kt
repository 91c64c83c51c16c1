/*
 * Keeps an intent factory and a logger, and declares no methods.
 */
package app.di.service

import com.minonia.android.util.Logger
import intents.IntentFactory

class IntentLauncher (private val intentFactory: IntentFactory,
private val log: Logger)
