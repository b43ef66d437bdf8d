/*
 * Value type tagged "NUMBER" that formats any Number through its double value, so the integer 5
 * becomes "5.0".
 */
package app.valuetype;

public final class NumberType extends ValueType<Number> {
  public static final NumberType INSTANCE = new NumberType();

  public NumberType() {
    super("NUMBER");
  }

  @Override
  public final String format(Number value) {
    return String.valueOf(value.doubleValue());
  }
}
