/*
 * Dagger factory that returns the DefaultDialogFeature from its provider after checking that both
 * the module marker and the feature are non-null.
 */
package app.feature2;

import java.util.Objects;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ModuleProvider implements Factory {
    private final ModuleMarker module;
    private final Provider<DefaultDialogFeature> provider;

    public ModuleProvider(ModuleMarker module, Provider<DefaultDialogFeature> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Object get() {
        final ModuleMarker module = this.module;
        // The provider is called before the module check, so a null module fails only after the
        // feature is built; either null raises NullPointerException.
        final DefaultDialogFeature dialogFeature = provider.get();
        Objects.requireNonNull(module);
        Objects.requireNonNull(dialogFeature, "Cannot return null from a non-@Nullable @Provides method");
        return dialogFeature;
    }
}
