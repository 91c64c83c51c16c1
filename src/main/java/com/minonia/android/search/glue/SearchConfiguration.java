/*
 * Adapts injected collaborators to ApiConfiguration, with each getter delegating to one of them
 * and no state kept beyond the final references. The tagging API and the feature manager come
 * through providers and are looked up on every call. As a result, getApi() and getLocale() reflect
 * whatever those providers return at that moment.
 */
package com.minonia.android.search.glue;

import android.content.Context;
import android.text.TextUtils;

import app.config4.FeatureManager;

import app.auth6.AuthSession;

import com.google.gson.Gson;

import com.minonia.syncdrive.btcloud.R;

import app.network.headers2.RequestHeaderBuilder;

import java.util.Map;

import tagging2.TaggingApi;

import app.tagging.ApiConfiguration;

import text.TextUtils2;
import javax.inject.Provider;

/**
 * Supplies the tagging API with headers, user id, locale and the Gson it parses with.
 */
public class SearchConfiguration implements ApiConfiguration {
    private final Gson gson;
    private final AuthSession authSession;
    private final Context context;
    private final RequestHeaderBuilder requestHeaderBuilder;
    private final TextUtils2 textUtils2;
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<TaggingApi> taggingApiProvider;

    public SearchConfiguration(Gson gson, AuthSession authSession,
                               Provider<TaggingApi> taggingApiProvider, RequestHeaderBuilder requestHeaderBuilder,
                               Provider<FeatureManager> featureManagerProvider, Context context,
                               TextUtils2 textUtils2) {
        this.gson = gson;
        this.authSession = authSession;
        this.taggingApiProvider = taggingApiProvider;
        this.requestHeaderBuilder = requestHeaderBuilder;
        this.featureManagerProvider = featureManagerProvider;
        this.context = context;
        this.textUtils2 = textUtils2;
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestHeaderBuilder.buildTokenHeaders();
    }

    @Override
    public Gson getGson() {
        return gson;
    }

    @Override
    public TaggingApi getApi() {
        // The API is fetched from its provider on each call rather than held, so this class does
        // not fix which TaggingApi instance is used.
        return taggingApiProvider.get();
    }

    @Override
    public String getLocale() {
        // A locale is returned only while the taggingMultilingualEnabled feature is on. Otherwise
        // the result is null and the string resource is never read.
        if (!featureManagerProvider.get().isFeatureEnabled("taggingMultilingualEnabled")) {
            return null;
        }
        String string = context.getString(R.string.search_locale);
        // An empty search_locale resource also yields null. Callers therefore get null both when
        // the feature is off and when no locale is configured, and never an empty string.
        return TextUtils.isEmpty(string) ? null : string;
    }

    @Override
    public String getUserUid() {
        return authSession.getUserUid();
    }
}
