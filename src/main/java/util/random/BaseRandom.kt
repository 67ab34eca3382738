package util.random

import kotlin.random.Random

internal abstract class BaseRandom : Random() {
    abstract fun getRandom(): java.util.Random

    // upper bitCount bits of a random int; 0 when bitCount is 0
    override fun nextBits(bitCount: Int): Int {
        // For bitCount 8: ushr(24) keeps the top 8 bits, and the mask (-8 shr 31) is -1. For
        // bitCount 0: ushr(32) shifts by 0, but the mask is 0.
        return getRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    }

    override fun nextInt(): Int {
        return getRandom().nextInt()
    }

    override fun nextInt(until: Int): Int {
        return getRandom().nextInt(until)
    }
}
