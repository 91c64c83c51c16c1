/*
 * Supplies a FavoriteActionFactory through the injection framework's Factory interface, built from
 * five stored providers.
 */
package app.album.action;

import app.favorites.FavoritesAnalytics;
import app.toast.ToastHelper;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FavoriteActionFactoryProvider implements Factory {
    private final Provider<Logger> logger;

    private final Provider<ToastHelper> toaster;

    private final Provider<FavoritesAnalytics> fileActionManager;

    private final Provider<DialogFactory> dialogFactory;
    private final Provider<IxvaVio> ixvaVioProvider;

    /**
     * Keeps the providers unchecked; a null one throws a NullPointerException only in
     * FavoriteActionFactory's constructor.
     */
    public FavoriteActionFactoryProvider(Provider<Logger> logger, Provider<ToastHelper> toaster, Provider<DialogFactory> dialogFactory,
                                         Provider<FavoritesAnalytics> fileActionManager, Provider<IxvaVio> ixvaVioProvider) {
        this.logger = logger;
        this.toaster = toaster;
        this.dialogFactory = dialogFactory;
        this.fileActionManager = fileActionManager;
        this.ixvaVioProvider = ixvaVioProvider;
    }

    @Override
    public Object get() {
        // Returns a fresh factory on each call and hands over the providers unresolved, so nothing
        // is created until one of the factory's create methods runs.
        return new FavoriteActionFactory(logger, toaster, dialogFactory, fileActionManager, ixvaVioProvider);
    }
}
