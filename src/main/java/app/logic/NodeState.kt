/*
 * Enum of the four states a node can take: pending, active, completed, failed.
 */
package app.logic

enum class NodeState {
    PENDING,
    ACTIVE,
    COMPLETED,
    FAILED
}
