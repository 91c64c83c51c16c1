package random

/**
 * class for handling the event that a value is occurring or not
 */
@Suppress("unused")
class RandomChance(
    private val threshold: Int = 1,
    private val range: Int = 1 //propability = 50/50
) : SeedableRandom {
    /**
     * A fresh generator is seeded from the clock until setSeed is called.
     */
    private val random = ParkMillerRandom()

    override fun setSeed(seed: Long) = random.setSeed(seed)

    /**
     * returns true/false depending on luck!
     * the probability depends on the range and threshold
     * threshold <= random.nextInt(range + threshold)
     */
    fun nextChance(): Boolean = random.nextInt(threshold + range) >= threshold
}
