package com.bridato.syncdrive.android.model.nab.model;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory implementation for {@link UserInfo}
 * <p/>
 * Enables Dagger to inject dependencies, maintaining the dependency graph.
 */
public final class UserInfo_Factory implements Factory<UserInfo> {

    /**
     * Resolved on every get() call, so each UserInfo gets whatever NabUtil the provider gives at
     * that moment.
     */
    private final Provider<NabUtil> nabUtilProvider;

    public UserInfo_Factory(final Provider<NabUtil> nabUtilProvider) {
        this.nabUtilProvider = nabUtilProvider;
    }

    /**
     * Creates an {@link UserInfo_Factory} instance.
     *
     * @param nabUtilProvider Dependencies for the {@link UserInfo_Factory} to construct
     * @return Constructed {@link UserInfo_Factory} containing the matching dependencies
     */
    public static UserInfo_Factory create(Provider<NabUtil> nabUtilProvider) {
        return new UserInfo_Factory(nabUtilProvider);
    }

    /**
     * Creates a new {@link UserInfo} instance.
     *
     * @param nabUtil The {@link NabUtil} dependency for {@link UserInfo}
     * @return The {@link UserInfo} instance
     */
    public static UserInfo newInstance(NabUtil nabUtil) {
        // Bypasses the provider and builds directly from the given dependency, so callers can
        // supply their own NabUtil.
        return new UserInfo(nabUtil);
    }

    @Override
    public UserInfo get() {
        // Builds a new UserInfo on every call; this factory does no caching or scoping itself.
        return newInstance(nabUtilProvider.get());
    }
}
