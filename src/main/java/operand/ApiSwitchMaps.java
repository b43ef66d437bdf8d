/*
 * Fills two ordinal-indexed lookup tables once, at class initialization, so switches can branch on
 * fixed case numbers starting at 1. Any constant that is not listed keeps the default 0. Each
 * assignment has its own guard, so a constant missing from the runtime enum raises
 * NoSuchFieldError, which is swallowed and skips only that entry.
 */
package operand;

import com.pririmex.expsdk.core.internal.api.ApiOperator;
import com.pririmex.expsdk.core.internal.api.model.ApiEmbeddedDataValueType;

// Ordinal-to-case tables for switching over ApiOperator and ApiEmbeddedDataValueType.
public abstract class ApiSwitchMaps {
    public static final int[] apiOperator;
    public static final int[] apiEmbeddedDataValueType;

    static {
        // Sized from values() so every ordinal has a slot; for example, if EQ has ordinal 0,
        // operatorMap[0] becomes 1.
        int[] operatorMap = new int[ApiOperator.values().length];
        try {
            operatorMap[ApiOperator.EQ.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            operatorMap[ApiOperator.NE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            operatorMap[ApiOperator.GT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            operatorMap[ApiOperator.GTE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            operatorMap[ApiOperator.LT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            operatorMap[ApiOperator.LTE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        apiOperator = operatorMap;

        // Built the same way, mapping DOUBLE through DATETIME to cases 1 through 4.
        int[] valueTypeMap = new int[ApiEmbeddedDataValueType.values().length];
        try {
            valueTypeMap[ApiEmbeddedDataValueType.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypeMap[ApiEmbeddedDataValueType.STRING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypeMap[ApiEmbeddedDataValueType.BOOLEAN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypeMap[ApiEmbeddedDataValueType.DATETIME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        apiEmbeddedDataValueType = valueTypeMap;
    }
}
