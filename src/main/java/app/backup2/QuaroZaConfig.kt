/*
 * Declares a source that exposes an access token as a property.
 */
package app.backup2

interface QuaroZaConfig {
    val accessToken: String
}
