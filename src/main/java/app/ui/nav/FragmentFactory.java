package app.ui.nav;

import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;

/**
 * Picks the data fragment a tab or screen shows for its parameters.
 */
public interface FragmentFactory {
    AbstractDataFragment<?> createDefaultFragment();

    AbstractDataFragment<?> createFragment(FragmentParams fragmentParam);
}
