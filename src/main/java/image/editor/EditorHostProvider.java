/*
 * Assembles an ImageEditor from six providers, reading one value from each on every get call and
 * passing them to its constructor. Nothing is cached, so each call builds a separate editor, and
 * whether its parts are shared depends only on what the providers return.
 */
package image.editor;

import android.content.Context;

import app.activity.callbacks.UriResultCallback;
import app.toast.ToastHelper;
import com.minonia.android.util.Logger;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class EditorHostProvider implements Factory {
    private final Provider<Logger> logProvider;
    private final Provider<Context> contextProvider;
    private final Provider<ImageEditorEventHandler> eventHandlerProvider;
    private final Provider<ToastHelper> toastHelperProvider;
    private final Provider<UriResultCallback> saveCallbackProvider;
    private final Provider<EditorData> editorDataProvider;

    /**
     * Providers are stored as given; a null one shows up only as a NullPointerException when get
     * first runs.
     */
    public EditorHostProvider(Provider<Logger> logger, Provider<Context> context, Provider<ImageEditorEventHandler> imageEditorEventHandler, Provider<ToastHelper> toastHelper, Provider<UriResultCallback> uriResultCallback, Provider<EditorData> editorData) {
        this.logProvider = logger;
        this.contextProvider = context;
        this.eventHandlerProvider = imageEditorEventHandler;
        this.toastHelperProvider = toastHelper;
        this.saveCallbackProvider = uriResultCallback;
        this.editorDataProvider = editorData;
    }

    @Override
    public Object get() {
        // Values are fetched in the order of the constructor's parameters, so a provider that
        // throws stops the build before any later provider is called.
        Logger log = this.logProvider.get();
        Context context = this.contextProvider.get();
        ImageEditorEventHandler eventHandler = this.eventHandlerProvider.get();
        ToastHelper toastHelper = this.toastHelperProvider.get();
        UriResultCallback saveCallback = this.saveCallbackProvider.get();
        EditorData editorData = this.editorDataProvider.get();
        return new ImageEditor(log, context, eventHandler, toastHelper, saveCallback, editorData);
    }
}
