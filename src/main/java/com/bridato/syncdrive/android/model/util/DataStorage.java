/*
 * Resolves where the app keeps its files on Android storage, choosing between phone storage and a
 * secondary SD card, then builds, creates and cleans the directories and files under that choice.
 * Two independent pieces of state steer this: publicFilesOnExternalSdCard selects the public files
 * root, while storageLocked and externalStorage, set by chooseStorageWithAvailableSpace, pin the
 * download root until unlockDownloadStorage. generatePath is the central builder that every file
 * helper calls; when creating a file fails, storageFallBack flips the public storage, rebuilds the
 * temp and config paths, and the caller retries once. Config paths stay null until
 * resetConfigPaths runs, and tempPath stays null until resetCachePaths or
 * backupPublicFilesToExternalStorage runs.
 */
package com.bridato.syncdrive.android.model.util;

import java.util.List;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.ModelException;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.model.config.Download;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import sdk.config.ConfigAccessor;
import app.di.placeholder.Marker;
import javax.inject.Provider;
import app.lazy.TaskHolder;
import app.permission.PermissionManager;
import app.permission.PermissionSetProvider;
import app.backup.tracking.ErrorCallback;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Selection state lives in plain mutable fields; only appAlive is volatile, so the other flags
 * carry no cross-thread visibility guarantee from the language.
 */
public class DataStorage {

    private final Logger logger;
    private final StorageLocator storageLocator;
    private final DateAndUrlConverter pathProcessor;
    /**
     * Creates the StatFs used by chooseStorageWithAvailableSpace to measure free space on a
     * candidate path.
     */
    private final TaskHolder availableSpaceProvider;
    /**
     * Path strings are turned into File objects through its generate overloads, which take either
     * a full path or a parent directory and a child name.
     */
    private final Marker fileFactory;
    /**
     * Opens the stream whose channel generateFileWithGivenSize writes through to preallocate a
     * file.
     */
    private final TrackedFileOutputStreamFactory randomAccessFileOpener;
    private final Context context;
    private final ErrorCallback errorListener;
    private final ConfigAccessor configProvider;
    private final Provider<PermissionManager> permissionProvider;
    private final AppInfo appFolderProvider;

    /**
     * Directories whose immediate subdirectories getStorageRoots treats as candidate mount points.
     */
    private final String[] storageRootPrefixes = { "/storage/", "/storage/emulated/", "/mnt/" };

    /**
     * Absolute paths of the config files, held as strings only; they are null until
     * resetConfigPaths has run.
     */
    private String fileConfigPath;
    private String carrierPath;
    private String unversionedConfigPath;
    private String evdaRelPath;

    /**
     * Temp directory under the current public files root; it ends with "/" once set by
     * resetCachePaths or backupPublicFilesToExternalStorage.
     */
    private String tempPath;
    /** Set once the app has started its first screen; the SD-card receiver reads and sets it. */
    public volatile boolean appAlive;
    /**
     * Which storage chooseStorageWithAvailableSpace picked (true for external, false for phone);
     * it is only consulted while storageLocked is true, and it starts non-null so unboxing in
     * conditions cannot fail.
     */
    Boolean externalStorage = true;
    /**
     * True from a successful chooseStorageWithAvailableSpace until unlockDownloadStorage; while
     * true, the download checks stick to the storage chosen in externalStorage.
     */
    Boolean storageLocked = false;
    public boolean publicFilesFlag;
    /**
     * When true, the public files root is placed on the SD card; storageFallBack toggles it and
     * backupPublicFilesToExternalStorage sets it.
     */
    boolean publicFilesOnExternalSdCard;
    /**
     * Last computed public files root; getPublicFilesRoot recomputes it on every call, so it
     * always reflects the current flag.
     */
    protected String publicFilesRoot;

    /**
     * Only stores collaborators and computes no paths, so resetConfigPaths and resetCachePaths
     * must run before the config getters or getTempPath return anything but null.
     */
    public DataStorage(Logger log,
                       StorageLocator storageLocorator,
                       DateAndUrlConverter processor,
                       TaskHolder availableSpacePr,
                       Marker marker,
                       TrackedFileOutputStreamFactory fileOpener,
                       Context appContext,
                       ErrorCallback errorCallback,
                       ConfigAccessor configAccessor,
                       Provider<PermissionManager> permissionManager,
                       AppInfo applicationInfoProvider) {
        logger = log;
        storageLocator = storageLocorator;
        pathProcessor = processor;
        availableSpaceProvider = availableSpacePr;
        fileFactory = marker;
        randomAccessFileOpener = fileOpener;
        context = appContext;
        errorListener = errorCallback;
        configProvider = configAccessor;
        permissionProvider = permissionManager;
        appFolderProvider = applicationInfoProvider;
    }

    /**
     * Appends "/" only when missing: "Download" becomes "Download/", while "a/" is returned
     * unchanged.
     */
    private String ensureTrailingSlash(String _path) {
        if(!_path.endsWith("/")) {
            _path += "/";
        }
        return _path;
    }

    public String getConfigDownloadFolder() {
        // Reads the "download" section of the app config as a Download object.
        Download downloadConfig = configProvider.getConfig("download", Download.class);
        return downloadConfig.getDownloadFolder();
    }

