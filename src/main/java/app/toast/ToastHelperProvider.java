/*
 * Fetches the Context from its provider on every get() and wraps it in a new ToastHelper, so no
 * instance is shared between calls.
 */
package app.toast;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ToastHelperProvider implements Factory {

    private final Provider<Context> contextProvider;

    public ToastHelperProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return new ToastHelper(context);
    }
}
