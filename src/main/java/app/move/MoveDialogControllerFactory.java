/*
 * Builds MoveDialogController instances, taking the nine injected dependencies as providers and
 * the activity and MoveFilesHelper on each call. The constructor rejects a null provider. create
 * resolves each provider afresh and rejects a null result before constructing the controller. One
 * factory can therefore serve many controllers, each built from whatever the providers return at
 * that moment.
 */
package app.move;

import android.app.Activity;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.network.headers2.RequestHeaderBuilder;
import app.request2.FileRequestBuilder;
import app.toast.ToastHelper;

import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;

import move.MoveFilesHelper;
import javax.inject.Provider;

public class MoveDialogControllerFactory {
    /**
     * Each provider is kept unresolved so that every create call gets a current value.
     */
    private final Provider<Logger> loggerProvider;
    private final Provider<ToastHelper> toasterProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<AppFeedbackSender> feedbackProvider;
    private final Provider<AuthSession> userInfoProvider;
    private final Provider<FileRequestBuilder> moveHelperProvider;
    private final Provider<ConfigManager> locationProvider;
    private final Provider<IxvaVio> ixvaVioProvider;
    private final Provider<RequestHeaderBuilder> requestHeaderBuilderProvider;

    /**
     * The indices 1 to 9 in null errors follow this parameter order, not the controller's
     * constructor order.
     */
    public MoveDialogControllerFactory(final Provider<Logger> provider,
                                       final Provider<ToastHelper> provider2,
                                       final Provider<DialogFactory> provider3,
                                       final Provider<AppFeedbackSender> provider4,
                                       final Provider<AuthSession> provider5,
                                       final Provider<FileRequestBuilder> provider6,
                                       final Provider<ConfigManager> provider7,
                                       final Provider<IxvaVio> provider8,
                                       final Provider<RequestHeaderBuilder> provider9) {
        // Checks only the providers themselves. The values they return are checked later, in
        // create.
        this.loggerProvider = checkNotNull(provider, 1);
        this.toasterProvider = checkNotNull(provider2, 2);
        this.dialogFactoryProvider = checkNotNull(provider3, 3);
        this.feedbackProvider = checkNotNull(provider4, 4);
        this.userInfoProvider = checkNotNull(provider5, 5);
        this.moveHelperProvider = checkNotNull(provider6, 6);
        this.locationProvider = checkNotNull(provider7, 7);
        this.ixvaVioProvider = checkNotNull(provider8, 8);
        this.requestHeaderBuilderProvider = checkNotNull(provider9, 9);
    }

    /**
     * Returns t unchanged. n only labels the argument in the NullPointerException message, so a
     * ToastHelper provider returning null in create reports index 2.
     */
    private static <T> T checkNotNull(final T t, final int n) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: "+n);
    }

    /**
     * The indices are controller constructor positions, 1 to 11. ixvaVio, index 9, is passed as its
     * provider without resolving it, so the IxvaVio is obtained only when the move is sent.
     * moveFilesHelper is not null-checked, so a null one fails in canStart.
     */
    public MoveDialogController create(final Activity activity, final MoveFilesHelper moveFilesHelper) {
        return new MoveDialogController(checkNotNull(this.loggerProvider.get(), 1), checkNotNull(this.toasterProvider.get(), 2), checkNotNull(this.dialogFactoryProvider.get(), 3), checkNotNull(this.feedbackProvider.get(), 4), checkNotNull(activity, 5), checkNotNull(this.userInfoProvider.get(), 6), checkNotNull(this.moveHelperProvider.get(), 7), checkNotNull(this.locationProvider.get(), 8), this.ixvaVioProvider, checkNotNull(this.requestHeaderBuilderProvider.get(), 10), moveFilesHelper);
    }
}
