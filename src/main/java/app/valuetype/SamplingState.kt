/*
 * Holds one RandomSource, created with each SamplingState instance.
 */
package app.valuetype

import random.RandomSource

class SamplingState {
    val sampling = RandomSource()
}
