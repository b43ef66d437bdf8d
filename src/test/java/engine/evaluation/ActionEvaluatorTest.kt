/*
 * These tests run ActionEvaluator over graphs of INIT, EVALUATION, LOGIC and ACTION nodes, and
 * take the first value of the flow from evaluate(). That value is Success with the action id,
 * Failure or Invalid. NodeEvaluator resolves each condition against a shared ResolverContext,
 * which holds property storage, internal storage, a sampling value and a clock. One test first
 * maps a server intercept definition through Gson and ApiInterceptMapper. It also checks how
 * OperandParser gives local date-times an offset under the default time zone.
 */
package engine.evaluation

import app.condition.DateOperand
import app.condition.DateTimeOperand
import app.condition.IntegerOperand
import app.condition.LeafCondition
import app.condition.StringOperand
import app.event.CustomEvent
import app.logic.NodeEvaluator
import app.publish.EventPublisher
import app.stage.ActionNode
import app.stage.EvaluationNode
import app.stage.InitNode
import app.stage.LogicNode
import app.stage.LogicType
import app.stage.Node
import app.trigger.EvaluationLogic
import app.trigger.TriggerType
import app.trigger.rules.ComparisonOperator
import app.trigger.rules.ResolverContext
import app.valuetype.SamplingState
import app.valuetype.SharedPreferencesStorage
import app.valuetype.StringType
import com.google.gson.GsonBuilder
import com.pririmex.expsdk.core.internal.api.ApiOperand
import com.pririmex.expsdk.core.internal.api.model.ApiInterceptDefinition
import java.time.Instant
import java.time.ZoneOffset
import java.util.TimeZone
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import operand.ApiInterceptMapper
import operand.DateLocalValue
import operand.DateTimeLocalValue
import operand.OperandDeserializer
import operand.OperandParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActionEvaluatorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val storage = SharedPreferencesStorage(app, "h5-props")
    /**
     * The sample value is 10, so a SAMPLING node with LTE 50 passes (10 ≤ 50), while one with LTE
     * 5 or LTE 1 fails.
     */
    private val context = ResolverContext(
        storage, SharedPreferencesStorage(app, "h5-internal"),
        SamplingState().apply { sampling.sampleValue = 10.0 }, { Instant.now() })

    private fun evaluator(vararg nodes: Pair<String, Node>) =
        ActionEvaluator(NodeEvaluator(context, "SI_1"), EvaluationLogic(nodes.toMap()))

    /**
     * This builds an EVALUATION node on the sample value that leads only to the given next node.
     */
    private fun sample(id: String, max: Int, next: String) = id to EvaluationNode(id, TriggerType.SAMPLING,
        LeafCondition("sample", ComparisonOperator.LTE, IntegerOperand(max)), listOf(next))

    private fun event(id: String, name: String, next: String) = id to EvaluationNode(id, TriggerType.CUSTOM_EVENT,
        LeafCondition("event", ComparisonOperator.EQ, StringOperand(name)), listOf(next))

    /**
     * The logic node always has id "L" and leads to the action node "X".
     */
    private fun logic(type: LogicType, vararg previous: String) = "L" to LogicNode("L", type, previous.toList(), listOf("X"))

    private val init = "INIT" to InitNode("INIT", listOf("A", "B"))
    private val action = "X" to ActionNode("X", "AC_1")

    @Test
    fun serverDefinitionIsMappedAndEvaluatedToItsAction() = runBlocking {
        val json = """{"interceptId":"SI_1","projectId":"ZN_1","interceptRevision":2,"interceptStatus":"ACTIVE",
            "actions":[{"actionId":"AC_1","actionType":"NativeAppFeedback"}],
            "embeddedData":[{"sourceData":{"key":"plan","valueType":"STRING"},"destinationEmbeddedData":{"key":"Plan"}}],
            "evaluationLogic":{"nodes":{
              "INIT":{"type":"INIT","id":"INIT","nextNodes":["E1","E2"]},
              "E1":{"type":"EVALUATION","id":"E1","evaluationType":"CUSTOM_PROPERTY","nextNodes":["L1"],"condition":{"type":"condition",
                "condition":{"property":"plan","operator":"EQ","operand":{"valueType":"STRING","value":"gold"}}}},
              "E2":{"type":"EVALUATION","id":"E2","evaluationType":"SAMPLING","nextNodes":["L1"],"condition":{"type":"condition",
                "condition":{"property":"sample","operator":"LTE","operand":{"valueType":"INTEGER","value":50}}}},
              "L1":{"type":"LOGIC","id":"L1","logicType":"AND","previousNodes":["E1","E2"],"nextNodes":["A1"]},
              "A1":{"type":"ACTION","id":"A1","actionId":"AC_1","actionType":"NativeAppFeedback"}}}}"""
        // OperandDeserializer has to be registered for ApiOperand, so that operand objects such as
        // {"valueType":"INTEGER","value":50} become typed operands.
        val gson = GsonBuilder().registerTypeAdapter(ApiOperand::class.java, OperandDeserializer()).create()
        val config = ApiInterceptMapper.mapDefinition(gson.fromJson(json, ApiInterceptDefinition::class.java))
        // Setting plan to gold lets E1 pass. E2 passes on the sample value of 10, so the AND node
        // reaches AC_1.
        storage.setProperty("plan", "gold", StringType)

        // The timeout makes a graph that never emits fail the test instead of hanging it.
        val result = withTimeout(5000) {
            ActionEvaluator(NodeEvaluator(context, config.interceptId), config.evaluationLogic).evaluate().first()
        }

        assertEquals(Success("AC_1"), result)

        // a local date-time takes the offset its own moment has, across a daylight-saving change
        val defaultZone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        try {
            // Noon in Berlin is 11:00Z in January (UTC+1) and 10:00Z in July (UTC+2), so each
            // value takes the offset of its own moment.
            assertEquals(listOf(Instant.parse("2026-01-15T11:00:00Z"), Instant.parse("2026-07-15T10:00:00Z")),
                listOf("2026-01-15T12:00:00", "2026-07-15T12:00:00").map { OperandParser.parseOperand(DateTimeLocalValue(it)) }
                    .map { (it as DateTimeOperand).value })
            assertEquals(listOf(ZoneOffset.ofHours(1), ZoneOffset.ofHours(2)),
                listOf("2026-01-15T00:00:00", "2026-07-15T00:00:00").map { (OperandParser.parseOperand(DateLocalValue(it)) as DateOperand).offset })
        } finally {
            // The JVM default zone is restored even when an assertion fails, so other tests do not
            // run in Berlin time.
            TimeZone.setDefault(defaultZone)
        }
    }

    @Test
    fun failingPathsGiveFailureAndBrokenGraphsInvalid() = runBlocking {
        // Both branches fail: 10 > 5 and 10 > 1. No path reaches the action, so the result is
        // Failure.
        assertTrue(evaluator(init, sample("A", 5, "X"), sample("B", 1, "X"), action).evaluate().first() is Failure)
        // These graphs are Invalid: one has no INIT node, one points to a missing node "Y", and
        // one has a logic node with no previous nodes although A and B lead to it.
        assertTrue(evaluator(sample("A", 50, "X"), action).evaluate().first() is Invalid)
        assertTrue(evaluator(init, sample("A", 5, "X"), sample("B", 50, "Y"), action).evaluate().first() is Invalid)
        assertTrue(evaluator(init, sample("A", 50, "L"), sample("B", 5, "L"), "L" to LogicNode("L", LogicType.OR, listOf(), listOf("X")), action)
            .evaluate().first() is Invalid)
    }

    @Test
    fun andWaitsForAllPreviousNodesOrForOne() = runBlocking {
        val and = evaluator(init, sample("A", 50, "L"), event("B", "go", "L"), logic(LogicType.AND, "A", "B"), action)
        val result = async { withTimeout(5000) { and.evaluate().first() } }
        // A passes at once, but after 300 ms the AND node is still waiting for B's event.
        delay(300)
        assertFalse(result.isCompleted)
        // Publishing until the result completes keeps the test from depending on when B starts
        // listening for "go".
        while (!result.isCompleted) {
            EventPublisher.publish(CustomEvent("go", 0))
            delay(20)
        }
        assertEquals(Success("AC_1"), result.await())

        // B fails its sample check (10 > 5), so AND fails even though A passes.
        assertTrue(evaluator(init, sample("A", 50, "L"), sample("B", 5, "L"), logic(LogicType.AND, "A", "B"), action)
            .evaluate().first() is Failure)
        // B never happens: OR goes on with A alone
        assertEquals(Success("AC_1"), withTimeout(5000) {
            evaluator(init, sample("A", 50, "L"), event("B", "never", "L"), logic(LogicType.OR, "A", "B"), action).evaluate().first()
        })
    }
}
