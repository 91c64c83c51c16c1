package com.minonia.android.features.homescreen.widget;

import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import dagger.MembersInjector;

/**
 * Members injector for StatusItemView with a single field write.
 */
public final class StatusItemViewMembersInjector implements MembersInjector<StatusItemView> {
    /**
     * Stores the ApplicationLabelFormatter in placeholderHelper.
     */
    public static void injectStatusIconProvider(StatusItemView statusItemView, ApplicationLabelFormatter applicationLabelFormatter) {
        statusItemView.placeholderHelper = applicationLabelFormatter;
    }
}
