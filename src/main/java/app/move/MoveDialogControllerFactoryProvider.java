package app.move;

import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.network.headers2.RequestHeaderBuilder;
import app.request2.FileRequestBuilder;
import app.toast.ToastHelper;

/**
 * Produces a new MoveDialogControllerFactory on each get(), passing the providers themselves
 * rather than resolved instances.
 */
public final class MoveDialogControllerFactoryProvider implements d10.d_2 {
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<ToastHelper> toasterProvider;
    private final e10.a_2<DialogFactory> dialogFactoryProvider;
    private final e10.a_2<AppFeedbackSender> feedbackProvider;
    private final e10.a_2<AuthSession> userInfoProvider;
    private final e10.a_2<FileRequestBuilder> moveHelperProvider;
    private final e10.a_2<ConfigManager> locationProvider;
    private final e10.a_2<IxvaVio> ixvaVioProvider;
    private final e10.a_2<RequestHeaderBuilder> optionsProvider;

    public MoveDialogControllerFactoryProvider(e10.a_2<Logger> loggerProvider, e10.a_2<ToastHelper> toasterProvider, e10.a_2<DialogFactory> dialogFactoryProvider, e10.a_2<AppFeedbackSender> feedbackProvider, e10.a_2<AuthSession> userInfoProvider, e10.a_2<FileRequestBuilder> moveHelperProvider, e10.a_2<ConfigManager> locationProvider, e10.a_2<IxvaVio> ixvaVioProvider, e10.a_2<RequestHeaderBuilder> optionsProvider) {
       this.loggerProvider = loggerProvider;
       this.toasterProvider = toasterProvider;
       this.dialogFactoryProvider = dialogFactoryProvider;
       this.feedbackProvider = feedbackProvider;
       this.userInfoProvider = userInfoProvider;
       this.moveHelperProvider = moveHelperProvider;
       this.locationProvider = locationProvider;
       this.ixvaVioProvider = ixvaVioProvider;
       this.optionsProvider = optionsProvider;
    }

    @Override
    public Object get() {
        e10.a_2<Logger> logger = loggerProvider;
        e10.a_2<ToastHelper> toaster = toasterProvider;
        e10.a_2<DialogFactory> dialogFactory = dialogFactoryProvider;
        e10.a_2<AppFeedbackSender> feedback = feedbackProvider;
        e10.a_2<AuthSession> userInfo = userInfoProvider;
        e10.a_2<FileRequestBuilder> moveHelper = moveHelperProvider;
        e10.a_2<ConfigManager> location = locationProvider;
        e10.a_2<IxvaVio> ixvaVio = ixvaVioProvider;
        e10.a_2<RequestHeaderBuilder> options = optionsProvider;
        // The argument order follows the MoveDialogControllerFactory constructor, whose
        // checkNotNull indices 1 to 9 match this order.
        return new MoveDialogControllerFactory(logger, toaster, dialogFactory, feedback, userInfo, moveHelper, location, ixvaVio, options);
    }
}
