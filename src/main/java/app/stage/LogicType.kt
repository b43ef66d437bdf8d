/*
 * Ways a compound condition combines its children: AND or OR.
 */
package app.stage

enum class LogicType {
    AND,
    OR
}
