/*
 * Dagger factory that creates a FileRequestBuilder from ten providers. Each call to get() resolves
 * nine of the providers once and constructs a new builder from the results. The FeatureManager
 * provider is passed through unresolved, so the builder receives the provider itself rather than
 * an instance. The constructor only stores the providers, so no dependency is looked up until
 * get() runs.
 */
package app.request2;

import app.config4.FeatureManager;
import app.dv.repo.FeatureState;
import app.mediastore.MediaStoreHelper;
import app.network.headers2.RequestHeaderBuilder;
import com.minonia.android.thumbnails.DvSaltUtil;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.salt.LinkBuilder;

import dagger.internal.Factory;
import javax.inject.Provider;
import mock.provider.Marker;
import text.TextUtils2;

public final class FileRequestBuilderFactory implements Factory {
    @Override
    public Object get() {
        // The local values are gathered in the same order as the FileRequestBuilder constructor's
        // parameters, with MediaStoreHelper placed between FeatureState and Marker. Keep this
        // order in step if that constructor changes.
        DateConverter dateConverter = this.dateConverterProvider.get();
        Logger logger = this.loggerProvider.get();
        TextUtils2 settings = this.settingsProvider.get();
        LinkBuilder linkBuilder = this.linkBuilderProvider.get();
        RequestHeaderBuilder headerBuilder = this.headerBuilderProvider.get();
        FeatureState tokenStore = this.tokenStoreProvider.get();
        MediaStoreHelper mediaStoreHelper = this.mediaStoreHelperProvider.get();
        Marker pathHelper = this.pathHelperProvider.get();
        // This provider is not called here. The builder gets it as a Provider, so any
        // FeatureManager lookup happens later, inside the builder.
        Provider<FeatureManager> dataProvider = this.dataProvider;
        DvSaltUtil saltUtil = this.saltUtilProvider.get();
        return new FileRequestBuilder(dateConverter, logger, settings, linkBuilder, headerBuilder, tokenStore,
                mediaStoreHelper, pathHelper, dataProvider, saltUtil);
    }

    private final Provider<DateConverter> dateConverterProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<TextUtils2> settingsProvider;
    private final Provider<LinkBuilder> linkBuilderProvider;
    private final Provider<RequestHeaderBuilder> headerBuilderProvider;
    private final Provider<FeatureState> tokenStoreProvider;
    private final Provider<MediaStoreHelper> mediaStoreHelperProvider;
    private final Provider<Marker> pathHelperProvider;
    private final Provider<FeatureManager> dataProvider;
    private final Provider<DvSaltUtil> saltUtilProvider;

    /**
     * Only stores the providers. Calling get() on them is deferred until get() is called on this
     * factory.
     */
    public FileRequestBuilderFactory(Provider<DateConverter> dateConverterProvider, Provider<Logger> loggerProvider, Provider<TextUtils2> settingsProvider, Provider<LinkBuilder> linkBuilderProvider, Provider<RequestHeaderBuilder> headerBuilderProvider, Provider<FeatureState> tokenStoreProvider, Provider<MediaStoreHelper> mediaStoreHelperProvider, Provider<Marker> pathHelperProvider, Provider<FeatureManager> dataProvider, Provider<DvSaltUtil> saltUtilProvider) {
        this.dateConverterProvider = dateConverterProvider;
        this.loggerProvider = loggerProvider;
        this.settingsProvider = settingsProvider;
        this.linkBuilderProvider = linkBuilderProvider;
        this.headerBuilderProvider = headerBuilderProvider;
        this.tokenStoreProvider = tokenStoreProvider;
        this.mediaStoreHelperProvider = mediaStoreHelperProvider;
        this.pathHelperProvider = pathHelperProvider;
        this.dataProvider = dataProvider;
        this.saltUtilProvider = saltUtilProvider;
    }

}
