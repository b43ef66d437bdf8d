/*
 * Exercises the resolvers that decide trigger conditions: comparisons against stored custom
 * properties, the sampling value, time since an impression, whether a survey was taken, and
 * resolvers that wait for a screen or custom event. Each leaf pairs a property name, an operator
 * and a typed operand; resolve() gives PassedResult, Failure when the comparison is false or the
 * data is absent or of another type, and Invalid when the operator or operand is not accepted for
 * that rule. All storage checks share one preferences file, so each check sets or removes the keys
 * it reads first.
 */
package app.trigger.rules

import app.condition.BooleanOperand
import app.condition.DateOperand
import app.condition.DateTimeOperand
import app.condition.DayOfWeekOperand
import app.condition.DoubleOperand
import app.condition.IntegerOperand
import app.condition.LeafCondition
import app.condition.Operand
import app.condition.StringOperand
import app.condition.TimeOperand
import app.condition.WeekDay
import app.event.CustomEvent
import app.event.StreamEvent
import app.event.ScreenChangeEvent
import app.event.ScreenHierarchyElement
import app.event.TriggerMode
import app.event.VisibilityChange
import app.publish.EventPublisher
import app.trigger.rules.ComparisonOperator.EQ
import app.trigger.rules.ComparisonOperator.GT
import app.trigger.rules.ComparisonOperator.GTE
import app.trigger.rules.ComparisonOperator.LT
import app.trigger.rules.ComparisonOperator.LTE
import app.trigger.rules.ComparisonOperator.NE
import app.valuetype.BooleanType
import app.valuetype.DateType
import app.valuetype.NumberType
import app.valuetype.SamplingState
import app.valuetype.SharedPreferencesStorage
import app.valuetype.StringType
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResolversTest {
    private val storage = SharedPreferencesStorage(RuntimeEnvironment.getApplication(), "h5-rules")
    private val now = Instant.parse("2026-03-04T23:30:40Z") // Thursday 01:30 at +02:00

    private fun leaf(property: String, operator: ComparisonOperator, operand: Operand) = LeafCondition(property, operator, operand)

    /**
     * Resolves one leaf against the stored custom properties and blocks until it is done.
     */
    private fun property(property: String, operator: ComparisonOperator, operand: Operand) =
        runBlocking { StorageConditionEvaluator(storage, leaf(property, operator, operand)).resolve() }

    @Test
    fun customPropertyComparesTheStoredValueOfTheOperandsType() {
        storage.setProperty("plan", "gold", StringType)
        storage.setProperty("visits", 3, NumberType.INSTANCE)
        storage.setProperty("vip", true, BooleanType.INSTANCE)
        storage.setProperty("seen", now, DateType)

        assertEquals(PassedResult, property("plan", EQ, StringOperand("gold")))
        assertTrue(property("plan", NE, StringOperand("gold")) is Failure)
        // Strings accept EQ and NE, but ordering gives Invalid rather than Failure.
        assertTrue(property("plan", GT, StringOperand("gold")) is Invalid)
        // The stored number 3 is compared as a double; each pair is an operator together with an
        // operand that makes it true.
        listOf(EQ to 3.0, NE to 4.0, GT to 2.5, GTE to 3.0, LT to 3.5, LTE to 3.0).forEach { (op, value) ->
            assertEquals(op.name, PassedResult, property("visits", op, DoubleOperand(value)))
        }
        // An IntegerOperand is compared with the same stored number: 3 <= 3 passes, 3 > 3 fails.
        assertEquals(PassedResult, property("visits", LTE, IntegerOperand(3)))
        assertTrue(property("visits", GT, IntegerOperand(3)) is Failure)
        assertEquals(PassedResult, property("vip", EQ, BooleanOperand(true)))
        assertTrue(property("vip", GT, BooleanOperand(true)) is Invalid)

        val plus2 = ZoneOffset.ofHours(2)
        // The stored instant is 23:30:40 UTC; an operand 35 s earlier still counts as equal, so
        // this equality does not separate those seconds.
        assertEquals(PassedResult, property("seen", EQ, DateTimeOperand(Instant.parse("2026-03-04T23:30:05Z"))))
        // Date and time operands read the stored instant in their own offset: at +02:00 it falls
        // on the next calendar day at 01:30, which the date matches and which is GTE the time
        // 01:30.
        assertEquals(PassedResult, property("seen", EQ, DateOperand(LocalDate.parse("2026-03-05"), plus2)))
        assertEquals(PassedResult, property("seen", GTE, TimeOperand(LocalTime.parse("01:30"), plus2)))
        assertEquals(PassedResult, property("seen", EQ, DayOfWeekOperand(WeekDay.THURSDAY, plus2)))
        // In UTC the instant is still on the day before, so it is not Thursday there and the rule
        // fails.
        assertTrue(property("seen", EQ, DayOfWeekOperand(WeekDay.THURSDAY, ZoneOffset.UTC)) is Failure)
        assertTrue(property("seen", GT, DayOfWeekOperand(WeekDay.THURSDAY, plus2)) is Invalid)

        // stored under another type, or not stored at all
        assertTrue(property("plan", EQ, DoubleOperand(1.0)) is Failure)
        assertTrue(property("visits", EQ, BooleanOperand(true)) is Failure)
        assertTrue(property("missing", EQ, StringOperand("gold")) is Failure)
    }

    @Test
    fun samplingImpressionAndSurveyTakenRules() = runBlocking {
        // Sets the sample value 42.5 on the state's sampling field, which SamplingResolver
        // compares against.
        val sampling = SamplingState().apply { sampling.sampleValue = 42.5 }
        assertEquals(PassedResult, SamplingResolver(sampling, leaf("sample", LTE, DoubleOperand(42.5))).resolve())
        // 42.5 <= 42 is false, so Failure; GT and a string operand are both rejected as Invalid.
        assertTrue(SamplingResolver(sampling, leaf("sample", LTE, IntegerOperand(42))).resolve() is Failure)
        assertTrue(SamplingResolver(sampling, leaf("sample", GT, IntegerOperand(43))).resolve() is Invalid)
        assertTrue(SamplingResolver(sampling, leaf("sample", LTE, StringOperand("43"))).resolve() is Invalid)

        // The property names the stored key after "millisecondsSince:", and the resolver is given
        // a clock that always returns now.
        val since = leaf("millisecondsSince:lastInterceptImpression:SI_1", GT, IntegerOperand(60_000))
        val impression = TimeSinceImpressionResolver(storage, since) { now }
        // With no impression stored, the GT 60 000 ms rule passes; 30 s ago (30 000 ms) fails and
        // 90 s ago (90 000 ms) passes.
        storage.removeProperty("lastInterceptImpression:SI_1")
        assertEquals(PassedResult, impression.resolve())
        storage.setProperty("lastInterceptImpression:SI_1", now.minusSeconds(30), DateType)
        assertTrue(impression.resolve() is Failure)
        storage.setProperty("lastInterceptImpression:SI_1", now.minusSeconds(90), DateType)
        assertEquals(PassedResult, impression.resolve())
        // Without the millisecondsSince: prefix the same key is Invalid.
        assertTrue(TimeSinceImpressionResolver(storage, leaf("lastInterceptImpression:SI_1", GT, IntegerOperand(1))) { now }
            .resolve() is Invalid)

        val march = DateOperand(LocalDate.parse("2026-03-01"), ZoneOffset.UTC)
        // The property "AC_1:SurveyTaken:<state>" is checked against the stored key
        // lastSurveyTaken:AC_1 and a fixed date operand.
        fun taken(state: String, operator: ComparisonOperator = GTE) =
            runBlocking { SurveyTakenResolver(storage, leaf("AC_1:SurveyTaken:$state", operator, march)).resolve() }
        // With nothing stored, ANY fails and NONE passes; once a date is stored, ANY passes, NONE
        // fails with GTE but passes with LT; EQ and the state SOME are Invalid, and a lower-case
        // surveyTaken is also accepted.
        storage.removeProperty("lastSurveyTaken:AC_1")
        assertTrue(taken("ANY") is Failure)
        assertEquals(PassedResult, taken("NONE"))
        storage.setProperty("lastSurveyTaken:AC_1", now, DateType)
        assertEquals(PassedResult, taken("ANY"))
        assertTrue(taken("NONE") is Failure)
        assertEquals(PassedResult, taken("NONE", LT))
        assertTrue(taken("ANY", EQ) is Invalid)
        assertTrue(taken("SOME") is Invalid)
        assertEquals(PassedResult, SurveyTakenResolver(storage, leaf("AC_1:surveyTaken:ANY", GTE, march)).resolve())
    }

    /**
     * Starts resolve undispatched, so it runs up to its first suspension before any event is
     * published, then yields five times, reports whether it completed, and cancels it so a
     * resolver still waiting does not outlive the check.
     */
    private fun passesOn(resolver: Resolver, vararg events: StreamEvent): Boolean = runBlocking {
        val result = async(start = CoroutineStart.UNDISPATCHED) { resolver.resolve() }
        events.forEach { EventPublisher.publish(it) }
        repeat(5) { yield() }
        result.isCompleted.also { result.cancel() }
    }

    @Test
    fun eventResolversWaitForTheirEvent() {
        fun screen(last: String, change: VisibilityChange) = ScreenChangeEvent(
            listOf(ScreenHierarchyElement("Main", "activity"), ScreenHierarchyElement(last, "fragment")), change, TriggerMode.AUTO, 0)
        val home = leaf("screen", EQ, StringOperand("Home"))
        // Passes on an APPEAR whose last hierarchy element is Home.
        assertTrue(passesOn(ScreenChangeResolver(home), screen("Home", VisibilityChange.APPEAR)))
        // Neither a Home disappearance nor an appearance ending in Main completes the resolver.
        assertFalse(passesOn(ScreenChangeResolver(home), screen("Home", VisibilityChange.DISAPPEAR), screen("Main", VisibilityChange.APPEAR)))

        val purchase = leaf("event", EQ, StringOperand("purchase"))
        assertTrue(passesOn(CustomEventResolver(purchase), CustomEvent("purchase", 0)))
        assertFalse(passesOn(CustomEventResolver(purchase), CustomEvent("refund", 0)))
        // An unsupported operator gives Invalid with this message without waiting for any event.
        assertEquals(Invalid("Unsupported operator for comparator: GT"),
            runBlocking { CustomEventResolver(leaf("event", GT, StringOperand("purchase"))).resolve() })
    }
}
