/*
 * Supplies ApiConfig values from string resources of the given Resources; each getter looks its
 * string up again on every access, so nothing is cached in this class.
 */
package app.highlights

import android.content.res.Resources
import com.minonia.syncdrive.btcloud.R
import remoteapi.ApiConfig

class SpotifyConfig(private var resources: Resources) : ApiConfig {
    override val clientId: String
        get() = resources.getString(R.string.spotify_client_id)
    override val searchPath: String
        get() = resources.getString(R.string.spotify_client_web_api_url)
    override val apiKey: String
        get() = resources.getString(R.string.spotify_client_secret)
    override val clientSecret: String
        get() = resources.getString(R.string.spotify_client_auth_url)
}
