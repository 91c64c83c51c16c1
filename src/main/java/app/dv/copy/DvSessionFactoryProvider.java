package app.dv.copy;

import com.minonia.android.util.Logger;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.factory.presenter.XmlDvJobParserFactory;
import app.metadata.ErrorCodeParser;
import app.network.headers2.RequestHeaderBuilder;
import app.request2.FileRequestBuilder;

/**
 * Hands out a new DvSessionFactory on every get, passing the providers themselves rather than
 * their values, so the factory resolves them lazily at each create.
 */
public final class DvSessionFactoryProvider implements factory.Factory {

    private final app.callback3.Provider<XmlDvJobParserFactory> sessionProvider;
    private final app.callback3.Provider<RequestHeaderBuilder> accountProvider;
    private final app.callback3.Provider<FileRequestBuilder> settingsProvider;
    private final app.callback3.Provider<ErrorCodeParser> storageProvider;
    private final app.callback3.Provider<Logger> utils;
    private final app.callback3.Provider<ConfigManager> configProvider;
    private final app.callback3.Provider<AuthSession> ixvaVioProvider;
    private final app.callback3.Provider<ThreadUtils> threadUtils;

    /**
     * Fields are stored without checks; a null provider is rejected only when get builds the
     * DvSessionFactory, whose constructor throws NullPointerException with that provider's index.
     */
    public DvSessionFactoryProvider(app.callback3.Provider<XmlDvJobParserFactory> sessionProvider,
                                    app.callback3.Provider<RequestHeaderBuilder> accountProvider,
                                    app.callback3.Provider<FileRequestBuilder> settingsProvider,
                                    app.callback3.Provider<ErrorCodeParser> storageProvider,
                                    app.callback3.Provider<Logger> utils,
                                    app.callback3.Provider<ConfigManager> configProvider,
                                    app.callback3.Provider<AuthSession> ixvaVioProvider,
                                    app.callback3.Provider<ThreadUtils> threadUtils) {
        this.sessionProvider = sessionProvider;
        this.accountProvider = accountProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
        this.utils = utils;
        this.configProvider = configProvider;
        this.ixvaVioProvider = ixvaVioProvider;
        this.threadUtils = threadUtils;
    }

    @Override
    public Object get() {
        // Argument order must match the DvSessionFactory constructor, which numbers them 1 to 8 in
        // its null checks.
        return new DvSessionFactory(
                sessionProvider,
                accountProvider,
                settingsProvider,
                storageProvider,
                utils,
                configProvider,
                ixvaVioProvider,
                threadUtils
        );
    }
}
