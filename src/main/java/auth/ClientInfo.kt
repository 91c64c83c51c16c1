/*
 * Declares the client identity and endpoint values that requests are built from.
 */
package auth

interface ClientInfo {
    val clientIdentifier: String
    val clientPlatform: String
    val applicationIdentifier: String
    val userAgent: String
    val accept: String
    val baseUrl: String
}
