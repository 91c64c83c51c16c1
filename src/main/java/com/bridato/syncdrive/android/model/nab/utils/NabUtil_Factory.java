/*
 * Builds NabUtil instances from eighteen injected providers. The constructor and create only store
 * the providers. Each get() call resolves sixteen of them to current values and passes those,
 * together with the two Provider objects for PermissionManager and FeatureManager, to newInstance,
 * which calls the NabUtil constructor. Those two are handed over unresolved, so when to fetch them
 * is left to NabUtil. newInstance can also be called on its own with values that are already
 * built.
 */
package com.bridato.syncdrive.android.model.nab.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import app.account4.AndroidAccountHelper;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.crypto.StringCipher;
import intents.IntentFactory;
import app.permission.PermissionManager;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.lazy.BuildVersionChecker;

import system.AndroidSystemInfo;

import text.TextUtils2;

import java.util.concurrent.ThreadFactory;

public final class NabUtil_Factory implements Factory<NabUtil> {
    /**
     * The fields are in alphabetical order, but the constructor, create and newInstance all take
     * their parameters in one shared order. A new dependency must go at the same position in all
     * three signatures and in the forwarding calls in get(), create and newInstance.
     */
    private final Provider<AndroidAccountHelper> androidAccountHelperProvider;
    private final Provider<AndroidSystemInfo> androidSystemInfoProvider;
    private final Provider<ConfigManager> apiConfigManagerProvider;
    private final Provider<AssetManager> assetManagerProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<BuildVersionChecker> buildProvider;
    private final Provider<Context> contextProvider;
    private final Provider<DateAndUrlConverter> converterProvider;
    private final Provider<StringCipher> encryptionProvider;
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<IntentFactory> intentFactoryProvider;
    private final Provider<JsonStore> jsonStoreProvider;
    private final Provider<Logger> logProvider;
    private final Provider<AppInfo> packageNameHelperProvider;
    private final Provider<PackageManager> packageManagerProvider;
    private final Provider<PermissionManager> permissionManagerProvider;
    private final Provider<TextUtils2> textUtilsProvider;
    private final Provider<ThreadFactory> threadFactoryProvider;

    /**
     * Stores the providers without calling any of them, so no dependency is created until get()
     * runs.
     */
    public NabUtil_Factory(Provider<Context> contextProvider, Provider<ConfigManager> apiConfigManagerProvider, Provider<TextUtils2> textUtilsProvider, Provider<AndroidAccountHelper> androidAccountHelperProvider, Provider<IntentFactory> intentFactoryProvider, Provider<AssetManager> assetManagerProvider, Provider<Logger> logProvider, Provider<PackageManager> packageManagerProvider, Provider<BuildVersionChecker> buildProvider, Provider<PermissionManager> permissionManagerProvider, Provider<StringCipher> encryptionProvider, Provider<AppInfo> packageNameHelperProvider, Provider<AndroidSystemInfo> androidSystemInfoProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<JsonStore> jsonStoreProvider, Provider<ThreadFactory> threadFactoryProvider, Provider<DateAndUrlConverter> converterProvider, Provider<FeatureManager> featureManagerProvider) {
        this.contextProvider = contextProvider;
        this.apiConfigManagerProvider = apiConfigManagerProvider;
        this.textUtilsProvider = textUtilsProvider;
        this.androidAccountHelperProvider = androidAccountHelperProvider;
        this.intentFactoryProvider = intentFactoryProvider;
        this.assetManagerProvider = assetManagerProvider;
        this.logProvider = logProvider;
        this.packageManagerProvider = packageManagerProvider;
        this.buildProvider = buildProvider;
        this.permissionManagerProvider = permissionManagerProvider;
        this.encryptionProvider = encryptionProvider;
        this.packageNameHelperProvider = packageNameHelperProvider;
        this.androidSystemInfoProvider = androidSystemInfoProvider;
        this.authenticationStorageProvider = authenticationStorageProvider;
        this.jsonStoreProvider = jsonStoreProvider;
        this.threadFactoryProvider = threadFactoryProvider;
        this.converterProvider = converterProvider;
        this.featureManagerProvider = featureManagerProvider;
    }

    /**
     * Each call resolves the providers again and constructs a new NabUtil, so this factory caches
     * nothing itself. Whether a provider returns a shared object or a new one depends on how that
     * provider was bound.
     */
    @Override
    public NabUtil get() {
        // permissionManagerProvider and featureManagerProvider are passed without get() because
        // newInstance declares those two parameters as Provider types.
        return newInstance(this.contextProvider.get(), this.apiConfigManagerProvider.get(), this.textUtilsProvider.get(), this.androidAccountHelperProvider.get(), this.intentFactoryProvider.get(), this.assetManagerProvider.get(), this.logProvider.get(), this.packageManagerProvider.get(), this.buildProvider.get(), this.permissionManagerProvider, this.encryptionProvider.get(), this.packageNameHelperProvider.get(), this.androidSystemInfoProvider.get(), this.authenticationStorageProvider.get(), this.jsonStoreProvider.get(), this.threadFactoryProvider.get(), this.converterProvider.get(), this.featureManagerProvider);
    }

    /**
     * Static equivalent of the constructor, taking the providers in the same order.
     */
    public static NabUtil_Factory create(Provider<Context> contextProvider, Provider<ConfigManager> apiConfigManagerProvider, Provider<TextUtils2> textUtilsProvider, Provider<AndroidAccountHelper> androidAccountHelperProvider, Provider<IntentFactory> intentFactoryProvider, Provider<AssetManager> assetManagerProvider, Provider<Logger> logProvider, Provider<PackageManager> packageManagerProvider, Provider<BuildVersionChecker> buildProvider, Provider<PermissionManager> permissionManagerProvider, Provider<StringCipher> encryptionProvider, Provider<AppInfo> packageNameHelperProvider, Provider<AndroidSystemInfo> androidSystemInfoProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<JsonStore> jsonStoreProvider, Provider<ThreadFactory> threadFactoryProvider, Provider<DateAndUrlConverter> converterProvider, Provider<FeatureManager> featureManagerProvider) {
        return new NabUtil_Factory(contextProvider, apiConfigManagerProvider, textUtilsProvider, androidAccountHelperProvider, intentFactoryProvider, assetManagerProvider, logProvider, packageManagerProvider, buildProvider, permissionManagerProvider, encryptionProvider, packageNameHelperProvider, androidSystemInfoProvider, authenticationStorageProvider, jsonStoreProvider, threadFactoryProvider, converterProvider, featureManagerProvider);
    }

    /**
     * Lets a caller that already holds the dependencies construct NabUtil without wrapping each
     * one in a Provider; only the permission and feature managers stay as providers.
     */
    public static NabUtil newInstance(Context context, ConfigManager apiConfigManager, TextUtils2 textUtils, AndroidAccountHelper androidAccountHelper, IntentFactory intentFactory, AssetManager assetManager, Logger log, PackageManager packageManager, BuildVersionChecker build, Provider<PermissionManager> permissionManagerProvider, StringCipher encryption, AppInfo packageNameHelper, AndroidSystemInfo androidSystemInfo, AuthenticationStorage authenticationStorage, JsonStore jsonStore, ThreadFactory threadFactory, DateAndUrlConverter converter, Provider<FeatureManager> featureManagerProvider) {
        return new NabUtil(context, apiConfigManager, textUtils, androidAccountHelper, intentFactory, assetManager, log, packageManager, build, permissionManagerProvider, encryption, packageNameHelper, androidSystemInfo, authenticationStorage, jsonStore, threadFactory, converter, featureManagerProvider);
    }
}
