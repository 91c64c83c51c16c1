/*
 * Dagger factory that serves two products, chosen by the variant number. Variant 0 yields an
 * ImageMediaUriResolver, and any other value yields an ImageEditSaveHandler. The seven providers
 * are stored by position and cast differently for each product, so a field's name does not tell
 * what its provider returns.
 */
package app.ui.dialog;

import android.content.res.Resources;

import com.bridato.syncdrive.android.model.util.FileIntentFactory;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.device.LocalFileDao;
import app.mediastore.MediaStoreHelper;
import text.TextUtils2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DialogPresenterFactory implements Factory {
    public final int variant;
    private final Provider contextProvider;
    private final Provider resourcesProvider;
    private final Provider repositoryProvider;
    private final Provider utilProvider;
    private final Provider dialogFactoryProvider;
    private final Provider viewProvider;
    private final Provider sessionProvider;

    /**
     * Callers must supply providers whose values match the casts for the chosen variant. For
     * example, with variant 0, provider2 must yield Resources. With variant 1, the same slot must
     * yield a BackupController, or get() throws ClassCastException.
     */
    public DialogPresenterFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, int variant) {
        this.variant = variant;
        if (variant != 1) {
            this.contextProvider = provider;
            this.resourcesProvider = provider2;
            this.repositoryProvider = provider3;
            this.utilProvider = provider4;
            this.dialogFactoryProvider = provider5;
            this.viewProvider = provider6;
            this.sessionProvider = provider7;
            return;
        }
        this.contextProvider = provider;
        this.resourcesProvider = provider2;
        this.repositoryProvider = provider3;
        this.utilProvider = provider4;
        this.dialogFactoryProvider = provider5;
        this.viewProvider = provider6;
        this.sessionProvider = provider7;
    }

    @Override
    public Object get() {
        switch (this.variant) {
            case 0:
                // The sixth provider is passed unresolved, so the resolver receives a Provider of
                // FeatureManager instead of a FeatureManager instance.
                return new ImageMediaUriResolver((Logger) this.contextProvider.get(), (Resources) this.resourcesProvider.get(), (LocalFileDao) this.repositoryProvider.get(), (FileIntentFactory) this.utilProvider.get(), (TextUtils2) this.dialogFactoryProvider.get(), (Provider<FeatureManager>) this.viewProvider, (MediaStoreHelper) this.sessionProvider.get());
            // The default branch covers variant 1 and every other non-zero value.
            default:
                // Here the third provider is the one passed unresolved, while the other six are
                // resolved before construction.
                return new ImageEditSaveHandler((Logger) this.contextProvider.get(), (BackupController) this.resourcesProvider.get(), this.repositoryProvider, (ConfigManager) this.utilProvider.get(), (DialogFactory) this.dialogFactoryProvider.get(), (ApplicationLabelFormatter) this.viewProvider.get(), (MediaStoreHelper) this.sessionProvider.get());
        }
    }
}
