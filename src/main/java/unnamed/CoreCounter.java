/*
 * Returns the number of processors available to the JVM, read fresh on each call.
 */
package unnamed;

public final class CoreCounter {
  public static int getProcessorCount() {
    return Runtime.getRuntime().availableProcessors();
  }
}
