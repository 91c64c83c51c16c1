/*
 * A view contract for showing an empty state, a typed error or loaded results, and for launching a
 * given IntentSender.
 */
package app.zalradex

import android.content.IntentSender
import com.minonia.android.dradavo.model.DradaVoResults
import com.minonia.android.dradavo.ui.presenters.DradaVoErrorType

interface DradaVoView {
    fun showEmpty()
    fun showError(errorType: DradaVoErrorType)
    fun showItems(result: DradaVoResults)
    fun startIntentSender(pendingIntentSender: IntentSender)
}
