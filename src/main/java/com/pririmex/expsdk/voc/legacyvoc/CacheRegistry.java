/*
 * Holds one shared raw HashMap cache, plus a static instance slot.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import java.util.HashMap;

public final class CacheRegistry {

    public final HashMap cache = new HashMap<>();
    public static CacheRegistry instance;
}
