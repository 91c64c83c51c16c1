package app.warning;

import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;

import dagger.MembersInjector;

/**
 * Member injector that hands the dialog its BaseActivityUtils through the preferences field.
 */
public final class ActivityInjector implements MembersInjector<DeleteSingleFileDialog> {
	public static void injectDependency(DeleteSingleFileDialog deleteSingleFileDialog, BaseActivityUtils baseActivityUtils) {
		deleteSingleFileDialog.preferences = baseActivityUtils;
	}
}
