/*
 * Thread whose run executes the given block once, on that thread.
 */
package threading

import kotlin.Function0 as ZeroArgFunction

class BlockThread (private val block: ZeroArgFunction<Unit>) : Thread() {

    override fun run() {
        return block.invoke()
    }
}
