package unnamed

/**
 * A unique marker value, told apart by identity; symbol only names it in toString.
 */
class Sentinel(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
