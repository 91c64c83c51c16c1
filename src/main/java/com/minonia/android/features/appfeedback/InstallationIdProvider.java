/*
 * Lazily produces a per-install id. The first call looks for an INSTALLATION file in the app's
 * files directory and writes the MD5 hex of a random UUID if the file is absent. It then reads the
 * contents and caches them in the instance. Failures give "Unknown", which is cached as well. A
 * static lock guards the exists check, the write and the read. Java monitors are reentrant, so the
 * helpers can take the same lock again while getInstallationId holds it.
 */
package com.minonia.android.features.appfeedback;

import android.content.Context;

import fileio.FileFactory;
import com.bridato.syncdrive.android.model.util.RandomAccessFileFactory;
import com.bridato.syncdrive.android.model.util.TrackedFileOutputStream;
import com.bridato.syncdrive.android.model.util.TrackedFileOutputStreamFactory;
import com.minonia.android.util.Logger;
import javax.inject.Provider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class InstallationIdProvider {

    /**
     * The lock is static, so separate instances in the same process also serialise access to the
     * one file.
     */
    private static final Object lock = new Object();

    private final Context context;
    private final Provider<Logger> loggerProvider;
    private final FileFactory cacheStore;
    private final RandomAccessFileFactory fileStore;

    public InstallationIdProvider(Context context, Provider<Logger> loggerProvider, FileFactory cacheStore, RandomAccessFileFactory fileStore, TrackedFileOutputStreamFactory fileManager) {
        this.context = context;
        this.loggerProvider = loggerProvider;
        this.cacheStore = cacheStore;
        this.fileStore = fileStore;
        this.fileManager = fileManager;
    }

    private final TrackedFileOutputStreamFactory fileManager;
    /**
     * Null means the id has not been computed yet; once set, it is returned without touching disk.
     */
    private String installationId;

    private String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes(), 0, s.length());
            // Signum 1 keeps the value positive, and toString(16) drops leading zeros, so the hex
            // can be shorter than 32 characters. If MD5 is unavailable, the raw UUID text is
            // returned instead.
            return new BigInteger(1, digest.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            loggerProvider.get().error("AppEnrich.Installation", "MD5", e);
        }
        return s;
    }

    private void writeInstallationFile2(File file) throws IOException {
        synchronized (lock) {
            TrackedFileOutputStream out = null;
            try {
                // If opening fails, the error is only logged and nothing is written. The read that
                // follows then throws on the missing file, and getInstallationId falls back to
                // "Unknown".
                out = fileManager.openFile(file);
            } catch (FileNotFoundException e) {
                loggerProvider.get().error("AppEnrich.Installation",
                        "writeInstallationFile() Not able to write installation file ==> Exception: "
                                + e);
            }
            if (out != null) {
                try {
                    out.write(md5(UUID.randomUUID().toString()).getBytes());
                } finally {
                    // Closing in finally keeps the stream from leaking when the write throws; that
                    // IOException still propagates to the caller.
                    out.close();
                }
            }
        }
    }

    public String getInstallationId() {
        if (installationId == null) {
            File installationFile = new File(this.
                    context.getApplicationContext().getFilesDir(),"INSTALLATION");
            try {
                // Exists check, write and read share the lock, so only one caller writes an id.
                synchronized (lock) {
                    if(!installationFile.exists()) {
                        writeInstallationFile2(installationFile);
                    }
                    installationId = readInstallationFile(installationFile);
                }
            } catch (Exception e) {
                loggerProvider.get().error("AppEnrich.Installation",
                        "Exception while read/write installation id %s", e.getMessage());
                // The fallback is cached, so this instance never retries reading or writing the
                // file.
                installationId = "Unknown";
            }
        }
        return installationId;
    }

    String readInstallationFile(File installation) throws IOException {
        byte[] bytes;
        synchronized (lock) {
            RandomAccessFile f = new RandomAccessFile(installation, "r");
            try {
                // The whole file is read in one go, with its length cast to int; the content is
                // only a short hash string.
                bytes = new byte[(int) f.length()];
                f.readFully(bytes);
            } finally {
                f.close();
            }
        }
        // Decoded with the platform default charset, which is enough for the ASCII hex the writer
        // produces.
        return new String(bytes);
    }
}
