/*
 * Creates SelveTroFileAction objects. The constructor stores four providers, and each create call
 * resolves three of them, checks every non-primitive argument by position, and passes everything
 * to the action's constructor. Positions 1–4 are the providers and 5–11 the per-call arguments, in
 * the order of the action's constructor parameters.
 */
package app.album.action;

import android.app.Activity;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.request3.RequestBuilder;
import app.toast.ToastHelper;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;

import javax.inject.Provider;

import java.util.List;

/**
 * Builds SelveTroFileAction instances, combining injected providers with per-call arguments.
 */
public class RetrieveDetailsFactory {

    /**
     * Providers are kept rather than values, so each create call receives whatever instance the
     * provider yields at that moment.
     */
    private final Provider<Logger> utilProvider;
    private final Provider<ToastHelper> callbacksProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<IxvaVio> ixvaVioProvider;

    public RetrieveDetailsFactory(Provider<Logger> utilProvider, Provider<ToastHelper> callbacksProvider, Provider<DialogFactory> dialogFactoryProvider, Provider<IxvaVio> ixvaVioProvider) {
        this.utilProvider = checkNotNull(utilProvider, 1);
        this.callbacksProvider = checkNotNull(callbacksProvider, 2);
        this.dialogFactoryProvider = checkNotNull(dialogFactoryProvider, 3);
        this.ixvaVioProvider = checkNotNull(ixvaVioProvider, 4);
    }

    /**
     * Returns its argument unchanged when it is non-null, so a check and an assignment fit in one
     * step. On null it throws a NullPointerException naming the argument's position; for example,
     * a null activity in create reports index 5.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
        } else {
            return reference;
        }
    }

    /**
     * Indices 4 and 7 are never checked: the IxvaVio provider is passed on unresolved and
     * isMediaRoot is a primitive that cannot be null.
     */
    public SelveTroFileAction create(Activity activity, List<? extends DescriptionItem> entries, boolean isMediaRoot, AuthSession sessionInfo, DateAndUrlConverter creator, RequestBuilder requestFactory, ConfigManager configManager) {
        // Each resolved value is checked again, because a non-null provider may still yield null;
        // the values reuse indices 1–3 from the constructor's provider checks.
        Logger logger = this.utilProvider.get();
        checkNotNull(logger, 1);
        ToastHelper callbacksHelper = this.callbacksProvider.get();
        checkNotNull(callbacksHelper, 2);
        DialogFactory dialogFactory = this.dialogFactoryProvider.get();
        checkNotNull(dialogFactory, 3);
        // The provider itself is handed over rather than its value, so IxvaVio is resolved later by
        // the action.
        Provider<IxvaVio> provider = this.ixvaVioProvider;
        // All checks run before construction, so a null argument fails here and no
        // SelveTroFileAction is built.
        checkNotNull(activity, 5);
        checkNotNull(entries, 6);
        checkNotNull(sessionInfo, 8);
        checkNotNull(creator, 9);
        checkNotNull(requestFactory, 10);
        checkNotNull(configManager, 11);
        return new SelveTroFileAction(logger, callbacksHelper, dialogFactory, provider, activity, entries, isMediaRoot, sessionInfo, creator, requestFactory, configManager);
    }
}
