package app.backup3;

import android.content.Context;

import d10.d_2;

import e10.a_2;

/**
 * Resolves the context on every get call, so each helper is built with whatever context the
 * provider currently yields.
 */
public final class ContextScopedProvider implements d_2 {
    private final a_2<Context> contextProvider;

    public ContextScopedProvider(a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return new HowToBackUpSettingHelper(context);
    }

}
