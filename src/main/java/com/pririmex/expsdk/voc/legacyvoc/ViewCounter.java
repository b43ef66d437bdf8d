package com.pririmex.expsdk.voc.legacyvoc;

import java.util.HashMap;
import java.util.Map;

/**
 * The number of times each view was seen, by view name, read by the "ViewCount" logic of {@link TreeNode}.
 */
public final class ViewCounter {
    public static ViewCounter instance;
    public final Map<String, Integer> counts = new HashMap<>();
}
