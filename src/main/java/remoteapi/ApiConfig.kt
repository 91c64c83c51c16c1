/*
 * Declares the client credentials, API key and search path used by the remote API.
 */
package remoteapi

interface ApiConfig {
    val clientId: String
    val clientSecret: String
    val apiKey: String
    val searchPath: String
}
