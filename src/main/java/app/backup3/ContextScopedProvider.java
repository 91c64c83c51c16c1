/*
 * Dagger factory whose get call takes a fresh Context from its provider and wraps it in a new
 * HowToBackUpSettingHelper each time.
 */
package app.backup3;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextScopedProvider implements Factory {
    private final Provider<Context> contextProvider;

    public ContextScopedProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return new HowToBackUpSettingHelper(context);
    }

}