    public String getFilesDirPath() {
        return context.getFilesDir().getPath();
    }

    /**
     * generatePath with an empty name and a "_PREVIEW" tag yields the public files root plus
     * ".Temp/"; as a side effect, that folder itself is created.
     */
    public String getPreviewFolder() {
        return generatePath("", "_PREVIEW", false);
    }

    public Boolean getPublicFilesOnExternalSdCard() {
        return publicFilesOnExternalSdCard;
    }

    public String getPublicFilesRoot() {
        // A root already placed on phone storage that has become read-only ("mounted_ro") makes
        // the call switch public files to the SD card before recomputing.
        if (publicFilesRoot != null && !publicFilesOnExternalSdCard) {
            if ("mounted_ro".equals(storageLocator.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS))) {
                backupPublicFilesToExternalStorage();
            }
        }
        // Recomputed even right after a switch, so callers always get the root for the current
        // flag, or null when the locator has no public files dir.
        publicFilesRoot = computePublicFilesRoot();
        logger.v("util.DataStorage", "getPublicFilesRoot(): %s", publicFilesRoot);
        return publicFilesRoot;
    }

    /**
     * The SD card root is used only when secondary storage exists and the flag is set. If the flag
     * is set but no secondary storage is detected, the phone public files dir is returned and the
     * flag is left unchanged.
     */
    String computePublicFilesRoot() {
        if (storageLocator.hasSecondaryStorage(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS) && publicFilesOnExternalSdCard) {
            return getExternalRootPath(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
        }
        File file = storageLocator.getPublicFilesDir(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
        // Adds the trailing slash that generatePath relies on when appending a subfolder.
        return (file == null) ? null : file.getAbsolutePath() + "/";
    }

    public String getThumbnailsPath() {
        File thumbnails_dir = context.getCacheDir();
        // Checks for a trailing slash so the "thumbnails/" segment never gets a doubled separator.
        if (thumbnails_dir.getAbsolutePath().endsWith("/")) {
            return thumbnails_dir.getAbsolutePath() + "thumbnails/";
        } else {
            return thumbnails_dir.getAbsolutePath() + "/thumbnails/";
        }
    }

    public String getUploadCachePath() {
        // Context.getDir returns the private "uploadcache" directory, creating it if needed.
        File thumbnails_dir = context.getDir("uploadcache", Context.MODE_PRIVATE);
        if (thumbnails_dir.getAbsolutePath().endsWith("/")) {
            return thumbnails_dir.getAbsolutePath();
        } else {
            return thumbnails_dir.getAbsolutePath() + "/";
        }
    }

    /**
     * While locked, only the chosen storage counts: external uses its own state, and phone uses
     * its state when the locator reports one, otherwise the external state. While unlocked,
     * mounted external storage wins, and mounted phone storage is the next choice. For example,
     * unlocked with external "removed" and phone "mounted" gives true.
     */
    public boolean isDownloadsStorageConnected() {
        logger.d("util.DataStorage", "isDownloadsStorageConnected(): storageLocked = %s, externalStorage = %s", storageLocked, externalStorage);

        if (storageLocked) {
            if (externalStorage) {
                return "mounted".equals(storageLocator.getExternalStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS));
            } else if (storageLocator.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS) != null) {
                return "mounted".equals(storageLocator.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS));
            } else {
                return "mounted".equals(storageLocator.getExternalStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS));
            }
        } else {
            if ("mounted".equals(storageLocator.getExternalStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS))) {
               return true;
            } else if (storageLocator.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS) != null) {
                return "mounted".equals(storageLocator.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS));
            }
            return false;
        }
    }

    /**
     * True only when the locator reports the external storage state as exactly "mounted"; any
     * other state, including null, gives false.
     */
    public Boolean isSdcardConnected(HandsetStorageHandler.DetectionReason readWriteAccess) {
        logger.v("util.DataStorage", "> isSdcardConnected");
        boolean sdcardConnected = "mounted".equals(storageLocator.getExternalStorageState(readWriteAccess));
        logger.v("util.DataStorage", "< isSdcardConnected");
        return sdcardConnected;
    }

    public Boolean isExternalStorageLocked() {
        logger.d("util.DataStorage", "storageLocked: %s, externalStorage: %s",  storageLocked, externalStorage );
        // True only when download storage is locked onto external storage; an unlocked state or a
        // phone choice gives false.
        if (storageLocked && externalStorage)
        {
            logger.d("util.DataStorage", "isExternalStorageLocked(): true");
            return true;
        }
        logger.d("util.DataStorage", "isExternalStorageLocked(): false");
        return false;
    }

    public boolean isPublicFileStorageConnected(HandsetStorageHandler.DetectionReason readWriteAccess) {
        boolean connected;
        // Checks the mount state of whichever storage the flag currently selects for public files.
        if (publicFilesOnExternalSdCard) {
            connected = "mounted".equals(storageLocator.getExternalStorageState(readWriteAccess));
        } else {
            connected = "mounted".equals(storageLocator.getPhoneStorageState(readWriteAccess));
        }
        logger.v("util.DataStorage", "isPublicFileStorageConnected(): %b", connected);
        return connected;
    }

    /**
     * Rebuilds the temp directory as an empty folder under the current root, then prepares the
     * preview folder, and finally ensures the Cache folder exists. For a root R, tempPath becomes
     * R + "Cache/.temp/".
     */
    public void resetCachePaths(boolean isPreviewDeleted) {
        logger.d("util.DataStorage", "resetCachePaths start");
        tempPath =  generatePath(".temp", "ALL", true);
        if(!tempPath.endsWith("/")) {
            tempPath += "/";
        }
        // The synchronized block below locks on the File object that fileFactory returns for this
        // path.
        final File file = fileFactory.generate(tempPath);
        synchronized (file) {
            if (file.exists()) {
                File[] entries = file.listFiles();
                if (entries != null) {
                    for (File entry : entries) {
                        try {
                            // File.delete returns false rather than throwing for a non-empty
                            // subdirectory, so only plain files and empty folders are removed; the
                            // log line runs whether or not the delete succeeded.
                            entry.delete();
                            logger.d("util.DataStorage", "File deleted: %s", entry.getName());
                        } catch (SecurityException ignored) {}
                    }
                }
                // Removing the folder and then calling mkdirs leaves an empty temp folder. If
                // entries survived, the delete fails, mkdirs returns false because the folder
                // exists, and "Failed to create" is logged.
                file.delete();
                logger.d("util.DataStorage", "File deleted: %s", file.getName());
            }
            try {
                if(file.mkdirs()) {
                    logger.v("util.DataStorage", "created: %s", tempPath);
                } else {
                    logger.v("util.DataStorage", "Failed to create: %s", tempPath);
                }
            } catch(SecurityException ignored) {}
        }

        if(isPreviewDeleted){
            // Clears the upload cache and the preview folder, including the folder itself. mkdir
            // then recreates it, which works because generatePath already created its parent.
            File f = cleanPreviewDirectories(true);
            try {
                if(f != null && !f.mkdir()) {
                    logger.v("util.DataStorage", "Failed to create: %s", tempPath);
                }
            } catch(SecurityException ignored) {}
        }
        else{
            // getPreviewFolder already creates the folder through generatePath, so the exists
            // check normally passes.
            final String previewFolder = getPreviewFolder();
            final File fPreview = fileFactory.generate(previewFolder);
            if (!fPreview.exists()) {
                try {
                    if(!fPreview.mkdir()) {
                        logger.v("util.DataStorage", "Failed to create: %s", tempPath);
                    }
                } catch(SecurityException ignored) {}
            }
        }
        // The returned path is discarded; the call runs only for its side effect of creating R +
        // "Cache/" under the current root.
        generatePath("cacheList", "ALL", false);
    }

    /**
     * Computes path strings only and creates no files. The three client config paths use the
     * passed context, while the evdarel path uses the stored application context.
     */
    public void resetConfigPaths(Context appContext) {
        File configDir = getConfigDir(appContext);

        fileConfigPath = fileFactory.generate(configDir, "clientconfig").getAbsolutePath();
        unversionedConfigPath = fileFactory.generate(configDir, "unversionedclientconfig").getAbsolutePath();
        carrierPath = fileFactory.generate(configDir, "carrier").getAbsolutePath();

        File evdaRelDir = getConfigDir(context);
        evdaRelPath = fileFactory.generate(evdaRelDir, "evdarel").getAbsolutePath();
    }

    public void setPublicFilesOnExternalSdCard(boolean flag) {
        logger.d("util.DataStorage", "setPublicFilesOnExternalSdCard(%b)", flag);
        this.publicFilesOnExternalSdCard = flag;
    }

    /**
     * Switches public files to the other storage only when it is usable. Leaving the SD card
     * requires secondary storage present and phone storage mounted; leaving the phone requires
     * external storage mounted. moduleTag is not read in this method.
     */
    public void storageFallBack(String moduleTag, HandsetStorageHandler.DetectionReason detectionReason) {

        boolean canFallBack;
        logger.d("util.DataStorage", "storageFallBack start, publicFilesOnExternalSdCard: %b", publicFilesOnExternalSdCard);

        if(publicFilesOnExternalSdCard){
            canFallBack = storageLocator.hasSecondaryStorage(detectionReason) && "mounted".equals(storageLocator.getPhoneStorageState(detectionReason));
        }
        else{
            canFallBack = "mounted".equals(storageLocator.getExternalStorageState(detectionReason));
        }

        if(canFallBack) {
            // The flag is flipped before the rebuilds, so resetCachePaths resolves its paths
            // against the new root.
            setPublicFilesOnExternalSdCard(!publicFilesOnExternalSdCard);
            logger.d("util.DataStorage", "resetConfigAndCachePaths start");
            // Passing false keeps any existing preview contents and only recreates the temp folder
            // under the new root.
            resetCachePaths(false);
            logger.d("util.DataStorage", "resetConfigAndCachePaths mFileConfig before: %s mFileEvdaRel before: %s", fileConfigPath, evdaRelPath);
            // getConfigDir depends only on the context and not on the storage flag, so the config
            // paths come out the same before and after.
            resetConfigPaths(context);
            logger.d("util.DataStorage", "resetConfigAndCachePaths mFileConfig after: %s mFileEvdaRel after: %s", fileConfigPath, evdaRelPath);
        }
        else{
            logger.d("util.DataStorage", "storageFallBack: Can not fallback. The other storage is not available either.");
        }
        logger.d("util.DataStorage", "storageFallBack end, publicFilesOnExternalSdCard: %b", publicFilesOnExternalSdCard);
    }

    public void unlockDownloadStorage() {

        logger.d("util.DataStorage", "unlockDownloadStorage(): storageLocked = %s", storageLocked);
        // externalStorage keeps its old value but is ignored while unlocked, so download checks go
        // back to preferring mounted external storage.
        storageLocked = false;
    }

    /**
     * Null or empty roots are ignored. Others get a trailing slash before the duplicate check, so
     * "/mnt/sdcard" and "/mnt/sdcard/" end up as a single entry.
     */
    void addDeviceSpecificRootPath(ArrayList<String> paths, String rootPath) {
        if (!TextUtils.isEmpty(rootPath)) {
            if (!rootPath.endsWith("/")) {
                rootPath = rootPath + "/";
            }
            if (!paths.contains(rootPath)) {
                logger.d("util.DataStorage", " - addDeviceSpecificRootPathWithSlash: %s", rootPath);
                paths.add(rootPath);
            }
        }
    }

    /**
     * Copies no files: it switches the public root to the SD card and rebuilds tempPath. It
     * returns false, with no state changed, when the phone vault path or the SD card root is null,
     * or when the directory cannot be created.
     */
    boolean backupPublicFilesToExternalStorage() {
        logger.d("util.DataStorage", "backupPublicFilesToExternalStorage()");

        String phoneVaultDir = storageLocator.getPhoneVaultPath(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
        if (phoneVaultDir == null) {
            return false;
        }
        String externalVaultDir = getExternalRootPath(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
        if (externalVaultDir == null) {
            return false;
        }
        // externalVaultDir ends with "/", so createDirectories creates that directory itself
        // rather than only its parent.
        if (createDirectories(externalVaultDir)) {
            logger.d("util.DataStorage", "phoneVaultDir=%s, externalVaultDir=%s", phoneVaultDir, externalVaultDir);
            setPublicFilesOnExternalSdCard(true);
            publicFilesRoot = computePublicFilesRoot();

            // tempPath is rebuilt under the new root so temp files follow the switch, with the
            // same trailing-slash rule as resetCachePaths.
            tempPath = generatePath(".temp", "ALL", true);
            if (tempPath == null) {
                tempPath = "";
            }
            if (!tempPath.endsWith("/")) {
                tempPath += "/";
            }
            logger.d("util.DataStorage", "backupPublicFilesToExternalStorage: public files moved to externalVaultDir");
            return true;
        } else {
            logger.e("util.DataStorage", "backupPublicFilesToExternalStorage: failed to create directory %s", externalVaultDir);
            return false;
        }
    }

    /**
     * Tries external storage first and then phone storage, accepting one only when free bytes
     * exceed the need strictly. For example, 1000 blocks of 4096 bytes against a need of 4096000
     * gives 0, which is rejected. A null neededSpace fails on unboxing, which the catch turns into
     * false. On false, the previous lock state is left untouched.
     */
    public Boolean chooseStorageWithAvailableSpace(HandsetStorageHandler.DetectionReason readWriteAccess, Long neededSpace) {

        try {
            if ("mounted".equals(storageLocator.getExternalStorageState(readWriteAccess))) {
                String path = storageLocator.getExternalStoragePath(readWriteAccess);
                StatFs statFs = availableSpaceProvider.createStatFs(path);
                // Multiplies the available block count by the block size, both as longs, and
                // subtracts the needed bytes.
                if (0L < statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() - neededSpace) {
                    externalStorage = true;
                    storageLocked = true;
                    logger.w("util.DataStorage", "chooseStorageWithAvailableSpace(): storageLocked true, externalStorage true");
                    return true;
                }
            }

            if ("mounted".equals(storageLocator.getPhoneStorageState(readWriteAccess))) {
                String path = storageLocator.getPhoneStoragePath(readWriteAccess);
                StatFs statFs = availableSpaceProvider.createStatFs(path);
                if (0L < statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() - neededSpace) {
                    externalStorage = false;
                    storageLocked = true;
                    logger.w("util.DataStorage", "chooseStorageWithAvailableSpace(): storageLocked true, externalStorage false");
                    return true;
                }
            }
        } catch (Exception e) {
            logger.e("util.DataStorage", "chooseStorageWithAvailableSpace(): Exception when assessing memory", e, new Object[0]);
        }
        return false;
    }

    /**
     * Deletes the direct entries of the directory, except that a child named "temp" is only
     * emptied and kept. A null path returns null; otherwise the File is returned even when the
     * directory does not exist.
     */
    public File cleanCacheDirectory(String path) {
        if (path == null) {
            return null;
        }
        File fData = fileFactory.generate(path);
        logger.d("util.DataStorage", "cleanCacheDirectory(%s)", path);

        if (fData.exists()) {
            File[] entries = fData.listFiles();
            if (entries != null) {
                for (File entry : entries) {
                    try {
                        // The "temp" child keeps its folder so later temp writes need not recreate
                        // it; only its files are removed.
                        if ("temp".equals(entry.getName())) {
                            File[] tmpEntries = entry.listFiles();
                            if (tmpEntries != null) {
                                for (File tmpEntry : tmpEntries) {
                                    try {
                                        tmpEntry.delete();
                                        logger.d("util.DataStorage", "\tcleaned tmp file %s%s", tmpEntry.getPath(), tmpEntry.getName());
                                    } catch (SecurityException ignored) {
                                    }
                                }
                            }
                        } else {
                            entry.delete();
                            logger.d("util.DataStorage", "\tcleaned %s%s", entry.getPath(), entry.getName());
                        }
                    } catch (SecurityException ignored) {
                    }
                }
            }
        }
        return fData;
    }

    /**
     * Clears one level only. With deleteDir set, the directory itself is removed only if every
     * entry went, since File.delete fails on a non-empty directory. The File handle is returned
     * either way.
     */
    public File cleanDirectory(String path, boolean deleteDir) {
        File fData = fileFactory.generate(  path);
        logger.d("util.DataStorage", "cleanDirectory(%s)", path);

        if (fData.exists()) {
            File[] entries = fData.listFiles();
            if (entries != null) {
                for (File entry : entries) {
                    try {
                        entry.delete();
                        logger.d("util.DataStorage", "\tcleared %s", entry.getPath());
                    } catch (SecurityException ignored) {
                    }
                }
            }
            if (deleteDir) {
                fData.delete();
            }
        }
        return fData;
    }

    public File cleanPreviewDirectories(boolean deleteExisting){
        // The upload cache folder is always emptied and removed; only the preview folder obeys
        // deleteExisting.
        final String upCache = getUploadCachePath();
        if(!TextUtils.isEmpty(upCache)) {
            cleanDirectory(upCache, true);
        }

        final File f;
        // getPreviewFolder creates the preview folder before it is cleaned, so the returned File
        // refers to a folder that existed at this point.
        String preview = getPreviewFolder();
        if(preview != null){
            f = cleanDirectory(preview, deleteExisting);
        }
        else{
            f = null;
        }
        return f;
    }

    /**
     * Creates every directory up to the last "/" of the path: "a/b/c.txt" makes "a/b", and "a/b/"
     * also makes "a/b". A null path, or one with no "/", returns false.
     */
    public Boolean createDirectories(String path) {
        logger.v("util.DataStorage", "> createDirectories()");

        if (path == null) {
            return false;
        }
        int index = path.lastIndexOf('/');
        boolean complete = false;
        if (-1 != index) {
            File fData = fileFactory.generate(  path.substring(0, index));
            complete = fData.mkdirs();
            // mkdirs returns false when the directory already exists, so existence decides the
            // result.
            if (!complete) {
                logger.v("util.DataStorage", "createDirectories() - file with was not created - perhaps it already exists?");
                complete = fData.exists();
            }
        } else {
            logger.v("util.DataStorage", "createDirectories() - no symbol '/' in path: %s", path);
        }

        logger.v("util.DataStorage", "< createDirectories(): %b", complete);
        return complete;
    }

    /**
     * Creates parent directories first. An existing file counts as success unless deleteIfExist is
     * set, in which case it is recreated empty. Any exception, including unboxing a null
     * deleteIfExist inside the try, gives false.
     */
    public Boolean createNewFile(String path, Boolean deleteIfExist) {
        boolean createResult;
        createDirectories(path);

        try {
            File file = fileFactory.generate(path);
            if (file.exists()) {
                if (!deleteIfExist) {
                    createResult = true;
                } else {
                    file.delete();
                    // If the delete failed, createNewFile returns false because the file still
                    // exists, and the method reports failure.
                    createResult = file.createNewFile();
                }
            } else {
                createResult = file.createNewFile();
            }
            logger.d("util.DataStorage", "createNewFile(%s), succeed: %b", path, createResult);
            return createResult;
        }
        catch(Exception e) {
            logger.e("util.DataStorage", "createNewFile(%s) failed", e, path);
        }

        return false;
    }

    /**
     * Meant to run after resetConfigPaths has set the four paths; each existing file is deleted,
     * and a SecurityException on one does not stop the rest.
     */
    public void deleteConfigFiles() {
        String[] files = { fileConfigPath, carrierPath, unversionedConfigPath, evdaRelPath };

        for(String name : files) {
            File file = fileFactory.generate(name);
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch(SecurityException ignored) {}
        }
    }

    /**
     * Resolves the full path through generatePath and normalizes it. Parent directories are
     * created as a side effect even when the file is missing. Returns the normalized path if the
     * file exists, otherwise null, including when the check throws.
     */
    public String findExistingFile(String path, String relativePath) {
        path = generatePath(path, relativePath, false);
        if(path == null){
            return null;
        }
        path = pathProcessor.normalize(path);
        logger.v("util.DataStorage", "fileExists(%s)", path);
        createDirectories(path);
        String result = null;
        try {
            File file = fileFactory.generate(  path);
            boolean exist = file.exists();
            logger.d("util.DataStorage", "\t%b", exist);
            if (exist) {
                result = path;
            }
        } catch (Exception e) {
            logger.d("util.DataStorage", "\tException caught while checking: %s", e.getMessage());
        }
        return result;
    }

    // Places the vault's path below the phone storage root onto the external storage root.
    public String getExternalRootPath(HandsetStorageHandler.DetectionReason readWriteAccess) {
        // Cuts the phone root's length off the public files dir and appends the rest to the
        // external root. For example, "/storage/emulated/0/Android/data/pkg/files" under
        // "/storage/emulated/0" with external root "/storage/card" gives
        // "/storage/card/Android/data/pkg/files/". The cut is by length only, so the public dir
        // must lie under the phone root.
        File internalRoot = storageLocator.getPublicFilesDir(readWriteAccess);
        File externalRoot = storageLocator.getPhoneStorageRoot(readWriteAccess);
        String internalRootPath = (internalRoot == null) ? null : internalRoot.getAbsolutePath();
        String externalRootPath = (externalRoot == null) ? null : externalRoot.getAbsolutePath();
        if (internalRootPath != null && externalRootPath != null) {
            String substr1 = internalRootPath.substring(externalRootPath.length(), internalRootPath.length());
            if (storageLocator.getExternalStorageRoot(readWriteAccess) != null) {
                return storageLocator.getExternalStorageRoot(readWriteAccess).getAbsolutePath() + substr1 + "/";
            }
        }
        return null;
    }

    /**
     * Creates the file, falls back to the other storage once, then retries. A second failure
     * raises a ModelException whose key follows the permission state: a missing all-files access
     * is reported first, then missing storage permissions, and only then lack of space.
     */
    public File generateFile(String path, String relativePath, Boolean deleteIfExist) throws ModelException {
        logger.v("util.DataStorage", "> generateFile(name=%s, content=%s)", path, relativePath);
        String filePath = generatePath(path, relativePath, false);
        if (filePath == null) {
            logger.v("util.DataStorage", "< generateFile(): null");
            return null;
        }
        if (!createNewFile(filePath, deleteIfExist)) {
            // The fallback changes the public root for this whole instance, so later calls resolve
            // paths against the new storage as well.
            storageFallBack("DataStorage:generateFile", HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);

            // The path must be regenerated because the root it depends on has just changed.
            filePath = generatePath(path, relativePath, false);
            if (filePath == null) {
                return null;
            }

            if (!createNewFile(filePath, deleteIfExist)) {
                if (!permissionProvider.get().hasAllFilesAccess()) {
                    throw new ModelException("no_all_files_access");
                } else if (!permissionProvider.get().hasPermissions(context, PermissionSetProvider.storagePermissions.getPermissions())) {
                    throw new ModelException("err_no_permission_granted");
                } else {
                    throw new ModelException("err_no_space_on_device");
                }
            }
        }
        File file = fileFactory.generate(filePath);
        logger.v("util.DataStorage", "< generateFile(): path = %s", filePath);
        return file;
    }

    /**
     * Creates the file and preallocates it by writing one byte at offset size - 1, so size 1024
     * writes at 1023 and the file length becomes 1024. Creation failures can fall back once; if
     * they persist, the method returns null after reporting "err_no_space_on_device" unless
     * suppressed. Write failures are logged, and the File is still returned.
     */
    public File generateFileWithGivenSize(String path, int size, String relativePath, Boolean deleteIfExist, boolean allowFallback, boolean doNotNotifyNoSpaceOnDeviceError) {
        File file = null;

        String filePath = generatePath(path, relativePath, false);
        if (filePath == null) {
            return null;
        }
        boolean success = createNewFile(filePath, deleteIfExist);
        if (!success) {
            if (allowFallback) {
                storageFallBack("DataStorage:generateFileWithGivenSize:1", HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);

                filePath = generatePath(path, relativePath, false);
                if (filePath == null) {
                    return null;
                }
                success = createNewFile(filePath, deleteIfExist);
            }
            if (!success) {
                // The caller can suppress the error report, for example when it handles the null
                // result itself.
                if (!doNotNotifyNoSpaceOnDeviceError) {
                    errorListener.onError("err_no_space_on_device");
                }
                return null;
            }
        }

        logger.v("util.DataStorage", "generateFileWithGivenSize proceed 1");
        file = fileFactory.generate(  filePath);
        TrackedFileOutputStream reader = null;
        FileChannel fc = null;
        try {
            logger.v("util.DataStorage", "generateFileWithGivenSize proceed 2");
            reader = randomAccessFileOpener.openFile(file);
            fc = reader.getChannel();
            // A negative offset, as with size 0, makes FileChannel.write throw
            // IllegalArgumentException; the generic catch below logs it.
            fc.write(ByteBuffer.wrap(new byte[]{1}), size - 1);
        } catch (IOException ex) {
            // An IOException during preallocation triggers a fallback. The second attempt writes
            // to the path under the new root, and that File is returned even if the second write
            // fails too.
            if (allowFallback) {
                logger.d("util.DataStorage", "generateFileWithGivenSize first exception");
                storageFallBack("DataStorage:generateFileWithGivenSize:2", HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
                filePath = generatePath(path, relativePath, false);
                // The first reader and channel are closed before being replaced, so only the
                // second pair reaches the finally block.
                IoConstants.closeQuietly(fc);
                IoConstants.closeQuietly(reader);
                fc = null;
                reader = null;
                file = fileFactory.generate(  filePath);
                try {
                    reader = randomAccessFileOpener.openFile(file);
                    fc = reader.getChannel();
                    fc.write(ByteBuffer.wrap(new byte[]{1}), size - 1);
                } catch (Exception ex1) {
                    logger.e("util.DataStorage", "generateFileWithGivenSize second exception", ex1, new Object[0]);
                }
            } else {
                logger.e("util.DataStorage", "generateFileWithGivenSize fallback not allowed", ex, new Object[0]);
            }
        } catch (Exception e) {
            logger.e("util.DataStorage", "generateFileWithGivenSize failed", e, new Object[0]);
        } finally {
            // Closes whichever channel and stream are current; the channel is closed first, then
            // the stream.
            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException e) {
                logger.e("util.DataStorage", "generateFileWithGivenSize failed on close", e, new Object[0]);
            }
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException ignored) {
            }
        }
        logger.d("util.DataStorage", "generateFileWithGivenSize before return");
        return file;
    }

    /**
     * Picks a subfolder from relativePath: "ALL" gives "Cache/", a "_PREVIEW" suffix gives
     * ".Temp/", a "_CACHE" suffix gives a path under the app cache dir, and anything else gives
     * the downloads app path. For example, "a.jpg" with tag "X", connected downloads and root
     * "/storage/emulated/0" gives "/storage/emulated/0/Download/<app>/a.jpg". A null relativePath
     * throws at endsWith.
     */
    public String generatePath(String path, String relativePath, boolean returnNullIfNoSdcard) {
        logger.v("util.DataStorage", "> generatePath(name=%s, content=%s)", path, relativePath);
        String lPath;
        if ("ALL".equals(relativePath)) {
            lPath = "Cache/";
        } else if (relativePath.endsWith("_PREVIEW")) {
            lPath = ".Temp/";
        } else if (relativePath.endsWith("_CACHE")) {
            // Cache-dir paths skip the storage selection entirely and are returned without a
            // trailing slash; only their parent is created.
            lPath = context.getCacheDir().getPath() + "/" + path;
            logger.d("util.DataStorage", "< generatePath(): %s", lPath);
            createDirectories(lPath);
            return lPath;
        } else {
            lPath = "";
            lPath += getDownloadsAppPath();
        }

        // "Cache/" and ".Temp/" never end with the downloads app path, so only the default branch
        // can land on the download root.
        if (lPath.endsWith(getDownloadsAppPath()) && isDownloadsStorageConnected()) {
            lPath = getDownloadRoot() + "/" + getDownloadsAppPath();
        } else if (isPublicFileStorageConnected(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS)) {
            String external;
            external = "";
            String publicFilesRoot = getPublicFilesRoot();
            if (publicFilesRoot != null) {
                external = publicFilesRoot;
            }
            lPath = external + lPath;
        } else if (returnNullIfNoSdcard) {
            lPath = getPublicFilesRoot() + lPath;
        } else {
            logger.w("util.DataStorage", "< generatePath(): null");
            lPath = getPublicFilesRoot() + lPath;
        }
        // Guarantees a single separator before the name is appended.
        if (!lPath.endsWith("/")) {
            lPath += "/";
        }
        lPath += path;
        // Creates the parents of the final path; for an empty name with a trailing slash, this
        // creates the folder itself.
        createDirectories(lPath);
        logger.v("util.DataStorage", "< generatePath(): %s", lPath);

        return lPath;
    }

    public File getApplicationDcimFolder(){
        // The app's folder sits directly under the shared DCIM directory and is named after the
        // application name.
        final File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        final File fDcimApp = fileFactory.generate(dcimDir, appFolderProvider.getApplicationName());
        if(!fDcimApp.exists()){
            // mkdirs returns false on failure here because the folder was just found missing, so
            // null reliably means it could not be created.
            if(!fDcimApp.mkdirs()){
                logger.d("util.DataStorage", "getApplicationDCIMFolder() unable to create folder");
                return null;
            }
            else{
                logger.d("util.DataStorage", "getApplicationDCIMFolder() folder created");
            }
        }
        else{
            logger.d("util.DataStorage", "getApplicationDCIMFolder() folder exist");
        }
        return fDcimApp;
    }

    File getConfigDir(Context appContext) {
        // Context.getDir returns a private per-app directory, creating it if needed; it does not
        // depend on which storage is selected.
        File configDir = appContext.getDir("config", Context.MODE_PRIVATE);
        logger.d("util.DataStorage", "Config dir = %s", configDir.getAbsolutePath());
        return configDir;
    }

    public String getDcimFolderPath(){
        // Builds a relative path, not an absolute one: "DCIM/<app>/" with a trailing slash.
        final String externalDir = Environment.DIRECTORY_DCIM;
        final String prepared = ensureTrailingSlash(externalDir);
        return ensureTrailingSlash(prepared + appFolderProvider.getApplicationName());
    }

    /**
     * Gathers candidate storage roots, each ending with "/" and listed once. These are the
     * subdirectories of each prefix directory, two fixed sdcard paths, and the locator's roots
     * together with their "/mnt" variants. Returns null when no candidate is found.
     */
    @SuppressLint("SdCardPath")
    public String[] getStorageRoots() {
        final String[] StorageRoots;
        // With secondary storage present, index 0 holds the external storage path and index 1 the
        // phone storage path.
        final boolean hasExternalSdCard = storageLocator.hasSecondaryStorage(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS);

        if (hasExternalSdCard) {
            StorageRoots = new String[2];
        } else {
            StorageRoots = new String[1];
        }

        StorageRoots[0] = storageLocator.getExternalStoragePath(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS);
        logger.d("util.DataStorage", "getStorageRoots: - %s", StorageRoots[0]);

        if (hasExternalSdCard) {
            StorageRoots[1] = storageLocator.getPhoneStoragePath(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS);
            logger.d("util.DataStorage", "getStorageRoots: - %s", StorageRoots[1]);
        }

        ArrayList<String> paths = new ArrayList<>();

        for (String storagePrefix : storageRootPrefixes) {
            File prefixRoot = fileFactory.generate(storagePrefix);
            if (prefixRoot.exists() && prefixRoot.isDirectory()) {
                File[] childs = prefixRoot.listFiles();
                if (childs != null) {
                    for (File f : childs) {
                        if (f.isDirectory()) {
                            addDeviceSpecificRootPath(paths, f.getAbsolutePath());
                        }
                    }
                }
            }
        }

        addDeviceSpecificRootPath(paths, "/sdcard/");
        addDeviceSpecificRootPath(paths, "/mnt/sdcard/");
        for(String root : StorageRoots) {
            addDeviceSpecificRootPath(paths, root);

            if(!TextUtils.isEmpty(root)) {
                // Adds the counterpart of each root: "/mnt/sdcard" also yields "/sdcard", and
                // "/storage/x" also yields "/mnt/storage/x".
                if(root.startsWith("/mnt/")) {
                    addDeviceSpecificRootPath(paths, root.substring(4));
                } else if(root.startsWith("/")) {
                    addDeviceSpecificRootPath(paths, "/mnt" + root);
                } else {
                    logger.d("util.DataStorage", "Storage root does not start with a slash!?!: %s", root);
                }
            }
        }

        if(!paths.isEmpty()) {
            return paths.toArray(new String[paths.size()]);
        }
        return null;
    }

    /**
     * Null until resetCachePaths or backupPublicFilesToExternalStorage has run.
     */
    public String getTempPath() {
        return tempPath;
    }

    public String getDownloadsFolder() {
        // Absolute path of the public Downloads folder plus the app name. The folder is created if
        // missing, and the result of mkdirs is not checked.
        String downloadPath = ensureTrailingSlash(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())+appFolderProvider.getApplicationName();
        final File f = fileFactory.generate(downloadPath);
        if(!f.exists()){
            f.mkdirs();
        }
        return ensureTrailingSlash(downloadPath);
    }

    public String getDownloadsAppPath(){
        // Relative "Download/<app>/" with a trailing slash; generatePath uses it both as the
        // default subfolder and as the suffix test for the download root.
        return ensureTrailingSlash(ensureTrailingSlash(Environment.DIRECTORY_DOWNLOADS)+appFolderProvider.getApplicationName());
    }

    /**
     * While locked on phone storage, the phone root is used, or the external root if the phone
     * root is null. Otherwise a mounted external storage wins, then the phone root, then the
     * external root whatever its state. A null root gives a null path.
     */
    public String getDownloadRoot() {

        logger.d("util.DataStorage", "getDownloadRootFile(): storageLocked= %s externalStorage = %s", storageLocked, externalStorage);
        File downLoadFile;

        if (storageLocked && !externalStorage) {
            if (storageLocator.getPhoneStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS) != null) {
                downLoadFile = storageLocator.getPhoneStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
            } else {
                downLoadFile = storageLocator.getExternalStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
            }
        } else {
            if (storageLocked) {
                storageLocator.getExternalStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
            }
            if (storageLocator.getExternalStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS).equals("mounted")) {
                downLoadFile = storageLocator.getExternalStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
            } else if (storageLocator.getPhoneStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS) != null) {
                downLoadFile = storageLocator.getPhoneStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
            } else {
                downLoadFile = storageLocator.getExternalStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
            }
        }

        String path = (downLoadFile == null) ? null : downLoadFile.getAbsolutePath();
        logger.d("util.DataStorage", "getDownloadRoot(): %s", path);
        return path;
    }

    public String getCarrierPath() {
        return carrierPath;
    }

    public String getFileConfigPath() {
        return fileConfigPath;
    }

    public String getEvdaRelPath() {
        return evdaRelPath;
    }


    /**
     * Same result as isSdcardConnected for the given reason.
     */
    public boolean isStorageConnected(HandsetStorageHandler.DetectionReason reason) {
        return isSdcardConnected(reason);
    }

    /** Paths of the storage roots: the phone's and, when one is mounted, the SD card's. */
    public List<String> getRootDirectories() {
        List<String> roots = new ArrayList<>();
        // The phone root is listed first; the external path is added only while mounted and only
        // if the exact string is not already present.
        java.io.File primary = storageLocator.getPhoneStorageRoot(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS);
        if (primary != null) {
            roots.add(primary.getAbsolutePath());
        }
        if (isSdcardConnected(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS)) {
            String external = storageLocator.getExternalStoragePath(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS);
            if (external != null && !roots.contains(external)) {
                roots.add(external);
            }
        }
        return roots;
    }
}
