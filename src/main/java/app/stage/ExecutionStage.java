/*
 * Four stage constants, from INIT to LOGIC, in this declared order.
 */
package app.stage;

public enum ExecutionStage {
  INIT,
  EVALUATION,
  ACTION,
  LOGIC
}
