package app.reflection;

import app.event.IEventObserver;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class ReflectionHolder {
  public final KClass kClass = Reflection.getOrCreateKotlinClass(IEventObserver.class);

  public final KClass getKClass() {
    return this.kClass;
  }
}
