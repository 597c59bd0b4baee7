/*
 * A shared two-Boolean callback for places that need one but want no effect.
 */
package com.melranor.walkon.v2.page.challenge.reward

object EmptyBooleanPairAction : (Boolean, Boolean) -> Unit {

    override fun invoke(first: Boolean, second: Boolean) {
        // 아무일도 하지 않습니다.
    }
}
