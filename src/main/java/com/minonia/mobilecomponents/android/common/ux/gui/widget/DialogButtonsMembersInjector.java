/*
 * Static setters that write the font configuration, typeface loader and layout inflater into a
 * DialogButtons instance's package-private fields. DialogButtons reads all three right after
 * calling NorviNiaComponents.injectDialogButtons in its constructor.
 */
package com.minonia.mobilecomponents.android.common.ux.gui.widget;

import android.view.LayoutInflater;

import app.font.FontLoader;
import app.font.FontNames;


public final class DialogButtonsMembersInjector {

    public static void setFontConfig(final DialogButtons instance, final FontNames fontConfig) {
        instance.fontConfig = fontConfig;
    }

    public static void setTypefaceProvider(final DialogButtons instance, final FontLoader typefaceProvider) {
        instance.typefaceProvider = typefaceProvider;
    }

    public static void setLayoutInflater(final DialogButtons instance, final LayoutInflater layoutInflater) {
        instance.layoutInflater = layoutInflater;
    }
}
