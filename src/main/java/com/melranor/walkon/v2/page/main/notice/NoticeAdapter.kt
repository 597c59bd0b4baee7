/*
 * Binds each notice to a row's title and date views, where isChallengeNotice decides how the
 * untyped item is read. Challenge notices add view and reply counts to the date line; app notices
 * show only the converted date.
 */
package com.melranor.walkon.v2.page.main.notice

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.AppNotices
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeNotices
import com.melranor.walkon.v2.utils.WalkOnV2Util
import org.joda.time.format.DateTimeFormat
import java.util.Locale

class NoticeAdapter(
    layoutResId: Int,
    data: List<Any>,
    private val isChallengeNotice: Boolean
): BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        DateTimeFormat.forPattern("yyyy/MM/dd HH:mm").withLocale(Locale.KOREA)

        // The flag must match the element type of the list, because each item is cast without a
        // check and a mismatch throws.
        if (isChallengeNotice) {
            item as ChallengeNotices.Notice
            // The timestamp is multiplied by 1000 before conversion, so 1700000000 is passed as
            // 1700000000000.
            val period = WalkOnV2Util.convertDatePeriodTime(item.timestamp * 1000)
            // With viewCount 12 and replyCount 3, the line holds the period, then the labelled 12,
            // then the labelled 3, joined by "  |  ".
            val date = period + "  |  " + "조회 ${item.viewCount}" + "  |  " + "댓글 ${item.replyCount}"

            helper.setText(R.id.title, item.title)
            helper.setText(R.id.date, date)

        } else {
            item as AppNotices.Notice

            helper.setText(R.id.title, item.title)
            helper.setText(R.id.date, WalkOnV2Util.convertDatePeriodTime(item.timestamp * 1000))
        }
    }

}
