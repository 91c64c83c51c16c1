/*
 * Implements Id3Service by passing every call unchanged to the Id3Authenticator2 given at
 * construction, so all state and results live in that authenticator. Because the service interface
 * lacks cancel and handleAuthorizationResponse, the returned intent must reach that same
 * authenticator instance, since its lateinit listener and service were set by the call made here.
 */
package injection

import android.content.Context

class Id3Service2(private val id3Authenticator: Id3Authenticator2) : Id3Service {

    override fun changeEmail(
        id3Configurable: Id3Config,
        id3User: Id3User,
        context: Context,
        listener: Id3Callback
    ) {
        id3Authenticator.changeEmail(id3Configurable, id3User, context, listener)
    }

    override fun resetPin(
        id3Configurable: Id3Config,
        id3User: Id3User,
        context: Context,
        listener: Id3Callback
    ) {
        id3Authenticator.resetPin(id3Configurable, id3User, context, listener)
    }

    override fun registerUser(
        id3Configurable: Id3Config,
        id3User: Id3User,
        context: Context,
        listener: Id3Callback
    ) {
        id3Authenticator.registerUser(id3Configurable, id3User, context, listener)
    }

    override fun authorizeUser(
        id3Configurable: Id3Config,
        id3User: Id3User,
        context: Context,
        listener: Id3Callback
    ) {
        id3Authenticator.authorizeUser(id3Configurable, id3User, context, listener)
    }
}
