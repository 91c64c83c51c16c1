/*
 * Creates a ParamsEditor around the SharedPrefsParamsStore the provider yields on each get() call,
 * so edits are written through that store.
 */
package app.feedback.params;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ParamsEditorFactory implements Factory {

    private final Provider<SharedPrefsParamsStore> storeProvider;

    public ParamsEditorFactory(Provider<SharedPrefsParamsStore> storeProvider) {
        this.storeProvider = storeProvider;
    }

    @Override
    public Object get() {
        return new ParamsEditor(storeProvider.get());
    }
}
