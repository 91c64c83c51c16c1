package random

import kotlin.Function0 as ZeroArgFunction
import ranges.TextRange

/**
 * Simple class to pick a random value from in list ranges
 */
@Suppress("unused")
class RangePicker(private var range: ZeroArgFunction<TextRange>) : SeedableRandom {
    private val random = ParkMillerRandom()

    override fun setSeed(seed: Long) = random.setSeed(seed)

    /**
     * The range is fetched on each call, so later changes to it are used.
     */
    fun nextInRange(): Int = random.nextInRange(range())
}
