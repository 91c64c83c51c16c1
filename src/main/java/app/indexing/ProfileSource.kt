/*
 * Reports how an assist action ended to Firebase user actions: each public method builds an action
 * carrying the given token and a schema.org status URL, then ends it through the injected
 * FirebaseUserActions.
 */
package app.indexing

import com.google.firebase.appindexing.builders.AssistActionBuilder
import com.google.firebase.appindexing.FirebaseUserActions

class ProfileSource(private val firebaseUserActions: FirebaseUserActions) {
    private fun sendAction(actionToken: String, actionStatus: String) {
        val actionBuilder = AssistActionBuilder()
        actionBuilder.setActionToken(actionToken)
        actionBuilder.setActionStatus(actionStatus)

        val action = actionBuilder.build()
        firebaseUserActions.end(action);
    }

    fun markActionFailed(actionToken: String) {
        sendAction(actionToken, "http://schema.org/FailedActionStatus")
    }

    fun markActionCompleted(actionToken: String) {
        sendAction(actionToken, "http://schema.org/CompletedActionStatus")
    }
}
