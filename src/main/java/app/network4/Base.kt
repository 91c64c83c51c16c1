package app.network4

import app.intents.IntentFilterFactory

/**
 * The intent-filter factory under the name that the receivers and their factories are handed it by.
 */
open class Base : IntentFilterFactory()
