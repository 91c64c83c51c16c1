/*
 * Client settings; baseUrl is the prefix of the authorization and token endpoints.
 */
package injection

interface Id3Config {
    val clientId: String
    val redirectUri: String
    val baseUrl: String
}
