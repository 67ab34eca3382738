package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import util.random.BaseRandom

class ThreadRandom: BaseRandom() {

    /**
     * Fetched on every access so each thread always uses its own generator.
     */
    override val random: Random
        get() = ThreadLocalRandom.current()

    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }
}
