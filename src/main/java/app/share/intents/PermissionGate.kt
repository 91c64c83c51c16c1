package app.share.intents

import android.app.Activity
import kotlin.jvm.functions.Function0 as ZeroArgFunction

/**
 * Manages runtime permission state and interaction.
 */
interface PermissionGate {
    
    /**
     * Checks whether all required permissions are currently granted.
     *
     * @return `true` if all required permissions are granted
     */
    fun isGranted(): Boolean
    
    /**
     * Checks whether all required permissions have been explicitly denied.
     *
     * @return `true` if all required permissions are denied
     */
    fun isDenied(): Boolean
    
    /**
     * Determines whether the user can be prompted to grant permissions.
     *
     * @return `true` if permissions can currently be requested
     */
    fun canRequest(): Boolean
    
    /**
     * Clears internal permission state.
     */
    fun clearState()
    
    /**
     * Requests required runtime permissions from the user.
     *
     *
     * If the request is accepted, the provided callback will be executed.
     *
     * @param activity  the calling activity used for the permission request
     * @param onAllowed callback executed when permissions are granted
     */
    fun requestPermissions(
        activity: Activity
        , onAllowed: ZeroArgFunction<Unit>
    )
}
