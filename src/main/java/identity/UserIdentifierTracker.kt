package identity

/**
 * Keeps the identifier of the signed-in line (the provisioned MDN), which the application sets
 * at start. The analytics tracking id is the account's lcid (AuthHelperImpl, UserAnalyticsTracker),
 * so the MDN is kept here rather than handed to the analytics tracker.
 */
class UserIdentifierTracker {
    var userIdentifier: String? = null
}
