package com.minonia.syncdrive.android.image.util

import android.app.ActivityManager
import android.content.Context

/**
 * Helper-class which calculated, in the app lifetime,
 * if the device has low memory.
 */
class LowMemoryChecker {

    companion object {
        /**
         * Held in the companion, so the first result counts for every instance for the life of the
         * process.
         */
        private var cachedLowMemory : Boolean? = null
    }

    fun isLowMemoryDevice(context: Context) : Boolean {
        val checkCache = cachedLowMemory
        return if (checkCache == null) {
            val memoryInfo = ActivityManager.MemoryInfo()
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.getMemoryInfo(memoryInfo)
            println(memoryInfo.availMem)
            // Shifting right by 20 turns bytes into MiB; 2147483648 bytes becomes 2048.
            val deviceMemory = memoryInfo.totalMem.shr(20)
            println("CloudGlideModule, deviceMemory: $deviceMemory")
            // Under 1024 MiB of total memory counts as low. This checks total RAM,
            // not current free memory.
            val newCache = 1024L > deviceMemory
            cachedLowMemory = newCache
            return newCache
        }
        else checkCache
    }
}
