package com.bridato.syncdrive.android.ui.customViews;

import app.font.FontSpan;
import dagger.MembersInjector;
import fonts.TypefaceResolver;

/**
 * Assigns fields on FontButtonView directly; the view relies on both being set before use.
 */
public final class FontButtonView_MembersInjector implements MembersInjector<FontButtonView> {
    public static void injectFontLoader(FontButtonView instance, TypefaceResolver fontLoader) {
        instance.fontLoader = fontLoader;
    }

    public static void injectFontStore(FontButtonView instance, FontSpan fontStore) {
        instance.fontStore = fontStore;
    }
}
