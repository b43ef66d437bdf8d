/*
 * Maps TriggerType ordinals to switch case numbers, where only CUSTOM_PROPERTY gets case 1 and
 * every other type stays 0.
 */
package app.mapping;

import app.trigger.TriggerType;

public abstract class TriggerTypeMap {
  // Switch index for TriggerType.CUSTOM_PROPERTY
  public static final int[] triggerMap;

  static {
    int[] mapping = new int[TriggerType.values().length];
    // The guard keeps class setup from failing if the constant is missing at runtime.
    try {
      mapping[TriggerType.CUSTOM_PROPERTY.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    triggerMap = mapping;
  }
}
