package com.bridato.syncdrive.android.ui.gui.dialogs.filedetails;

import android.view.LayoutInflater;

import app.font.FontLoader;

/**
 * Each static method stores one dependency straight into the package-visible field of
 * DetailsActivity; both must run before onCreate builds the list.
 */
public final class DetailsActivity_MembersInjector {


    /**
     * Injects the given member.
     * @param instance  the instance into which the member is injected.
     * @param typefaceProvider  the member to inject.
     */
    public static void injectTypefaceProvider(DetailsActivity instance, FontLoader typefaceProvider) {
        instance.typefaceProvider = typefaceProvider;
    }

    /**
     * Injects the given member.
     * @param instance  the instance into which the member is injected.
     * @param layoutInflater  the member to inject.
     */
    public static void injectLayoutInflater(DetailsActivity instance, LayoutInflater layoutInflater) {
        instance.layoutInflater = layoutInflater;
    }
}
