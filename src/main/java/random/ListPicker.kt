/*
 * Works like LazyValue for lists: each nextElement re-reads the supplied list and picks one
 * element through ParkMillerRandom.pickFrom.
 */
package random

import kotlin.Function0 as ZeroArgFunction

@Suppress("unused")
class ListPicker<T>(
    private var list: ZeroArgFunction<out List<T>>
) : SeedableRandom {
    private val random = ParkMillerRandom()
    override fun setSeed(seed: Long) = random.setSeed(seed)

    @Suppress("UNCHECKED_CAST")
    fun nextElement(): T {
        return random.pickFrom(list() as List<T>)
    }
}
