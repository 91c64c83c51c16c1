/*
 * Dagger factory that builds a new StoryViewHelper on every get() call, passing a DialogFactory
 * and a StoryActionsProvider taken from their providers in that order.
 */
package com.minonia.android.features.stories.views;

import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

import features.stories.ui.StoryActionsProvider;

public final class StoryViewHelperFactory implements Factory {
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<StoryActionsProvider> uiProvider;

    public StoryViewHelperFactory(Provider<DialogFactory> dialogFactoryProvider, Provider<StoryActionsProvider> uiProvider) {
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.uiProvider = uiProvider;
    }

    @Override
    public Object get() {
        // Both providers are resolved again on each call, so this factory keeps no instance of its
        // own.
        return new StoryViewHelper(this.dialogFactoryProvider.get(), this.uiProvider.get());
    }
}
