/*
 * Declares how a URL string is built from a host, an endpoint, an app id and a security flag.
 */
package app.ixvavio.transfer

interface LinkBuilder2 {
    fun buildUrl(host: String?, endpoint: String?, appId: Int, isSecure: Boolean): String
}
