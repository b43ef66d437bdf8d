/*
 * Empty class whose one member is a static field holding an instance.
 */
package com.pririmex.expsdk.voc.legacyvoc;

public final class InstanceHolder {
    public static InstanceHolder instance;
}
