package unnamed

import java.util.Locale

object NumberUtils {
    /**
     * A percentage for display without the sign: whole values lose their ".0" (50.0 -> "50"),
     * others keep one decimal (12.34 -> "12.3").
     */
    @JvmStatic
    fun formatPercent(value: Double): String {
        val rounded = Math.round(value * 10) / 10.0
        return if (rounded % 1.0 == 0.0) rounded.toLong().toString()
        else String.format(Locale.US, "%.1f", rounded)
    }
}
