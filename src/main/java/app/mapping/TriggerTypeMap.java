package app.mapping;

import app.rules.TriggerKind;

public abstract class TriggerTypeMap {
  // Switch index for the TriggerKind constant with ordinal 0
  public static final int[] triggerMap;

  static {
    int[] mapping = new int[TriggerKind.values().length];
    try {
      mapping[0] = 1;
    } catch (NoSuchFieldError e) {}
    triggerMap = mapping;
  }
}
