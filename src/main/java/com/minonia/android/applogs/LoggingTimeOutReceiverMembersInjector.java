/*
 * Dagger members injector that sets LoggingTimeOutReceiver's package-private logger and LogWriter
 * fields, taking one instance from each provider per injectMembers call.
 */
package com.minonia.android.applogs;

import com.minonia.android.util.Logger;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoggingTimeOutReceiverMembersInjector implements MembersInjector<LoggingTimeOutReceiver> {
    private final Provider<Logger> loggerProvider;
    private final Provider<LogWriter> sessionManagerProvider;

    public LoggingTimeOutReceiverMembersInjector(Provider<Logger> loggerProvider, Provider<LogWriter> sessionManagerProvider) {
        this.loggerProvider = loggerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    /**
     * Fills the logger first, then the session manager; the static setters below can also assign
     * either field directly.
     */
    @Override
    public void injectMembers(LoggingTimeOutReceiver instance) {
        injectLogger(instance, loggerProvider.get());
        injectSessionManager(instance, sessionManagerProvider.get());
    }

    public static void injectLogger(LoggingTimeOutReceiver receiver, Logger logger) {
        receiver.logger = logger;
    }

    /**
     * Assigns the same field onReceive uses to reset the timed-out session.
     */
    public static void injectSessionManager(LoggingTimeOutReceiver receiver, LogWriter sessionManager) {
        receiver.sessionManager = sessionManager;
    }
}
