/*
 * Thin wrapper over Telephony.Threads.getOrCreateThreadId, bound to one Context.
 */
package com.minonia.mobilecomponents.android.messageminder;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Telephony;

import java.util.Set;

/**
 * Helper class for calling the telephony threads methods.
 */
public class ThreadIdResolver {

    private final Context context;

    public ThreadIdResolver(Context context) {
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public long getThreadId(String recipientAddress) {
        return Telephony.Threads.getOrCreateThreadId(context, recipientAddress);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public long getThreadIdForRecipients(Set<String> addressSet) {
        return Telephony.Threads.getOrCreateThreadId(context, addressSet);
    }
}
