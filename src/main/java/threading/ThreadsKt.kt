package threading

import kotlin.Function0 as ZeroArgFunction

/**
 * This method can be used for all starting of secondary threads.
 * @param start determines within the builder method, whether the thread is automatically starting after
 * creation. If set to false, the thread is returned without being started.
 * @param daemon determines whether the assigned thread will be a daemon or not.
 * @param contextClassLoader not applied to the thread
 * @param name not applied to the thread
 * @param priority forwarded to [Thread.setPriority] in case it is > 0
 * @param block The lambda which should be executed by the started thread.
 */
fun startThread (start : Boolean = true,
                 daemon : Boolean = false,
                 contextClassLoader: ClassLoader?,
                 name : String?,
                 priority : Int = -1,
                 block: ZeroArgFunction<Unit>): Thread {

    // contextClassLoader and name are accepted but never applied to the thread.
    val blockThread = BlockThread(block)

    if (daemon) {
        blockThread.isDaemon = true
    }

    // Only positive values are applied, so the default -1 or 0 keep the inherited priority; values
    // above Thread.MAX_PRIORITY make setPriority throw.
    if (priority > 0) {
        blockThread.priority = priority
    }

    // With start false the caller must call start itself; the daemon flag must be set before
    // starting, which this order ensures.
    if (start) {
        blockThread.start()
    }
    return blockThread
}
