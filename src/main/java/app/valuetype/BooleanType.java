package app.valuetype;

public final class BooleanType extends ValueType {
  public static final BooleanType INSTANCE = new BooleanType();

  public BooleanType() {
    super("BOOL");
  }

  @Override
  public final String format(Object value) {
    return String.valueOf(((Boolean)value).booleanValue());
  }
}
