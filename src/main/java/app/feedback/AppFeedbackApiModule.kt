/*
 * Configures the network stack for the app feedback API on top of VariantNetworkConfig. The base
 * class asks this module for the Retrofit interface, Retrofit settings, OkHttp settings,
 * per-request setup and session settings. Only one request code is handled: it posts a JSON body
 * holding the feedback message, the user id, device build data, display metrics and the
 * installation id, and it adds event query parameters. Any other request code leaves the request
 * builder untouched. The base class gets 0 as its last constructor argument.
 */
package app.feedback

import android.content.Context
import android.os.Build
import app.appinfo.AppInfo
import app.auth3.OkAuthorizationProvider
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.config4.UserAgent
import javax.inject.Provider
import app.net.RequestHeaderDecorator
import app.net.VariantNetworkConfig
import app.net.http.HttpClientBuilder
import app.net.http.RequestBuilder
import app.network.RetryConfigBuilder
import app.network.converter.Logger
import app.network3.ApiClientBuilder
import system.AndroidSystemInfo
import com.google.gson.JsonObject
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.network.interfaces.appfeedback.AppFeedbackApi
import com.minonia.android.features.appfeedback.AppFeedbackSender
import com.minonia.android.features.appfeedback.InstallationIdProvider
import com.minonia.syncdrive.btcloud.R
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.gson.GsonConverterFactory
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Builds network header during retrofit network call
 */

