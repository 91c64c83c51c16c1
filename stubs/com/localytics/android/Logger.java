// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: writes the SDK's messages to the Android log while logging is on; errors always.
package com.localytics.android;

import android.util.Log;

class Logger
{
    enum LogLevel
    {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        ERROR(Log.ERROR);

        final int priority;

        LogLevel(final int priority)
        {
            this.priority = priority;
        }
    }

    private final LocalyticsDelegate delegate;

    Logger(final LocalyticsDelegate delegate)
    {
        this.delegate = delegate;
    }

    void log(final LogLevel level, final String message)
    {
        log(level, message, null);
    }

    void log(final LogLevel level, final String message, final Throwable t)
    {
        if (level == LogLevel.ERROR || delegate.isLoggingEnabled())
        {
            Log.println(level.priority, "Localytics", t == null ? message : message + '\n' + Log.getStackTraceString(t));
        }
    }
}
