package com.melranor.walkon.v2.page.community.adapter

import android.os.Handler
import android.os.Message
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseViewHolder
import com.melranor.walkon.R

/**
 * Keeps the "current / all" counter of a challenge pager and turns its pages every few seconds
 * until the user touches the pager (item.isItemVisible), which also clears pending turns.
 */
class ChallengePageChangeCallback(
    private val helper: BaseViewHolder,
    private val pager: ViewPager2,
    private val handler: Handler,
    private val item: CommunityItem
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        helper.setText(R.id.current, (position + 1).toString())

        handler.removeMessages(AUTO_SCROLL)
        if (!item.isItemVisible && item.subItem.size > 1) {
            val next = (position + 1) % item.subItem.size
            val message = Message.obtain(handler) {
                if (!item.isItemVisible && pager.isAttachedToWindow) {
                    pager.setCurrentItem(next, next != 0)
                }
            }
            message.what = AUTO_SCROLL
            handler.sendMessageDelayed(message, AUTO_SCROLL_DELAY)
        }
    }

    companion object {
        private const val AUTO_SCROLL = 0
        private const val AUTO_SCROLL_DELAY = 3000L
    }
}
