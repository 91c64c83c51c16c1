package random

import ranges.TextRange

/**
 * With the default clock seed, runs differ; call setSeed for a repeatable sequence.
 */
class ParkMillerRandom(seed: Long = System.nanoTime()) : SeedableRandom {
    private var seed = seed

    override fun setSeed(seed: Long) {
        this.seed = seed
    }

    /**
     * Implementation of the ParkMiller-Psydo-Random-Generator
     * a^(n+1) = (a^n * 16807) % (2^31 - 1)
     * @param bound the bound of the generated number
     */
    fun nextInt(bound: Int): Int {
        // Only the low 32 bits of the seed take part in the step.
        val current = seed.toInt()
        val quotient = current / 127773
        // Schrage's method keeps the product within the Int range
        var newSeed = current % 127773 * 16807 - quotient * 2836
        // Folds the result back into the positive range, so the stored seed stays above zero.
        if (newSeed <= 0) {
            newSeed += Int.MAX_VALUE
        }
        if (newSeed == -1) {
            newSeed = 2147483646
        }
        seed = newSeed.toLong()
        // Bound must be positive; zero throws ArithmeticException, and a non-positive seed can
        // give a negative result.
        return (newSeed % bound)
    }

    /**
     * picks any value of the range, both ends included
     */
    fun nextInRange(range: TextRange): Int {
        val first = range.start()
        // For a range of 3 to 5 this draws from nextInt(3), giving 3, 4 or 5.
        return nextInt(range.end() - first + 1) + first
    }

    /**
     * picks any value of the list
     */
    fun <T> pickFrom(from: List<T>): T {
        // An empty list has no valid index, so the pick fails.
        return from[nextInt(from.size)]
    }


}
