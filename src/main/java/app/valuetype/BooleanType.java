/*
 * Value type tagged "BOOL" that formats a Boolean as "true" or "false"; a null value throws on
 * unboxing.
 */
package app.valuetype;

public final class BooleanType extends ValueType<Boolean> {
  public static final BooleanType INSTANCE = new BooleanType();

  public BooleanType() {
    super("BOOL");
  }

  @Override
  public final String format(Boolean value) {
    return String.valueOf(value.booleanValue());
  }
}
