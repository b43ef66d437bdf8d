/*
 * These tests build small logic trees from JSON with Gson and check what evaluate returns, after
 * writing custom properties and survey marks straight into the preferences file the store reads.
 * Before each test the store singleton is rebuilt on the test application and the manager
 * singleton is cleared. The last test calls ConditionEvaluator.evaluateLogic directly with
 * hand-made conditions to fix how AND and OR chains group.
 */
package com.pririmex.expsdk.voc.legacyvoc

import android.content.Context
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class LogicTreeTest {
    private val prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.pririmex.pririmex.PRIRIMEX", Context.MODE_PRIVATE)

    @Before
    fun legacyStoreWithContext() {
        PreferencesStore.instance = PreferencesStore(RuntimeEnvironment.getApplication())
        LegacyVocManager.instance = null
    }

    /**
     * Puts a LogicNode on the left and a literal ValueNode on the right, so the logic type and
     * expression choose what is read and the comparator tests it against the value string.
     */
    private fun comparison(logicType: String, expression: String, comparator: String, value: String) = Gson().fromJson(
        """{"Type":"ComparatorNode","Comparator":"$comparator","Left":{"Type":"LogicNode","LogicType":"$logicType",
           "Expression":"$expression"},"Right":{"Type":"ValueNode","Value":"$value"}}""", TreeNode::class.java
    ).evaluate()

    @Test
    fun customPropertiesCompareByTheirType() {
        // The age is stored as the string "42" and the join time as epoch milliseconds, so the
        // number and date rules must convert what they read.
        prefs.edit().putString("plan", "gold").putString("age", "42").putLong("joined", 1717156800000L).commit()
        assertTrue(comparison("CustomPropertyText", "plan", "EQ", "gold"))
        assertFalse(comparison("CustomPropertyText", "plan", "NEQ", "gold"))
        assertTrue(comparison("CustomPropertyNumber", "age", "GT", "30"))
        assertFalse(comparison("CustomPropertyNumber", "age", "LT", "30"))
        assertTrue(comparison("CustomPropertyDate", "joined", "LT", "2024-06-05"))
        // A missing key gives false even for GTE 0, and the text "gold" read as a number gives
        // false rather than an error.
        assertFalse(comparison("CustomPropertyNumber", "missing", "GTE", "0"))
        assertFalse(comparison("CustomPropertyNumber", "plan", "EQ", "1"))
    }

    @Test
    fun viewCountAndDateTimeRulesReadTheirValuesAndZones() {
        assertFalse(comparison("ViewCount", "Total", "LT", "many"))
        // This is asserted false at every hour of the day, so the value "1200" must never make the
        // time comparison true.
        assertFalse(comparison("DateTimeTime", "UTC", "LT", "1200"))
        // 25 hours apart: at any moment the two zones are on different days
        listOf("Pacific/Kiritimati", "Pacific/Pago_Pago").forEach { zone ->
            fun today(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone(zone) }.format(Date())
            // The day name (US English) and the ISO date are formatted in the zone the expression
            // names, so a rule that used the device zone fails for one of the two.
            assertTrue(zone, comparison("DateTimeDay", zone, "EQ", today("EEEE")))
            assertTrue(zone, comparison("DateTimeDate", zone, "EQ", today("yyyy-MM-dd")))
        }
    }

    @Test
    fun surveyTakenIsReadFromTheLegacyStoreAndForgottenAfterSixMonths() {
        LegacyVocManager.getInstance().preferences.markKey("SV_1")
        assertTrue(comparison("PririmexSurvey", "SV_1", "HAS_BEEN_TAKEN", ""))
        assertFalse(comparison("PririmexSurvey", "SV_1", "HAS_NOT_BEEN_TAKEN", ""))
        assertTrue(comparison("PririmexSurvey", "SV_2", "HAS_NOT_BEEN_TAKEN", ""))

        // 200L keeps the product in Long: 200 * 86,400,000 = 17,280,000,000 ms would overflow Int.
        // The mark is 200 days old, past six months, so the survey reads as not taken and the key
        // is deleted.
        prefs.edit().putLong("QST_SV_3", System.currentTimeMillis() - 200L * 24 * 60 * 60 * 1000).commit()
        assertFalse(comparison("PririmexSurvey", "SV_3", "HAS_BEEN_TAKEN", ""))
        assertFalse(prefs.contains("QST_SV_3"))
    }

    @Test
    fun conjunctionCombinesItsSides() {
        fun conjunction(operator: String) = Gson().fromJson(
            """{"Type":"ConjunctionNode","Operator":"$operator","Left":{"Type":"ValueNode","Value":true},
               "Right":{"Type":"ValueNode","Value":false}}""", TreeNode::class.java
        ).evaluate()
        assertFalse(conjunction("AND"))
        assertTrue(conjunction("OR"))
    }

    /**
     * Condition double with a fixed result that counts its evaluations; a null conjunction marks
     * the condition that opens the list.
     */
    private class Step(val result: Boolean, val conjunction: String?) : Condition {
        var evaluated = 0
        override fun evaluate() = result.also { evaluated++ }
        override fun isBaseCondition() = conjunction == null
        override fun hasAndConjunction() = conjunction == "AND"
        override fun hasOrConjunction() = conjunction == "OR"
    }

    @Test
    fun evaluateLogicNeedsOneAndGroupWhollyTrue() {
        val evaluator = object : ConditionEvaluator() {}
        assertFalse(evaluator.evaluateLogic(arrayListOf(Step(true, null), Step(false, "AND"))))
        val lastGroup = Step(true, "AND")
        // Conditions group at each OR: (true AND false) OR (true AND true) passes, and the last
        // condition is evaluated exactly once.
        assertTrue(evaluator.evaluateLogic(arrayListOf(Step(true, null), Step(false, "AND"), Step(true, "OR"), lastGroup)))
        assertEquals(1, lastGroup.evaluated)
        assertFalse(evaluator.evaluateLogic(arrayListOf(Step(false, null), Step(true, "OR"), Step(false, "AND"))))
        assertFalse(evaluator.evaluateLogic(arrayListOf(Step(true, null), Step(true, "XOR"))))
        assertFalse(evaluator.evaluateLogic(arrayListOf<Condition>()))
    }
}
