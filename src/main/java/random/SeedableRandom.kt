/*
 * Random sources whose sequence can be reset by setting a seed.
 */
package random

interface SeedableRandom {
    fun setSeed(seed: Long)
}
