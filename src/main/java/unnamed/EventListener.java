/*
 * Callback that receives an event as two strings and an Android Bundle.
 */
package unnamed;

public interface EventListener {

    void onEvent(java.lang.String tag, java.lang.String s, android.os.Bundle bundle);
}
