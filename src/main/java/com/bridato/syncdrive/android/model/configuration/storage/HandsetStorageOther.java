/*
 * Finds a secondary, usually removable, storage volume and reports it through StorageDetails.
 * getHandsetStorageDetails2 scans only while the static rescanNeeded flag is set, and caches the
 * result in sdCardDirectory. findSdCardPath clears the flag, and MicroSDCardBroadcastReceiver sets
 * it again on mount, unmount or eject, so the next details request rescans. The scan asks
 * StorageManager for its volume list by reflection and prefers a non-emulated removable volume
 * with nonzero size. If it finds none, it falls back to reading the output of an external process.
 */
package com.bridato.syncdrive.android.model.configuration.storage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.util.listeners.media.MediaChangeListener;
import com.minonia.mobilecomponents.android.ixvavio.model.util.ObjectArray;
import com.minonia.android.broadcast.receiver.BaseBroadcastReceiver;
import com.minonia.android.util.Logger;

import common.internal.io.android.storage.StoragePathProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HandsetStorageOther extends AbstractStorageSource
{
    /**
     * Static and volatile: it is shared by every instance and the receiver, starts true so the
     * first request scans, and a write from the receiver thread is seen by the thread calling
     * getHandsetStorageDetails2.
     */
    private static volatile boolean rescanNeeded = true;
    private final StoragePathProvider pathProvider;
    private final Context context;
    private final StorageManager storageManager;
    /**
     * Cached scan result; null means no secondary volume was found.
     */
    private String sdCardDirectory;

    public HandsetStorageOther(Logger log, StoragePathProvider pathProvider, Context context,
            StorageManager storageManager)
    {
        super(log);
        this.pathProvider = pathProvider;
        this.context = context;
        this.storageManager = storageManager;
    }

    private String findSdCardPath() {
        // Cleared before scanning, not after, so a media event arriving mid-scan sets it again and
        // forces another scan on the next request.
        rescanNeeded = false;

        String selectedVolumePath = null;
        StorageVolume selectedVolume;
        Method getVolumeList = findMethod(StorageManager.class, "getVolumeList");
        // When the lookup yields null, the volume-list pass is skipped entirely and only the
        // process fallback runs.
        if (getVolumeList != null)
        {
            try
            {
                Object[] result = (Object[]) (getVolumeList.invoke(storageManager));
                if (result != null && result.length > 0)
                {
                    List<StorageVolume> l = new ArrayList<StorageVolume>();

                    for (Object object : result)
                    {
                        Method isEmulated = findMethod(object.getClass(),
                                "isEmulated");
                        Method isRemovable = findMethod(object.getClass(),
                                "isRemovable");
                        Method getPath = findMethod(object.getClass(), "getPath");

                        // Volume objects lacking any of the three methods are left out of the
                        // list.
                        if (isEmulated != null && isRemovable != null && getPath != null)
                        {
                            StorageVolume volume = new StorageVolume();

                            volume.path = (String) getPath.invoke(object);
                            // These casts unbox; a null result throws, which the generic catch
                            // handles by abandoning the whole volume pass.
                            volume.emulated = (boolean) (isEmulated.invoke(object));
                            volume.removable = (boolean) (isRemovable.invoke(object));
                            // File.getTotalSpace returns 0 for a path that names no partition, so
                            // such volumes fail the size checks below.
                            volume.totalSize = new File(volume.path).getTotalSpace();
                            log.d("HandsetStorageOther", volume.toString());
                            l.add(volume);

                        }
                    }

                    // First pass: for example, given an emulated volume at /storage/emulated/0 and
                    // a removable 32 GB volume at /storage/ABCD-1234, the emulated one is skipped
                    // and the removable one chosen.
                    for (StorageVolume volume : l)
                    {
                        if (volume.emulated)
                        {
                            continue;
                        }
                        if (volume.removable)
                        {
                            if (0 < volume.totalSize)
                            {
                                selectedVolume = volume;
                                log.d("HandsetStorageOther", "Selected %s", selectedVolume);
                                selectedVolumePath = selectedVolume.path;
                                break;
                            }
                        }
                    }

                    // Second pass runs only when no removable volume qualified. It also accepts
                    // non-removable volumes, as long as they are not emulated, have nonzero size
                    // and are not the primary external storage path.
                    if (selectedVolumePath == null)
                    {
                        String primaryPath = pathProvider.getExternalStorageDirectory().getAbsolutePath();
                        for (StorageVolume volume : l)
                        {
                            if (0 < volume.totalSize && !volume.emulated && !primaryPath.equals(volume.path))
                            {
                                selectedVolume = volume;
                                log.d("HandsetStorageOther", "Selected: %s", selectedVolume);
                                selectedVolumePath = selectedVolume.path;
                                break;
                            }
                        }
                    }
                }
            }
            catch (IllegalArgumentException e)
            {
                log.e("HandsetStorageOther", "getSDCardPathfromStorageService(): IllegalArgumentException", e);
            }
            catch (IllegalAccessException e)
            {
                log.e("HandsetStorageOther", "getSDCardPathfromStorageService(): IllegalAccessException", e);
            }
            catch (InvocationTargetException e)
            {
                log.e("HandsetStorageOther", "getSDCardPathfromStorageService(): InvocationTargetException", e);
            }
            catch (Exception e)
            {
                log.e("HandsetStorageOther", "getSDCardPathfromStorageService(): Exception", e);
            }
        }
        // TextUtils.isEmpty treats both null and "" as no result.
        if (!TextUtils.isEmpty(selectedVolumePath))
        {
            return selectedVolumePath;
        }

        // Fallback: parse the output of an external command for a usable storage path
        Process process = null;

        try
        {
            process = Runtime.getRuntime().exec("");
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String parentPath = pathProvider.getExternalStorageDirectory().getAbsolutePath();

            String line;
            while ((line = br.readLine()) != null)
            {
                String column[] = line.split("");
                log.d("HandsetStorageOther", "column: %s", new ObjectArray<String>(column));

                // Lines with fewer than four columns are skipped.
                if (column.length < 4)
                {
                    continue;
                }

                // The first column is the candidate path and must pass isValidStoragePath against
                // the primary external storage path.
                if (isValidStoragePath(parentPath, column[0]))
                {
                    String size = column[1].toUpperCase();

                    if (size.contains(""))
                    {
                        // The text before 'M' is parsed as megabytes. Without an 'M', indexOf
                        // gives -1, substring throws, and the catch below skips the line.
                        int unitIndex = size.indexOf('M');
                        try
                        {
                            double storageSize = (Double.parseDouble(size.substring(0, unitIndex)));

                            // Volumes of 64 MB or less are skipped: "32M" parses to 32 and is
                            // rejected, while "1024M" is accepted.
                            if (64 >= storageSize)
                            {
                                log.w("HandsetStorageOther", "storage is too small, size: %.2fM", storageSize);
                                continue;
                            }

                            log.d("HandsetStorageOther", "storage size: %.2fM", storageSize);
                        }
                        catch (Exception e)
                        {
                            log.w("HandsetStorageOther", "", e);
                            continue;
                        }

                        return column[0];
                    }
                    else if (size.contains("") || !size.contains(""))
                    {
                        return column[0];
                    }
                }
            }
        }
        catch (IOException e1)
        {
            // After an IOException the method falls through and returns null.
            e1.printStackTrace();
        }
        finally
        {
            // The process is destroyed on every exit path, including an early return of a found
            // path.
            if (process != null)
            {
                process.destroy();
            }
        }
        return null;
    }

    /**
     * Synchronized so concurrent callers cannot run the scan together or read sdCardDirectory
     * while it is being replaced.
     */
    public synchronized void getHandsetStorageDetails2(StorageDetails details)
    {
        details.setStatus(0);

        // Without the flag set, the cached sdCardDirectory from the last scan is reused, even if
        // that scan found nothing.
        if (rescanNeeded)
        {
            long start = System.currentTimeMillis();
            sdCardDirectory = findSdCardPath();
            log.d("HandsetStorageOther", "check sd card, mSDCardDirectory: %s, took: %dms",
                    sdCardDirectory, System.currentTimeMillis() - start);
        }
        
        // No secondary volume: primary external storage becomes the storage directory and no
        // internal storage is reported.
        if(sdCardDirectory == null)
        {
            details.setSecondaryStoragePresent(false);
            details.setInternalStorageDirectory(null);
            details.setInternalStorageState((String)null);
            details.setStorageDirectory(pathProvider.getExternalStorageDirectory());
            details.setStorageState(pathProvider.getExternalStorageState());
            details.setAvailable(true);
        }
        else
        {
            // With a volume found, primary external storage is reported as internal and the found
            // path as the storage directory. Its state is set to MEDIA_MOUNTED rather than
            // queried.
            details.setSecondaryStoragePresent(true);
            details.setInternalStorageDirectory(pathProvider.getExternalStorageDirectory());
            details.setInternalStorageState(pathProvider.getExternalStorageState());
            details.setAvailable(true);
            details.setStorageDirectory(new File(sdCardDirectory));
            details.setStorageState(Environment.MEDIA_MOUNTED);
        }
        
        try
        {
            // Context.getExternalFilesDir returns null when shared storage is unavailable, so the
            // application directory may be set to null.
            details.setApplicationStorageDirectory(context.getExternalFilesDir(null));
        }
        catch(NullPointerException e)
        {
            log.e("HandsetStorageOther", "Exception while calling setApplicationStorageDirectory in getHandsetStorageDetails()  - ", e);
        }
    }

    /**
     * Rejects a path that contains any listed system fragment, that lies under the primary path,
     * or that is not an existing readable and writable directory.
     */
    private boolean isValidStoragePath(String parentPath, String path)
    {
        // Contains System folders
        String[] systemPath = new String[] { "/dev", "", "", "/system", "/data",
                "/cache", "", "/Android/obb", "/Android/asec", "/firmware",
                "/mnt/secure" };

        for (String str : systemPath)
        {
            if (path.contains(str))
            {
                return false;
            }
        }

        // Subfolder of parent directory
        if (path.startsWith(parentPath))
        {
            log.d("HandsetStorageOther", "subfolder, e: %s, f: %s", path, parentPath);
            return false;
        }

        // Can't access directories
        File file = new File(path);
        // All four conditions must hold; the log line records each one to show which failed.
        if (!file.exists() || !file.isDirectory() || !file.canRead() || !file.canWrite())
        {
            log.d("HandsetStorageOther", "%s {exists: %b, isDir: %b, canRead: %b, canWrite: %b}",
                    path, file.exists(), file.isDirectory(), file.canRead(), file.canWrite());
            return false;
        }

        return true;
    }

    /**
     * This source never supplies a content URI.
     */
    public Uri getContentUri()
    {
        return null;
    }

    /**
     * Holds the values read by reflection from one platform volume object, plus its total size
     * from File.
     */
    private static class StorageVolume
    {
        public String path;
        boolean emulated;
        boolean removable;
        public long totalSize;

        @Override
        public String toString()
        {
            StringBuilder builder = new StringBuilder();
            builder.append(path);
            builder.append(" (emulated:");
            builder.append(emulated);
            builder.append(" removable:");
            builder.append(removable);
            builder.append(" size:");
            builder.append(totalSize);
            builder.append("");
            return builder.toString();
        }
    }
    
    /**
     * Serves both as a media-change listener and as a broadcast receiver. It only marks a rescan
     * as needed; the scan itself runs on the next details request.
     */
    public static class MicroSDCardBroadcastReceiver extends BaseBroadcastReceiver implements MediaChangeListener
    {
        Logger log;
        
        @Override
        public boolean isActive()
        {
            // Always reports itself active.
            return true;
        }
        
        @Override
        public void onMediaChanged(Context context, Intent intent)
        {
            handleMediaChanged();
        }
        
        protected void handleMediaChanged()
        {
            rescanNeeded = true;
            log.d("HandsetStorageOther", "microsd card changed");
        }
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Intents are ignored entirely when canHandle returns false.
            if(!canHandle(context)){
                return;
            }
            // Only eject, mounted and unmounted actions trigger a rescan; any other action is
            // ignored.
            if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())
                    || Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()) 
                    || Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction()))
            {
                handleMediaChanged();
            }
        }
    }
}
