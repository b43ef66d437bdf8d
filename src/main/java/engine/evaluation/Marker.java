/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package engine.evaluation;

public interface Marker {
}
