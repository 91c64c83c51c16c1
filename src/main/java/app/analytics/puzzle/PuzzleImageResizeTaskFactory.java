/*
 * Dagger factory that assembles a PuzzleImageResizeTask from seven injected providers. The
 * constructor only stores the providers and resolves nothing. Each get() call asks every provider
 * for a value once and builds a new task from those values.
 */
package app.analytics.puzzle;

import android.content.Context;

import com.minonia.android.util.Logger;
import com.minonia.salt.LinkBuilder;
import com.minonia.syncdrive.android.image.util.FileContentMapper;

import dagger.internal.Factory;
import javax.inject.Provider;
import concurrency.ContextPool;
import saltconfig.SaltConfigurable;
import imaging.ImageManager;
public final class PuzzleImageResizeTaskFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<ContextPool> contextPoolProvider;
    private final Provider<FileContentMapper> fileContentMapperProvider;
    private final Provider<ImageManager> imageManagerProvider;
    private final Provider<LinkBuilder> linkBuilderProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<SaltConfigurable> saltConfigurableProvider;

    /**
     * The parameter order here differs from the order the fields are declared in, and each
     * provider is stored in the field that matches its type.
     */
    public PuzzleImageResizeTaskFactory(Provider<ContextPool> provider, Provider<Logger> provider2, Provider<Context> provider3, Provider<ImageManager> provider4, Provider<LinkBuilder> provider5, Provider<FileContentMapper> provider6, Provider<SaltConfigurable> provider7) {
        this.contextPoolProvider = provider;
        this.loggerProvider = provider2;
        this.contextProvider = provider3;
        this.imageManagerProvider = provider4;
        this.linkBuilderProvider = provider5;
        this.fileContentMapperProvider = provider6;
        this.saltConfigurableProvider = provider7;
    }

    @Override
    public Object get() {
        // Arguments follow this factory's parameter order (pool, logger, context, image manager,
        // link builder, file mapper, salt config), not the field order, so any change to the
        // task's constructor needs both lists reordered together.
        return new PuzzleImageResizeTask(this.contextPoolProvider.get(), this.loggerProvider.get(), this.contextProvider.get(), this.imageManagerProvider.get(), this.linkBuilderProvider.get(), this.fileContentMapperProvider.get(), this.saltConfigurableProvider.get());
    }
}
