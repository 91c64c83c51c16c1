/*
 * Creates DeleteFileDialog instances for a given Activity from a set of injected providers. The
 * constructor rejects any null provider and keeps them all. Each create call takes a value from
 * every provider except the settings provider, checks each value and the activity for null, and
 * passes them to the dialog constructor in its parameter order. The settings provider is passed as
 * is, and the dialog calls get on it whenever it checks the trash or auto-empty setting.
 */
package app.album.action;

import android.app.Activity;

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
import endpoint.RemoteDataEndPoint;
import javax.inject.Provider;

public class DeleteFileDialogFactory {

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
    private final Provider<FeatureManager> settingsProvider;
    private final Provider<ApplicationLabelFormatter> stringResolverProvider;

    public DeleteFileDialogFactory(Provider<Logger> util,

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
        // Indices 1 to 13 follow this constructor's parameter order, so a null cache provider
        // fails with "Argument index: 8".
        utilProvider = checkNotNull(util, 1);

        usageTaskFactoryProvider = checkNotNull(usageTaskFactory, 2);
        toastHelperProvider = checkNotNull(toast, 3);
        deleteControllerProvider = checkNotNull(delete, 4);
        dialogFactoryProvider = checkNotNull(df, 5);
        appFeedbackProvider = checkNotNull(feedback, 6);
        bundleHelperProvider = checkNotNull(upgrade, 7);
        thumbnailCacheProvider = checkNotNull(cache, 8);
        trashHelperProvider = checkNotNull(d, 9);
        trashActionProvider = checkNotNull(rl, 10);
        trashModelProvider = checkNotNull(m, 11);
        this.settingsProvider = checkNotNull(settingsProvider, 12);
        this.stringResolverProvider = checkNotNull(stringResolverProvider, 13);
    }

    public DeleteFileDialog create(Activity a) {
        // Indices here follow the dialog constructor's parameter order instead, which is why the
        // activity is 7 and the album cache is 9.
        return new DeleteFileDialog(checkNotNull(utilProvider.get(), 1),

                checkNotNull(usageTaskFactoryProvider.get(), 2),
                checkNotNull(toastHelperProvider.get(), 3),

                checkNotNull(deleteControllerProvider.get(), 4),

                checkNotNull(dialogFactoryProvider.get(), 5),
                checkNotNull(appFeedbackProvider.get(), 6),
                checkNotNull(a, 7),
                checkNotNull(bundleHelperProvider.get(), 8),
                checkNotNull(thumbnailCacheProvider.get(), 9),
                checkNotNull(trashHelperProvider.get(), 10),
                checkNotNull(trashActionProvider.get(), 11),
                checkNotNull(trashModelProvider.get(), 12),
                settingsProvider,
                checkNotNull(stringResolverProvider.get(), 14));
    }

    /**
     * Returns the reference unchanged when it is non-null; otherwise throws a NullPointerException
     * whose message ends with the given index, which points to the failing argument.
     */
    private static <T> T checkNotNull(T reference, int index) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                            + index);
        }
        return reference;
    }
}
