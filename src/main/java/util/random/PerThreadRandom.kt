/*
 * Hands BaseRandom whatever java.util.Random storage.get() returns on each call.
 */
package util.random

internal class PerThreadRandom : BaseRandom() {
    private val storage = RandomStorage()

    public override fun getRandom(): java.util.Random {
        return storage.get()
    }
}
