/*
 * Adapts ThreadLocalRandom to Kotlin's Random by fetching ThreadLocalRandom.current() on each
 * call, so each thread draws from its own generator. The suppressions let it extend the
 * library-internal AbstractPlatformRandom.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package util.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

internal class ThreadLocalRandomSource : AbstractPlatformRandom() {

    override val impl: Random
        get() = ThreadLocalRandom.current()

    override fun nextDouble(until: Double): Double =
            ThreadLocalRandom.current().nextDouble(until)

    override fun nextInt(from: Int, until: Int): Int =
            ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(until: Long): Long =
            ThreadLocalRandom.current().nextLong(until)

    override fun nextLong(from: Long, until: Long): Long =
            ThreadLocalRandom.current().nextLong(from, until)

}
