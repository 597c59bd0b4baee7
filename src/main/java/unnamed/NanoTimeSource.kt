/*
 * Reads time from the JVM's monotonic nanosecond clock.
 */
package unnamed

internal object NanoTimeSource : TimeSourceBase() {
    override fun nanoTime(): Long = System.nanoTime()
}
