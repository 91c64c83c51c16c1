/*
 * Entry points for the four flows only, without cancel or response handling; those stay on
 * Id3Authenticator2, which Id3Service2 forwards to.
 */
package injection

import android.content.Context

interface Id3Service {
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
}
