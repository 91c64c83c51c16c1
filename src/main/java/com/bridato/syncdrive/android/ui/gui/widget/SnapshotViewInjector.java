/*
 * Static helpers that each assign one dependency (font name source, font loader, logger or label
 * formatter) directly to the matching field of a SnapshotView. Nothing is checked, so a null
 * argument simply sets that field to null, and calling a helper again replaces the earlier value.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import app.font.FontLoader;
import app.font.FontNames;

import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;

public final class SnapshotViewInjector {
    public static void injectSnapshotListener(SnapshotView instance, FontNames fontNameSource) {
        instance.fontNameSource = fontNameSource;
    }

    public static void injectBackupListener(SnapshotView instance, FontLoader fontLoader) {
        instance.typefaceProvider = fontLoader;
    }

    public static void injectLogger(SnapshotView instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectSettings(SnapshotView instance,
            ApplicationLabelFormatter textFormatter) {
        instance.textFormatter = textFormatter;
    }
}
