/*
 * Assembles request details from a ClientConfig: the repository URL, a header map, and an
 * authorization value wrapping a token. Headers whose config value is null or empty are left out
 * of the map rather than sent blank.
 */
package cloud.dalvetec

import app.dv.config.ClientConfig
import java.util.HashMap

object ClientSyncHeaders {
        @JvmStatic
        fun buildRepositoryUrl(config: ClientConfig): String{
            // The parts are joined with no separators, so any slashes have to be in the config
            // values already.
            return StringBuilder(config.baseUrl).append(config.getApiKey()).append(config.userUid).append("/repository").toString()
        }

        @JvmStatic
        fun buildHeaders(config: ClientConfig): HashMap<String, String>{
            val headers = hashMapOf<String, String>().apply{
                putIfNotEmpty("Connection", "keep-alive")
                putIfNotEmpty("X-Client-Platform", config.clientPlatform)
                putIfNotEmpty("X-Client-Identifier", config.clientIdentifier)
                putIfNotEmpty("User-Agent", config.userAgent)
                putIfNotEmpty("Accept", config.headerAcceptValueDv)
                putIfNotEmpty("Feature-Code", config.featureCode)
            }
            return headers
        }

        private fun HashMap<String, String>.putIfNotEmpty(key: String, value: String?){
              if(!value.isNullOrEmpty())
                  this[key] = value
        }

        @JvmStatic
        fun buildAuthHeader(token: String) = String.format("NWB token=\"%s\" authVersion=\"1.0\"", token)

}
