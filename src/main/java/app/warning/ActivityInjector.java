/*
 * Fills the preferences field of a DeleteSingleFileDialog with a BaseActivityUtils taken from an
 * injected provider.
 */
package app.warning;

import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ActivityInjector implements MembersInjector<DeleteSingleFileDialog> {
	private final Provider<BaseActivityUtils> preferencesProvider;

	public ActivityInjector(Provider<BaseActivityUtils> preferencesProvider) {
		this.preferencesProvider = preferencesProvider;
	}

	@Override
	public void injectMembers(DeleteSingleFileDialog instance) {
		// The provider is read on every injection, so each dialog receives whatever the provider
		// returns at that moment.
		injectDependency(instance, preferencesProvider.get());
	}

	public static void injectDependency(DeleteSingleFileDialog deleteSingleFileDialog, BaseActivityUtils baseActivityUtils) {
		// The field is written directly, so it must stay visible to this package.
		deleteSingleFileDialog.preferences = baseActivityUtils;
	}
}