open class AppFeedbackApiModule constructor(
    log: Logger,
    featureManagerProvider: Provider<FeatureManager>,
    apiConfigManager: ConfigManager,
    private val lenientGsonConverterFactory: GsonConverterFactory,
    private val dummyTokenProvider: OkAuthorizationProvider,
    private val utilities: AppInfo,
    private val context: Context,
    private val authenticationStorage: AuthenticationStorage,
    private val client: UserAgent,
    private val androidSystemInfo: AndroidSystemInfo,
    private val installation: InstallationIdProvider,
    private val networkRequestHelper: RequestHeaderDecorator,
    private val appFeedbackManager: AppFeedbackSender
) : VariantNetworkConfig(
    log, featureManagerProvider, apiConfigManager, 0
) {

    /**
     * Every request code maps to the same AppFeedbackApi interface.
     */
    override fun getApiClass(requestCode: Int): Class<*> = AppFeedbackApi::class.java

    override fun configureRetrofit(requestCode: Int, retrofitBuilder: ApiClientBuilder) {
        // Each call creates a new single-thread executor, so the callbacks of that Retrofit
        // instance run one after another on one background thread.
        retrofitBuilder.withCallbackExecutor(Executors.newSingleThreadExecutor())
        retrofitBuilder.withConverter(lenientGsonConverterFactory)
    }

    override fun configureOkHttpClient(okHttpClientBuilder: HttpClientBuilder) {
        // The token provider and the logging interceptor are set before the base configuration
        // runs.
        okHttpClientBuilder.setTokenProvider(dummyTokenProvider)
        // HEADERS level logs request and response lines and headers but not bodies, so the
        // feedback text and device data are not written by this interceptor.
        okHttpClientBuilder.addLoggingInterceptor("APPFEEDBACK-OKHTTP", HttpLoggingInterceptor.Level.HEADERS);
        super.configureOkHttpClient(okHttpClientBuilder)
    }

    override fun configureRequest(requestCode: Int, requestBuilder: RequestBuilder, vararg customParams: Any?) {
        when (requestCode) {
            // This is the only request code that builds a request; the number is matched as it
            // stands.
            318767104 -> {
                requestBuilder.setUrl(appFeedbackManager.feedbackContent)

                // The caller must pass the feedback message as the first custom parameter. A
                // missing argument throws an index exception, and a non-String argument throws
                // ClassCastException.
                val feedbackMessage = customParams[0] as String
                val feedbackJson = JsonObject()
                feedbackJson.addProperty(
                    "customer_name",
                    context.getString(R.string.app_feedback_customer_name)
                )
                feedbackJson.addProperty("feedback_message", feedbackMessage)
                feedbackJson.addProperty("lcid", authenticationStorage.dvUserUid)
                feedbackJson.addProperty("client_identifier", client.deviceInfo)
                feedbackJson.addProperty("client_platform", client.deviceType)
                feedbackJson.addProperty("android_version", Build.VERSION.RELEASE)
                feedbackJson.addProperty("build_board", Build.BOARD)
                feedbackJson.addProperty("build_brand", Build.BRAND)
                feedbackJson.addProperty("build_cpuabi2", Build.CPU_ABI2)
                feedbackJson.addProperty("build_cpuabi", Build.CPU_ABI)
                feedbackJson.addProperty("build_device", Build.DEVICE)
                feedbackJson.addProperty("build_display", Build.DISPLAY)
                feedbackJson.addProperty("build_manufacturer", Build.MANUFACTURER)
                feedbackJson.addProperty("build_model", Build.MODEL)
                // Gson stores a null radio version as JSON null instead of dropping the key.
                feedbackJson.addProperty("build_radio", Build.getRadioVersion())
                // The mdn and device_id fields are sent only when the config manager reports a
                // non-tablet. The !! means a null from getInfo throws NullPointerException before
                // the body is built.
                if (!apiConfigManager.isTablet()) {
                    feedbackJson.addProperty(
                        "mdn",
                        androidSystemInfo.getInfo("device_mdn")!!
                    )
                    feedbackJson.addProperty(
                        "device_id",
                        androidSystemInfo.getInfo("device_id")!!
                    )
                }
                val metrics = context.resources.displayMetrics
                feedbackJson.addProperty("display_height", metrics.heightPixels.toString())
                // The key names do not follow the values: display_pixel_format carries the float
                // density, for example "2.625", and display_metrics_density carries the dpi with
                // an X prefix, for example 420 becomes "X420".
                feedbackJson.addProperty("display_pixel_format", metrics.density.toString())
                feedbackJson.addProperty("display_metrics_density", "X" + metrics.densityDpi)
                feedbackJson.addProperty(
                    "display_metrics_width_pixels",
                    metrics.widthPixels.toString()
                )
                // scaledDensity gets the same X prefix, so 2.625 is sent as "X2.625".
                feedbackJson.addProperty(
                    "display_metrics_scale_density",
                    "X" + metrics.scaledDensity
                )
                feedbackJson.addProperty("display_metrics_xdpi", metrics.xdpi.toString())
                feedbackJson.addProperty("display_metrics_ydpi", metrics.ydpi.toString())
                feedbackJson.addProperty("package_name", context.packageName)
                feedbackJson.addProperty("installation_id", installation.getInstallationId())

                // The object is serialized once, after all fields are added; properties added
                // after this line would not reach the body.
                val feedbackjsonString = feedbackJson.toString()

                requestBuilder.setBody(feedbackjsonString.toRequestBody("application/json".toMediaTypeOrNull()))

                // The JSON media type is set on the body and also repeated as an explicit
                // Content-Type header.
                requestBuilder.addHeader("Content-Type", "application/json")

                networkRequestHelper.addFeatureCodeHeader(requestBuilder)

                requestBuilder.addParameter("APP_KEY", "PC.WL")
                requestBuilder.addParameter("APP_MODULE", "FEEDBACK")
                // A fresh random UUID per request gives each submission its own event id, and
                // EVENT_DATE is the current epoch time in milliseconds.
                requestBuilder.addParameter("EVENT_ID", UUID.randomUUID().toString())
                requestBuilder.addParameter("EVENT_TYPE", "FEEDBACK")
                requestBuilder.addParameter(
                    "EVENT_DATE",
                    System.currentTimeMillis().toString()
                )
                requestBuilder.addParameter("APP_VERSION", utilities.getVersionInfo())
            }
        }
    }

    /**
     * The retry and session builder is left at its defaults.
     */
    override fun configureSession(okHttpSessionBuilder: RetryConfigBuilder) {
        // Nothing to configure for the session.
    }
}
