/*
 * Carries a single result flag, which the no-arg constructor sets to false.
 */
package com.melranor.walkon.v2.utils.api

data class ResultStatus(val result: Boolean) {
    constructor() : this(false)
}
