/*
 * Builds RenameAlbumAction objects for a given activity, album item and name, pairing them with
 * six collaborators fetched from injected providers on each create call. The constructor
 * null-checks the providers once. create null-checks every fetched collaborator plus the item and
 * name, so a missing binding fails when the action is made rather than inside it. The activity is
 * passed through without a check, and each failure throws a NullPointerException whose message
 * carries the argument index.
 */
package app.pelretec;

import android.app.Activity;

import app.config5.SelectionController;
import app.toast.ToastHelper;
import app.analytics.AnalyticsTracker;

import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

public final class ActionDialogFactory
{
    private final javax.inject.Provider<ToastHelper> toastHelperProvider;
    private final javax.inject.Provider<DialogFactory> dialogFactoryProvider;
    private final javax.inject.Provider<ItemDialogFactory> itemDialogFactoryProvider;
    private final javax.inject.Provider<AnalyticsTracker> eventTrackerProvider;
    private final javax.inject.Provider<SelectionController> selectionControllerProvider;
    private final javax.inject.Provider<Logger> loggerProvider;

    public ActionDialogFactory(javax.inject.Provider<ToastHelper> toastHelperProvider, javax.inject.Provider<DialogFactory> dialogFactoryProvider,
                               javax.inject.Provider<ItemDialogFactory> itemDialogFactoryProvider, javax.inject.Provider<AnalyticsTracker> eventTrackerProvider,
                               javax.inject.Provider<SelectionController> selectionControllerProvider, javax.inject.Provider<Logger> loggerProvider) {
        this.toastHelperProvider = requireNonNull(toastHelperProvider, 1);
        this.dialogFactoryProvider = requireNonNull(dialogFactoryProvider, 2);
        this.itemDialogFactoryProvider = requireNonNull(itemDialogFactoryProvider, 3);
        this.eventTrackerProvider = requireNonNull(eventTrackerProvider, 4);
        this.selectionControllerProvider = requireNonNull(selectionControllerProvider, 5);
        this.loggerProvider = requireNonNull(loggerProvider, 6);
    }

    /**
     * Each call invokes get() on every provider anew, so the action receives whatever instance
     * each provider hands out at that moment. Indices 1 to 9 follow the positions in the action's
     * constructor argument list, and 7, the activity, is not checked.
     */
    public RenameAlbumAction create(Activity activity, GroupDescriptionItem item, String name) {
        return new RenameAlbumAction(requireNonNull(this.toastHelperProvider.get(), 1),
                requireNonNull(this.dialogFactoryProvider.get(), 2),
                requireNonNull(this.itemDialogFactoryProvider.get(), 3),
                requireNonNull(this.eventTrackerProvider.get(), 4),
                requireNonNull(this.selectionControllerProvider.get(), 5),
                requireNonNull(this.loggerProvider.get(), 6), activity,
                requireNonNull(item, 8), requireNonNull(name, 9));
    }

    /**
     * Returns its argument so that checks can be written inline. The index is used only in the
     * exception message, to tell which argument was null.
     */
    private static <T> T requireNonNull(T value, int argumentIndex) {
        if (value == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
        } else {
            return value;
        }
    }
}
