/*
 * A Dagger-style factory that holds ten untyped providers and builds one of two types on each get
 * call, chosen by a variant number fixed at construction. The providers are positional, so their
 * meaning depends on the variant: the first slot feeds a NabUtil in one case and a Logger in the
 * other. Each get resolves the providers again and returns a new instance; nothing is cached.
 */
package com.bridato.syncdrive.android.ui.util;

import app.analytics.AnalyticsTracker;
import app.config4.ConfigManager;
import dagger.internal.Factory;
import app.flags2.FeatureFlag;
import app.activity.callbacks.ActionGuard;
import app.di.placeholder.Placeholder;
import app.account3.NotificationCenter;
import app.permission.PermissionManager;
import javax.inject.Provider;
import app.device.LocalFileDao;
import text.TextUtils2;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.transport.AdHocDownloader;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

public final class AppUpdateHandlerFactory implements Factory {
    /**
     * Selects the product in get. Only 0 yields AppUpdateHandler; every other value, including 1,
     * falls to the default branch.
     */
    public final int variant;
    private final Provider firstProvider;
    private final Provider secondProvider;
    private final Provider thirdProvider;
    private final Provider fourthProvider;
    private final Provider fifthProvider;
    private final Provider sixthProvider;
    private final Provider seventhProvider;
    private final Provider eighthProvider;
    private final Provider ninthProvider;
    private final Provider tenthProvider;

    /**
     * Both branches store the same providers, so the variant affects only get; no provider is
     * resolved during construction.
     */
    public AppUpdateHandlerFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider, Provider sixthProvider, Provider seventhProvider, Provider eighthProvider, Provider ninthProvider, Provider tenthProvider, int i) {
        this.variant = i;
        if (i != 1) {
            this.firstProvider = firstProvider;
            this.secondProvider = secondProvider;
            this.thirdProvider = thirdProvider;
            this.fourthProvider = fourthProvider;
            this.fifthProvider = fifthProvider;
            this.sixthProvider = sixthProvider;
            this.seventhProvider = seventhProvider;
            this.eighthProvider = eighthProvider;
            this.ninthProvider = ninthProvider;
            this.tenthProvider = tenthProvider;
            return;
        }
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
        this.eighthProvider = eighthProvider;
        this.ninthProvider = ninthProvider;
        this.tenthProvider = tenthProvider;
    }

    // Variant 0 builds the AppUpdateHandler, any other variant the PhotoEditLauncher
    @Override
    public final Object get() {
        switch (this.variant) {
            case 0:
                // Raw providers are cast when resolved, so a provider supplying the wrong type for
                // its slot fails with ClassCastException here rather than at construction.
                NabUtil nabUtil = (NabUtil) this.firstProvider.get();
                AppInfo appInfo = (AppInfo) this.secondProvider.get();
                Logger logger = (Logger) this.thirdProvider.get();
                // The fourth provider is passed unresolved, so AppUpdateHandler fetches the
                // UploadQueue only when a forced upgrade needs it.
                Provider provider = this.fourthProvider;
                return new AppUpdateHandler(nabUtil, appInfo, logger, provider, (Placeholder) this.fifthProvider.get(), (ConfigManager) this.sixthProvider.get(), (NotificationCenter) this.seventhProvider.get(), (DateAndUrlConverter) this.eighthProvider.get(), (FeatureFlag) this.ninthProvider.get(), (PreferenceManager2) this.tenthProvider.get());
            default:
                // The fifth provider is likewise handed over unresolved while the other nine are
                // resolved now; apart from that, the slot meanings differ entirely from case 0.
                return new PhotoEditLauncher((Logger) this.firstProvider.get(), (TextUtils2) this.secondProvider.get(), (DialogFactory) this.thirdProvider.get(), (ActionGuard) this.fourthProvider.get(), this.fifthProvider, (AnalyticsTracker) this.sixthProvider.get(), (LocalFileDao) this.seventhProvider.get(), (ConfigManager) this.eighthProvider.get(), (AdHocDownloader) this.ninthProvider.get(), (PermissionManager) this.tenthProvider.get());
        }
    }
}
