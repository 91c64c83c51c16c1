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

/**
 * Hands out MoveDialogController instances. Provided dependencies come from providers and are
 * null-checked on every create().
 */
public class MoveDialogControllerFactory {
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<ToastHelper> toasterProvider;
    private final e10.a_2<DialogFactory> dialogFactoryProvider;
    private final e10.a_2<AppFeedbackSender> feedbackProvider;
    private final e10.a_2<AuthSession> userInfoProvider;
    private final e10.a_2<FileRequestBuilder> moveHelperProvider;
    private final e10.a_2<ConfigManager> locationProvider;
    private final e10.a_2<IxvaVio> ixvaVioProvider;
    private final e10.a_2<RequestHeaderBuilder> optionsProvider;

    public MoveDialogControllerFactory(final e10.a_2<Logger> provider,
                                       final e10.a_2<ToastHelper> provider2,
                                       final e10.a_2<DialogFactory> provider3,
                                       final e10.a_2<AppFeedbackSender> provider4,
                                       final e10.a_2<AuthSession> provider5,
                                       final e10.a_2<FileRequestBuilder> provider6,
                                       final e10.a_2<ConfigManager> provider7,
                                       final e10.a_2<IxvaVio> provider8,
                                       final e10.a_2<RequestHeaderBuilder> provider9) {
        // The indices report the constructor argument position of a null provider, from 1 to 9.
        this.loggerProvider = checkNotNull(provider, 1);
        this.toasterProvider = checkNotNull(provider2, 2);
        this.dialogFactoryProvider = checkNotNull(provider3, 3);
        this.feedbackProvider = checkNotNull(provider4, 4);
        this.userInfoProvider = checkNotNull(provider5, 5);
        this.moveHelperProvider = checkNotNull(provider6, 6);
        this.locationProvider = checkNotNull(provider7, 7);
        this.ixvaVioProvider = checkNotNull(provider8, 8);
        this.optionsProvider = checkNotNull(provider9, 9);
    }

    /**
     * Returns t unchanged, or throws NullPointerException with the argument index n so the failing
     * argument can be found.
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
        return new MoveDialogController(checkNotNull(this.loggerProvider.get(), 1), checkNotNull(this.toasterProvider.get(), 2), checkNotNull(this.dialogFactoryProvider.get(), 3), checkNotNull(this.feedbackProvider.get(), 4), checkNotNull(activity, 5), checkNotNull(this.userInfoProvider.get(), 6), checkNotNull(this.moveHelperProvider.get(), 7), checkNotNull(this.locationProvider.get(), 8), this.ixvaVioProvider, checkNotNull(this.optionsProvider.get(), 10), moveFilesHelper);
    }
}
