/*
 * Static setters that write FontTextView's two package-private dependency fields, which its
 * constructor reads right after injection.
 */
package com.minonia.mobilecomponents.android.common.ux.customViews;

import app.font.FontSpan;
import fonts.TypefaceResolver;

public final class FontTextViewMembersInjector {

    public static void injectTypefaceProvider(FontTextView fontTextView,
                                              TypefaceResolver typefaceProvider) {
        fontTextView.typefaceProvider = typefaceProvider;
    }

    public static void injectFontFamily(FontTextView fontTextView, FontSpan fontFamily) {
        fontTextView.mFontFamily = fontFamily;
    }
}
