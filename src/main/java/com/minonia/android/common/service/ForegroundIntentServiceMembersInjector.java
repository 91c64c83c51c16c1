package com.minonia.android.common.service;

import com.minonia.android.util.Logger;

/**
 * Sets the logger of a foreground intent service; runs with the subclass's own injector, before
 * onCreate reads it.
 */
public final class ForegroundIntentServiceMembersInjector {

    private ForegroundIntentServiceMembersInjector() {
    }

    public static void injectLog(ForegroundIntentService instance, Logger log) {
        instance.log = log;
    }
}
