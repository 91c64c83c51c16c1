/*
 * Serves one of two products, chosen by the providerId fixed at construction. With id 0, get()
 * starts a background thread running FileCacheRunnable and returns the file cache manager. With
 * any other id, it returns the session's short-lived token string. The two raw Provider fields
 * carry different types depending on the id and are cast in get(), so each id must be paired with
 * providers of the matching types.
 */
package com.minonia.android.di;

import app.auth6.AuthSession;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.manager.FileCacheManagerImpl;
import com.minonia.android.util.Logger;

import java.util.Objects;
import java.util.concurrent.ThreadFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FileCacheProvider implements Factory
{
    private final DiScope module;

    /**
     * For id 0 this supplies a ThreadFactory; for every other id the same field supplies the
     * AuthSession whose token is read.
     */
    private final Provider threadFactoryProvider;

    /**
     * For id 0 this supplies the FileCacheManagerImpl; for every other id it supplies the Logger
     * used when token renewal fails.
     */
    private final Provider fileCacheManagerProvider;
    public final int providerId;

    public FileCacheProvider(final DiScope diScope,
                             final Provider provider,
                             final Provider provider2,
                             int providerId) {
        this.providerId = providerId;

        // Both branches store the same values, so providerId changes behaviour only in get().
        // Because the fields are final, every branch must assign all of them or the class will not
        // compile.
        switch (this.providerId) {
            case 1:
                this.module = diScope;
                this.threadFactoryProvider = provider;
                this.fileCacheManagerProvider = provider2;
                break;

            default:
                this.module = diScope;
                this.threadFactoryProvider = provider;
                this.fileCacheManagerProvider = provider2;
                break;
        }

    }

    @Override
    public Object get() {
        switch (this.providerId) {
            case 0:
            // File cache provider
            DiScope module = this.module;
            ThreadFactory threadFactory = (ThreadFactory)this.threadFactoryProvider.get();
            FileCacheManagerImpl fileCacheManager = (FileCacheManagerImpl)this.fileCacheManagerProvider.get();
            Objects.requireNonNull(module);
            // The runnable receives the same manager instance that this call returns, so the
            // background thread and the caller share one object.
            threadFactory.newThread(new FileCacheRunnable(module, fileCacheManager)).start();
            Objects.requireNonNull(fileCacheManager, "Cannot return null from a non-@Nullable @Provides method");
            return fileCacheManager;

            default:
            // Renews the session before reading its short-lived token; a failure is logged and rethrown
            final DiScope module2 = this.module;
            final AuthSession session = (AuthSession)this.threadFactoryProvider.get();
            final Logger logger = (Logger)this.fileCacheManagerProvider.get();
            Objects.requireNonNull(module2);
            String shortLivedToken = null;
            try {
                session.getAuthToken();
                // getAuthToken() is called first and its return value is discarded; only the
                // short-lived token read afterwards is returned.
                shortLivedToken = session.getShortLivedToken();
            }
            catch (ModelException ex) {
                // The exception is logged and rethrown so the caller sees the original cause.
                logger.e("ModelLibraryModule", "There was a problem renewing the token", ex, new Object[0]);
                throw new IllegalStateException("There was a problem renewing the token", ex);
            }
            // A null short-lived token fails here with NullPointerException and this message
            // instead of being returned.
            Objects.requireNonNull(shortLivedToken, "Cannot return null from a non-@Nullable @Provides method");
            return shortLivedToken;
        }
    }
}
