package image.editor;

import android.content.Context;

import app.activity.callbacks.UriResultCallback;
import app.toast.ToastHelper;
import com.minonia.android.util.Logger;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new ImageEditor from six providers; none are checked for null.
 */
public final class EditorHostProvider implements Factory {
    private final Provider<Logger> utilProvider;
    private final Provider<Context> contextProvider;
    private final Provider<ImageEditorEventHandler> editorHelperProvider;
    private final Provider<ToastHelper> settingsProvider;
    private final Provider<UriResultCallback> storeProvider;
    private final Provider<EditorData> controllerFactoryProvider;

    public EditorHostProvider(Provider<Logger> logger, Provider<Context> context, Provider<ImageEditorEventHandler> imageEditorEventHandler, Provider<ToastHelper> toastHelper, Provider<UriResultCallback> uriResultCallback, Provider<EditorData> editorData) {
        this.utilProvider = logger;
        this.contextProvider = context;
        this.editorHelperProvider = imageEditorEventHandler;
        this.settingsProvider = toastHelper;
        this.storeProvider = uriResultCallback;
        this.controllerFactoryProvider = editorData;
    }

    @Override
    public Object get() {
        // Every provider is queried on each get, so scoped or unscoped bindings decide whether
        // dependencies are shared between editors.
        Logger util = this.utilProvider.get();
        Context context = this.contextProvider.get();
        ImageEditorEventHandler editorHelper = this.editorHelperProvider.get();
        ToastHelper settings = this.settingsProvider.get();
        UriResultCallback cloudStoreCallback = this.storeProvider.get();
        EditorData controllerFactory = this.controllerFactoryProvider.get();
        // Argument order must match the ImageEditor constructor, since several parameters are
        // passed positionally.
        return new ImageEditor(util, context, editorHelper, settings, cloudStoreCallback, controllerFactory);
    }
}
