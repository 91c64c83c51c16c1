package app.intents

import android.content.IntentFilter

/**
 * Builds the intent filters that receivers register with, so that tests can hand in their own.
 */
open class IntentFilterFactory {

    open fun createIntentFilter(action: String): IntentFilter = IntentFilter(action)

    open fun create(action: String): IntentFilter = createIntentFilter(action)

    /** The broadcast the search gallery sends when the shown item moves ("repositioningAction"). */
    open val repositioningIntentFilter: IntentFilter
        get() = createIntentFilter("repositioningAction")

    /** The broadcast the search gallery sends when new items were loaded ("newDataAction"). */
    open val newDataIntentFilter: IntentFilter
        get() = createIntentFilter("newDataAction")
}
