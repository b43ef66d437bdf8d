/*
 * Typed operands that a leaf condition compares a property with. A date-time is an absolute
 * Instant, whereas a date, a time of day or a weekday only fixes a moment once paired with its
 * zone offset.
 */
package app.condition

import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset

/**
 * Operand of a condition, parsed from the api operand
 */
sealed class Operand

data class StringOperand(val value: String) : Operand()

data class IntegerOperand(val value: Int) : Operand()

data class DoubleOperand(val value: Double) : Operand()

data class BooleanOperand(val value: Boolean) : Operand()

data class DateTimeOperand(val value: Instant) : Operand()

data class DateOperand(val date: LocalDate, val offset: ZoneOffset) : Operand()

data class TimeOperand(val time: LocalTime, val offset: ZoneOffset) : Operand()

data class DayOfWeekOperand(val dayOfWeek: WeekDay, val offset: ZoneOffset) : Operand()
