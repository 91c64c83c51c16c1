/*
 * Picks where the app writes its files, either phone storage or external storage as reported by
 * the storage locator, and builds paths, directories and files there. Two flags, externalStorage
 * and storageLocked, steer the download folder in generatePath3. chooseStorageWithAvailableSpace3
 * sets them and unlockDownloadStorage3 clears the lock. publicFilesOnExternalSdCard steers the
 * public files root that prefixes every other path. generatePath3 is the hub: generateFile3,
 * fileExists2, clearPreviewCache, getPublicFilesRoot3 and storageFallBack all build their paths
 * through it. When a file cannot be created, generateFile3 calls storageFallBack to switch storage
 * and retries once.
 */
package app.folder;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import app.di.placeholder.Marker;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import app.lazy.TaskHolder;
import transfer4.NorneLinManager;

import java.io.File;

public class DataStorage {

  private static final String TAG = "util.DataStorage";

  private final StorageLocator storageHandler;
  private final Logger logger;
  private final DateConverter pathResolver;
  private final TaskHolder storageInfo;
  private final Marker fileAccess;
  private final Context appContext;
  /**
   * Cached public files root, recomputed through resolveVaultRoot on each getPublicFilesRoot3
   * call. While it is still null, getPublicFilesRoot3 skips the move to external storage.
   */
  private String publicRootPath;
  private NorneLinManager appSettings;
  /**
   * Which storage holds the download folder while storageLocked is true: true means external,
   * false means phone storage.
   */
  private Boolean externalStorage = Boolean.TRUE;
  /**
   * True once chooseStorageWithAvailableSpace3 has pinned a storage. While false, generatePath3
   * prefers any mounted external storage for downloads.
   */
  private Boolean storageLocked = Boolean.FALSE;
  /**
   * The .temp folder under Cache/ on the current public root, ending in '/'. It is rebuilt
   * whenever public files switch storage.
   */
  private String tempPath;
  /**
   * Absolute paths of the clientconfig and evdarel files in the private config dir, set by
   * storageFallBack together with evdaRelFilePath.
   */
  private String configFilePath;
  private String evdaRelFilePath;

  /**
   * Chooses the public files root: true uses the external storage root, false the public files
   * dir. storageFallBack flips it, and getPublicFilesRoot3 sets it when phone storage is
   * read-only.
   */
  boolean publicFilesOnExternalSdCard;

  // Constructor
  public DataStorage(Logger logger, DateConverter pathResolver, TaskHolder storageInfo, Marker fileAccess,
                     Context appContext, NorneLinManager appSettings, StorageLocator storageHandler) {
    this.logger = logger;
    this.pathResolver = pathResolver;
    this.fileAccess = fileAccess;
    this.appContext = appContext;
    this.storageInfo = storageInfo;
    this.appSettings = appSettings;
    this.storageHandler = storageHandler;
  }

  /**
   * Pins the first mounted storage with more than aFreeSpace bytes free, trying external storage
   * before phone storage, and records the choice in externalStorage and storageLocked. Returns
   * false and leaves both flags unchanged when neither storage qualifies or when the locator or
   * StatFs throws.
   */
  public Boolean chooseStorageWithAvailableSpace3(HandsetStorageHandler.DetectionReason aDetectionReason, Long aFreeSpace) {
    try {
      if ("mounted".equals(storageHandler.getExternalStorageState(aDetectionReason))) {
        StatFs sdFs = new StatFs(storageHandler.getExternalStoragePath(aDetectionReason));
        long availableBerty = sdFs.getAvailableBlocksLong() * sdFs.getBlockSizeLong();
        // The check is strictly greater: 1000 blocks of 4096 bytes give 4,096,000 free bytes, so a
        // request of exactly 4,096,000 is rejected and phone storage is tried next.
        if (0 < availableBerty - aFreeSpace) {
          externalStorage = true;
          storageLocked = true;
          logger.w(TAG, "chooseStorageWithAvailableSpace(): storageLocked true, externalStorage true");
          return Boolean.valueOf(storageLocked);
        }
      }

      if ("mounted".equals(storageHandler.getPhoneStorageState(aDetectionReason))) {
        StatFs phoneFs = new StatFs(storageHandler.getPhoneStoragePath(aDetectionReason));
        long availableBerty = phoneFs.getAvailableBlocksLong() * phoneFs.getBlockSizeLong();
        if (0 < availableBerty - aFreeSpace) {
          externalStorage = false;
          storageLocked = true;
          logger.w(TAG, "chooseStorageWithAvailableSpace(): storageLocked true, externalStorage false");
          return Boolean.valueOf(storageLocked);
        }
      }
    } catch (Exception ex) {
      logger.e(TAG, "chooseStorageWithAvailableSpace(): Exception when assessing memory", ex, new Object[0]);
    }

    return false;
  }

