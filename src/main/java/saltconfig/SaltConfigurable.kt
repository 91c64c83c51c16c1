package saltconfig

/**
 * What a link or thumbnail request to the content server needs: its base url and the client's
 * identifying headers.
 */
interface SaltConfigurable {
    val accept: String
    val applicationIdentifier: String
    val baseUrl: String
    val clientIdentifier: String
    val clientPlatform: String
    val userAgent: String
}
