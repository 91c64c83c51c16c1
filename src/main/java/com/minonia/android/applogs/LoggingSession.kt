/*
 * Keeps the state of one diagnostic logging session. The session id and expiry time persist in
 * general preferences, while the file name, stop callback and log-to-logcat flag live only in this
 * instance. startSession records them and, for a positive expiry, sets an RTC alarm that
 * broadcasts to LoggingTimeOutReceiver with the session id. clearSession cancels that alarm and
 * restores every default. A session is active only while the stored id matches and the file name
 * is not the default.
 */
package com.minonia.android.applogs

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.content.edit
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.util.Logger
import factories.StopCallback
import intents.PendingIntentFactory
import intents.IntentFactory

class LoggingSession(private val context: Context,
                     private val log: Logger,
                     private val alarmManager: AlarmManager,
                     private val intentFactory: IntentFactory,
                     private val pendingIntentFactory: PendingIntentFactory,
                     private val preferenceManager: PreferenceManager2) {

    /**
     * Starts as the default name, which keeps every session inactive; the setter ignores empty
     * names, keeping the previous value.
     */
    var logFileName: String = DEFAULT_VALUE_LOG_FILE_NAME
        set(logFileName) {
            if (logFileName.isNotEmpty()) {
                field = logFileName
            }
        }

    /**
     * Copied from log.logToLogCat in startSession, before LogWriter turns it on, so LogWriter's
     * resetState can restore the earlier setting.
     */
    var isLogToLogCatEnabled = false
        private set

    private var stopCallback: StopCallback? = null

    /**
     * The fixed request code and FLAG_UPDATE_CURRENT give the same PendingIntent each call, which
     * lets clearSession cancel the alarm startSession set.
     */
    private fun createAlarmIntent(): PendingIntent {
        val intent = intentFactory.createIntent(context, LoggingTimeOutReceiver::class.java)
        intent.putExtra("intent_extra_current_session_id", currentSessionId)
        return pendingIntentFactory.getBroadcast(context, PEND_LOGGING_TIMEOUT, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Returns 0 for an inactive session; an active one with no saved expiry also yields 0.
     */
    fun getExpiryTime(loggingSessionId: String): Long {
        if (!isSessionActive(loggingSessionId)) {
            log.d(TAG, "%s is not exists", loggingSessionId)
            return 0
        }
        return preferenceManager.generalPreferences.getLong(PREF_EXPIRY_TIME, DEFAULT_VALUE_LONG)
    }

    fun startSession(loggingSessionId: String, logFileName: String, expiryTime: Long, stopCallback: StopCallback?) {
        // Does nothing if this id is already active, so a repeated start keeps the first file
        // name, expiry, alarm and callback.
        if (!isSessionActive(loggingSessionId)) {
            log.d(TAG, "LoggingSession is initialized")
            preferenceManager.generalPreferences.edit { putString(PREF_CURRENT_SESSION_ID, loggingSessionId) }
            this.logFileName = logFileName
            // edit(true) commits synchronously; the session id above is applied asynchronously.
            preferenceManager.generalPreferences.edit(true) {
                putLong(PREF_EXPIRY_TIME, expiryTime)
            }
            // Expiry of 0 or less sets no alarm; LogWriter's forceReset passes 0.
            if (expiryTime > 0) {
                alarmManager.set(AlarmManager.RTC, expiryTime, createAlarmIntent())
                log.d(TAG, "LoggingAlarm set at %d", expiryTime)
            }
            this.stopCallback = stopCallback
            isLogToLogCatEnabled = log.logToLogCat
        }
    }

    fun isCurrentSession(loggingSessionId: String): Boolean {
        return preferenceManager
                .generalPreferences
                .getString(PREF_CURRENT_SESSION_ID, DEFAULT_VALUE_NULL) == loggingSessionId
    }

    fun isSessionActive(loggingSessionId: String): Boolean {
        // Example: a new instance with "abc" stored still holds the default name, so
        // isSessionActive("abc") is false until startSession runs.
        return isCurrentSession(loggingSessionId) && logFileName != DEFAULT_VALUE_LOG_FILE_NAME
    }

    fun notifyLoggingStopped(loggingSessionId: String) {
        log.d(TAG, "onLoggingStopped() called")
        if (!isSessionActive(loggingSessionId)) {
            log.d(TAG, "%s is not exists", loggingSessionId)
            return
        }
        // Callback exceptions are logged, not rethrown.
        try {
            stopCallback?.onLoggingStopped()
        } catch (e: Exception) {
            log.e(TAG, "onLoggingStopped(%s) is failed with Exception at:", e, loggingSessionId)
        }
    }

    fun clearSession() {
        // A failed cancel is logged, and the resets below still run.
        try {
            alarmManager.cancel(createAlarmIntent())
        } catch (e: Exception) {
            log.e(TAG, "Exception at:", e)
        }
        preferenceManager.generalPreferences.edit { remove(PREF_CURRENT_SESSION_ID) }
        preferenceManager.generalPreferences.edit {
            remove(PREF_EXPIRY_TIME)
        }
        stopCallback = null
        // The default name makes isSessionActive false for any id.
        logFileName = DEFAULT_VALUE_LOG_FILE_NAME
        isLogToLogCatEnabled = false
    }

    private val currentSessionId: String
        get() = preferenceManager.generalPreferences.getString(PREF_CURRENT_SESSION_ID, DEFAULT_VALUE_NULL)!!

    companion object {
        private const val TAG = "LoggingSession"
        const val PEND_LOGGING_TIMEOUT = 1
        /**
         * Returned when no id is stored, so isCurrentSession compares against this string rather
         * than null.
         */
        private const val DEFAULT_VALUE_NULL = "default_logging_session"
        private const val DEFAULT_VALUE_LOG_FILE_NAME = "default_log"
        private const val DEFAULT_VALUE_LONG: Long = 0

        // Preference Keys
        private const val PREF_CURRENT_SESSION_ID = "current_session_id"
        private const val PREF_EXPIRY_TIME = "diagnostic_expiry_time_value"
    }
}
