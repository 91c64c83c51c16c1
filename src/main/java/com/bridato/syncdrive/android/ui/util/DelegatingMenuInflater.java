package com.bridato.syncdrive.android.ui.util;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

/**
 * Forwards inflation to the wrapped inflater so subclasses can override behaviour around it. The
 * superclass is still built with the context but its own inflate is never used here.
 */
public class DelegatingMenuInflater extends MenuInflater {

    /**
     * The wrapped menu inflater
     */
    protected MenuInflater delegate;

    /**
     * to instantiate a new menu inflater
     *
     * @param context the context to be used
     * @param inflater the inflater to be delegate
     */
    public DelegatingMenuInflater(final Context context, final MenuInflater inflater) {
        super(context);
        this.delegate = inflater;
    }

    /**
     * to inflate a menu with the given menu resource.
     *
     * @param menuRes the menu resource.
     * @param menu the menu to inflate into.
     */
    @Override
    public void inflate(final int menuRes, final Menu menu) {
        // Throws NullPointerException if constructed with a null inflater.
        this.delegate.inflate(menuRes, menu);
    }

}
