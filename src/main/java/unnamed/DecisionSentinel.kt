/*
 * Defines one shared marker value named NO_DECISION.
 */
package unnamed

@JvmField
val NO_DECISION: Any = Sentinel("NO_DECISION")
