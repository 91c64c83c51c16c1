/*
 * Dagger factory for ContextMenuHelper: each get() call resolves the MimeTypeHelper provider and
 * builds a new helper with it, returned as a raw Object.
 */
package app.dialog;

import app.description.MimeTypeHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextMenuHelperProvider implements Factory {

    private final Provider<MimeTypeHelper> mimeTypeHelperProvider;

    public ContextMenuHelperProvider(final Provider<MimeTypeHelper> mimeTypeHelperProvider) {
        this.mimeTypeHelperProvider = mimeTypeHelperProvider;
    }

    @Override
    public Object get() {
        return new ContextMenuHelper(this.mimeTypeHelperProvider.get());
    }
}
