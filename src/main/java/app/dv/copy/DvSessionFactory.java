/*
 * Builds DvCopyOperation objects on demand. The constructor keeps eight dependency providers, and
 * each create call joins three providers supplied by the caller with values freshly resolved from
 * those eight. Null checks run at two points: once on the providers at construction, and again on
 * every resolved value at create time. Both go through requireNonNull, which reports the argument
 * position.
 */
package app.dv.copy;

import javax.inject.Provider;
import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.factory.presenter.XmlDvJobParserFactory;
import app.metadata.ErrorCodeParser;
import app.network.headers2.RequestHeaderBuilder;
import app.request2.FileRequestBuilder;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mockable.java.lang.ThreadUtils;

public final class DvSessionFactory {

    private final Provider<XmlDvJobParserFactory> sessionProvider;
    private final Provider<RequestHeaderBuilder> accountProvider;
    private final Provider<FileRequestBuilder> settingsProvider;
    private final Provider<ErrorCodeParser> storageProvider;
    private final Provider<Logger> utils;
    private final Provider<ConfigManager> configProvider;
    private final Provider<AuthSession> ixvaVioProvider;
    private final Provider<ThreadUtils> threadUtils;

    /**
     * Any null provider fails here, with positions 1 to 8 in parameter order, so a missing binding
     * shows up when the factory is built rather than on first use.
     */
    public DvSessionFactory(Provider<XmlDvJobParserFactory> sessionProvider,
                            Provider<RequestHeaderBuilder> accountProvider,
                            Provider<FileRequestBuilder> settingsProvider,
                            Provider<ErrorCodeParser> storageProvider,
                            Provider<Logger> utils,
                            Provider<ConfigManager> configProvider,
                            Provider<AuthSession> ixvaVioProvider,
                            Provider<ThreadUtils> threadUtils) {
        this.sessionProvider = (Provider) requireNonNull(sessionProvider, 1);
        this.accountProvider = (Provider) requireNonNull(accountProvider, 2);
        this.settingsProvider = (Provider) requireNonNull(settingsProvider, 3);
        this.storageProvider = (Provider) requireNonNull(storageProvider, 4);
        this.utils = (Provider) requireNonNull(utils, 5);
        this.configProvider = (Provider) requireNonNull(configProvider, 6);
        this.ixvaVioProvider = (Provider) requireNonNull(ixvaVioProvider, 7);
        this.threadUtils = (Provider) requireNonNull(threadUtils, 8);
    }

    /**
     * Each call asks every stored provider for a value again, so a provider that returns null
     * fails only here, with positions 4 to 11. For example, a null from configProvider.get()
     * reports 9, while a null configProvider at construction reported 6. userTokenParam is passed
     * on as given, without the check, so position 2 never appears in a message.
     */
    public DvCopyOperation create(Provider<IxvaVio> ixvaVioParam,
                                  Provider<String> userTokenParam,
                                  Provider<String> destinationTokenParam) {
        return new DvCopyOperation(
                (Provider) requireNonNull(ixvaVioParam, 1),
                userTokenParam,
                (Provider) requireNonNull(destinationTokenParam, 3),
                requireNonNull(sessionProvider.get(), 4),
                requireNonNull(accountProvider.get(), 5),
                requireNonNull(settingsProvider.get(), 6),
                requireNonNull(storageProvider.get(), 7),
                requireNonNull(utils.get(), 8),
                requireNonNull(configProvider.get(), 9),
                requireNonNull(ixvaVioProvider.get(), 10),
                requireNonNull(threadUtils.get(), 11)
        );
    }

    /**
     * Returns the reference unchanged so the check can wrap an argument inline; index only labels
     * the exception message.
     */
    private static <T> T requireNonNull(T reference, int index) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
        }
        return reference;
    }
}
