/*
 * Each static method assigns one dependency straight to a field of DeveloperOptionsActivity. For
 * that to work, those fields must stay visible to this class, and the injection code has to call
 * these methods before the activity reads its fields.
 */
package com.minonia.android.devoptions;

import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.cache.CacheManager;
import com.minonia.android.environment.EnvironmentSettings;

/**
 * Static setters that fill the package-private fields of DeveloperOptionsActivity during injection
 * (its onCreate injects through the application's Android injector).
 */
public final class DeveloperOptionsActivityMembersInjector {

    /**
     * The private constructor keeps this holder of static setters from being instantiated.
     */
    private DeveloperOptionsActivityMembersInjector() {
    }

    public static void injectConfiguration(DeveloperOptionsActivity instance, ApiConfigManager configuration) {
        instance.configuration = configuration;
    }

    /**
     * The injected cache manager is what lets the activity empty the cache directory when the
     * server environment changes.
     */
    public static void injectCacheManager(DeveloperOptionsActivity instance, CacheManager cacheManager) {
        instance.cacheManager = cacheManager;
    }

    public static void injectEnvironmentSettings(DeveloperOptionsActivity instance, EnvironmentSettings environmentSettings) {
        instance.environmentSettings = environmentSettings;
    }

    public static void injectNabUtil(DeveloperOptionsActivity instance, NabUtil nabUtil) {
        instance.nabUtil = nabUtil;
    }
}
