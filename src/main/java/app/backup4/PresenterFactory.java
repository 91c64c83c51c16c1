/*
 * Builds a HowToBackUpNotifier for the Dagger graph from the HowToBackUpSettingHelper that its one
 * provider supplies.
 */
package app.backup4;

import app.backup3.HowToBackUpSettingHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresenterFactory implements Factory<HowToBackUpNotifier> {
    private final Provider<HowToBackUpSettingHelper> provider;

    public PresenterFactory(Provider<HowToBackUpSettingHelper> provider) {
        this.provider = provider;
    }

    @Override
    public HowToBackUpNotifier get() {
        // The helper is requested again on each get() call, and no notifier is cached here.
        HowToBackUpSettingHelper settingHelper = provider.get();
        return new HowToBackUpNotifier(settingHelper);
    }
}
