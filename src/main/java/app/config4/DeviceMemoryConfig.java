/*
 * Sizes thumbnails and the file cache from the device's storage, screen and RAM. The constructor
 * fixes thumbnail width and recipe size once. The larger 320 pair is used only when the display
 * category qualifies and computeAllowedCacheSize gives at least 15 MiB; otherwise the pair is 64
 * by 180. The height is then raised to the screen's short side in dp. Total RAM is read lazily
 * through ensureSwapStateLoaded on the first call to getMaxThumbnailSize, getMinThumbnailSize or
 * isThumbnailSwapEnabled, and those three scale from it. Cache size is recomputed from the data
 * partition on every call.
 */
package app.config4;

import android.app.ActivityManager;
import android.graphics.Point;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.minonia.android.util.Logger;

import app.lazy.CacheHolder;
import app.lazy.TaskHolder;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Objects;

public class DeviceMemoryConfig implements MemoryConfig {
    private final ActivityManager activityManager;
    private final Logger logger;
    private final CacheHolder displayConfig;
    private final TaskHolder storageInfo;
    private final WindowManager windowManager;

    private int thumbnailHeight;
    private volatile boolean thumbnailSwapEnabled;
    private int thumbnailWidth;
    /**
     * -1 marks RAM as not yet read; ensureSwapStateLoaded replaces it with a value of at least 256
     * MiB.
     */
    private volatile long totalRam = -1;

