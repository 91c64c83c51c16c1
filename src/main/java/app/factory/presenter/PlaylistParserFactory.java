/*
 * Creates PlaylistParser instances. Four providers, for the converter, logger, config and auth
 * session, are null-checked and stored once. Every create call fetches fresh instances, checks
 * them and the stream, and passes them on with the four id strings. A null provider or stream
 * fails fast with a NullPointerException naming its argument index: 1 to 4 for the providers and 5
 * for the stream.
 */
package app.factory.presenter;


import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

import java.io.InputStream;

import app.auth6.AuthSession;
import app.config4.ConfigManager;

public class PlaylistParserFactory {
    private final javax.inject.Provider<DateAndUrlConverter> contextProvider;
    private final javax.inject.Provider<com.minonia.android.util.Logger> loggerProvider;
    private final javax.inject.Provider<ConfigManager> configProvider;
    private final javax.inject.Provider<AuthSession> userInfoProvider;

    public PlaylistParserFactory(javax.inject.Provider<DateAndUrlConverter> contextProvider, javax.inject.Provider<com.minonia.android.util.Logger> loggerProvider, javax.inject.Provider<ConfigManager> configProvider, javax.inject.Provider<AuthSession> userInfoProvider) {
        checkNotNull(contextProvider, 1);
        this.contextProvider = (javax.inject.Provider)contextProvider;
        checkNotNull(loggerProvider, 2);
        this.loggerProvider = (javax.inject.Provider)loggerProvider;
        checkNotNull(configProvider, 3);
        this.configProvider = (javax.inject.Provider)configProvider;
        checkNotNull(userInfoProvider, 4);
        this.userInfoProvider = (javax.inject.Provider)userInfoProvider;
    }

    public PlaylistParser create(InputStream stream, String ownerId, String repositoryName, String collectionId, String sourceName) {
        DateAndUrlConverter contextProvider = checkNotNull(this.contextProvider.get(), 1);
        com.minonia.android.util.Logger loggerProvider = checkNotNull(this.loggerProvider.get(), 2);
        ConfigManager configProvider = checkNotNull(this.configProvider.get(), 3);
        AuthSession userInfoProvider = checkNotNull(this.userInfoProvider.get(), 4);
        // The four id strings are passed through unchecked and may be null; PlaylistParser treats
        // a null or empty ownerId as the case that skips link parsing.
        return new PlaylistParser(contextProvider, loggerProvider, configProvider, userInfoProvider, checkNotNull(stream, 5), ownerId, repositoryName, collectionId, sourceName);
    }

    /**
     * Returns its argument unchanged so the check can wrap an expression in place.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
        }
        return reference;
    }
}
