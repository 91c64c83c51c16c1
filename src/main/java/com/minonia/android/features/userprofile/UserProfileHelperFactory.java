/*
 * Dagger factory that builds a new UserProfileDialogHelper on every get() call, from a
 * DialogFactory and a UserProfileAnalytics resolved from their providers.
 */
package com.minonia.android.features.userprofile;

import com.minonia.android.userprofilesdk.UserProfileAnalytics;

import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserProfileHelperFactory implements Factory {
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<UserProfileAnalytics> sdkProvider;

    public UserProfileHelperFactory(Provider<DialogFactory> dialogFactoryProvider, Provider<UserProfileAnalytics> sdkProvider) {
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.sdkProvider = sdkProvider;
    }

    @Override
    public Object get() {
        // The argument order is dialog factory first, then analytics, matching the helper's
        // constructor.
        return new UserProfileDialogHelper(this.dialogFactoryProvider.get(), this.sdkProvider.get());
    }
}