  /**
   * Cleans the content of the defined directory with the given path. If the cleaning process finished successfully or
   * not, the directory file instance will be returned.
   *
   * @param aPath          the path for the directory.
   * @param aRemoveFolders if it is needed to delete the empty folders as well.
   */
  public File cleanDirectory3(String aPath, boolean aRemoveFolders) {
    File directory = new File(aPath);
    logger.d(TAG, "cleanDirectory(%s)", aPath);
    if (directory.exists()) {
      // listFiles gives null when aPath is not a readable directory, so no children are touched in
      // that case.
      File[] files = directory.listFiles();
      if (files != null) {
        for (File file : files) {
          try {
            file.delete();
            logger.d(TAG, "\tcleared %s", file.getPath());
          } catch (SecurityException ex) {
            // not permitted for files
          }
        }
      }
      if (aRemoveFolders) {
        // File.delete removes only empty directories, so this has to run after the loop has
        // deleted the children.
        directory.delete();
      }
    }
    return directory;
  }

  /**
   * Always empties and removes the private upload cache, then empties the preview (.Temp/) folder,
   * removing that folder too when aRemoveFolders3 is set. Returns the preview folder, or null when
   * generatePath3 finds no connected storage for it.
   */
  public File clearPreviewCache(boolean aRemoveFolders3) {
    String uploadCache = getUploadCacheDir();
    if (!TextUtils.isEmpty(uploadCache)) {
      cleanDirectory3(uploadCache, true);
    }

    // With an empty name, generatePath3 returns the folder itself with a trailing '/', e.g. root +
    // ".Temp/".
    String path = generatePath3("", "_PREVIEW", false);
    if (path != null) {
      return cleanDirectory3(path, aRemoveFolders3);
    }

    return null;
  }

  /**
   * Creates the parents of aPath, i.e. everything before the last '/': "a/b/c.txt" creates "a/b",
   * and "a/b/" also creates "a/b", so a trailing '/' makes the directory itself. Returns true when
   * that directory exists afterwards, and false for null or for a path without '/'.
   */
  public Boolean createDirectories3(String aPath) {
    logger.v(TAG, "> createDirectories()");
    if (aPath == null) {
      return Boolean.FALSE;
    }
    boolean success = false;
    int lastSlash = aPath.lastIndexOf('/');

    if (-1 != lastSlash) {
      String directoryPath = aPath.substring(0, lastSlash);
      File directory = new File(directoryPath);

      success = directory.mkdirs();
      if (!success) {
        logger.v(TAG, "createDirectories() - file with was not created - perhaps it already exists?");
        // mkdirs also returns false when the directory already exists, so existence is what
        // decides success.
        success = directory.exists();
      }
    } else {
      logger.v(TAG, "createDirectories() - no symbol '/' in path: %s", aPath);
      success = false;
    }

    logger.v(TAG, "< createDirectories(): %b", success);

    return success;
  }

  /**
   * Makes sure a file exists at aPath. An existing file is kept and counts as success unless
   * aRepair is set, in which case it is replaced by a new empty file. Any exception, including
   * unboxing a null aRepair, is logged and reported as false.
   */
  public Boolean createNewFile3(String aPath, Boolean aRepair) {

    // ensure the parent directories exist (if any). This call returns true if it worked or
    // if the directories already exist
    createDirectories3(aPath);

    try {
      File file = new File(aPath);
      Boolean result;
      if (file.exists()) {
        if (!aRepair) {
          result = Boolean.TRUE;
        } else {
          //create file will fail if the file already exists so delete first
          file.delete();
          result = file.createNewFile();
        }
      } else {
        result = file.createNewFile();
      }

      logger.d(TAG, "createNewFile(%s), succeed: %b", aPath, result);
      return result;
    } catch (Exception ex) {
      logger.e(TAG, "createNewFile failed: %s", ex, new Object[0]);
    }
    return false;
  }

