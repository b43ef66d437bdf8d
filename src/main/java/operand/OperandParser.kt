/*
 * Turns an API operand into a typed condition operand, choosing the parse by the operand's
 * subtype. Zoned forms read the offset from the string itself, while the local forms take it from
 * the device's default zone or from the current moment, so the same input can yield different
 * operands on different devices or at different times of year. Errors from java.time parsing, the
 * WeekDay lookup or the explicit checks are thrown to the caller.
 */
package operand

import app.condition.DateOperand
import app.condition.DateTimeOperand
import app.condition.DayOfWeekOperand
import app.condition.BooleanOperand
import app.condition.DoubleOperand
import app.condition.IntegerOperand
import app.condition.Operand
import app.condition.StringOperand
import app.condition.TimeOperand
import app.condition.WeekDay
import com.pririmex.expsdk.core.internal.api.ApiOperand
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.OffsetTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle

internal object OperandParser {

    /**
     * The formatters use the ISO layouts with strict resolving, so a value such as day 31 of a
     * 30-day month is rejected instead of being adjusted.
     */
    val offsetDateTimeFormatter: DateTimeFormatter =
        DateTimeFormatter.ISO_OFFSET_DATE_TIME.withResolverStyle(ResolverStyle.STRICT)

    val offsetTimeFormatter: DateTimeFormatter =
        DateTimeFormatter.ISO_OFFSET_TIME.withResolverStyle(ResolverStyle.STRICT)

    val localDateTimeFormatter: DateTimeFormatter =
        DateTimeFormatter.ISO_LOCAL_DATE_TIME.withResolverStyle(ResolverStyle.STRICT)

    val localTimeFormatter: DateTimeFormatter =
        DateTimeFormatter.ISO_LOCAL_TIME.withResolverStyle(ResolverStyle.STRICT)

    fun parseOperand(apiOperand: ApiOperand): Operand {
        return when (apiOperand) {
            is StringValue -> StringOperand(apiOperand.value)
            is IntegerValue -> IntegerOperand(apiOperand.value)
            is DoubleValue -> DoubleOperand(apiOperand.value)
            is BooleanValue -> BooleanOperand(apiOperand.value)
            is DateTimeValue -> { // datetime
                // The offset is used only to reach the absolute instant and is then dropped; a
                // time of 10:00 at +02:00 becomes the instant 08:00 UTC.
                val offsetDateTime = OffsetDateTime.parse(
                    apiOperand.value,
                    offsetDateTimeFormatter
                )

                DateTimeOperand(offsetDateTime.toInstant())
            }
            is DateValue -> { // date
                // A date operand is parsed from a full offset date-time; the time of day is
                // discarded and only the calendar date and its offset are kept.
                val offsetDateTime = OffsetDateTime.parse(
                    apiOperand.value,
                    offsetDateTimeFormatter
                )

                DateOperand(offsetDateTime.toLocalDate(), offsetDateTime.offset)
            }
            is TimeValue -> { // time
                // For example "14:30:00+02:00" gives local time 14:30 with offset +02:00.
                val offsetTime = OffsetTime.parse(
                    apiOperand.value,
                    offsetTimeFormatter
                )

                TimeOperand(offsetTime.toLocalTime(), offsetTime.offset)
            }
            is DayOfWeekValue -> { // day-of-week
                val weekDayString = apiOperand.value

                // The offset starts at the first '-', 'Z' or '+', so "MONDAY+02:00" splits into
                // "MONDAY" and "+02:00", and "fridayZ" into "friday" and "Z"; the name is
                // upper-cased for the WeekDay lookup, which throws if no constant matches, and
                // ZoneOffset.of throws on a malformed offset.
                val idx = weekDayString.indexOfAny(charArrayOf('-', 'Z', '+'))

                if (idx != -1) {

                    val weekDayName = weekDayString.take(idx)
                    val tz = weekDayString.substring(idx)

                    if(weekDayName.isNotEmpty()) {
                        DayOfWeekOperand(
                            WeekDay.valueOf(weekDayName.uppercase()),
                            ZoneOffset.of(tz)
                        )
                    } else {
                        throw IllegalArgumentException(
                            "Invalid day of week with offset format: '$weekDayString'. Day name is empty"
                        )
                    }

                } else {
                    throw IllegalArgumentException(
                        "Invalid day of week with offset format: '$weekDayString'. " +
                            "Expected format: 'DAYNAME+HH:MM' or 'DAYNAMEZ'"
                    )
                }
            }
            is DateTimeLocalValue -> { // datetime-local
                val localDateTime = LocalDateTime.parse(
                    apiOperand.value,
                    localDateTimeFormatter
                )

                // The offset is the one the device's default zone uses at that local date-time, so
                // the resulting instant depends on device settings and daylight-saving rules.
                val offSet = ZoneId.systemDefault().rules.getOffset(localDateTime)

                DateTimeOperand(localDateTime.toInstant(offSet))
            }
            is DateLocalValue -> { // date-local
                // Only the date part of a local date-time string is kept; its offset is the one
                // the default zone has at midnight of that date.
                val localDate = LocalDateTime.parse(
                    apiOperand.value,
                    localDateTimeFormatter
                ).toLocalDate()

                val offSet = ZoneId.systemDefault().rules.getOffset(localDate.atStartOfDay())

                DateOperand(localDate, offSet)
            }
            is TimeLocalValue -> { // time-local
                val localTime = LocalTime.parse(
                    apiOperand.value,
                    localTimeFormatter
                )

                // The offset is the one in effect when this runs, not when the condition is later
                // evaluated, so the two can differ across a daylight-saving change.
                val offSet = OffsetDateTime.now().offset

                TimeOperand(localTime, offSet)
            }
            is DayOfWeekLocalValue -> { // day-of-week-local
                // Unlike the zoned form, the whole string must be a day name; it is upper-cased
                // for the lookup and paired with the current offset.
                val weekDayString = apiOperand.value.uppercase()

                val offSet = OffsetDateTime.now().offset

                DayOfWeekOperand(WeekDay.valueOf(weekDayString), offSet)
            }
            else -> throw IllegalArgumentException("Unknown operand type: ${apiOperand.type}")
        }
    }
}
