package listener

/**
 * Told when the device has registered for the family share (shared folder) notifications.
 */
interface FamilyShareNotifierListener {

    fun onRegistrationSuccessful()
}
