package app.factories;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.ZipArchiver;
import com.minonia.android.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * The files of a client logging session, kept in the app's private "logs" folder: the logcat text
 * file, the key file of its encrypted copy, and the zip archive of both that is sent with feedback.
 */
public class LogFileManager {
    private static final String TAG = "LogFileManager";

    private final Logger logger;
    private final Context context;
    private final ZipArchiver zipArchiver;

    public LogFileManager(Logger logger, Context context, ZipArchiver zipArchiver) {
        this.logger = logger;
        this.context = context;
        this.zipArchiver = zipArchiver;
    }

    private File getLogDirectory() {
        File directory = new File(context.getFilesDir(), "logs");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    public File getTextFile(String fileName) {
        return new File(getLogDirectory(), fileName + ".txt");
    }

    public File getKeyFile(String fileName) {
        return new File(getLogDirectory(), fileName + ".key");
    }

    /**
     * Zips the session's text file (and key file, when there is one) into fileName.zip, replacing an
     * older archive; with deleteSources the zipped files are removed afterwards. Null when nothing
     * could be archived.
     */
    public File getLogZipFile(String fileName, boolean deleteSources) {
        File textFile = getTextFile(fileName);
        File keyFile = getKeyFile(fileName);
        if (!textFile.exists()) {
            return null;
        }
        File zipFile = new File(getLogDirectory(), fileName + ".zip");
        if (zipFile.exists()) {
            zipFile.delete();
        }
        try {
            if (keyFile.exists()) {
                zipArchiver.zipFiles(zipFile, textFile, keyFile);
            } else {
                zipArchiver.zipFiles(zipFile, textFile);
            }
        } catch (IOException e) {
            logger.e(TAG, "Failed to archive the log files", e);
            return null;
        }
        if (deleteSources) {
            textFile.delete();
            keyFile.delete();
        }
        return zipFile;
    }

    /**
     * Deletes every file of the log folder; the session id names the session whose logs go.
     */
    public void clearLogFiles(String sessionId) {
        File[] files = getLogDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
