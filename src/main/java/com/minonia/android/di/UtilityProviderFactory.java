/*
 * Supplies small utility objects picked by an integer id. Ids 0 to 5 come from the constructor
 * that takes a DiScope, and id 6 only from the constructor that takes an
 * analytics.AnalyticsModule. get() returns the constant 1, a Calendar, a new
 * concurrency.ContextPool, a Handler, an empty Properties, a one-thread scheduled executor, or a
 * string resource id.
 */
package com.minonia.android.di;

import android.os.Handler;

import com.minonia.syncdrive.btcloud.R;

import java.util.Calendar;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import dagger.internal.Factory;

public final class UtilityProviderFactory implements Factory {
    public final int providerId;
    /**
     * Typed Object so it can hold either module kind. Each case casts it to the kind its id
     * implies, so an id that does not match the constructor used throws ClassCastException.
     */
    private final Object module;

    public UtilityProviderFactory(DiScope module, int providerId) {
        this.providerId = providerId;
        if (providerId != 1) {
            if (providerId != 2) {
                if (providerId != 3) {
                    if (providerId != 4) {
                        if (providerId != 5) {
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
                return;
            }
        } else {
            this.module = module;
        }
    }

    /**
     * Fixes the id at 6, which get() sends to the analytics branch of provideInteger().
     */
    public UtilityProviderFactory(analytics.AnalyticsModule module) {
        this.providerId = 6;
        this.module = module;
    }

    @Override
    public Object get() {
        switch (this.providerId) {
            case 0:
                return provideInteger();
            case 1:
                DiScope diScope = (DiScope) this.module;
                Objects.requireNonNull(diScope);
                // A new Calendar set to the current time in the default zone and locale, so each
                // injection captures the moment it was made.
                Calendar calendar = Calendar.getInstance();
                Objects.requireNonNull(calendar, "Cannot return null from a non-@Nullable @Provides method");
                return calendar;
            case 2:
                DiScope diScope2 = (DiScope) this.module;
                Objects.requireNonNull(diScope2);
                return new concurrency.ContextPool();
            case 3:
                return provideHandler((DiScope) this.module);
            case 4:
                DiScope diScope3 = (DiScope) this.module;
                Objects.requireNonNull(diScope3);
                return new Properties();
            case 5:
                DiScope diScope4 = (DiScope) this.module;
                Objects.requireNonNull(diScope4);
                // A new one-thread scheduled pool is created per call; nothing here shuts it down.
                ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1);
                Objects.requireNonNull(newScheduledThreadPool, "Cannot return null from a non-@Nullable @Provides method");
                return newScheduledThreadPool;
            default:
                return provideInteger();
        }
    }

    public Integer provideInteger() {
        switch (this.providerId) {
            case 0:
                Objects.requireNonNull((DiScope) this.module);
                return 1;
            default:
                Objects.requireNonNull((analytics.AnalyticsModule) this.module);
                // Returns the resource id of the cancel string, not its text, so callers must
                // resolve it through Resources.
                return Integer.valueOf(R.string.cancel);
        }
    }

    /**
     * Handler() with no arguments binds to the calling thread's Looper and throws RuntimeException
     * on a thread without one, so get() for id 3 must run on a Looper thread.
     */
    public static Handler provideHandler(DiScope diScope) {
        Objects.requireNonNull(diScope);
        return new Handler();
    }
}
