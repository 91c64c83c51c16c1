/*
 * Finds a removable card on handsets that no specific strategy covers, and reports it together
 * with the primary external storage in a StorageDetails object. populateStorageDetails runs the
 * costly search only while a static flag asks for it and keeps the found path in the instance; the
 * nested receiver raises the flag again on media mount, unmount and eject broadcasts and whenever
 * the media scanner finishes. The search first asks the StorageManager for its volumes through
 * reflection and, only if that yields no path, parses the output of the df command.
 */
package com.minonia.mobilecomponents.android.storage;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.minonia.mobilecomponents.android.ixvavio.model.util.ObjectArray;
import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import com.minonia.android.util.Logger;
import app.lazy.CacheHolder;
import mediascanner.receiver.MediaScannerFinishedReceiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Objects;

/**
 * A tool that determines the storage locations on a given handset.
 *
 */
public class HandsetStorageOther extends ReflectiveStorageBase {

	/** Whether the file system has to be scanned (again) for an external sdcard. */
	private static volatile boolean sdCardScanRequired = true;
	private final CacheHolder environmentHelper;
	private final StorageManager storageManager;
	private final Context context;

	/** The absolute path of an external sdcard, or null if none was found. */
	private String sdCardDirectory;

	public HandsetStorageOther(Logger logger, CacheHolder environmentHelper, Context context, StorageManager storageManager) {
		super(logger);
		this.environmentHelper = environmentHelper;
		this.context = context;
		this.storageManager = storageManager;
	}

