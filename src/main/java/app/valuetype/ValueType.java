/*
 * Base that stores a type name and leaves turning a T into text to subclasses.
 */
package app.valuetype;

public abstract class ValueType<T> {
  public final String typeName;

  public ValueType(String typeName) {
    this.typeName = typeName;
  }

  public abstract String format(T value);
}
