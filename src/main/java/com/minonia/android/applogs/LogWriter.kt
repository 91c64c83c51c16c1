package com.minonia.android.applogs

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import com.minonia.android.util.Logger
import com.minonia.mockable.java.lang.ThreadUtils
import app.config4.DebugConfig
import app.crypto.CryptoHelper
import app.factories.LogFileManager
import factories.StopCallback
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Writes logcat output to a per-session file on one background thread; at most one thread runs at
 * a time, tracked by logThread.
 */
class LogWriter(
        private val log: Logger,
        private val context: Context,
        private val encryptor: CryptoHelper,
        private val threadUtils: ThreadUtils,
        private val logFileProvider: LogFileManager,
        private val loggingSession: LoggingSession,
        private val featureToggle: DebugConfig) {

    private var logThread: Thread? = null

    /**
     * Creates a Log file and starts writing all the levels of logcat logs to that file.
     *
     * @param loggingSessionId The current session id of the logging.
     * @param fileName The log file name.
     * @param expiryTime Time in milliseconds since the epoch at which logging expires.
     * @param alias Not used.
     * @param stopCallback Callback method to be called when logging is stopped.
     * @return Returns true if the LogWriter thread started successfully, false otherwise.
     */
    fun startLogging(loggingSessionId: String?,
                     fileName: String?,
                     expiryTime: Long,
                     alias: String?,
                     stopCallback: StopCallback?): Boolean {
        // A second start while a thread exists is refused rather than queued.
        if (isLogging) {
            log.d(TAG, "LogWriter is busy right now. Please try after some time")
            return false
        }
        try {
            // A null session id or file name throws here, which the catch turns into a cleared
            // session and a false result.
            loggingSession.startSession(loggingSessionId!!, fileName!!, expiryTime, stopCallback)
            log.logToLogCat = true
            // The reader is built with no passphrase, so this path always writes plain text.
            logThread = threadUtils.createNewThread(createLogcatReader(loggingSessionId, null)).apply {
                start()
            }
            log.d(TAG, "startLogging (at CurrentTime:%d)", System.currentTimeMillis())
        } catch (e: Exception) {
            // The session was possibly already stored, so it is cleared to leave no half-started
            // session behind.
            resetState(true)
            log.e(TAG, "startLogging(%s) is failed with Exception at:", e, loggingSessionId)
            return false
        }
        return true
    }
    
    /**
     * Stops the LogWriter thread of the passed session.
     *
     * @param loggingSessionId The current session id of the logging to be stopped.
     */
    fun stop(loggingSessionId: String?) {
        stopLogging(loggingSessionId, false)
    }

    /**
     * Resets a session that is current but not active and clears the session.
     *
     * @param curSessionId The current session id of the session.
     * @param fileName The log file name.
     * @param callback Callback method to be called when logging is stopped.
     * @return Returns true if the session was reset, false otherwise.
     */
    fun forceReset(curSessionId: String?,
                   fileName: String?,
                   callback: StopCallback?): Boolean {
        // Only a session stored as current with no running thread and the default file name
        // qualifies, which is a state left behind by a restart. It is started again with expiry 0
        // so the stop callback is restored and fired, then cleared.
        if (!isLogging && loggingSession.isCurrentSession(curSessionId!!) && !loggingSession.isSessionActive(curSessionId)) {
            log.d(TAG, "forceReset(%s) called", curSessionId)
            loggingSession.startSession(curSessionId, fileName!!, 0, callback)
            loggingSession.notifyLoggingStopped(curSessionId)
            resetState(true)
            return true
        }
        return false
    }

    /**
     * Method to Stop the session and resets all the previous session activities.
     *
     * @param loggingSessionId The current session id of the session to be reset.
     */
    fun reset(loggingSessionId: String?) {
        if (!loggingSession.isSessionActive(loggingSessionId!!)) {
            return
        }
        log.d(TAG, "reset(%s) called", loggingSessionId)
        stopLogging(loggingSessionId, true)
    }

    /**
     * Deletes the log files of the session.
     *
     * @param loggingSessionId The current session id of the session to be cleared.
     */
    fun deleteLogs(loggingSessionId: String?) {
        logFileProvider.clearLogFiles(loggingSessionId)
    }

    /**
     * Method to check whether the passed session is active or not.
     *
     * @param loggingSessionId The session id of the session.
     * @return Returns true if the passed session is active, false otherwise.
     */
    fun isSessionActive(loggingSessionId: String?): Boolean {
        // Expiry is compared with the wall clock, so a session whose alarm has not fired yet still
        // counts as inactive once its time has passed.
        return loggingSession.isCurrentSession(loggingSessionId!!) && loggingSession.getExpiryTime(loggingSessionId) > System.currentTimeMillis()
    }

    /**
     * Returns the expiry time of the passed session.
     *
     * @param loggingSessionId The session id of the session.
     * @return Returns the expiry time, or 0 if the session is not active.
     */
    fun getExpiryTime(loggingSessionId: String?): Long {
        return loggingSession.getExpiryTime(loggingSessionId!!)
    }

    /**
     * Method to get Uncompressed log file of session.
     *
     * @param loggingSessionId The current session id of the session.
     * @return Returns Uncompressed File of the session.
     */
    fun getLogFile(loggingSessionId: String?): File? {
        if (!loggingSession.isSessionActive(loggingSessionId!!)) {
            log.d(TAG, "%s is not exists", loggingSessionId)
            return null
        }
        return logFileProvider.getTextFile(loggingSession.logFileName)
    }

    /**
     * Method to get LogcatReader for the passed session.
     *
     * @param loggingSessionId The current session id of the session.
     * @param passphrase Key used to encrypt the log, or null to write plain text.
     * @return Returns the reader that writes the logcat output of the session.
     */
    fun createLogcatReader(loggingSessionId: String?, passphrase: String?): LogcatReader {
        val logFile = getLogFile(loggingSessionId)
        var encryptedLogFile: File? = null
        // The key file is looked up only for an active session. Otherwise both files may be null,
        // and run() then fails on logFile!! each loop.
        if (!loggingSession.isSessionActive(loggingSessionId!!)) {
            log.d(TAG, "%s is not exists", loggingSessionId)
        } else {
            encryptedLogFile = logFileProvider.getKeyFile(loggingSession.logFileName)
        }
        return LogcatReader(log, encryptor, logFile, encryptedLogFile, passphrase)
    }

    /**
     * Method to get Compressed Zip file of passed session.
     *
     * @param loggingSessionId The current session id of the session.
     * @return Returns Compressed Zip file of the session.
     */
    fun getArchivedLogFile(loggingSessionId: String?): File? {
        if (!loggingSession.isSessionActive(loggingSessionId!!)) {
            log.d(TAG, "%s is not exists", loggingSessionId)
            return null
        }
        return logFileProvider.getLogZipFile(loggingSession.logFileName, false)
    }

    val isLogging: Boolean
        get() = logThread?.isAlive == true

    /**
     * The caller waits at most LOG_FILE_TIME_LIMTT ms for the reader to exit. The callback and
     * reset then run on a fresh thread, so a slow callback never blocks the caller.
     */
    private fun stopLogging(loggingSessionId: String?, restart: Boolean) {
        if (!loggingSession.isSessionActive(loggingSessionId!!)) {
            log.d(TAG, "stopLogging(%s) failed due to not in progress", loggingSessionId)
            return
        }
        log.d(TAG, "stopLogging(%s) called", loggingSessionId)
        if (isLogging) {
            try {
                logThread?.let {
                    it.interrupt()
                    log.d(TAG, "LogWriterThread is interrupted")
                    it.join(LOG_FILE_TIME_LIMTT)
                }
            } catch (e: InterruptedException) {
                // The interrupt flag is restored so code higher up the calling thread can still
                // see the interruption.
                threadUtils.currentThread().interrupt()
            } catch (e: Exception) {
                log.e(TAG, "Exception at:", e)
            }
        }
        threadUtils.createNewThread(StopThenResetTask(this, loggingSessionId, restart)).start()
    }

    /**
     * Restores the logcat echo flag that was in effect before logging started. Clearing the
     * session also cancels its expiry alarm.
     */
    private fun resetState(restart: Boolean) {
        log.logToLogCat = loggingSession.isLogToLogCatEnabled
        if (restart) {
            loggingSession.clearSession()
        }
        if (logThread?.isAlive != true) {
            logThread = null
        }
    }


    private class StopThenResetTask(private val logWriter: LogWriter, private val sessionId: String, private val restart: Boolean) : Runnable {
        override fun run() {
            logWriter.loggingSession.notifyLoggingStopped(sessionId)
            logWriter.resetState(restart)
        }
    }

    /**
     * Copies the logcat output into the log file, encrypted when a passphrase is given.
     */
    class LogcatReader(private val log: Logger,
                       private val encryptor: CryptoHelper,
                       private val logFile: File?,
                       private val encryptedLogFile: File?,
                       private val passphrase: String?) : Runnable {
        private var logcatProcess: Process? = null

        override fun run() {
            // With a passphrase, a new AES key is made and stored before any line is written; if
            // that fails, nothing is logged.
            var aesKey: SecretKey? = null
            if (passphrase != null) {
                aesKey = generateAndWriteAesPassword()
                if (aesKey == null) {
                    log.d(TAG, "AES Password is invalid")
                    return
                }
            }
            log.d(TAG, "LogWriterStarted>>>")
            var cryptoOutputStream: OutputStream? = null
            var reader: BufferedReader? = null
            var fileOutputStream: Closeable? = null
            var cursor: String? = null
            // Each pass starts a new logcat process and appends to the file. When logcat ends or
            // fails, the loop restarts it until the thread is interrupted, which can repeat lines
            // already written.
            while (!Thread.interrupted()) {
                try {
                    val file = logFile!!
                    if (!file.exists()) {
                        file.createNewFile()
                    }
                    reader = BufferedReader(InputStreamReader(startLogcat().also { logcatProcess = it }.inputStream))
                    val outputStream = FileOutputStream(file.absolutePath, true)
                    fileOutputStream = outputStream
                    cryptoOutputStream = if (passphrase == null) {
                        BufferedOutputStream(outputStream)
                    } else {
                        encryptor.newEncryptingStream(outputStream, Cipher.ENCRYPT_MODE, aesKey!!)
                    }
                    while (!Thread.currentThread().isInterrupted && (reader.readLine().also { cursor = it } != null)) {
                        cryptoOutputStream.write((cursor + "\n").toByteArray())
                        cryptoOutputStream.flush()
                    }
                    // A null last line means logcat ended rather than the thread being
                    // interrupted, so a marker is written before restarting.
                    if (cursor == null) {
                        cryptoOutputStream.write("*********<SNCR> LogBuffer Reading Error is happened. RecreatingFlow may write some duplicate logs*******\n".toByteArray())
                        cryptoOutputStream.flush()
                    }
                } catch (e: Exception) {
                    log.e(TAG, "Exception at LogWriter:", e)
                } finally {
                    // Each close is isolated so that one failure does not keep the process from
                    // being destroyed.
                    runCatching {
                        reader?.close()
                    }
                    runCatching {
                        cryptoOutputStream?.close()
                    }
                    runCatching {
                        fileOutputStream?.close()
                    }
                    logcatProcess?.destroy()
                    logcatProcess = null
                }
            }
            log.d(TAG, "LogWriterStopped<<<")
        }

        @SuppressLint("GetInstance")
        private fun generateAndWriteAesPassword(): SecretKey? {
            var aesPassword: SecretKey? = null
            try {
                val keygen = KeyGenerator.getInstance("AES")
                // Makes a 128-bit AES key. The key is written to the key file encrypted with the
                // passphrase, overwriting any earlier key.
                keygen.init(128, SecureRandom.getInstance("SHA1PRNG"))
                aesPassword = keygen.generateKey()
                FileOutputStream(encryptedLogFile!!.absolutePath, false).use { fos ->

                    BufferedOutputStream(fos).use { bos ->
                        bos.write(encryptor.encryptWithPublicKey(aesPassword.encoded, passphrase))
                        bos.flush()
                    }
                }
            } catch (e: Exception) {
                log.e(TAG, "Exception at generateAndWriteAesPassword:", e)
                aesPassword = null
            }
            return aesPassword
        }

        @Throws(IOException::class)
        private fun startLogcat(): Process {
            // threadtime format adds the date, time, pid, tid and tag to every line.
            return ProcessBuilder()
                .command("logcat", "-v", "threadtime")
                .start()
        }
        
    }

    /*========Feature-toggle====*/

    /**
     * Returns log to log file
     * feature-toggle of the application.
     */
    val isLogToLogFileEnabled: Boolean
        get() = featureToggle.getBoolean(
            "log.to.file",
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0
        )

    companion object {
        private const val TAG = "LogWriter"
        // Join timeout in milliseconds for the reader thread to stop.
        private const val LOG_FILE_TIME_LIMTT: Long = 1000
    }


}
