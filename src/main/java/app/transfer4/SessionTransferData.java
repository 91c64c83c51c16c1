/*
 * Accumulates session transfer counters and turns them into a remaining-time estimate in seconds.
 * Callers grow the counters through the add methods, call reset() to zero them and stamp the start
 * time, and call updateEstimate() with current progress; the getters and toString() read what it
 * stored. Until an update runs, elapsedTime, remainingTime and totalEstimate hold -1, which
 * hasValidEstimate and toString treat as no estimate.
 */
package app.transfer4;

import android.annotation.SuppressLint;

import com.minonia.android.util.Logger;

public class SessionTransferData {
    private long lastUpdateMillis;
    private long totalEstimate = -1L;
    private long elapsedTime = -1L;
    private long remainingTime = -1L;
    /**
     * Stays -1 until reset() runs, so reset() must come before updateEstimate() for elapsed time
     * to count from the session start.
     */
    private long startTimeMillis = -1L;
    private long existingCallTimeMillis;
    private long realTransferTimeMillis;
    private long idleTimeMillis;
    private long uploadedBytes;

    public void addExistingCallTime(long existingCallTime) {
        existingCallTimeMillis += existingCallTime;
    }

    public void addIdleTime(long idleTime) {
        idleTimeMillis += idleTime;
    }

    public void addRealTransferTime(long realTransferTime) {
        realTransferTimeMillis += realTransferTime;
    }

    public void addUploadedBytes(long bytes) {
        uploadedBytes += bytes;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public boolean hasValidEstimate() {
        // Needs at least one whole elapsed second; a remaining time of 0 still counts as valid.
        return 0L < elapsedTime && 0L <= remainingTime;
    }

    /** The status screen's name for hasValidEstimate. */
    public boolean isRemainingTimeAvailable() {
        return hasValidEstimate();
    }

    /** The estimate is kept in seconds. */
    public long getRemainingTimeSeconds() {
        return remainingTime;
    }

    public void reset() {
        lastUpdateMillis = 0L;
        totalEstimate = -1L;
        elapsedTime = -1L;
        remainingTime = -1L;
        existingCallTimeMillis = 0L;
        realTransferTimeMillis = 0L;
        idleTimeMillis = 0L;
        uploadedBytes = 0L;
        // lastUpdateMillis was zeroed above, so the first updateEstimate() after a reset is never
        // throttled.
        startTimeMillis = System.currentTimeMillis();
    }

    public void updateEstimate(Logger logger, int existingCallCount, int totalCalls, long uploadedCurrentFileSize, long currentTotalExistingSize, long totalSize, long bytesSinceUpload) {
        long tNow = System.currentTimeMillis();
        // A remainingTime of 0 or -1 counts as no estimate, so in that state it recomputes on
        // every call.
        if (4000L > tNow - this.lastUpdateMillis && 0L < this.remainingTime) { return; } // Once an estimate exists, update at most every 4 seconds
        this.lastUpdateMillis = tNow;
        long msChunkTime = (tNow - this.startTimeMillis) / 1000L; // ms to s
        // A negative difference, such as from a clock set back, is stored as -1.
        this.elapsedTime = msChunkTime > -1L ? msChunkTime : -1L;
        long transferTimeExtra = this.realTransferTimeMillis + bytesSinceUpload;
        if (0L < transferTimeExtra) {
            double bytesPerSec = (double) (this.uploadedBytes + uploadedCurrentFileSize) / transferTimeExtra; // Throughput = bytes / total transfer time
            long remainingSize = totalSize - currentTotalExistingSize;
            // Example: 1000 bytes over a transferTimeExtra of 500 gives a rate of 2.0; with
            // totalSize 10000, existing 2000 and the same 1000 current, (8000 - 1000) / 2.0 =
            // 3500. With no bytes counted the rate is 0.0, the division gives infinity, and the
            // long cast turns that into Long.MAX_VALUE.
            long remainingTransferTime = (long) ((remainingSize - uploadedCurrentFileSize) / bytesPerSec);
            double existingCallTime = (double) this.existingCallTimeMillis;
            // Average time per existing call, applied to the calls still to come
            this.remainingTime = remainingTransferTime + (long) (existingCallTime / ((existingCallCount > 0 ? existingCallCount : 1) * 1000) * (totalCalls - existingCallCount));
            if (logger != null) {
                logger.d("SessionTransferData", "getSessionUploadData, bytesPerSec: %.2f, remainingSize: %d, uploadedCurrentFileSize: %d, realUploadedSize: %d", bytesPerSec, remainingSize, uploadedCurrentFileSize, this.uploadedBytes);
            }
        } else {
            double existingAvgPerMs = (double) this.existingCallTimeMillis / ((existingCallCount > 0 ? existingCallCount : 1) * 1000);
            long remainingSize = totalSize - currentTotalExistingSize - uploadedCurrentFileSize;
            // Fallback when there is no measured transfer time: the rate is 0x64000 divided by the
            // per-call average, kept between 221184 and 0x100000. Example: no existing call time
            // gives an average of 0.0, the division gives infinity, the cap picks 0x100000 =
            // 1048576, and 2097152 remaining bytes give 2.
            this.remainingTime = (long) ((double) remainingSize / Math.max(Math.min(0x64000L / existingAvgPerMs, 0x100000L), 221184.0D)) + (long) (existingAvgPerMs * (double) (totalCalls - existingCallCount));
        }
        this.totalEstimate = this.elapsedTime + this.remainingTime;
        if (logger != null) {
            logger.d("SessionTransferData", "SessionTransferData, %s", this.toString());
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        // Any of the three fields still at -1 yields N/A.
        if (-1L != this.totalEstimate && -1L != this.elapsedTime && -1L != this.remainingTime) {
            return String.format("remainingTime: %ds, elapsedTime: %ds, totalEstimate: %ds, existingCallTime: %ds, realTransferTime: %ds, idleTime: %ds", this.remainingTime, this.elapsedTime, this.totalEstimate, this.existingCallTimeMillis / 1000L, this.realTransferTimeMillis, this.idleTimeMillis / 1000L);
        } else {
            return "N/A";
        }
    }
}
