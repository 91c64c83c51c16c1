/*
 * Static setters writing CommonAlertDialog's four package-private dependency fields. config and
 * fontProvider must be set before the dialog's onCreate, which dereferences both; logger and
 * analytics are only stored.
 */
package com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory;

import com.minonia.android.util.Logger;

import app.font.FontLoader;
import app.font.Toggleable;
import span.SpanTokensHelper;

public final class CommonAlertDialogMembersInjector {

    public static void injectLogger(CommonAlertDialog commonAlertDialog, Logger logger) {
        commonAlertDialog.logger = logger;
    }

    public static void injectConfig(CommonAlertDialog commonAlertDialog, Toggleable config) {
        commonAlertDialog.config = config;
    }

    public static void injectFontProvider(CommonAlertDialog commonAlertDialog,
                                          FontLoader fontProvider) {
        commonAlertDialog.fontProvider = fontProvider;
    }

    public static void injectAnalytics(CommonAlertDialog commonAlertDialog,
                                       SpanTokensHelper analytics) {
        commonAlertDialog.analytics = analytics;
    }
}
