/*
 * A closed float range whose equality is decided by its bounds.
 */
package unnamed

class FloatRange2(override val start: Float, override val endInclusive: Float) :
    ClosedFloatingPointRange<Float> {
    override fun lessThanOrEquals(a: Float, b: Float) = a <= b

    private infix fun containsValue(value: Float) = value >= start && value <= endInclusive

    override operator fun contains(value: Float) = containsValue(value)

    /**
     * Written as a negation, so a NaN bound also makes the range empty.
     */
    override fun isEmpty() = !(start <= endInclusive)

    override fun equals(other: Any?): Boolean {
        // All empty ranges are equal whatever their bounds, e.g. 2..1 equals 5..0.
        return other is FloatRange2 && (isEmpty() && other.isEmpty() || start == other.start && endInclusive == other.endInclusive
                )
    }

    /**
     * Every empty range hashes to -1, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    override fun toString(): String = "$start..$endInclusive"
}
