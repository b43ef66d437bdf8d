/*
 * Resolves a screen condition by suspending on the published screen-change events until one
 * satisfies it, then passing. Only EQ and NE with a string operand are accepted. Anything else
 * returns Invalid at once, without waiting.
 */
package app.trigger.rules

import app.condition.LeafCondition
import app.condition.StringOperand
import app.event.VisibilityChange
import app.eventkey.EventKeys
import app.publish.EventPublisher
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import operators.EqualityKind

internal class ScreenChangeResolver(
    private val condition: LeafCondition,
) : Resolver {
    override suspend fun resolve(): ResolverResult {
        // Other comparison operators map to null here, so the early return below rejects them
        // before any event is awaited.
        val operator =
            when (condition.operator) {
                ComparisonOperator.EQ -> EqualityKind.EQ
                ComparisonOperator.NE -> EqualityKind.NE
                else -> null
            }

        if (operator == null) {
            return Invalid("Unsupported operator for comparator: ${condition.operator}")
        }

        val expectedScreenName =
            (condition.operand as? StringOperand)?.value
                ?: return Invalid("Unsupported operand type: ${condition.operand::class.simpleName}. Supported types: STRING")
        // Suspends until a screen whose last hierarchy entry matches appears.
        LastScreenFlow(
            EventPublisher.events.filterIsInstance(EventKeys.screenChange.eventClass),
        ).first { (screenName, changeType) ->
            when (operator) {
                // Besides the name test, the event must be an APPEAR change. With NE and expected
                // "Home", "Settings" appearing passes but "Settings" disappearing does not.
                EqualityKind.EQ -> {
                    screenName == expectedScreenName
                }

                EqualityKind.NE -> {
                    screenName != expectedScreenName
                }
            } && changeType == VisibilityChange.APPEAR
        }

        return PassedResult
    }
}
