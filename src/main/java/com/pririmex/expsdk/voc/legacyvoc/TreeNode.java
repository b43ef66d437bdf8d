/*
 * Evaluates a tree of nodes to a boolean by recursing from evaluate. A ConjunctionNode combines
 * its two children with AND or OR. A ComparatorNode takes the kind of check from its Left node's
 * LogicType and Expression, and the operand from its Right node's Value. A ValueNode yields its
 * own Boolean. Comparator checks read shared state: the static ViewCounter.instance counts, the
 * preferences held by LegacyVocManager's singleton, the system clock, a fresh Random and
 * VariableEvaluator. Unknown types, unsupported operators and unparsable operands are logged and
 * give false instead of throwing.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Keep;

import evaluation.DateFormats;
import evaluation.VariableEvaluator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

// Logic Tree Node
@Keep
class TreeNode {
    /**
     * Selects the branch that evaluate takes. It must be non-null, because a switch on a null
     * String throws NullPointerException; any unlisted value is logged and gives false.
     */
    String Type;// String "ValueNode", "ComparatorNode", "ConjunctionNode" or "LogicNode"
    // for ValueNode:
    Object Value; // Object String or Boolean
    // for ComparatorNode:
    String Comparator; // String "EQ", "NEQ", "LT", "LTE", "GT", "GTE", "HAS_BEEN_TAKEN", "HAS_NOT_BEEN_TAKEN"
    /**
     * For a ConjunctionNode both children are subtrees. For a ComparatorNode, Left describes what
     * to measure and must be non-null, while Right only supplies Value and may be null.
     */
    TreeNode Left;
    TreeNode Right;
    /**
     * Read only from the Left child of a comparator, and it must be non-null there because
     * evaluate switches on it.
     */
    String LogicType;// String "CustomPropertyDate", "CustomPropertyNumber", "CustomPropertyText", "TimeSpentInApp", "Sampling", "ViewCount", "PririmexSurvey", "DateTimeDate", "DateTimeTime", "DateTimeDay"
    String Expression;// String The left expression field holds the variable name, the view count kind, the time zone, the sampling percentage or the Pririmex Survey ID
    // for ConjunctionNode:
    String Operator; // String "OR", "AND"

    /**
     * Every field starts null, so callers must set Type and the fields its branch reads before
     * calling evaluate.
     */
    public TreeNode() {}

    public boolean evaluate() {
        switch (Type) {
            case "ConjunctionNode":
                // Missing children keep their default of false, so AND with a null child is false
                // and OR reduces to the other child.
                boolean returnValue = false;
                boolean leftBoolVal = false;
                boolean rightBoolVal = false;
                // Both sides are always evaluated with no short-circuit. A Sampling child
                // therefore draws a random number, and a PririmexSurvey child may remove an
                // expired record, even when the other side already decides the result.
                if (Left != null) {
                    leftBoolVal = Left.evaluate();
                }
                if (Right != null) {
                    rightBoolVal = Right.evaluate();
                }
                // Only "AND" and "OR" set a value; any other operator returns false, and a null
                // Operator throws.
                switch (Operator) {
                    case "AND":
                        returnValue = (leftBoolVal && rightBoolVal);
                        break;
                    case "OR":
                        returnValue = (leftBoolVal || rightBoolVal);
                }
                return returnValue;
            case "ComparatorNode":
                boolean result = false;
                if (Comparator != null) {
                    Object rightValue;

                    // A Boolean on either this node or Right makes the operand a Boolean;
                    // otherwise it is cast as a String. Right.Value must therefore be a String or
                    // a Boolean, or the cast fails.
                    if (Value instanceof Boolean || (Right != null && Right.Value instanceof Boolean)) {
                        rightValue = (Boolean) (Right != null ? Right.Value : null);
                    } else {
                        rightValue = (String) (Right != null ? Right.Value : null);
                    }
                    // A missing operand becomes the empty string and a Boolean becomes "true" or
                    // "false", so every branch below compares against text.
                    if (rightValue == null) {
                        rightValue = "";
                    }
                    String rightVal = rightValue.toString();

                    // Left must be non-null here. Left.Expression may be null, and only the date
                    // and time branches handle that explicitly.
                    String leftExpression = Left.Expression;

                    // An unlisted LogicType matches no case and leaves result false.
                    switch (Left.LogicType) {
                        case "ViewCount":
                            // Get all hierarchy counts
                            Integer totalCount = 0;
                            // Total sums the per-key counts and Unique is the number of keys, so
                            // counts of {A: 3, B: 1} give Total 4 and Unique 2.
                            if (ViewCounter.instance == null) {
                                ViewCounter.instance = new ViewCounter(); // Prevent null ref
                            }
                            for (Integer count : ViewCounter.instance.counts.values()) {
                                totalCount += count;
                            }
                            // Get unique view counts
                            Integer uniqueCount = 0;
                            if (ViewCounter.instance == null) {
                                ViewCounter.instance = new ViewCounter(); // Prevent null ref
                            }
                            uniqueCount = ViewCounter.instance.counts.keySet().size();

                            // Parse string as int
                            Integer rightViewCount = null;
                            // An unparsable operand leaves rightViewCount null. EQ then fails
                            // because equals(null) is false, NEQ passes whenever the expression
                            // names a count, and the ordering checks fail through their null test.
                            try {
                                rightViewCount = Integer.parseInt(rightVal);
                            } catch (Exception e) {
                                Log.e("Pririmex", "Error, unexpected variable rightValue: " + rightVal);
                            }

                            // Expression picks which count to compare. Anything other than "Total"
                            // or "Unique" fails every operator, NEQ included, because containsKey
                            // is false.
                            Map<String, Integer> viewCounts = new HashMap<String, Integer>();
                            viewCounts.put("Total", totalCount);
                            viewCounts.put("Unique", uniqueCount);

                            // Pass through user input string based on logic expression operator comparator
                            switch (Comparator) {
                                // Each case returns false as soon as its check fails, so result
                                // becomes true only when the chosen operator holds.
                                case "EQ": // (=)
                                    if (!((viewCounts.containsKey(leftExpression) && viewCounts.get(leftExpression).equals(rightViewCount)))) {
                                        return false;
                                    }
                                    break;
                                case "NEQ": // (!=)
                                    if (!((viewCounts.containsKey(leftExpression) && !viewCounts.get(leftExpression).equals(rightViewCount)))) {
                                        return false;
                                    }
                                    break;
                                case "LT": // (<)
                                    if (!((viewCounts.containsKey(leftExpression) && rightViewCount != null && viewCounts.get(leftExpression) < rightViewCount))) {
                                        return false;
                                    }
                                    break;
                                case "GT": // (>)
                                    if (!((viewCounts.containsKey(leftExpression) && rightViewCount != null && viewCounts.get(leftExpression) > rightViewCount))) {
                                        return false;
                                    }
                                    break;
                                case "LTE": // (<=)
                                    if (!((viewCounts.containsKey(leftExpression) && rightViewCount != null && viewCounts.get(leftExpression) <= rightViewCount))) {
                                        return false;
                                    }
                                    break;
                                case "GTE": // (>=)
                                    if (!((viewCounts.containsKey(leftExpression) && rightViewCount != null && viewCounts.get(leftExpression) >= rightViewCount))) {
                                        return false;
                                    }
                                    break;
                                default:
                                    Log.e("Pririmex", "Error, unexpected variable operator: " + Comparator);
                                    return false;
                            }
                            result = true;
                            break;
                        case "CustomPropertyNumber":
                        case "CustomPropertyText":
                        case "CustomPropertyDate":
                            // Custom properties are handed over whole: the logic type, the
                            // operator, the variable name and the operand text.
                            result = VariableEvaluator.evaluate(Left.LogicType, Comparator, leftExpression, rightVal);
                            break;
                        case "TimeSpentInApp":
                            // The operand is read as epoch seconds and compared with the current
                            // wall-clock time in seconds, not with any measured duration. GT is
                            // true once now is past the operand, LT is true while now is still
                            // before it, and other operators return false.
                            long rightDateUNIX = 0;
                            try {
                                rightDateUNIX = Long.parseLong(rightVal);
                            } catch (Exception e) {
                                Log.e("Pririmex", "Error, unexpected rightValue: " + rightVal);
                                return false;
                            }
                            long currentDateTime = Calendar.getInstance().getTimeInMillis() / 1000L; // seconds
                            switch (Comparator) {
                                case "GT":
                                    result = currentDateTime > rightDateUNIX ? true : false;
                                    break;
                                case "LT":
                                    result = currentDateTime < rightDateUNIX ? true : false;
                                    break;
                                default:
                                    Log.e("Pririmex", "Error, unexpected variable operator: " + Comparator);
                                    return false;
                            }
                            break;
                        case "Sampling":
                            double samplingPercentage;
                            try {
                                // The percentage comes from Left's Expression, not from Right.
                                samplingPercentage = Double.parseDouble(leftExpression);
                            } catch (Exception e) {
                                Log.e("Pririmex", "Error, unexpected variable leftExpression: " + leftExpression);
                                return false;
                            }
                            // Exactly 100 skips the random draw.
                            if (samplingPercentage == 100.0) { // Early return if 100 percent always allow
                                return true;
                            }
                            // nextDouble lies in [0, 1), so the draw spans [0, 100) and passes
                            // when it is at most the percentage. A value of 25 passes about a
                            // quarter of calls, 0 passes only on a draw of exactly 0, anything
                            // above 100 always passes and negatives never do. Each call draws
                            // afresh, so repeated evaluations of the same tree can disagree.
                            Random random = new Random();
                            if (((random.nextDouble() * 100.0) <= samplingPercentage) == false) {
                                return false;
                            }
                            result = true;
                            break;
                        case "PririmexSurvey":
                            // The preference key is "QST_" plus this ID, and it holds a
                            // millisecond timestamp.
                            String pririmexSurveyID = Left.Expression;
                            PreferencesStore surveyStore = LegacyVocManager.getInstance().preferences;
                            try {
                                SharedPreferences sharedPref = surveyStore.getPreferences();
                                // A missing preferences object is raised as NullPointerException
                                // so it shares the catch below, which logs and returns false.
                                if (sharedPref == null) {
                                    throw new NullPointerException("Null reference to SharedPreferences");
                                }
                                long timeLastDisplayedTakenHidden = 0;
                                timeLastDisplayedTakenHidden = sharedPref.getLong("QST_" + pririmexSurveyID, 0);
                                // A result of 0 means no survey has been recorded, so will be evaluated the same.
                                long sixMonthsInMilliseconds = 6L * 30 * 24 * 60 * 60 * 1000; // 6 months
                                // The window is 6 × 30 days, which is 15,552,000,000 ms. That is
                                // beyond the int range, so the 6L keeps the product in long
                                // arithmetic.
                                switch (Comparator) {
                                    case "HAS_BEEN_TAKEN":
                                        // If the time is zero we have not recorded a survey for this ID yet
                                        if ((timeLastDisplayedTakenHidden != 0) && (timeLastDisplayedTakenHidden + sixMonthsInMilliseconds <= System.currentTimeMillis())) {
                                            // A record at least 180 days old counts as expired:
                                            // removeKey is called with the survey ID and the
                                            // survey is reported as not taken. Otherwise any
                                            // non-zero record means taken.
                                            surveyStore.removeKey(pririmexSurveyID);
                                            result = false;
                                        } else {
                                            result = (timeLastDisplayedTakenHidden != 0);
                                        }
                                        break;
                                    case "HAS_NOT_BEEN_TAKEN":
                                        // Mirrors HAS_BEEN_TAKEN: an expired record, or no record
                                        // at all, means not taken.
                                        if ((timeLastDisplayedTakenHidden != 0) && (timeLastDisplayedTakenHidden + sixMonthsInMilliseconds <= System.currentTimeMillis())) {
                                            surveyStore.removeKey(pririmexSurveyID);
                                            result = true;
                                        } else {
                                            result = !(timeLastDisplayedTakenHidden != 0);
                                        }
                                        break;
                                    default:
                                        Log.e("Pririmex", "Unexpected variable operator: " + Comparator);
                                        return false;
                                }
                                // Returns directly, so the shared return at the end of the
                                // comparator branch is not reached.
                                return result;
                            } catch (NullPointerException e) {
                                Log.e("Pririmex", "Unable to evaluate Pririmex Survey Expression for " + pririmexSurveyID);
                                return false;
                            }

                        // The three date cases share the zone setup. A null Expression uses the
                        // device default zone, and TimeZone.getTimeZone falls back to GMT for an
                        // ID it does not recognise.
                        case "DateTimeDay":
                        case "DateTimeDate":
                        case "DateTimeTime":
                            String rightValueDate = rightVal;
                            switch (Left.LogicType) {
                                case "DateTimeDay":
                                    TimeZone timeZoneDay = null;

                                    if (leftExpression != null) {
                                        // "Pacific/Samoa" is swapped for "Pacific/Apia" before the
                                        // lookup.
                                        if (leftExpression.equals("Pacific/Samoa")) {
                                            leftExpression = "Pacific/Apia";
                                        }
                                        timeZoneDay = TimeZone.getTimeZone(leftExpression); // Allows us to emulate offset, DST etc, for timezone
                                    }

                                    // The formatter is cloned so that setting its time zone does
                                    // not alter the shared DateFormats.formatter for other
                                    // callers, since SimpleDateFormat is mutable and not
                                    // thread-safe.
                                    SimpleDateFormat formatDay = (SimpleDateFormat) DateFormats.formatter.clone();
                                    Calendar todayDate = (timeZoneDay != null ? Calendar.getInstance(timeZoneDay) : Calendar.getInstance());
                                    formatDay.setTimeZone(todayDate.getTimeZone());

                                    String dayWord = formatDay.format(todayDate.getTime());

                                    // This is plain string equality, so the operand must match the
                                    // formatter's output exactly, including case. Only EQ and NEQ
                                    // are supported.
                                    boolean isDayEq = rightValueDate.equals(dayWord);

                                    switch (Comparator) {
                                        case "EQ":
                                            result = isDayEq ? true : false;
                                            break;
                                        case "NEQ":
                                            result = !(isDayEq ? true : false);
                                            break;
                                        default:
                                            Log.e("Pririmex", "Error, unexpected date operator: " + Comparator);
                                            return false;
                                    }
                                    break;
                                case "DateTimeDate":
                                    TimeZone timeZoneDate = null;
                                    if (leftExpression != null) {
                                        if (leftExpression.equals("Pacific/Samoa")) {
                                            leftExpression = "Pacific/Apia";
                                        }
                                        timeZoneDate = TimeZone.getTimeZone(leftExpression);
                                    }
                                    try {
                                        // Both calendars use the same zone and the operand is
                                        // parsed in that zone. Only year and day of year are
                                        // compared, so the time of day is ignored.
                                        Calendar today = (timeZoneDate != null ? Calendar.getInstance(timeZoneDate): Calendar.getInstance());

                                        Calendar timeZoneDateToSave = (timeZoneDate != null ? Calendar.getInstance(timeZoneDate): Calendar.getInstance());
                                        SimpleDateFormat parser = (SimpleDateFormat) DateFormats.parser.clone();
                                        parser.setTimeZone(timeZoneDateToSave.getTimeZone());
                                        Date dateA = parser.parse(rightValueDate); // User input
                                        timeZoneDateToSave.setTime(dateA);

                                        // Comparisons read as "today <op> operand". An operand one
                                        // day ahead gives yearDiff 0 and dayDiff 1, making LT, LTE
                                        // and NEQ true and GT, GTE and EQ false. The year is
                                        // checked first, so an operand early next year counts as
                                        // later even though its dayDiff is negative.
                                        int yearDiff = timeZoneDateToSave.get(Calendar.YEAR) - today.get(Calendar.YEAR);
                                        int dayDiff = timeZoneDateToSave.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);

                                        switch (Comparator) {
                                            case "EQ": // (=)
                                                return (yearDiff == 0) && (dayDiff == 0);
                                            case "NEQ": // (!=)
                                                return !((yearDiff == 0) && (dayDiff == 0));
                                            case "LT": // (<)
                                                return (yearDiff > 0) || ((yearDiff == 0) && (dayDiff > 0));
                                            case "GT": // (>)
                                                return (yearDiff < 0) || ((yearDiff == 0) && (dayDiff < 0));
                                            case "LTE": // (<=)
                                                return (yearDiff > 0) || ((yearDiff == 0) && (dayDiff >= 0));
                                            case "GTE": // (>=)
                                                return (yearDiff < 0) || ((yearDiff == 0) && (dayDiff <= 0));
                                            default:
                                                Log.e("Pririmex", "Error, unexpected date operator: " + Comparator);
                                                return false;
                                        }

                                    } catch (ParseException error) {
                                        Log.e("Pririmex", "Unexpected date format", error);
                                        return false;
                                    }
                                // The date case returns on every path, so control never falls into
                                // this case.
                                case "DateTimeTime": // "HH:mm"
                                    TimeZone timeZoneTime = null;
                                    if (leftExpression != null) {
                                        if (leftExpression.equals("Pacific/Samoa")) {
                                            leftExpression = "Pacific/Apia";
                                        }
                                        timeZoneTime = TimeZone.getTimeZone(leftExpression);
                                    }

                                    try {
                                        // The operand is split on ':'. A missing minute part
                                        // throws ArrayIndexOutOfBoundsException and a non-numeric
                                        // part throws NumberFormatException; both are caught and
                                        // give false.
                                        String[] timePieces = rightValueDate.split(":");
                                        // cal starts as the current moment in the zone with only
                                        // hour and minute replaced, so its seconds and
                                        // milliseconds match now, apart from the gap between the
                                        // two getInstance calls.
                                        Calendar cal = (timeZoneTime != null ? Calendar.getInstance(timeZoneTime) : Calendar.getInstance());
                                        Calendar now = (timeZoneTime != null ? Calendar.getInstance(timeZoneTime) : Calendar.getInstance());
                                        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timePieces[0]));
                                        cal.set(Calendar.MINUTE, Integer.parseInt(timePieces[1]));

                                        // A positive difference means the operand time is still
                                        // ahead today: "14:30" evaluated at 14:00 gives +30
                                        // minutes, so LT is true. Within one second either way,
                                        // neither LT nor GT holds.
                                        long timestampDiff = cal.getTimeInMillis() - now.getTimeInMillis();
                                        switch (Comparator) {
                                            case "LT": // (<)
                                                return timestampDiff > 1000 ? true : false;
                                            case "GT": // (>)
                                                return timestampDiff < -1000 ? true : false;
                                            default:
                                                Log.e("Pririmex", "Error, unexpected date operator: " + Comparator);
                                                return false;
                                        }
                                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                        Log.e("Pririmex", "Unexpected time number format: " + rightValueDate);
                                        return false;
                                    }
                            }
                            // Only DateTimeDay reaches this break; the other two date cases
                            // return.
                            break;
                    }
                    // Carries the outcome of ViewCount, the custom properties, TimeSpentInApp,
                    // Sampling, DateTimeDay, or false for an unlisted logic type.
                    return result;
                }
                Log.e("Pririmex", "Evaluate function called on node with null comparator");
                return false;
            // A LogicNode only carries LogicType and Expression for a comparator's Left, so
            // evaluating one directly gives false.
            case "LogicNode":
                return false;
            case "ValueNode":
                // Only a Boolean value yields itself; a String value gives false.
                if(Value instanceof java.lang.Boolean){
                    return (boolean)Value;
                }else{
                    return false;
                }
            default:
                // Logs, then falls out of the switch to the final return of false.
                Log.e("Pririmex", "Evaluate function called on node with invalid type during logic tree evaluation");

        }

        return false;

    }


}
