/*
 * Pairs Kotlin's default random generator with a sample value whose writes are visible across
 * threads.
 */
package random

import kotlin.random.Random

class RandomSource {
    val random = Random.Default

    @Volatile
    var sampleValue: Double = 0.0
}
