package com.minonia.android.applogs;

import com.minonia.android.util.Logger;
import dagger.MembersInjector;

/**
 * Static setters that fill LoggingTimeOutReceiver fields during injection.
 */
public final class LoggingTimeOutReceiverMembersInjector implements MembersInjector<LoggingTimeOutReceiver> {
    public static void injectLogger(LoggingTimeOutReceiver receiver, Logger logger) {
        receiver.logger = logger;
    }

    /**
     * Sets the field onReceive calls reset2 on.
     */
    public static void injectSessionManager(LoggingTimeOutReceiver receiver, LogWriter sessionManager) {
        receiver.sessionManager = sessionManager;
    }
}
