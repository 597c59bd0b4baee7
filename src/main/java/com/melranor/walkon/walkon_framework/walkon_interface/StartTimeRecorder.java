/*
 * Declares one accessor that returns a recorded start time as a long.
 */
package com.melranor.walkon.walkon_framework.walkon_interface;

public interface StartTimeRecorder {

    long getStartTime();

}
