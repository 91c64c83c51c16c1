/*
 * Supplies analytics settings, reading each source again on every call: the user id from
 * authentication storage, the tail of the SIP URL, a string resource, the version name from
 * AppInfo, the SIP batch interval in seconds, and a feature flag from a FeatureManager fetched
 * from its provider each time.
 */
package app.di.resource

import android.content.res.Resources
import analytics.AnalyticsSettings
import app.config4.ConfigManager
import app.config4.FeatureManager
import com.bridato.syncdrive.android.model.util.AppInfo
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.minonia.syncdrive.btcloud.R
import javax.inject.Provider

class SipConfigImpl(private val resources: Resources,
                    private val apiConfigManager: ConfigManager,
                    private val featureManagerProvider: Provider<FeatureManager>,
                    private val authenticationStorage: AuthenticationStorage,
                    private val packageNameHelper: AppInfo
) : AnalyticsSettings {
    override fun getAuthenticationToken(): String {
        return authenticationStorage.getDvUserUid()
    }

    override fun getAppVersion(): String {
        return apiConfigManager.getSipUrl().orEmpty().substringAfterLast("/")
    }

    override fun getDeviceId(): String {
        return "pcaClientEvents"
    }

    override fun getLocale(): String {
        return resources.getString(R.string.sip_app_key)
    }

    override fun getCountryCode(): String {
        return packageNameHelper.getVersionName() ?: ""
    }

    override fun getSessionStartTime(): Long {
        return apiConfigManager.getSipBatchIntervalSeconds().toLong()
    }

    override fun isEnabled(): Boolean {
        return featureManagerProvider.get().isFeatureEnabled("SIPAnalyticsEnabled")
    }
}
