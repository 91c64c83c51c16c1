/*
 * Contract for the four login flows plus cancellation and delivery of the returned intent. In
 * Id3Authenticator a flow method must run first; cancel and handleAuthorizationResponse then act
 * on that flow and report through its listener.
 */
package injection

import android.content.Context
import android.content.Intent

interface Id3Authenticator2 {
    fun changeEmail(
        id3Configurable: Id3Config,
        id3User: Id3User,
        context: Context,
        listener: Id3Callback
    )

    fun resetPin(
        id3Configurable: Id3Config,
        id3User: Id3User,
        context: Context,
        listener: Id3Callback
    )

    fun registerUser(
        id3Configurable: Id3Config,
        id3User: Id3User,
        context: Context,
        listener: Id3Callback
    )

    fun authorizeUser(
        id3Configurable: Id3Config,
        id3User: Id3User,
        context: Context,
        listener: Id3Callback
    )

    fun cancel()

    fun handleAuthorizationResponse(intent: Intent, context: Context)
}
