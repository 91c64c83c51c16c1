/*
 * Factory that, on every get, resolves a ThreadUtils, a Context and a tag String from its
 * providers and builds a new LogImpl from them; nothing is cached between calls.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;

import com.minonia.mockable.java.lang.ThreadUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LogImplFactory implements Factory {

    private final Provider<ThreadUtils> threadUtilsProvider;
    private final Provider<Context> contextProvider;
    private final Provider<String> tagProvider;

    public LogImplFactory(Provider<ThreadUtils> pThreadUtilsProvider,
                          Provider<Context> pContextProvider, Provider<String> pTagProvider) {
        this.threadUtilsProvider = pThreadUtilsProvider;
        this.contextProvider = pContextProvider;
        this.tagProvider = pTagProvider;
    }


    @Override
    public Object get() {

        // Providers are resolved in the order the LogImpl constructor call takes their values.
        ThreadUtils threadUtils = threadUtilsProvider.get();
        Context context = contextProvider.get();
        String tag = tagProvider.get();

        return new LogImpl(threadUtils, context, tag);
    }

}
