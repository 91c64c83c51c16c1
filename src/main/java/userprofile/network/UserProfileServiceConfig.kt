/*
 * Supplies what the profile network code reads for each request: an enabled flag, the lcid,
 * headers, a retry limit and the API.
 */
package userprofile.network

interface UserProfileServiceConfig {
    fun isEnabled(): Boolean
    fun getLcid(): String
    fun getHeaders(profileCode: String?): Map<String, String>
    fun getMaxRetries(): Int
    fun getUserProfileApi(): UserProfileApi
}
