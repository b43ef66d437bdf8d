/*
 * Empty final class with no fields or methods; only the type exists.
 */
package com.pririmex.expsdk.voc.legacyvoc;

public final class Placeholder {
}
