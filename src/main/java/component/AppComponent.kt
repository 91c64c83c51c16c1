package component

import app.analytics3.SipApi
import app.data.hint.SearchHintView
import com.minonia.android.network.NetworkManager
import com.minonia.android.search.ui.db.SearchDatabase

/**
 * The app's module for search, tagging, sharing and SIP analytics. Most bindings hand the given
 * implementation on unchanged under the interface the graph asks for; the SIP API and the hint DAO
 * are looked up from what they are built from.
 */
open class AppComponent {

    fun <T> provideShareLauncher(launcher: T): T = launcher

    fun <T> providesCleanUpManager(cleanManager: T): T = cleanManager

    fun providesHintDao(database: SearchDatabase): SearchHintView = database.hintDao

    fun <T> provideTaggingProvider(provider: T): T = provider

    fun <T> provideTaggingOptInManager(manager: T): T = manager

    fun <T> provideTaggingOptInModel(model: T): T = model

    fun <T> provideTaggingOptInPresenter(presenter: T): T = presenter

    fun <T> provideTaggingSettingPresenter(presenter: T): T = presenter

    /**
     * The SIP API of the build service registered under [SIP_SERVICE_ID].
     */
    fun providesSipRetrofitApi(networkManager: NetworkManager): SipApi =
        networkManager.obtainRetrofitApi(SIP_SERVICE_ID) as SipApi

    fun <T> providesSipConfigurable(configurable: T): T = configurable

    companion object {
        /** The id under which the SIP Retrofit configurator is registered with the network manager. */
        const val SIP_SERVICE_ID = 0x16000000
    }
}
