/*
 * Creates a LogFileManager from a logger, a Context and a ZipArchiver, resolving all three
 * providers on every get() call, so each result is a new object.
 */
package app.factories;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.ZipArchiver;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for {@link LogFileManager}
 */
public final class AppLogsWriterFactory implements Factory {

    private final Provider<Logger> utilProvider;

    private final Provider<Context> contextProvider;

    private final Provider<ZipArchiver> configProvider;

    public AppLogsWriterFactory(Provider<Logger> utilProvider, Provider<Context> contextProvider, Provider<ZipArchiver> configProvider) {
        this.utilProvider = utilProvider;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        return new LogFileManager(utilProvider.get(), contextProvider.get(), configProvider.get());
    }
}
