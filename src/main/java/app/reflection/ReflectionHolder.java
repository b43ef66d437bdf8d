/*
 * Holds the Kotlin class reference for StreamEvent, which is resolved when the holder is
 * constructed and returned by its getter.
 */
package app.reflection;

import app.event.StreamEvent;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class ReflectionHolder {
  public final KClass kClass = Reflection.getOrCreateKotlinClass(StreamEvent.class);

  public final KClass getKClass() {
    return this.kClass;
  }
}
