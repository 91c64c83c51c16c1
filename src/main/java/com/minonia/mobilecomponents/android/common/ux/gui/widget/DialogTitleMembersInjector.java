/*
 * Static setters that fill DialogTitle's package-private font configuration, typeface loader and
 * inflater fields. DialogTitle's constructor reads all three right after calling
 * NorviNiaComponents.injectDialogTitle.
 */
package com.minonia.mobilecomponents.android.common.ux.gui.widget;

import android.view.LayoutInflater;

import app.font.FontLoader;
import app.font.FontNames;


public final class DialogTitleMembersInjector {

    public static void setFontConfig(final DialogTitle instance, final FontNames fontConfig) {
        instance.fontConfig = fontConfig;
    }

    public static void setTypefaceProvider(final DialogTitle instance, final FontLoader typefaceProvider) {
        instance.typefaceProvider = typefaceProvider;
    }

    public static void setLayoutInflater(final DialogTitle instance, final LayoutInflater layoutInflater) {
        instance.layoutInflater = layoutInflater;
    }
}
