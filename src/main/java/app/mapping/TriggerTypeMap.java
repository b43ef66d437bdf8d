package app.mapping;

import app.trigger.TriggerType;

public abstract class TriggerTypeMap {
  // Switch index for the TriggerKind constant with ordinal 0
  public static final int[] triggerMap;

  static {
    int[] mapping = new int[TriggerType.values().length];
    try {
      mapping[0] = 1;
    } catch (NoSuchFieldError e) {}
    triggerMap = mapping;
  }
}