  /**
   * Checks if a specific file exists.
   *
   * @param aname the object-specific part of the filename
   * @param acomputeSubDir the content type that selects the sub directory
   * @return String the path of the file or {@code null} if the file doesn't exists.
   */
  public String fileExists2(String aname, String acomputeSubDir) {
    String fullPath = generatePath3(aname, acomputeSubDir, false);

    // No connected storage for this sub directory is reported the same way as a missing file.
    if (fullPath == null) {
      return null;
    }
    // The existence check and the return value both use the path after pathResolver.convertPath,
    // not the generated one.
    String resolvedPath = pathResolver.convertPath(fullPath);

    logger.v(TAG, "fileExists(%s)", resolvedPath);

    // This creates the parent directories as a side effect, even when the file turns out not to
    // exist.
    createDirectories3(resolvedPath);

    boolean exists;
    try {
      File file = new File(resolvedPath);
      exists = file.exists();
      logger.d(TAG, "\t%b", exists);
      if (exists) {
        return resolvedPath;
      }
    } catch (Exception ex) {
      logger.d(TAG, "\tException caught while checking: %s", ex.getMessage());
      return null;
    }

    return null;
  }

  /**
   * Maps the public files dir onto external storage. It takes the part of that dir below the phone
   * root and appends it to the external root. Example: phone root /p, public files dir /p/x/files
   * and external root /e give /e/x/files/. Returns null when any of the three locations is
   * unknown.
   */
  public String getExternalRootPath(HandsetStorageHandler.DetectionReason aReason) {
    File publicFilesDir = storageHandler.getPublicFilesDir(aReason);
    File phoneRootDir = storageHandler.getPhoneStorageRoot(aReason);
    String externamSDPath = null;
    if (publicFilesDir != null) {
      externamSDPath = publicFilesDir.getAbsolutePath();
    }
    String phoneRoot = null;
    if (phoneRootDir != null) {
      phoneRoot = phoneRootDir.getAbsolutePath();
    }
    if (externamSDPath == null || phoneRoot == null) {
      return null;
    }

    // Precondition: the public files dir lies under the phone root. If it is shorter than the
    // root, substring throws StringIndexOutOfBoundsException.
    int beginIndex = phoneRoot.length();
    int endIndex = externamSDPath.length();

    // the public files dir relative to the phone root, placed under the external root
    String path = externamSDPath.substring(beginIndex, endIndex);

    if (storageHandler.getExternalStorageRoot(aReason) != null) {
      return storageHandler.getExternalStorageRoot(aReason).getAbsolutePath() + path + "/";
    }
    return null;
  }

  /**
   * Builds the path and creates the file. If creation fails, it switches storage once through
   * storageFallBack, rebuilds the path and tries again, throwing DvtException if the second
   * attempt fails too. Returns null without any switch when no path can be built at first.
   */
  public File generateFile3(String aName, String aComputeSubDir, Boolean aRepair) throws DvtException {
    logger.v(TAG, "> generateFile(name=%s, content=%s)", aName, aComputeSubDir);
    String path = generatePath3(aName, aComputeSubDir, false);
    if (path == null) {
      logger.v(TAG, "< generateFile(): null");
      return null;
    }

    if (!createNewFile3(path, aRepair)) {

      // Failed to create the file: fall back to the other storage and retry.

      storageFallBack("DataStorage:generateFile", HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);

      // The path is rebuilt because storageFallBack may have flipped publicFilesOnExternalSdCard,
      // which changes the root generatePath3 prefixes.
      path = generatePath3(aName, aComputeSubDir, false);

      if (path == null) {
        return null;
      }

      if (!createNewFile3(path, aRepair)) {
        throw new DvtException("err_no_space_on_device");
      }
    }

    File file = new File(path);
    logger.v(TAG, "< generateFile(): path = %s", path);
    return file;
  }

