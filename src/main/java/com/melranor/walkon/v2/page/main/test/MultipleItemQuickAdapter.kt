/*
 * Binds MultipleItem entries to list rows. Only the STEPS type is registered, with layout
 * item_step, and each row shows the fields of one TestPost as a single line of text.
 */
package com.melranor.walkon.v2.page.main.test

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melranor.walkon.R

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Walkon Project / MultipleItemQuickAdapter
 */
class MultipleItemQuickAdapter(data: List<MultipleItem>) : BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder>(data) {
    /**
     * One formatter is shared by every row. The pattern MM.dd HH:mm:ss renders 7 March at 14:05:09
     * as 03.07 14:05:09.
     */
    private var formatter: SimpleDateFormat

    init {
        addItemType(MultipleItem.STEPS, R.layout.item_step)
        formatter = SimpleDateFormat("MM.dd HH:mm:ss", Locale.KOREA)
    }

    override fun convert(helper: BaseViewHolder, item: MultipleItem) {
        when (helper.itemViewType) {
            MultipleItem.STEPS -> {
                // An item with no content is left unbound, so a recycled row keeps the text and
                // background it showed before.
                val testPost = item.content ?: return
                // A post of type 1 gets a white card listing all of its measurements and location
                // fields. Any other type gets an orange card with only the time and mode.
                if (testPost.type == 1) {
                    helper.setBackgroundRes(R.id.card_view, android.R.color.white)
                    helper.setText(R.id.data, "(" + formatter.format(testPost.createdDate) + " - " + testPost.mode
                            + ") : 스텝=" + testPost.steps + " : 평균걸음=" + testPost.averageStep + ": 가속도=" + testPost.pedometerSteps
                            + " : latitude=" + testPost.latitude + " : longitude=" + testPost.longitude
                            + " : altitude=" + testPost.altitude + " : accuracy=" + testPost.accuracy
                            + " : geohash=" + testPost.geohash + ": geohashName=" + testPost.geohashName + ": geohashType=" + testPost.geohashType
                            + ": sidoName=" + testPost.sidoName + ": missing=" + testPost.missing)
                } else {
                    helper.setBackgroundRes(R.id.card_view, android.R.color.holo_orange_light)
                    helper.setText(R.id.data, formatter.format(testPost.createdDate) + " : " + testPost.mode)
                }
            }
        }
    }
}
