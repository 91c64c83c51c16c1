package com.bridato.syncdrive.android.model.connections;

import android.content.Context;

/**
 * A view of the connections (contacts, messages, call logs) screen: whether it is enabled, and the
 * context it shows in.
 */
public interface ConnectionsAware {

    boolean isEnabled();

    Context getContext();

    /** The context that the connections screens are started from. */
    default Context getHostContext() {
        return getContext();
    }
}
