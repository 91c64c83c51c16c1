package auth

/**
 * Whether people tagging has found enough people in the user's photos to offer its features, and
 * asking the service again when it is time to.
 */
interface EnoughPeopleChecker {

    fun updateEnoughPeopleStatus(accessToken: String)

    fun needsMorePeople(): Boolean
}
