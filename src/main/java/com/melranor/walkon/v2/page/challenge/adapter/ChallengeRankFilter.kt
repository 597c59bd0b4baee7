/*
 * Holds one rank filter choice whose checked state is observable for data binding.
 */
package com.melranor.walkon.v2.page.challenge.adapter

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

class ChallengeRankFilter(
    val name: String,
    val filterType: Int, // 성별, 나이, 기본(그외에 분류 추가 필요할 경우)
    val filterTarget: Int
) : BaseObservable() {

    @get:Bindable
    var checked = false
        set(checked) {
            field = checked
            // notifyChange tells observers that every bound property changed, not just checked.
            notifyChange()
        }
}
