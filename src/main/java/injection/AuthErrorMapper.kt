/*
 * Maps an AppAuth AuthorizationException to an integer error code for Id3Callback.onError. The
 * text searched is the error description, or the error field when the description is null or
 * empty. Checks run in order and the first match wins, so a description containing
 * user_already_registered yields 102 even for a network error.
 */
package injection

import net.openid.appauth.AuthorizationException

object AuthErrorMapper {
    @JvmStatic
    fun toErrorCode(error: AuthorizationException): Int {
        val errorDesc = if (error.errorDescription.isNullOrEmpty()) {
            error.error
        } else {
            error.errorDescription
        }
        return when {
            errorDesc!!.contains(USER_ALREADY_REGISTERED) -> 102
            error == AuthorizationException.GeneralErrors.NETWORK_ERROR -> 105
            error == AuthorizationException.GeneralErrors.SERVER_ERROR -> 107
            error == AuthorizationException.TokenRequestErrors.OTHER -> 106
            errorDesc.contains(INTERACTION_REQUIRED) -> 108
            error == AuthorizationException.TokenRequestErrors.INVALID_GRANT -> 104
            else -> 103
        }
    }

    private const val INTERACTION_REQUIRED = "interaction_required"
    private const val USER_ALREADY_REGISTERED = "user_already_registered"
}
