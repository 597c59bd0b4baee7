/*
 * Declares an empty interface that has no members.
 */
package com.melranor.walkon.v2.constants;

public interface WalkONNoti {
}
