package unnamed

/**
 * Ignores options entirely and returns whatever Value.toString produces.
 */
class ItemStringFormatter : Formatter<Value, String> {
    override fun format(item: Value, options: FormatOptions): String {
        return item.toString()
    }
}
