/*
 * Supplies the file cache manager and, before returning it, starts a new thread from the injected
 * ThreadFactory that calls initialize() on it.
 */
package app.flags

import com.minonia.mobilecomponents.android.nornelin.manager.DvtFileCacheManagerImpl
import dagger.internal.Factory
import java.util.concurrent.ThreadFactory
import javax.inject.Provider

class FileCacheManagerStarter(
    private val module: DvtModule2,
    private val threadFactory: Provider<ThreadFactory>,
    private val fileCacheManager: Provider<DvtFileCacheManagerImpl>
) : Factory<DvtFileCacheManagerImpl> {

    override fun get(): DvtFileCacheManagerImpl {
        val factory = threadFactory.get()
        val cacheManager = fileCacheManager.get()
        // the cache manager is set up on a separate thread
        factory.newThread { cacheManager.initialize() }.start()
        // Returns at once, so callers may receive the manager while initialize() is still running.
        return cacheManager
    }

}