	/*
	 * Looks for an external sdcard, first among the volumes reported by the StorageManager,
	 * then by parsing the output of "df".
	 */
	private String findSdCardPath() {

        // The scan is repeated only after a storage change broadcast.
        sdCardScanRequired = false;
        // The flag was cleared before scanning rather than after, so a media broadcast that
        // arrives mid-scan sets it again and the next populateStorageDetails call rescans.
        // getVolumeList must be a public no-argument method; if it is absent the reflective pass
        // is skipped.
        final Method method = findMethod(StorageManager.class, "getVolumeList", new Class[0]);
        String sdCardPath = null;
        try {
            if (null != method) {
                // The volume class is only known at run time, so every accessor below is looked up
                // by reflection on each volume.
                final Object[] volumes = (Object[]) method.invoke(storageManager);
                if (null != volumes) {
                    final ArrayList<VolumeInfo> volumeInfos = new ArrayList<>();

                    for (final Object volume : volumes) {
                        final Method isEmulated = findMethod(volume.getClass(), "isEmulated", new Class[0]);
                        final Method isRemovable = findMethod(volume.getClass(), "isRemovable", new Class[0]);

                        final Method getPathMethod = findMethod(volume.getClass(), "getPath", new Class[0]);
                        final Field mPathField = findField(volume.getClass(), "mPath");

                        // A volume is kept only with isEmulated, isRemovable and a path source,
                        // either a public getPath method or an mPath field declared on the
                        // volume's own class; any other volume is dropped without a log entry.
                        if (null != isEmulated && null != isRemovable && (null != getPathMethod || null != mPathField)) {
                            final VolumeInfo volumeInfo = new VolumeInfo();
                            // getPath takes precedence; mPath is read as a File after
                            // setAccessible, since getDeclaredField also returns non-public
                            // fields.
                            if (null != getPathMethod) {
                                volumeInfo.path = (String) getPathMethod.invoke(volume);
                            } else if (null != mPathField) {
                                mPathField.setAccessible(true);
                                volumeInfo.path = ((File) mPathField.get(volume)).getAbsolutePath();
                            }
                            volumeInfo.emulated = (boolean) isEmulated.invoke(volume);
                            volumeInfo.removable = (boolean) isRemovable.invoke(volume);
                            // getTotalSpace gives 0 for a path that does not name a partition,
                            // which keeps such volumes out of both selection passes below.
                            volumeInfo.totalSize = new File(volumeInfo.path).getTotalSpace();

                            logger.d(HandsetStorageOther.class.getSimpleName(), volumeInfo.toString());
                            volumeInfos.add(volumeInfo);
                        }
                    }

                    //sd-card? -> non-emulated removable volume with a non-zero size
                    for (final VolumeInfo volumeInfo : volumeInfos) {
                        // The earliest volume in StorageManager order that is physical, removable
                        // and non-empty wins, e.g. /storage/0123-4567 with emulated false,
                        // removable true and a positive size.
                        if (!volumeInfo.emulated && volumeInfo.removable && 0 < volumeInfo.totalSize) {
                            logger.d(HandsetStorageOther.class.getSimpleName(), "Selected %s", volumeInfo);
                            sdCardPath = volumeInfo.path;
                            break;
                        }
                    }
                    //sd-card? -> any volume with a non-zero size
                    if (null == sdCardPath) {
                        // Second pass: with no removable card found, the first sized volume wins.
                        // Emulated volumes and the primary external storage are skipped.
                        final String primaryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        for (final VolumeInfo volumeInfo : volumeInfos) {
                            if (0 < volumeInfo.totalSize && !volumeInfo.emulated && !primaryPath.equals(volumeInfo.path)) {
                                logger.d(HandsetStorageOther.class.getSimpleName(), "Selected: %s", volumeInfo);
                                sdCardPath = volumeInfo.path;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            logger.e(HandsetStorageOther.class.getSimpleName(), "getSDCardPathfromStorageService(): IllegalArgumentException", e);
        } catch (IllegalAccessException e) {
            logger.e(HandsetStorageOther.class.getSimpleName(), "getSDCardPathfromStorageService(): IllegalAccessException", e);
        } catch (InvocationTargetException e) {
            logger.e(HandsetStorageOther.class.getSimpleName(), "getSDCardPathfromStorageService(): InvocationTargetException", e);
        } catch (Exception e) {
            logger.e(HandsetStorageOther.class.getSimpleName(), "getSDCardPathfromStorageService(): Exception", e);
        }
        // A null or empty result, whether no volume matched or the reflection failed and was
        // logged above, falls through to parsing df.
        if (!TextUtils.isEmpty(sdCardPath)) {
            return sdCardPath;
        }

        Process process = null;
        try {
            // The process is destroyed in the finally block whether this scan returns a mount,
            // returns null or throws.
            process = Runtime.getRuntime().exec("df");
            final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            String mount = null;
            String column[];
            Objects.requireNonNull(environmentHelper);
            final String externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();

            while ((line = reader.readLine()) != null) {
                // Splits on runs of spaces or tabs; the first column is tested as the path and the
                // second as the size, and lines with fewer than four columns are skipped.
                column = line.split("[ \t]+");
                logger.d(HandsetStorageOther.class.getSimpleName(), "column: %s", new ObjectArray<>(column));
                if (4 > column.length) {
                    continue;
                }
                if (isSdCardCandidate(externalStorageDirectory, column[0])) {
                    // Checking SD-Card size, ignore sd-cards of 64MB or less
                    final String sz = column[1].toUpperCase();
                    // Size filter on the upper-cased second column: "32M" parses to 32 and is
                    // skipped as 64 or less, "128M" passes, an unparsable number before M is
                    // skipped, anything containing G passes, a K value is skipped, and a value
                    // with none of these letters, such as "1024", passes unchecked.
                    if (sz.contains("M")) {
                        final int p = sz.indexOf('M');
                        try {
                            final double d = Double.parseDouble(sz.substring(0, p));
                            if (64 >= d) {
                                logger.w(HandsetStorageOther.class.getSimpleName(), "storage is too small, size: %.2fM", d);
                                continue;
                            } else {
                                logger.d(HandsetStorageOther.class.getSimpleName(), "storage size: %.2fM", d);
                            }
                        } catch (Exception exc) {
                            logger.w(HandsetStorageOther.class.getSimpleName(), "exc: %s", exc);
                            continue;
                        }
                    } else if (!sz.contains("G")) {
                        if (sz.contains("K")) {
                            continue;
                        }
                    }
                    // The first line passing both checks ends the loop; if none does, mount stays
                    // null and so does the result.
                    mount = column[0];
                    break;
                }
            }
            return mount;

        } catch (IOException | ArrayIndexOutOfBoundsException e) {
            // A failure starting or reading df, or an index error, ends the search with null.
            logger.e(HandsetStorageOther.class.getSimpleName(), "ERROR", e);
            return null;
        } finally {
            if (null != process) {
                process.destroy();
            }
        }
    }

    /**
     * Per-volume values copied out of the reflective calls so both selection passes can compare
     * them without invoking reflection again; toString feeds the debug log.
     */
    private static class VolumeInfo {
        public String path;    //e.g. "/storage/0123-4567" or "/storage/sdcard1"
        boolean emulated;       //e.g. internal true
        boolean removable;      //e.g. internal false, sd-card true
        public long totalSize;

        @Override
        public String toString() {
            return this.path + " (emulated:" + this.emulated + " removable:" + this.removable + " size:" + this.totalSize + ")";
        }
    }

	/**
	 * Obtain the storage details for this particular handset.
	 * <P>
	 * NOTICE: This method explicitly supports a handset with two
     * "external" storage locations. In this case the *actual* physical
     * second storage location is reported as {@link StorageDetails#getExternalStorageDirectory()}.
	 */
	public synchronized void populateStorageDetails(StorageDetails details) {
		// Synchronized so two callers on one instance cannot scan at once or read sdCardDirectory
		// while a scan replaces it.
		details.setHandsetType(0);

		// Check if a new file system check is required by file change broadcast.
		if (sdCardScanRequired) {
			// Timing only feeds the debug log; while the flag stays false the stored
			// sdCardDirectory is reused as is.
			long startTime = System.currentTimeMillis();
			sdCardDirectory = findSdCardPath();
			logger.d("HandsetStorageOther","check sd card, mSDCardDirectory: %s, took: %dms", sdCardDirectory, (System.currentTimeMillis() - startTime));
		}

		// Return value based on the results provided by the SD-Card check.
        if (null == sdCardDirectory) {
            // No second storage location exists.
			details.setSupportsPhoneStorage(false);
			// Without a card the primary external storage is reported in the external slot, so
			// callers still get a usable location.
			details.setPhoneStorageDirectory(null);
			details.setPhoneStorageState(null);
			Objects.requireNonNull(environmentHelper);
			details.setExternalStorageDirectory(Environment.getExternalStorageDirectory());
			Objects.requireNonNull(environmentHelper);
			details.setExternalStorageState(Environment.getExternalStorageState());
			details.setSupportsExternalStorage(true);
		} else {
			// A second storage location exists.
			details.setSupportsPhoneStorage(true);
			// With a card the primary external storage moves to the phone slot and the card fills
			// the external slot, e.g. phone /storage/emulated/0 and external /storage/0123-4567.
			Objects.requireNonNull(environmentHelper);
			details.setPhoneStorageDirectory(Environment.getExternalStorageDirectory());
			Objects.requireNonNull(environmentHelper);
			details.setPhoneStorageState(Environment.getExternalStorageState());
			details.setSupportsExternalStorage(true);
			details.setExternalStorageDirectory(new File(sdCardDirectory));
			details.setExternalStorageState(Environment.MEDIA_MOUNTED); // Assume second storage location is mounted.
		}

        try {
            // A NullPointerException from this call is logged and leaves whatever application
            // directory details already held.
            details.setApplicationStorageDirectory(context.getExternalFilesDir(null));
        }
        catch (NullPointerException ex) {
            logger.e(HandsetStorageOther.class.getSimpleName(), "Exception while calling setApplicationStorageDirectory in getHandsetStorageDetails()  - ", ex );
        }

	}

	/**
	 * Protected so subclasses can change the filter; returns true only for a readable, writable
	 * directory outside both the excluded system areas and the primary external storage.
	 */
	protected boolean isSdCardCandidate(String externalStorageDirectory, String column) {
		String[] exclusions = {"/dev", "/mnt/asec", "/mnt/obb", "/system", "/data",
                               "/cache", "/efs", "/Android/obb", "/Android/asec",
                               "/firmware", "/mnt/secure"};

		// Check invalid path
		for (int i = 0; i < exclusions.length; i++) {
            // Substring match, not prefix: "/mnt/media_rw/data1" is rejected because it contains
            // "/data", just as "/dev/block/vold" is.
            if (column.contains(exclusions[i])) {
                return false;
            }
        }

		// Check subfolder of external storage
		if (column.startsWith(externalStorageDirectory)) {
			// This rejects the primary path itself as well as anything below it, e.g.
			// "/storage/emulated/0/extSd" when the primary is "/storage/emulated/0".
			logger.d("HandsetStorageOther","subfolder, e: %s, f: %s", column, externalStorageDirectory);
			return false;
		}

		// Check readable/writable
		File file = new File(column);
		// All four must hold; for a rejected path the log below records each result.
		if (file.exists() && file.isDirectory() && file.canRead() && file.canWrite()) {
			return true;
		}

		logger.d("HandsetStorageOther","%s {exists: %b, isDir: %b, canRead: %b, canWrite: %b}", column, file.exists(), file.isDirectory(), file.canRead(), file.canWrite());
		return false;
	}

	/**
	 * Its only effect is setting the shared static flag, so the next populateStorageDetails call
	 * on any instance rescans; the logger is filled by injection.
	 */
	public static class MicroSDCardBroadcastReceiver extends InjectingBroadcastReceiver
            implements MediaScannerFinishedReceiver.MediaScannerListener {
        Logger logger;

		@Override
		public boolean isListening(){
		    return true;
        }

		@Override
		public void onReceive(Context context, Intent intent) {
		    // Without injection the broadcast is dropped and the flag stays as it was.
		    if (!injectIfAvailable(context)){
		        return;
            }
			// Only eject, mounted and unmounted media actions raise the flag; any other action is
			// ignored.
			if(Intent.ACTION_MEDIA_EJECT.equals(intent.getAction()) || Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()) || Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())){
				sdCardScanRequired = true;
				logger.d("HandsetStorageOther","microsd card changed");
			}
		}

		@Override
		public void onMediaScannerFinished(Context context, Intent intent) {
            // Every finished media scan raises the flag, with no action check and no injection
            // attempt.
            sdCardScanRequired = true;
            logger.d("HandsetStorageOther","microsd card changed");
		}
	}
}
