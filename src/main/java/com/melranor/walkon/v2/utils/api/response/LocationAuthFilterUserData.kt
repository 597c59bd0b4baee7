/*
 * Nests an enum giving each filter type a fixed integer code.
 */
package com.melranor.walkon.v2.utils.api.response

class LocationAuthFilterUserData {
    enum class FilterType(val type: Int) {
        CHALLENGE(1),
        COMMUNITY(2),
        REWARD(3)
    }
}
