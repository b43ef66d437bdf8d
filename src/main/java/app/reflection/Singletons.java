/*
 * Shared static instances: one ReflectionHolder, an EventKey built with no arguments and the
 * screen-change key taken from EventKeys.
 */
package app.reflection;

import app.event.ScreenChangeEvent;
import app.eventkey.EventKeys;

public abstract class Singletons {
  public static final ReflectionHolder reflectionHolder = new ReflectionHolder();
  public static final EventKey anyEvent = new EventKey();
  public static final EventKey<ScreenChangeEvent> screenChange = EventKeys.INSTANCE.getScreenChange();

}
