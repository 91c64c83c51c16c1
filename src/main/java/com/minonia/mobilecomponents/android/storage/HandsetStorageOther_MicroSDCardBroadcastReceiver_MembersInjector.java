package com.minonia.mobilecomponents.android.storage;

import com.minonia.android.util.Logger;

/**
 * Sets the card receiver's package-private injected logger, which the application's component (in another package)
 * can't reach.
 */
public final class HandsetStorageOther_MicroSDCardBroadcastReceiver_MembersInjector {

    private HandsetStorageOther_MicroSDCardBroadcastReceiver_MembersInjector() {
    }

    public static void injectLogger(HandsetStorageOther.MicroSDCardBroadcastReceiver instance, Logger logger) {
        instance.logger = logger;
    }
}
