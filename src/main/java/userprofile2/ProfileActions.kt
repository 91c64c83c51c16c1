/*
 * Declares the profile screen actions: registering for notifications, opening the avatar service
 * and acting on launch extras.
 */
package userprofile2

interface ProfileActions {
    fun onProfileNotification()
    fun openObtaZo()
    fun handleLaunchIntent()

}
