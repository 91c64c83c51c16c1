/*
 * Injector contract for the application that can also take editor events; SyncDriveBaseApplication
 * forwards its dispatchEvent calls to it.
 */
package com.bridato.syncdrive.android.ui.application;

import image.editor.EditorData;
import app.ui.injection.ViewInjector;

public interface ApplicationLifecycleHandler<T> extends ViewInjector<T> {
    void dispatchEvent(EditorData event);
}
