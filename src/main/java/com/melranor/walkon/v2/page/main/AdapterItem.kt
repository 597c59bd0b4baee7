/*
 * Holds the data for one row of a multi-type list: getItemType returns the view type given to the
 * constructor, which a multi-item adapter reads to pick the row layout, while every other field
 * starts empty, zero or false.
 */
package com.melranor.walkon.v2.page.main

import com.chad.library.adapter.base.entity.MultiItemEntity

open class AdapterItem(private val itemViewType: Int): MultiItemEntity {
    override fun getItemType(): Int = itemViewType
    var title = ""
    var url = ""
    var min = 0
    var max = 0
    var current = 0
    var minText = ""
    var maxText = ""
    var color = ""
    var type = 0
    var link = ""
    var linkType = 0
    var second = 0f

    /** 추천 이미지 */
    var imagePath = ""
    var subImagePath = ""

    /** 유저 현재 상태 */
    var status = ""

    /** 레벨 업 */
    var idx = 0
    var left = 0
    var right = 0

    /** 업데이트 및 서브 */
    var subTitle = ""
    var date = ""
    var count = 0
    var steps = ""
    var time = ""
    var subType = 0
    var total = 0
    var countText = ""
    var distance = ""

    /** 업적 아이템 */
    var description = ""
    var subDescription = ""
    var timestamp: Long = 0
    var code: Long = 0

    var id = ""
    var isItemVisible = false
    /**
     * Defaults to an array holding one empty string, so its size is 1, not 0.
     */
    var tags = arrayOf("")
    var bottomLine = true
}
