package sdk

/**
 * Gives the token that requests of the family share service are signed with.
 */
interface AccessTokenSource {
    fun getAccessToken(): String
}
