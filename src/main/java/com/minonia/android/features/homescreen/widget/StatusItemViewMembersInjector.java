/*
 * Fills the single dependency field of a StatusItemView. injectMembers takes one
 * ApplicationLabelFormatter from its provider, and injectStatusIconProvider stores it in the
 * view's placeholderHelper field, whose name matches neither the setter nor the provider.
 */
package com.minonia.android.features.homescreen.widget;

import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class StatusItemViewMembersInjector implements MembersInjector<StatusItemView> {
    private final Provider<ApplicationLabelFormatter> statusIconProviderProvider;

    public StatusItemViewMembersInjector(Provider<ApplicationLabelFormatter> statusIconProviderProvider) {
        this.statusIconProviderProvider = statusIconProviderProvider;
    }

    @Override
    public void injectMembers(StatusItemView instance) {
        injectStatusIconProvider(instance, statusIconProviderProvider.get());
    }

    public static void injectStatusIconProvider(StatusItemView statusItemView, ApplicationLabelFormatter applicationLabelFormatter) {
        statusItemView.placeholderHelper = applicationLabelFormatter;
    }
}
