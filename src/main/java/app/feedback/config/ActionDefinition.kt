/*
 * Immutable value holding an action's identifiers, type, scheme version and its options.
 */
package app.feedback.config

data class ActionDefinition(
    val actionId: String,
    val brandId: String,
    val actionRevision: String,
    val projectId: String,
    val options: ActionOptions,
    val actionType: ActionType,
    val schemeVersion: String
)
