package app.valuetype;

public final class NumberType extends ValueType {
  public static final NumberType INSTANCE = new NumberType();

  public NumberType() {
    super("NUMBER");
  }

  @Override
  public final String format(Object value) {
    return String.valueOf(((Number)value).doubleValue());
  }
}
