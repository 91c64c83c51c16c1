/*
 * Supplies one of five fixed values picked by an integer id set at construction: the constant 1,
 * the call log content URI, a new LowMemoryChecker, the name "local_file_cache", or a default
 * thread factory. The constructor only stores the module and the id, and get() switches on the id
 * on every call.
 */
package com.minonia.android.di;

import android.net.Uri;
import android.provider.CallLog;

import com.minonia.syncdrive.android.image.util.LowMemoryChecker;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import dagger.internal.Factory;

public final class LocalProviderFactory implements Factory {
    /**
     * Ids 0 to 3 have their own case in get(); every other value, 4 included, gets the thread
     * factory.
     */
    public final int providerId;
    private final DiScope module;

    /**
     * Every branch stores the same module, so the id affects only what get() returns.
     */
    public LocalProviderFactory(DiScope module, int providerId) {
        this.providerId = providerId;
        if (providerId != 1) {
            if (providerId != 2) {
                if (providerId != 3) {
                    if (providerId != 4) {
                        this.module = module;
                        return;
                    } else {
                        this.module = module;
                        return;
                    }
                } else {
                    this.module = module;
                    return;
                }
            } else {
                this.module = module;
                return;
            }
        } else {
            this.module = module;
        }
    }

    @Override
    public Object get() {
        // Each case null-checks the module first. A factory built with a null module therefore
        // throws NullPointerException from get(), even though none of the module's members are
        // read.
        switch (this.providerId) {
            case 0:
                DiScope diScope = this.module;
                Objects.requireNonNull(diScope);
                return 1;
            case 1:
                DiScope diScope2 = this.module;
                Objects.requireNonNull(diScope2);
                Uri uri = CallLog.Calls.CONTENT_URI;
                Objects.requireNonNull(uri, "Cannot return null from a non-@Nullable @Provides method");
                return uri;
            case 2:
                DiScope diScope3 = this.module;
                Objects.requireNonNull(diScope3);
                return new LowMemoryChecker();
            case 3:
                DiScope diScope4 = this.module;
                Objects.requireNonNull(diScope4);
                return "local_file_cache";
            default:
                DiScope diScope5 = this.module;
                Objects.requireNonNull(diScope5);
                ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
                Objects.requireNonNull(defaultThreadFactory, "Cannot return null from a non-@Nullable @Provides method");
                return defaultThreadFactory;
        }
    }
}
