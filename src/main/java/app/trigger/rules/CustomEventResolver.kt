/*
 * Suspends until a published custom event has a name that equals, or with NE differs from, the
 * condition's string operand, then returns PassedResult. The operator and operand are checked
 * first and return Invalid, so a bad condition never waits on events.
 */
package app.trigger.rules

import app.condition.LeafCondition
import app.condition.StringOperand
import app.eventkey.CustomEventKey
import app.publish.EventPublisher
import kotlinx.coroutines.flow.first
import operators.EqualityKind

/**
 * Resolver waits for a published event. The string operand must
 * represent the name of the event being published.
 */
internal class CustomEventResolver(private val condition: LeafCondition) : Resolver {

    override suspend fun resolve(): ResolverResult {
        val kind = when (condition.operator) {
            ComparisonOperator.EQ -> EqualityKind.EQ
            ComparisonOperator.NE -> EqualityKind.NE
            else ->
                return Invalid(message = "Unsupported operator for comparator: ${condition.operator}")
        }

        val expectedValue: String = when (val operand = condition.operand) {
            is StringOperand ->
                operand.value
            else ->
                return Invalid(
                    message = "Unsupported operand type: ${operand::class.simpleName}. Supported " +
                            "types: STRING",
                )
        }

        // first stops collecting at the first matching event, so events that do not match are
        // skipped and one match is enough; with NE and expected "a", a first event named "b"
        // resolves at once.
        EventPublisher.subscribe(eventKey = CustomEventKey)
            .first { event ->
                val actualValue: String = event.eventName

                return@first when (kind) {
                    EqualityKind.EQ -> actualValue == expectedValue
                    EqualityKind.NE -> actualValue != expectedValue
                }
            }

        return PassedResult
    }
}
