/*
 * Sets the two font fields of a FontButtonView. injectMembers reads each provider once per call
 * and assigns the value straight to the view's field, so those fields must be visible from this
 * package; each static method sets one field on its own.
 */
package com.bridato.syncdrive.android.ui.customViews;

import app.font.FontSpan;
import dagger.MembersInjector;

import javax.inject.Provider;
import fonts.TypefaceResolver;

public final class FontButtonView_MembersInjector implements MembersInjector<FontButtonView> {
    private final Provider<TypefaceResolver> fontLoaderProvider;
    private final Provider<FontSpan> fontStoreProvider;

    public FontButtonView_MembersInjector(Provider<TypefaceResolver> fontLoaderProvider, Provider<FontSpan> fontStoreProvider) {
        this.fontLoaderProvider = fontLoaderProvider;
        this.fontStoreProvider = fontStoreProvider;
    }

    @Override
    public void injectMembers(FontButtonView instance) {
        injectFontLoader(instance, fontLoaderProvider.get());
        injectFontStore(instance, fontStoreProvider.get());
    }

    public static void injectFontLoader(FontButtonView instance, TypefaceResolver fontLoader) {
        instance.fontLoader = fontLoader;
    }

    public static void injectFontStore(FontButtonView instance, FontSpan fontStore) {
        instance.fontStore = fontStore;
    }
}
