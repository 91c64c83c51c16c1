/*
 * Calls the supplier on each nextElement and returns the element at a ParkMillerRandom index;
 * setSeed makes the picks repeatable.
 */
package random

import kotlin.Function0 as ZeroArgFunction

class LazyValue<T>(
    private var list: ZeroArgFunction<Array<T>>
) : SeedableRandom {
    private val random = ParkMillerRandom()
    override fun setSeed(seed: Long) = random.setSeed(seed)

    fun nextElement(): T {
        val array = list()
        return array[random.nextInt(array.size)]
    }
}
