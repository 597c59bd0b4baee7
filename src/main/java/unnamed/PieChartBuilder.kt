package unnamed

import com.faskn.lib.PieChart
import com.faskn.lib.Slice

/**
 * Builder behind buildChart: the slices, the radius of the centre hole (px), the angle the first
 * slice starts at, and what to do when a slice is tapped (its angle and index).
 */
class PieChartBuilder {
    private var slices: List<Slice> = emptyList()
    private var centerRadius = 0f
    private var startAngle = 0f
    var clickListener: ((Float, Int) -> Unit)? = null
        private set

    fun activityList(block: () -> List<Slice>) {
        slices = block()
    }

    fun onCenter(block: () -> Float) {
        centerRadius = block()
    }

    fun startAngle(block: () -> Float) {
        startAngle = block()
    }

    fun sliceLabel(block: (Float, Int) -> Unit) {
        clickListener = block
    }

    fun build(): PieChart = PieChart(slices, startAngle, centerRadius)
}

fun buildChart(block: PieChartBuilder.() -> Unit): PieChart = PieChartBuilder().apply(block).build()
