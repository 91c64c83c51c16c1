/*
 * Static helper that sets a BackupActionView's typeface provider field to the given font loader.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import app.font.FontLoader;

public final class BackupActionViewInjector {
    public static void injectBackupListener(BackupActionView instance, FontLoader typefaceProvider) {
        instance.typefaceProvider = typefaceProvider;
    }
}
