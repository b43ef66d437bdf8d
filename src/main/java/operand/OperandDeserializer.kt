/*
 * Gson deserializer that reads an operand object's "valueType" and "value" fields and builds the
 * matching ApiOperand subclass, throwing IllegalArgumentException when either field is absent or
 * the type is unrecognized.
 */
package operand

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.pririmex.expsdk.core.internal.api.ApiOperand
import java.lang.reflect.Type

internal class OperandDeserializer: JsonDeserializer<ApiOperand> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ApiOperand {
        // Gson's asJsonObject throws if the element is not a JSON object.
        val jsonObject = json.asJsonObject
        val valueType = jsonObject.get("valueType")?.asString ?: throw IllegalArgumentException("Missing 'valueType' field in operand")
        // A JSON null value is present as JsonNull, so it passes this check and fails later in the
        // conversion.
        val value = jsonObject.get("value") ?: throw IllegalArgumentException("Missing 'value' field in operand")

        // The match ignores case, so "date" selects DateValue; date and time kinds keep the raw
        // string, while the other kinds convert through Gson accessors.
        return when (valueType.uppercase()) {
            "STRING" -> StringValue(value.asString)
            "INTEGER" -> IntegerValue(value.asInt)
            "DOUBLE" -> DoubleValue(value.asDouble)
            "BOOLEAN" -> BooleanValue(value.asBoolean)
            "DATETIME_LOCAL" -> DateTimeLocalValue(value.asString)
            "DATE_LOCAL" -> DateLocalValue(value.asString)
            "TIME_LOCAL" -> TimeLocalValue(value.asString)
            "DAY_OF_WEEK_LOCAL" -> DayOfWeekLocalValue(value.asString)
            "DATETIME" -> DateTimeValue(value.asString)
            "DATE" -> DateValue(value.asString)
            "TIME" -> TimeValue(value.asString)
            "DAY_OF_WEEK" -> DayOfWeekValue(value.asString)
            else -> throw IllegalArgumentException("Unknown operand type: $valueType")
        }
    }
}
