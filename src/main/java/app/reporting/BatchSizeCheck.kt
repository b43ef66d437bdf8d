/*
 * Reports whether a batch holds ten or more items and should be flushed.
 */
package app.reporting

class BatchSizeCheck {
    companion object {
        private const val MAX_BATCH_SIZE = 10
    }

    suspend operator fun invoke(items: List<Any>): Boolean {
        return items.size >= MAX_BATCH_SIZE
    }
}