    public DeviceMemoryConfig(Logger logger, CacheHolder displayConfig, TaskHolder storageInfo, WindowManager windowManager, ActivityManager activityManager, int displayCategory) {
        this.logger = logger;
        this.displayConfig = displayConfig;
        this.storageInfo = storageInfo;
        this.windowManager = windowManager;
        this.activityManager = activityManager;
        boolean isLargeCandidate0 = false;
        // Only the low four bits are compared, and values 2, 3 and 4 qualify. Example: 0x13 gives
        // 3 and qualifies; 0x11 gives 1 and does not.
        int category = displayCategory & 15;
        if (4 == category || 3 == category || 2 == category) {
            isLargeCandidate0 = true;
        }
        logger.d("DeviceMemoryConfig", "mIsLargeCandidate0: %b, displayCategory: %d", Boolean.valueOf(isLargeCandidate0), category);
        int iComputeAllowedCacheSize = (int) computeAllowedCacheSize();
        logger.d("DeviceMemoryConfig", "allowedFileCacheSize: %d", Integer.valueOf(iComputeAllowedCacheSize));
        // 15728640 bytes is 15 MiB. The cache is 1.25% of the data partition in that range, so
        // this needs a partition of about 1200 MiB or more.
        boolean isLargeCandidate = 15728640 <= ((long) iComputeAllowedCacheSize) && isLargeCandidate0;
        logger.d("DeviceMemoryConfig", "mIsLargeCandidate: %b", Boolean.valueOf(isLargeCandidate));
        if (isLargeCandidate) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            this.thumbnailWidth = 320;
            this.thumbnailHeight = 320;
        } else {
            this.thumbnailWidth = 64;
            this.thumbnailHeight = 180;
        }
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            int shortSide = point.x;
            int height = point.y;
            // Keeps the shorter side whichever way the screen is rotated.
            if (!(shortSide <= height)) {
                shortSide = height;
            }
            DisplayMetrics displayMetrics2 = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics2);
            // Example: 1080 by 1920 pixels at density 2.625 gives 1080 / 2.625 = 411 dp. That
            // exceeds 320, so the height becomes 411.
            int shortSideDp = (int) (((float) shortSide) / displayMetrics2.density);
            if (shortSideDp > this.thumbnailHeight) {
                this.thumbnailHeight = shortSideDp;
            }
        }
    }

    private void ensureSwapStateLoaded() {
        if (-1 == this.totalRam) {
            synchronized (this) {
                long ram = readTotalRam2();
                // RAM of 512 MiB or more enables swapping. totalRam is written after the flag, so
                // a thread whose volatile read sees totalRam no longer -1 also sees the flag.
                this.thumbnailSwapEnabled = 536870912 <= ram;
                this.logger.d("DeviceMemoryConfig", "mThumbnailSwapEnabled: %b", Boolean.valueOf(this.thumbnailSwapEnabled));
                this.totalRam = ram;
            }
        }
    }

    private boolean isMidRangeMemory() {
        return 536870912 <= this.totalRam && 1073741824 >= this.totalRam;
    }

    private long readTotalRam2() {
        long ramSize = 268435456;
        long j = 268435456;
        try (RandomAccessFile randomAccessFile = new RandomAccessFile("/proc/meminfo", "r")) {
            // Parses the first line. Example: "MemTotal:  3866624 kB" is cut before " kB" and
            // split on spaces; the last token, 3866624, times 1024 gives 3959422976 bytes. Any
            // failure keeps the 256 MiB default.
            String[] strArrSplit = randomAccessFile.readLine().split(" kB")[0].split(" ");
            j = Long.parseLong(strArrSplit[strArrSplit.length - 1]) * 1024;
        } catch (Exception e) {
            this.logger.e("DeviceMemoryConfig", "ERROR in readTotalRam()", e, new Object[0]);
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = this.activityManager;
        // When an ActivityManager is present, its totalMem fully replaces the /proc value.
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
            j = memoryInfo.totalMem;
            this.logger.d("DeviceMemoryConfig", "version 16,  memoryInfo.totalMem: %d", Long.valueOf(j));
        }
        // Results under 256 MiB are raised to 256 MiB, so totalRam is never below that once
        // loaded.
        if (268435456 > j) {
            this.logger.d("DeviceMemoryConfig", "The read tm is less than MIN_DEFAULT_RAM_SIZE: %d, correct it now", 268435456L);
        } else {
            ramSize = j;
        }
        this.logger.d("DeviceMemoryConfig", "ram size: %d", Long.valueOf(ramSize));
        return ramSize;
    }

    public long computeAllowedCacheSize() {
        Objects.requireNonNull(this.displayConfig);
        File dataDirectory = Environment.getDataDirectory();
        TaskHolder storageInfo = this.storageInfo;
        String path = dataDirectory.getPath();
        Objects.requireNonNull(storageInfo);
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount() * blockSize;
        // Under 900 MiB of data storage the cache is 5 MiB, and above 4 GiB it is 50 MiB. Example
        // in between: 2 GiB gives 2147483648 × 0.0125 = 26843545 bytes, about 25.6 MiB, which lies
        // inside the 5 to 50 MiB clamp.
        if (943718400 > blockCount) {
            return 5242880L;
        }
        if (4294967296L < blockCount) {
            return 52428800L;
        }
        return Math.min(Math.max((long) (((double) blockCount) * 0.0125d), 5242880L), 52428800L);
    }

    @Override
    public long getCacheSizeBytes() {
        return computeAllowedCacheSize();
    }

    @Override
    public int getMaxThumbnailSize() {
        ensureSwapStateLoaded();
        // Above 1 GiB the size is fixed at 1200. From 512 MiB to 1 GiB it scales linearly; 768 MiB
        // gives 0.75 × 1200 = 900. Below that, the 256 MiB floor gives 256 × 480 / 512 = 240.
        if (1073741824 < this.totalRam) {
            return 1200;
        }
        if (isMidRangeMemory()) {
            return (int) (((((float) this.totalRam) / 1.0737418E9f) * 1200.0f) + 0.0f);
        }
        return (int) (((((double) this.totalRam) * 480.0d) / 536870912.0d) + 0.0d);
    }

    @Override
    public int getMinThumbnailSize() {
        ensureSwapStateLoaded();
        // Same bands as the maximum, with 72 at the top: 768 MiB gives 54, and 256 MiB gives 14.4,
        // which truncates to 14.
        if (1073741824 < this.totalRam) {
            return 72;
        }
        if (isMidRangeMemory()) {
            return (int) (((((float) this.totalRam) / 1.0737418E9f) * 72.0f) + 0.0f);
        }
        return (int) (((((double) this.totalRam) * 28.8d) / 536870912.0d) + 0.0d);
    }

    @Override
    public int getRecipeSize() {
        // Returns the constructor's height, which was raised to the screen's short side in dp when
        // that side was larger.
        return this.thumbnailHeight;
    }

    @Override
    public int getThumbnailWidth() {
        return this.thumbnailWidth;
    }

    @Override
    public boolean isThumbnailSwapEnabled() {
        ensureSwapStateLoaded();
        return this.thumbnailSwapEnabled;
    }
}
