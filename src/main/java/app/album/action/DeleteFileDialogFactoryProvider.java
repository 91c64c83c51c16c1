/*
 * Supplies DeleteFileDialogFactory through Dagger's Factory interface. It stores the thirteen
 * providers it receives, without checking them, and each get call builds a new
 * DeleteFileDialogFactory from the same providers in the same order. The null checks happen in the
 * DeleteFileDialogFactory constructor, which reports the position of any null provider.
 */
package app.album.action;

import com.bridato.syncdrive.android.model.util.StorageUpgradeNotificationUtil;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.trash.model.AutoTrashCleaningModel;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.gallery.AlbumCache;
import app.results.ResultListener;
import app.toast.ToastHelper;
import app.usage.UsageTaskFactory;
import dagger.internal.Factory;
import endpoint.RemoteDataEndPoint;
import javax.inject.Provider;

public final class DeleteFileDialogFactoryProvider implements Factory<DeleteFileDialogFactory> {

    private final Provider<Logger> utilProvider;
    private final Provider<UsageTaskFactory> usageTaskFactoryProvider;
    private final Provider<ToastHelper> toastHelperProvider;

    private final Provider<RemoteDataEndPoint> deleteControllerProvider;

    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<AppFeedbackSender> appFeedbackProvider;
    private final Provider<StorageUpgradeNotificationUtil> bundleHelperProvider;
    private final Provider<AlbumCache> thumbnailCacheProvider;
    private final Provider<ConfigManager> trashHelperProvider;
    private final Provider<ResultListener> trashActionProvider;
    private final Provider<AutoTrashCleaningModel> trashModelProvider;
    /**
     * Passed down unchanged, so the dialogs built later call get on this same provider for the
     * trash and auto-empty settings.
     */
    private final Provider<FeatureManager> settingsProvider;
    private final Provider<ApplicationLabelFormatter> stringResolverProvider;

    public DeleteFileDialogFactoryProvider(Provider<Logger> util,

            Provider<UsageTaskFactory> usageTaskFactory,
            Provider<ToastHelper> toast,

            Provider<RemoteDataEndPoint> delete,

            Provider<DialogFactory> df,
            Provider<AppFeedbackSender> feedback,
            Provider<StorageUpgradeNotificationUtil> upgrade,
            Provider<AlbumCache> cache,
            Provider<ConfigManager> d,
            Provider<ResultListener> rl,
            Provider<AutoTrashCleaningModel> m,
            Provider<FeatureManager> settingsProvider,
            Provider<ApplicationLabelFormatter> stringResolverProvider) {
        this.utilProvider = util;

        this.usageTaskFactoryProvider = usageTaskFactory;
        this.toastHelperProvider = toast;

        this.deleteControllerProvider = delete;

        this.dialogFactoryProvider = df;
        this.appFeedbackProvider = feedback;
        this.bundleHelperProvider = upgrade;
        this.thumbnailCacheProvider = cache;
        this.trashHelperProvider = d;
        this.trashActionProvider = rl;
        this.trashModelProvider = m;
        this.settingsProvider = settingsProvider;
        this.stringResolverProvider = stringResolverProvider;
    }

    /**
     * Builds a new factory on every call; the providers are shared, so all factories draw their
     * dependencies from the same sources.
     */
    @Override
    public DeleteFileDialogFactory get() {
        return new DeleteFileDialogFactory(utilProvider,

                usageTaskFactoryProvider,
                toastHelperProvider,

                deleteControllerProvider,

                dialogFactoryProvider,
                appFeedbackProvider,
                bundleHelperProvider,
                thumbnailCacheProvider,
                trashHelperProvider,
                trashActionProvider,
                trashModelProvider,
                settingsProvider,
                stringResolverProvider);
    }

}
