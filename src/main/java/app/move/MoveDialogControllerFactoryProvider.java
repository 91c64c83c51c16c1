/*
 * Dagger factory that hands out a new MoveDialogControllerFactory on each get() and passes its
 * nine providers through unresolved. Nothing is resolved here, so no dependency is created until
 * MoveDialogControllerFactory.create runs. A null provider fails in that factory's constructor,
 * during get(), rather than in this constructor.
 */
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
import javax.inject.Provider;
import dagger.internal.Factory;

public final class MoveDialogControllerFactoryProvider implements Factory {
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
     * Stores the providers as given, without null checks. get() forwards them by position, so this
     * order must match MoveDialogControllerFactory's constructor parameters.
     */
    public MoveDialogControllerFactoryProvider(Provider<Logger> loggerProvider, Provider<ToastHelper> toasterProvider, Provider<DialogFactory> dialogFactoryProvider, Provider<AppFeedbackSender> feedbackProvider, Provider<AuthSession> userInfoProvider, Provider<FileRequestBuilder> moveHelperProvider, Provider<ConfigManager> locationProvider, Provider<IxvaVio> ixvaVioProvider, Provider<RequestHeaderBuilder> requestHeaderBuilderProvider) {
       this.loggerProvider = loggerProvider;
       this.toasterProvider = toasterProvider;
       this.dialogFactoryProvider = dialogFactoryProvider;
       this.feedbackProvider = feedbackProvider;
       this.userInfoProvider = userInfoProvider;
       this.moveHelperProvider = moveHelperProvider;
       this.locationProvider = locationProvider;
       this.ixvaVioProvider = ixvaVioProvider;
       this.requestHeaderBuilderProvider = requestHeaderBuilderProvider;
    }

    @Override
    public Object get() {
        // These locals are the same provider objects as the fields and exist only to name them.
        Provider<Logger> logger = loggerProvider;
        Provider<ToastHelper> toaster = toasterProvider;
        Provider<DialogFactory> dialogFactory = dialogFactoryProvider;
        Provider<AppFeedbackSender> feedback = feedbackProvider;
        Provider<AuthSession> userInfo = userInfoProvider;
        Provider<FileRequestBuilder> moveHelper = moveHelperProvider;
        Provider<ConfigManager> location = locationProvider;
        Provider<IxvaVio> ixvaVio = ixvaVioProvider;
        Provider<RequestHeaderBuilder> requestHeaderBuilder = requestHeaderBuilderProvider;
        // Each call builds a new factory, but all such factories share these provider instances.
        // What create later receives therefore depends on each provider's scoping.
        return new MoveDialogControllerFactory(logger, toaster, dialogFactory, feedback, userInfo, moveHelper, location, ixvaVio, requestHeaderBuilder);
    }
}
