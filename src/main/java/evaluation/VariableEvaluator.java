/*
 * evaluate reads the named property from the shared preferences store and turns it into a signed
 * comparison with the node's value. It then tests the comparator against that sign; a missing
 * property, an unknown type or comparator, or any parse failure yields false.
 */
package evaluation;

import android.util.Log;

import com.pririmex.expsdk.voc.legacyvoc.LegacyVocManager;
import com.pririmex.expsdk.voc.legacyvoc.PreferencesStore;

import java.util.Date;

/**
 * Compares a custom property kept in the legacy preferences with the value of a logic tree node, by the
 * property's type: text, number (kept as text) or date (kept as milliseconds, compared by day).
 */
public final class VariableEvaluator {

    private VariableEvaluator() {}

    public static boolean evaluate(String logicType, String comparator, String name, String value) {
        PreferencesStore store = LegacyVocManager.getInstance().preferences;
        int comparison;
        try {
            switch (logicType) {
                case "CustomPropertyText":
                    String text = store.getString(name);
                    // A property that was never set gives false for every comparator, NEQ
                    // included.
                    if (text == null) return false;
                    // String compareTo orders by UTF-16 code units, so it is case-sensitive and
                    // "10" sorts before "9".
                    comparison = text.compareTo(value);
                    break;
                case "CustomPropertyNumber":
                    Double number = store.getDouble(name);
                    if (number == null) return false;
                    // A node value that is not a number throws NumberFormatException, which the
                    // catch below turns into false.
                    comparison = Double.compare(number, Double.parseDouble(value));
                    break;
                case "CustomPropertyDate":
                    Long time = store.getLong(name);
                    if (time == null) return false;
                    // Formatting and then reparsing drops the time of day, so a stored time late
                    // in a day equals a node value naming that same day.
                    Date day = DateFormats.parser.parse(DateFormats.parser.format(new Date(time)));
                    comparison = day.compareTo(DateFormats.parser.parse(value));
                    break;
                default:
                    Log.e("Pririmex", "Error, unexpected custom property type: " + logicType);
                    return false;
            }
        } catch (Exception e) {
            Log.e("Pririmex", "Unable to evaluate custom property " + name + " against " + value, e);
            return false;
        }

        // Only the sign of the comparison matters here: with property 5 and value 3 the comparison
        // is positive, so GT, GTE and NEQ hold while LT fails.
        switch (comparator) {
            case "EQ":
                return comparison == 0;
            case "NEQ":
                return comparison != 0;
            case "LT":
                return comparison < 0;
            case "LTE":
                return comparison <= 0;
            case "GT":
                return comparison > 0;
            case "GTE":
                return comparison >= 0;
            default:
                Log.e("Pririmex", "Error, unexpected variable operator: " + comparator);
                return false;
        }
    }
}
