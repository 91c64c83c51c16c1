/*
 * Dagger factory that resolves all six providers on every get call and passes the results to a new
 * RequestBuilder in constructor order. The field names differ from what the fields supply:
 * stateProvider supplies DebugConfig, clockProvider supplies TextUtils2 and settingsProvider
 * supplies DateAndUrlConverter.
 */
package app.request3;

import app.auth6.AuthSession;
import app.config4.DebugConfig;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.network.headers2.RequestHeaderBuilder;
import text.TextUtils2;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;

public final class RequestBuilderFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<RequestHeaderBuilder> headerBuilderProvider;
    private final Provider<DebugConfig> stateProvider;
    private final Provider<TextUtils2> clockProvider;
    private final Provider<DateAndUrlConverter> settingsProvider;
    /**
     * Supplies the AuthSession whose user UID RequestBuilder puts into the system-attribute URL.
     */
    private final Provider<AuthSession> userProvider;

    public RequestBuilderFactory(
        Provider<Logger> loggerProvider,
        Provider<RequestHeaderBuilder> headerBuilderProvider,
        Provider<DebugConfig> stateProvider,
        Provider<TextUtils2> clockProvider,
        Provider<DateAndUrlConverter> settingsProvider,
        Provider<AuthSession> userProvider
    ) {
        this.loggerProvider = loggerProvider;
        this.headerBuilderProvider = headerBuilderProvider;
        this.stateProvider = stateProvider;
        this.clockProvider = clockProvider;
        this.settingsProvider = settingsProvider;
        this.userProvider = userProvider;
    }

    @Override
    public Object get() {
        Logger logger = this.loggerProvider.get();
        RequestHeaderBuilder headerBuilder = this.headerBuilderProvider.get();
        DebugConfig debugConfig = this.stateProvider.get();
        TextUtils2 textUtils = this.clockProvider.get();
        DateAndUrlConverter converter = this.settingsProvider.get();
        AuthSession authSession = this.userProvider.get();

        return new RequestBuilder(
            logger,
            headerBuilder,
            debugConfig,
            textUtils,
            converter,
            authSession
        );
    }
}
