/*
 * Dagger factory that builds a ThumbnailLinkBuilder on each get(), resolving all five providers at
 * call time so every builder gets the LocalFileDao, ConfigManager, AuthSession, LinkBuilder and
 * DvSaltUtil current for that call.
 */
package com.minonia.android.thumbnails;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.device.LocalFileDao;

import com.minonia.salt.LinkBuilder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ThumbnailLinkBuilderFactory implements Factory {
    private final Provider<LinkBuilder> linkBuilderProvider;
    private final Provider<DvSaltUtil> saltUtilProvider;
    private final Provider<LocalFileDao> repositoryProvider;
    private final Provider<ConfigManager> settingsProvider;
    private final Provider<AuthSession> tokenProvider;

    public ThumbnailLinkBuilderFactory(Provider<LocalFileDao> repositoryProvider2, Provider<ConfigManager> settingsProvider2, Provider<AuthSession> tokenProvider2, Provider<LinkBuilder> linkBuilderProvider2, Provider<DvSaltUtil> saltUtilProvider2) {
        this.repositoryProvider = repositoryProvider2;
        this.settingsProvider = settingsProvider2;
        this.tokenProvider = tokenProvider2;
        this.linkBuilderProvider = linkBuilderProvider2;
        this.saltUtilProvider = saltUtilProvider2;
    }

    @Override
    public Object get() {
        // Argument order matches ThumbnailLinkBuilder's constructor: repository, settings,
        // session, link builder, salt util; the field named tokenProvider holds the AuthSession
        // provider, not a token.
        return new ThumbnailLinkBuilder(this.repositoryProvider.get(), this.settingsProvider.get(), this.tokenProvider.get(), this.linkBuilderProvider.get(), this.saltUtilProvider.get());
    }
}