  /**
   * Initialize the path where we are going to save the file. There are four possibilites depending on the type of file.
   *
   * @param aName         file name
   * @param aComputeSubDir the content type that selects the sub directory
   * @return path
   */
  public String generatePath3(String aName, String aComputeSubDir, boolean aFallBack) {
    logger.v(TAG, "> generatePath(name=%s, content=%s)", aName, aComputeSubDir);
    String path = "";
    // Example relative folders: "ALL" gives "Cache/", "IMG_PREVIEW" gives ".Temp/", and an
    // unmatched type gives the download folder name.
    if (aComputeSubDir.equals("ALL")) {
      path = "Cache/";
    } else if (aComputeSubDir.endsWith("_PREVIEW")) {
      // preview temporary file
      path = ".Temp/";
    } else if (aComputeSubDir.endsWith("_CACHE")) {
      // _CACHE paths skip every storage check and ignore aFallBack; name "x" becomes <cacheDir>/x.
      path = appContext.getCacheDir().getPath() + "/" + aName;
      logger.d(TAG, "< generatePath(): %s", path);
      createDirectories3(path);
      return path;
    } else {
      // public files
      path = path + getDownloadFolderName();
    }

    boolean storageConnected = false;
    // The download folder branch is recognised by its suffix. It alone gets an absolute root here,
    // and everything else falls through to the public files root below.
    if (path.endsWith(getDownloadFolderName())) {
      logger.d(TAG, "isDownloadStorageconnected(): storageLocked = %s, externalStorage = %s", storageLocked, externalStorage);

      // With a pinned storage, connection is judged on that storage alone, and pinned phone
      // storage with an unknown (null) state falls back to the external state. Unpinned, a mounted
      // external storage wins, then a mounted phone storage.
      if (storageLocked) {
        if (externalStorage) {
          storageConnected = storageHandler.getExternalStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS).equals("mounted");
        } else {
          if (storageHandler.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS) != null) {
            storageConnected = "mounted".equals(storageHandler.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS));
          } else {
            storageConnected = storageHandler.getExternalStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS).equals("mounted");
          }
        }
      } else {
        if (storageHandler.getExternalStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS).equals("mounted")) {
          storageConnected = true;
        } else if (storageHandler.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS) != null) {
          storageConnected = storageHandler.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS).equals("mounted");
        }
      }

      if (storageConnected) {
        StringBuilder downloadPath = new StringBuilder();

        logger.d(TAG, "getDownloadRootFile(): storageLocked= %s externalStorage = %s", storageLocked, externalStorage);

        File file;
        // The root follows the same preference. Pinned phone storage uses the phone root, or the
        // external root if that is unknown. Otherwise a mounted external root is used, then the
        // phone root, then the external root.
        if (storageLocked && !externalStorage) {
          if (storageHandler.getPhoneStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS) != null) {
            file = storageHandler.getPhoneStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
          } else {
            file = storageHandler.getExternalStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
          }
        } else {
          if (storageLocked) {
            // queried, but the result is not used
            storageHandler.getExternalStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
          }
          if (storageHandler.getExternalStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS).equals("mounted")) {
            file = storageHandler.getExternalStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
          } else if (storageHandler.getPhoneStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS) != null) {
            file = storageHandler.getPhoneStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
          } else {
            file = storageHandler.getExternalStorageRoot(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
          }
        }

        String rootPath;
        if (file == null) {
          rootPath = null;
        } else {
          rootPath = file.getAbsolutePath();
        }
        logger.d(TAG, "getDownloadRoot(): %s", rootPath);
        // A null root is appended by StringBuilder as the text "null".
        downloadPath.append(rootPath);
        downloadPath.append("/");
        downloadPath.append(getDownloadFolderName());
        path = downloadPath.toString();
      }
    }

    // Reached for Cache/ and .Temp/, or when the download folder found no connected storage. The
    // relative path gets the public files root only if the storage chosen by
    // publicFilesOnExternalSdCard is mounted.
    if (!storageConnected) {
      if (publicFilesOnExternalSdCard) {
        storageConnected = "mounted".equals(storageHandler.getExternalStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS));
      } else {
        storageConnected = "mounted".equals(storageHandler.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS));
      }
      logger.v(TAG, "isPublicFileStorageConnected(): %b", storageConnected);
      if (storageConnected) {
        StringBuilder builder = new StringBuilder();
        String publicFilesRoot = getPublicFilesRoot3();
        builder.append(publicFilesRoot != null ? publicFilesRoot : "");
        builder.append(path);
        path = builder.toString();
      } else {
        // With aFallBack, the root is prefixed even without a mounted storage, so the caller
        // always gets a path; a null root turns into the text "null".
        if (aFallBack) {
          // Fallback
          path = getPublicFilesRoot3() + path;
        } else {
          logger.w(TAG, "< generatePath(): null");
          return null;
        }
      }
    }

    // Ensures a '/' separates folder and name, so "Cache" plus "x" does not become "Cachex".
    if (!path.endsWith("/")) {
      path = path + "/";
    }

    // construct filename from this path
    path = path + aName;

    // Parent directories of every path returned below are created, so callers can create files
    // directly.
    createDirectories3(path);

    logger.v(TAG, "< generatePath(): %s", path);
    return path;
  }

  /**
   * Context.getDir creates the private "config" directory if it is missing and returns it.
   */
  File getConfigDir(Context applicationContext) {
    File internalStorage = applicationContext.getDir("config", Context.MODE_PRIVATE);

    logger.d(TAG, "Config dir = %s", internalStorage.getAbsolutePath());

    return internalStorage;
  }

  /**
   * The download folder is named after appSettings.getServerUrl(), so changing that value changes
   * where downloads are placed and looked up.
   */
  String getDownloadFolderName() {
    return appSettings.getServerUrl();
  }

  /**
   * Returns the public files root, which ends in '/' or is null. As a side effect it moves public
   * files to external storage once phone storage is read-only. The move needs a root cached from
   * an earlier call, public files still on the phone, a phone vault path, and an external root
   * whose directories can be created. It then sets the flag and rebuilds tempPath.
   */
  public String getPublicFilesRoot3() {

    if (publicRootPath == null || publicFilesOnExternalSdCard) { // Nothing more is needed
    } else if ("mounted_ro".equals(storageHandler.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS))) {

      logger.d(TAG, "backupPublicFilesToExternalStorage()");

      final String phoneVaultDir = storageHandler.getPhoneVaultPath(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
      if (phoneVaultDir != null) {

        String externalVaultDir = getExternalRootPath(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);

        if (externalVaultDir != null) {

          // externalVaultDir ends in '/', so createDirectories3 creates that directory itself.
          if (createDirectories3(externalVaultDir)) {

            logger.d(TAG, "phoneVaultDir=%s, externalVaultDir=%s", phoneVaultDir, externalVaultDir);

            // Set switch flag
            setPublicFilesOnExternalSdCard3(true);

            publicRootPath = resolveVaultRoot();

            // Update .temp folder
            String newTempPath = generatePath3(".temp", "ALL", true);

            if (newTempPath == null) {
              newTempPath = "";
            }
            if (!newTempPath.endsWith("/")) {
              newTempPath = newTempPath + "/";
            }

            // Set new .temp folder
            this.tempPath = newTempPath;

            logger.d(TAG, "backupPublicFilesToExternalStorage: public files moved to externalVaultDir");
          } else {
            logger.e(TAG, "backupPublicFilesToExternalStorage: failed to create directory %s", externalVaultDir);
          }
        }
      }
    }

    publicRootPath = resolveVaultRoot();
    logger.v(TAG, "getPublicFilesRoot(): %s", publicRootPath);
    return publicRootPath;
  }

  /**
   * Uses the external root only when the locator reports external storage support and the flag is
   * set. Otherwise it uses the public files dir with a trailing '/'. Either result is null when
   * its location is unknown.
   */
  String resolveVaultRoot() {
    if (storageHandler.isExternalStorageSupported(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS) && publicFilesOnExternalSdCard) {
      return getExternalRootPath(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
    } else {
      File pubFilesRoot = storageHandler.getPublicFilesDir(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);
      return pubFilesRoot == null ? null : pubFilesRoot.getAbsolutePath() + "/";
    }
  }

  /**
   * Returns the private "uploadcache" dir, created by Context.getDir, with exactly one trailing
   * '/'. The result is never empty, so clearPreviewCache always cleans it.
   */
  public String getUploadCacheDir() {
    String uploadCache;
    File uploadCacheF = appContext.getDir("uploadcache", Context.MODE_PRIVATE);
    if (uploadCacheF.getAbsolutePath().endsWith("/")) {
      uploadCache = uploadCacheF.getAbsolutePath();
    } else {
      uploadCache = uploadCacheF.getAbsolutePath() + "/";
    }
    return uploadCache;
  }

  /**
   * Only the exact state "mounted" counts; "mounted_ro" or a null state give false.
   */
  public Boolean isSdcardConnected(HandsetStorageHandler.DetectionReason aDetectionReason) {
    logger.v(TAG, "> isSdcardConnected");
    Boolean result = "mounted".equals(storageHandler.getExternalStorageState(aDetectionReason));
    logger.v(TAG, "< isSdcardConnected");

    return result;
  }

  public void setPublicFilesOnExternalSdCard3(boolean aPublicFilesOnExternalSdCard) {
    logger.d(TAG, "setPublicFilesOnExternalSdCard(%b)", aPublicFilesOnExternalSdCard);
    publicFilesOnExternalSdCard = aPublicFilesOnExternalSdCard;
  }

  /**
   * Moves public files to the other storage if that storage is usable. Going from external to
   * phone needs external support and a mounted phone storage; going from phone to external needs a
   * mounted external storage. On a switch it recreates an empty .temp folder and the preview
   * folder on the new root, creates the cache list directories and recomputes the config file
   * paths.
   */
  public void storageFallBack(String aFrom, HandsetStorageHandler.DetectionReason aDetectionReason) {
    logger.d(TAG, "storageFallBack start, publicFilesOnExternalSdCard: %b", publicFilesOnExternalSdCard);

    boolean fallBack = false;
    if (publicFilesOnExternalSdCard) {
      if (storageHandler.isExternalStorageSupported(aDetectionReason) && "mounted".equals(storageHandler.getPhoneStorageState(aDetectionReason))) {
        fallBack = true;
      }
    } else {
      if ("mounted".equals(storageHandler.getExternalStorageState(aDetectionReason))) {
        fallBack = true;
      }
    }

    if (fallBack) {
      setPublicFilesOnExternalSdCard3(!publicFilesOnExternalSdCard);
      logger.d(TAG, "resetConfigAndCachePaths start");
      logger.d(TAG, "resetCachePaths start");

      // Update .temp folder
      tempPath = generatePath3(".temp", "ALL", true);
      if (!tempPath.endsWith("/")) {
        tempPath = tempPath + "/";
      }

      // Cleanup and create tempPath
      File fTempPath = new File(tempPath);
      synchronized (fTempPath) {
        // Deletes the old folder's direct children and then the folder, and recreates it below, so
        // the temp folder starts empty on the new root.
        if (fTempPath.exists()) {
          File[] files = fTempPath.listFiles();
          if (files != null) {
            for (File f : files) {
              try {
                f.delete();
                logger.d(TAG, "File deleted: %s", f.getName());
              } catch (SecurityException ex) {
                // not permitted for files
              }
            }
          }
          fTempPath.delete();
          logger.d(TAG, "File deleted: %s", fTempPath.getName());
        }

        try {
          if (fTempPath.mkdirs()) {
            logger.v(TAG, "created: %s", tempPath);
          } else {
            logger.v(TAG, "Failed to create: %s", tempPath);
          }
        } catch (SecurityException ex) {
          // not permitted for files
        }
      }
      // generatePath3 normally creates this folder already, since its path ends in '/'. mkdir only
      // runs when the folder still does not exist.
      String previewPath = generatePath3("", "_PREVIEW", false);
      File fPreviewPath = previewPath != null ? new File(previewPath) : null;

      if (fPreviewPath != null && !fPreviewPath.exists()) {
        try {
          if (!fPreviewPath.mkdir()) {
            logger.v(TAG, "Failed to create: %s", tempPath);
          }
        } catch (SecurityException ex) {
          //Nothing to do
        }
      }

      // ensure the directories of the cache list path exist
      generatePath3("cacheList", "ALL", false);

      // Update config file paths
      logger.d(TAG, "resetConfigAndCachePaths mFileConfig before: %s mFileEvdaRel before: %s", configFilePath, evdaRelFilePath);

      // Both file paths sit in the private config dir, so they do not depend on which storage was
      // chosen.
      File xConfigDir = getConfigDir(appContext);
      File fConfig = new File(xConfigDir, "clientconfig");
      configFilePath = fConfig.getAbsolutePath();

      new File(xConfigDir, "unversionedclientconfig").getAbsolutePath();

      new File(xConfigDir, "carrier").getAbsolutePath();

      File xEvdaRelDir = getConfigDir(appContext);
      File fEvdaRel = new File(xEvdaRelDir, "evdarel");
      evdaRelFilePath = fEvdaRel.getAbsolutePath();

      logger.d(TAG, "resetConfigAndCachePaths mFileConfig after: %s mFileEvdaRel after: %s", configFilePath, evdaRelFilePath);
    } else {
      logger.d(TAG, "storageFallBack: Can not fallback. The other storage is not available either.");
    }

    logger.d(TAG, "storageFallBack end, publicFilesOnExternalSdCard: %b", publicFilesOnExternalSdCard);
  }

  /**
   * After unlocking, generatePath3 again prefers a mounted external storage for the download
   * folder.
   */
  public void unlockDownloadStorage3() {
    logger.d(TAG, "unlockDownloadStorage(): storageLocked = %s", storageLocked);
    storageLocked = false;
  }
}
