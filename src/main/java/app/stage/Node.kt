package app.stage

/**
 * Node of the evaluation logic graph: INIT, EVALUATION, LOGIC or ACTION
 */
sealed class Node
