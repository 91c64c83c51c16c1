package ly.img.android.lannovo.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import ly.img.android.opengl.egl.GlThread

/**
 * Thread helpers of the editor: main thread posting, a worker pool for named tasks, and the
 * render thread that headless exports draw on.
 */
class ThreadUtils {

    /** A task meant to run on the main thread. */
    abstract class MainThreadTask : Runnable

    /**
     * A worker task with a name. [start] queues it on the worker pool unless it is already waiting,
     * so starting it again before it runs does not run it twice.
     */
    abstract class NamedRunnable(val name: String) : Runnable {
        private val queued = AtomicBoolean(false)

        fun start() {
            if (queued.compareAndSet(false, true)) {
                worker.execute {
                    queued.set(false)
                    val thread = Thread.currentThread()
                    val oldName = thread.name
                    thread.name = name
                    try {
                        run()
                    } finally {
                        thread.name = oldName
                    }
                }
            }
        }
    }

    /** A named worker task that is posted again and again; [post] queues it once until it runs. */
    abstract class ReplaceRunnable(name: String) : NamedRunnable(name) {
        fun post() = start()
    }

    /**
     * A result handed from one thread to another: [lock] before starting the producer,
     * [setResult] in the producer, [awaitResult] in the consumer.
     */
    class ThreadResult<T> {
        private val latch = CountDownLatch(1)
        private var result: T? = null

        fun lock() {}

        fun setResult(value: T) {
            result = value
            latch.countDown()
        }

        @Suppress("UNCHECKED_CAST")
        fun awaitResult(): T {
            latch.await()
            return result as T
        }
    }

    companion object {
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        private val workerCount = AtomicInteger(0)

        /** The shared pool that runs named tasks, one per core. */
        @JvmStatic
        val worker: ThreadPoolExecutor = ThreadPoolExecutor(
            Runtime.getRuntime().availableProcessors().coerceAtLeast(2),
            Runtime.getRuntime().availableProcessors().coerceAtLeast(2),
            30L, TimeUnit.SECONDS, LinkedBlockingQueue(),
            ThreadFactory { runnable -> Thread(runnable, "EditorWorker-" + workerCount.incrementAndGet()) }
        ).apply { allowCoreThreadTimeOut(true) }

        private val renderLock = ReentrantLock()
        private var renderThread: GlThread? = null
        private var renderUsers = 0
        private val glUsers = AtomicInteger(0)

        @JvmStatic
        fun thisIsUiThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

        /** Runs the task now when called on the main thread, otherwise posts it there. */
        @JvmStatic
        fun runOnMainThread(task: Runnable) {
            if (thisIsUiThread()) task.run() else mainHandler.post(task)
        }

        /** Runs the block on the main thread and waits for its result. */
        @JvmStatic
        fun <T> runOnMainThread(block: () -> T): T {
            if (thisIsUiThread()) return block()
            val result = ThreadResult<T>()
            mainHandler.post { result.setResult(block()) }
            return result.awaitResult()
        }

        /** Always posts, even from the main thread, so the task runs after the current one. */
        @JvmStatic
        fun postToMainThread(task: Runnable) {
            mainHandler.post(task)
        }

        /** Queues the task on the main thread once; a task already waiting is moved to the end. */
        @JvmStatic
        fun addMainThreadTask(task: Runnable) {
            mainHandler.removeCallbacks(task)
            mainHandler.post(task)
        }

        @JvmStatic
        fun removeMainThreadTask(task: Runnable) {
            mainHandler.removeCallbacks(task)
        }

        @JvmStatic
        fun runOnWorkerThread(task: Runnable) {
            worker.execute(task)
        }

        @JvmStatic
        fun postTask(task: NamedRunnable) {
            task.start()
        }

        /** Starts (or shares) the render thread; pair every call with [releaseRenderThread]. */
        @JvmStatic
        fun acquireRenderThread() {
            renderLock.lock()
            try {
                if (renderUsers++ == 0) {
                    renderThread = GlThread("EditorRender").also { it.start() }
                }
            } finally {
                renderLock.unlock()
            }
        }

        @JvmStatic
        fun getRenderHandler(): Handler {
            renderLock.lock()
            try {
                return renderThread?.handler ?: throw IllegalStateException("acquireRenderThread() first")
            } finally {
                renderLock.unlock()
            }
        }

        @JvmStatic
        fun releaseRenderThread() {
            renderLock.lock()
            try {
                if (renderUsers > 0 && --renderUsers == 0) {
                    renderThread?.quitSafely()
                    renderThread = null
                }
            } finally {
                renderLock.unlock()
            }
        }

        /** The GL thread that is drawing now: the render thread, or null when none runs. */
        @JvmStatic
        fun getGlThread(): GlThread? {
            val current = Thread.currentThread()
            if (current is GlThread) return current
            renderLock.lock()
            try {
                return renderThread
            } finally {
                renderLock.unlock()
            }
        }

        /** Counts an export that draws on the editor's own GL thread. */
        @JvmStatic
        fun acquire() {
            glUsers.incrementAndGet()
        }

        @JvmStatic
        fun release() {
            glUsers.updateAndGet { if (it > 0) it - 1 else 0 }
        }

        /** True while an export holds the editor's GL thread. */
        @JvmStatic
        fun isGlThreadAcquired(): Boolean = glUsers.get() > 0
    }
}
