/*
 * One shared Marker value, reached through the static instance field.
 */
package engine.evaluation;

public final class Skipped implements Marker {
    public static final Skipped instance = new Skipped();
}
