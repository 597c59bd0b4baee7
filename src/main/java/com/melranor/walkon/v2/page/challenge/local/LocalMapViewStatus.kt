/*
 * Holds the two values, LIST and MAP, that this status can take.
 */
package com.melranor.walkon.v2.page.challenge.local

enum class LocalMapViewStatus {
    LIST,
    MAP,
}
