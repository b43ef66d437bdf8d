/*
 * Adds a string's hashCode to an accumulator, then multiplies by index1, wrapping on int overflow.
 */
package app.hash;

public abstract class HashUtil {
  public static int combineHash(String stringHash, int accumulator, int index1) {
      return (stringHash.hashCode() + accumulator) * index1;
   }
}
