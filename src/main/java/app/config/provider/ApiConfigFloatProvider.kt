/*
 * Exposes the config manager's batteryLevel2 value as the progress reported through
 * ProgressSource.
 */
package app.config.provider

import app.config4.ConfigManager
import progress2.ProgressSource

class ApiConfigFloatProvider(
    private val apiConfigManager: ConfigManager
) : ProgressSource {
    override fun getProgress() = apiConfigManager.batteryLevel2
}
