/*
 * Typed key whose string form is just its key text.
 */
package app.valuetype;

public abstract class StorageKey<T> {
  public final String key;

  public StorageKey(String key) {
    this.key = key;
  }

   @Override
   public final String toString() {
      return this.key;
   }
}
