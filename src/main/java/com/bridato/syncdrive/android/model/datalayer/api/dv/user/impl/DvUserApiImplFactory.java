/*
 * Holds eighteen providers given at construction and builds a new DvFileRepositoryFactory from
 * them on each get(). No provider is resolved here; every one is passed on as a Provider, so no
 * dependency is created until the built object asks for it. Apart from these providers the class
 * keeps no state, so get() can be called any number of times, and each call returns a separate
 * instance that shares the same eighteen providers.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import transfer4.NorneLinManager;
import app.download.MediaFileHelper;
import app.factory.presenter.FileNodeParserFactory;
import app.feature.FeatureManager;
import app.httpauth.HttpAuthHeaders;
import app.io3.FileInputStreamFactory;
import app.network.headers2.RequestHeaderBuilder;
import app.request2.FileRequestBuilder;
import app.transfer4.HttpRequestFactory;
import app.upload.content.ContentManagerFactory;

import com.bridato.syncdrive.android.network.interfaces.generic.HttpApi;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.nornelin.upload.service.UploadService;
import com.minonia.mockable.java.lang.ThreadUtils;

/**
 * Implements the raw dagger Factory type, so get() is declared to return Object and callers must
 * cast the result to use it.
 */
public final class DvUserApiImplFactory implements Factory {
    /**
     * Field names do not follow the provided types (deviceInfo holds a ContentManagerFactory
     * provider, storageInfo a FileNodeParserFactory provider), so match fields by constructor
     * position and type, not by name, when rewiring.
     */
    private final Provider<Logger> utils;
    private final Provider<ConfigManager> settingsProvider;
    private final Provider<AuthSession> userInfo;
    private final Provider<ContentManagerFactory> deviceInfo;
    private final Provider<FileRequestBuilder> networkInfo;
    private final Provider<FileNodeParserFactory> storageInfo;
    private final Provider<ThreadUtils> threadUtils;
    private final Provider<IxvaVio> ixvaVio;
    private final Provider<HttpApi> httpApi;
    private final Provider<RequestHeaderBuilder> sessionCache;
    private final Provider<NorneLinManager> serverConfig;
    private final Provider<String> userAgent;
    private final Provider<MediaFileHelper> nodeFactory;
    private final Provider<FileInputStreamFactory> itemStore;
    private final Provider<HttpAuthHeaders> cacheMapper;
    private final Provider<HttpRequestFactory> transferMapper;
    private final Provider<UploadService> uploadService;
    private final Provider<FeatureManager> taskRunner;

    /**
     * Each provider is stored unchanged under the field of the same name; no null check is made,
     * so a null provider only shows up once the built object uses it.
     */
    public DvUserApiImplFactory(Provider<Logger> utils, Provider<ConfigManager> settingsProvider,
                                Provider<AuthSession> userInfo,
                                Provider<ContentManagerFactory> deviceInfo,
                                Provider<FileRequestBuilder> networkInfo,
                                Provider<FileNodeParserFactory> storageInfo,
                                Provider<ThreadUtils> threadUtils,
                                Provider<IxvaVio> ixvaVio,
                                Provider<HttpApi> httpApi,
                                Provider<RequestHeaderBuilder> sessionCache,
                                Provider<NorneLinManager> serverConfig,
                                Provider<String> userAgent,
                                Provider<MediaFileHelper> nodeFactory,
                                Provider<FileInputStreamFactory> itemStore,
                                Provider<HttpAuthHeaders> cacheMapper,
                                Provider<HttpRequestFactory> transferMapper,
                                Provider<UploadService> uploadService,
                                Provider<FeatureManager> taskRunner) {
        this.utils = utils;
        this.settingsProvider = settingsProvider;
        this.userInfo = userInfo;
        this.deviceInfo = deviceInfo;
        this.networkInfo = networkInfo;
        this.storageInfo = storageInfo;
        this.threadUtils = threadUtils;
        this.ixvaVio = ixvaVio;
        this.httpApi = httpApi;
        this.sessionCache = sessionCache;
        this.serverConfig = serverConfig;
        this.userAgent = userAgent;
        this.nodeFactory = nodeFactory;
        this.itemStore = itemStore;
        this.cacheMapper = cacheMapper;
        this.transferMapper = transferMapper;
        this.uploadService = uploadService;
        this.taskRunner = taskRunner;
    }

    /**
     * Passes all eighteen providers in the same order as this constructor's parameters, and that
     * order must match DvFileRepositoryFactory's constructor. Nothing is cached, so two calls give
     * two objects, and none of the providers is touched here.
     */
    @Override
    public Object get() {
        return new DvFileRepositoryFactory(utils, settingsProvider, userInfo, deviceInfo, networkInfo, storageInfo,
            threadUtils, ixvaVio, httpApi, sessionCache, serverConfig, userAgent, nodeFactory, itemStore,
            cacheMapper, transferMapper, uploadService, taskRunner);
    }
}
