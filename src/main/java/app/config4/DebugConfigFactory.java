/*
 * Builds a DebugConfig each time get() is called. It resolves eight providers and passes them in
 * the order of the DebugConfig constructor. The Properties provider is handed over unresolved, so
 * a Properties object is requested only when DebugConfig finds and loads its file. Because
 * construction does the storage check and may post a toast, those side effects happen on every
 * get().
 */
package app.config4;

import android.content.Context;

import app.di.placeholder.Marker;
import app.toast.ToastHelper;
import com.bridato.syncdrive.android.model.util.FileInputStreamFactory;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import dagger.internal.Factory;
import app.lazy.StateHolder;
import javax.inject.Provider;

import java.util.Properties;

public final class DebugConfigFactory implements Factory {
    private final Provider<Logger> utilProvider;
    private final Provider<Context> contextProvider;
    private final Provider<Marker> appInfoProvider;
    private final Provider<FileInputStreamFactory> fileFactoryProvider;
    private final Provider<String> debugPathProvider;
    private final Provider<StorageLocator> storageProvider;
    private final Provider<ToastHelper> debugNotifierProvider;
    private final Provider<StateHolder> rootPathProvider;
    private final Provider<Properties> propertiesProvider;

    public DebugConfigFactory(Provider<Logger> provider, Provider<Context> provider2,
                              Provider<Marker> provider3, Provider<FileInputStreamFactory> provider4,
                              Provider<String> provider5, Provider<StorageLocator> provider6,
                              Provider<ToastHelper> provider7, Provider<StateHolder> provider8,
                              Provider<Properties> provider9) {
        this.utilProvider = provider;
        this.contextProvider = provider2;
        this.appInfoProvider = provider3;
        this.fileFactoryProvider = provider4;
        this.debugPathProvider = provider5;
        this.storageProvider = provider6;
        this.debugNotifierProvider = provider7;
        this.rootPathProvider = provider8;
        this.propertiesProvider = provider9;
    }

    @Override
    public Object get() {
        Logger logger = this.utilProvider.get();
        Context context = this.contextProvider.get();
        Marker marker = this.appInfoProvider.get();
        FileInputStreamFactory fileInputStreamFactory = this.fileFactoryProvider.get();
        // This String becomes DebugConfig's configFileName, the name that is resolved against a
        // storage root.
        String str = this.debugPathProvider.get();
        StorageLocator storageLocator = this.storageProvider.get();
        ToastHelper debugNotifier = this.debugNotifierProvider.get();
        StateHolder debugModeStateHolder = this.rootPathProvider.get();
        Provider<Properties> provider = this.propertiesProvider;
        // Marker and the StateHolder must be non-null; otherwise DebugConfig logs an error and
        // loads nothing.
        return new DebugConfig(logger, context, marker, fileInputStreamFactory, str, storageLocator, debugNotifier, debugModeStateHolder, provider);
    }
}
