package app.ui.nav;

import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.AllTabFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;

import app.config4.FeatureManager;

import javax.inject.Provider;

/**
 * Every adapter type is shown in the plain data view but the gallery's All tab, which is the
 * sectioned AllTabFragment when that feature is on (as GridActivity picks it); screens with their
 * own fragments (stories) subclass this and pick theirs first.
 */
public class FragmentFactoryImpl implements FragmentFactory {
    protected final Provider<FeatureManager> featureManagerProvider;

    public FragmentFactoryImpl(Provider<FeatureManager> featureManagerProvider) {
        this.featureManagerProvider = featureManagerProvider;
    }

    @Override
    public AbstractDataFragment<?> createDefaultFragment() {
        return new DataViewFragment();
    }

    @Override
    public AbstractDataFragment<?> createFragment(FragmentParams fragmentParam) {
        if ("GALLERY".equals(fragmentParam.getAdapterType())
                && featureManagerProvider.get().isFeatureEnabled("allTabWithSectionsEnabled")) {
            return new AllTabFragment();
        }
        return new DataViewFragment();
    }
}
