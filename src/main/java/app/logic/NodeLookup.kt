package app.logic

/**
 * What claiming a node for evaluation found: [NodeReady] (claimed now), [NodeResolved]
 * (already claimed or finished), [NodeMissing] (no state for the node)
 */
sealed interface NodeLookup

/**
 * Data-free singletons; callers branch on which of the three they got.
 */
object NodeReady : NodeLookup

object NodeResolved : NodeLookup

object NodeMissing : NodeLookup
