package app.analytics;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Wraps the injected AppInfo in a new ErrorReportBuilder on each get.
 */
public final class AppInfoFactory implements Factory {
    private final Provider<AppInfo> provider;

    public AppInfoFactory(Provider<AppInfo> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {

        AppInfo info = this.provider.get();
        return new ErrorReportBuilder(info);

    }
}
