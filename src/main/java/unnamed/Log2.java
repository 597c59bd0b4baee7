package unnamed;

/**
 * Log entry points; they discard their messages.
 */
public class Log2 {

    /**
     * Callers still build their message strings; only the output is dropped.
     */
    public static void logDebug(String prefix, String msg) {
    }

    public static void logInfo(String prefix, String msg) {
    }

    public static void logWarning(String prefix, String msg) {
    }

    public static void logError(String prefix, String msg) {
    }

}
