/*
 * One factory class serves two products, chosen by variant: 0 yields a UserAgent and any other
 * value a FeatureManager. The four provider fields are raw and take different meanings per
 * variant. The casts in get() are therefore unchecked, and a wrongly wired provider surfaces as
 * ClassCastException only when get() runs.
 */
package app.config4;

import android.content.Context;
import android.content.pm.PackageManager;

import app.analytics.FragmentHost;
import dagger.internal.Factory;
import app.lazy.BuildVersionChecker;
import javax.inject.Provider;
import text.TextUtils2;

public final class UserAgentFactory implements Factory{
    private final Provider contextProvider;
    private final Provider configProvider;
    private final Provider deviceProvider;
    private final Provider packageManagerProvider;
    public final int variant;

    public UserAgentFactory(Provider contextProvider, Provider configProvider, Provider deviceProvider, Provider packageManagerProvider, int variant) {
        // Both branches store the same four providers; only variant changes how get() interprets
        // them.
        this.variant = variant;
        if (variant == 1) {
            this.contextProvider = contextProvider;
            this.configProvider = configProvider;
            this.deviceProvider = deviceProvider;
            this.packageManagerProvider = packageManagerProvider;
            return;
        }
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.deviceProvider = deviceProvider;
        this.packageManagerProvider = packageManagerProvider;
    }

    @Override
    public Object get() {
        switch (variant) {
            case 0:
                Context context = (Context) contextProvider.get();
                // In variant 0 the providers are read as Context, BuildVersionChecker,
                // ConfigManager and PackageManager, in field order.
                BuildVersionChecker buildVersionChecker = (BuildVersionChecker) configProvider.get();
                ConfigManager configManager = (ConfigManager) deviceProvider.get();
                PackageManager packageManager = (PackageManager) packageManagerProvider.get();
                return new UserAgent(context, buildVersionChecker, configManager, packageManager);
            default:
                // Here contextProvider holds a ConfigManager, configProvider a TextUtils2 and
                // packageManagerProvider a FragmentHost. deviceProvider is passed to
                // FeatureManager unresolved.
                ConfigManager configManager2 = (ConfigManager) contextProvider.get();
                TextUtils2 textUtils2 = (TextUtils2) configProvider.get();
                Provider provider = deviceProvider;
                FragmentHost fragmentHost = (FragmentHost) packageManagerProvider.get();
                return new FeatureManager(configManager2, textUtils2, provider, fragmentHost);
        }
    }
}
