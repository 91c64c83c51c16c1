/*
 * Supplies DvSessionFactory objects to the injection graph. The constructor stores eight
 * providers, and get hands those same providers, unresolved, to a new DvSessionFactory. No
 * dependency is resolved here; resolution waits until that factory's create is called.
 */
package app.dv.copy;

import javax.inject.Provider;
import com.minonia.android.util.Logger;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.factory.presenter.XmlDvJobParserFactory;
import app.metadata.ErrorCodeParser;
import app.network.headers2.RequestHeaderBuilder;
import app.request2.FileRequestBuilder;

public final class DvSessionFactoryProvider implements dagger.internal.Factory {

    /**
     * The eight fields match the DvSessionFactory constructor's parameters one for one and are
     * held only to be forwarded.
     */
    private final Provider<XmlDvJobParserFactory> sessionProvider;
    private final Provider<RequestHeaderBuilder> accountProvider;
    private final Provider<FileRequestBuilder> settingsProvider;
    private final Provider<ErrorCodeParser> storageProvider;
    private final Provider<Logger> utils;
    private final Provider<ConfigManager> configProvider;
    private final Provider<AuthSession> ixvaVioProvider;
    private final Provider<ThreadUtils> threadUtils;

    /**
     * Stores the providers without checks; a null one is caught only later, when get passes it to
     * the DvSessionFactory constructor, which throws with its position.
     */
    public DvSessionFactoryProvider(Provider<XmlDvJobParserFactory> sessionProvider,
                                    Provider<RequestHeaderBuilder> accountProvider,
                                    Provider<FileRequestBuilder> settingsProvider,
                                    Provider<ErrorCodeParser> storageProvider,
                                    Provider<Logger> utils,
                                    Provider<ConfigManager> configProvider,
                                    Provider<AuthSession> ixvaVioProvider,
                                    Provider<ThreadUtils> threadUtils) {
        this.sessionProvider = sessionProvider;
        this.accountProvider = accountProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
        this.utils = utils;
        this.configProvider = configProvider;
        this.ixvaVioProvider = ixvaVioProvider;
        this.threadUtils = threadUtils;
    }

    /**
     * Every call builds a new DvSessionFactory. The arguments must stay in that constructor's
     * parameter order, since the position numbers in its null errors follow that order.
     */
    @Override
    public Object get() {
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
