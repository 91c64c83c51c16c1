/*
 * Static setter that stores an AnalyticsTracker in RestoreScannerFragment's scannerPresenter
 * field, replacing any earlier value.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import analytics.backup.AnalyticsTracker;

public final class ViewFragmentMembersInjector
{
    public static void injectFragmentField(final RestoreScannerFragment scannerFragment, final AnalyticsTracker fragmentField) {
        scannerFragment.scannerPresenter = fragmentField;
    }
}
