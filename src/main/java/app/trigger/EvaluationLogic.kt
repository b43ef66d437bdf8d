package app.trigger

import app.stage.Node

/**
 * Evaluation logic of an intercept: its nodes by id
 */
data class EvaluationLogic(val nodes: Map<String, Node>)
