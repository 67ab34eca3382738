package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import util.random.BaseRandom

internal class ThreadRandom: BaseRandom() {

    /**
     * Fetched on every call so each thread always uses its own generator.
     */
    override fun getRandom(): Random = ThreadLocalRandom.current()

    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }
}
