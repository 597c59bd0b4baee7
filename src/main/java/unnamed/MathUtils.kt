/*
 * Returns the largest or smallest of one or more values; an empty vararg just returns the first
 * argument.
 */
package unnamed

fun maxFloat(a: Float, vararg other: Float): Float {
	var max = a
	other.forEach { max = kotlin.math.max(max, it) }
	return max
}

fun maxInt(a: Int, vararg other: Int): Int {
	var max = a
	other.forEach { max = kotlin.math.max(max, it) }
	return max
}

fun <T : Comparable<T>> max(a: T, b: T) =
	if (a < b) b else a

fun minFloat(a: Float, vararg other: Float): Float {
	var min = a
	other.forEach { min = kotlin.math.min(min, it) }
	return min
}
