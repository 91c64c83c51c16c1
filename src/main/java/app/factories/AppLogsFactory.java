/*
 * Supplies ClientLoggingUtils instances to the injection graph. The constructor only keeps five
 * providers. get() resolves four of them at call time and hands the FeatureManager provider itself
 * to the new object, so that dependency is not resolved here.
 */
package app.factories;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.applogs.ClientLoggingUtils;
import com.minonia.android.applogs.LogWriter;
import com.minonia.android.util.Logger;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for {@link ClientLoggingUtils}
 */
public final class AppLogsFactory implements Factory {

    private final Provider<Logger> util;

    private final Provider<ConfigManager> settings;

    private final Provider<NabUtil> nabUtil;

    private final Provider<LogWriter> log;

    private final Provider<FeatureManager> context;

    /**
     * Keeps every provider unresolved, so no dependency is created until get() is called.
     */
    public AppLogsFactory(Provider<Logger> util, Provider<ConfigManager> settings, Provider<NabUtil> nabUtil, Provider<LogWriter> log, Provider<FeatureManager> context) {
        this.util = util;
        this.settings = settings;
        this.nabUtil = nabUtil;
        this.log = log;
        this.context = context;
    }

    /**
     * Every call builds a new ClientLoggingUtils; nothing is cached.
     */
    @Override
    public Object get() {
        return new ClientLoggingUtils(util.get(), settings.get(), nabUtil.get(), log.get(), context);
    }
}
