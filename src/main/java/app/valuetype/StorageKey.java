package app.valuetype;

public abstract class NamedType<T> {
  public final String typeName;

  public NamedType(String typeName) {
    this.typeName = typeName;
  }

   @Override
   public final String toString() {
      return this.typeName;
   }
}
