/*
 * Shows one notice in full, choosing the layout by the Intent extra that is present. A "NOTICE"
 * extra shows an app notice as plain text. A "challenge_notice" extra shows the notice body and
 * its images as rows of a ChallengeAdapter in the RecyclerView. Each setter switches the
 * visibility of the content text and the list in opposite ways. The two checks are independent, so
 * if both extras were present, the challenge setter would run last and its visibility settings
 * would win.
 */
package com.melranor.walkon.v2.page.main.notice

import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melranor.walkon.databinding.WalkonActivityNoticeItemBinding
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.AppNotices
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeNotices
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeAdapter
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeItem
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeItem.Companion.CHALLENGE_BOARD_NOTICE_IMAGE
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeItem.Companion.CHALLENGE_BOARD_NOTICE_TEXT
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnV2Util
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.util.Locale

class NoticeItemActivity : WalkonBaseActivity() {

    private lateinit var adapter: ChallengeAdapter
    private lateinit var binding: WalkonActivityNoticeItemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityNoticeItemBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val dateFormatter = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm").withLocale(Locale.KOREA)

        // The "NOTICE" key matches the one NoticeActivity.startIntent uses for app notices.
        if (intent.hasExtra("NOTICE")) {
            setNoticeData(dateFormatter)
        }

        if (intent.hasExtra("challenge_notice")) {
            setChallengeNoticeData(dateFormatter)
        }

    }

    private fun setNoticeData(dateFormatter: DateTimeFormatter) {
        // The extra must be an AppNotices.Notice, or this cast throws.
        val notice = intent.getSerializableExtra("NOTICE") as AppNotices.Notice

        binding.noticeTitle.text = notice.title
        binding.noticeDate.text = WalkOnV2Util.convertDatePeriodTime(notice.timestamp * 1000)
        // Plain text mode hides the list and the text box and shows only the content view.
        binding.recyclerView.visibility = GONE
        binding.content.visibility = VISIBLE
        binding.content.text = notice.content
        binding.textBox.visibility = GONE
    }


    private fun setChallengeNoticeData(dateFormatter: DateTimeFormatter) {
        val notice = intent.getSerializableExtra("challenge_notice") as ChallengeNotices.Notice

        binding.noticeTitle.text = notice.title
        val period = WalkOnV2Util.convertDatePeriodTime(notice.timestamp * 1000)
        binding.noticeDate.text = period
        // The opposite of setNoticeData: the list is shown and the plain content view is hidden,
        // because the body is shown as a list row instead.
        binding.recyclerView.visibility = VISIBLE
        binding.content.visibility = GONE

        // The body text is always the first row, followed by one image row per path in order; two
        // image paths give three rows.
        val allList = ArrayList<ChallengeItem>()
        val item = ChallengeItem(CHALLENGE_BOARD_NOTICE_TEXT)
        item.description = notice.content
        allList.add(item)

        val textBoxList = ArrayList<ChallengeItem>()

        // A null or empty imagePaths leaves only the text row.
        if (notice.imagePaths != null && notice.imagePaths.isNotEmpty()) {
            for (imagePath in notice.imagePaths) {
                val item = ChallengeItem(CHALLENGE_BOARD_NOTICE_IMAGE)
                item.imagePath = imagePath
                allList.add(item)
                textBoxList.add(item)
            }
        }
        setAdapter(allList)
    }

    private fun setAdapter(list: ArrayList<ChallengeItem>) {
        adapter = ChallengeAdapter(this)
            .apply {
                // With isFirstOnly(true), the load animation plays only the first time each row
                // appears, not again when it is scrolled back into view.
                isFirstOnly(true)
            }
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        val layoutManager = LinearLayoutManager(mContext)
        binding.recyclerView.run {
            this.layoutManager = layoutManager
            // The qualified this is needed here, because inside run a plain adapter would refer to
            // the RecyclerView's own property.
            this.adapter = this@NoticeItemActivity.adapter
        }
        // The rows are supplied only after the adapter is attached to the RecyclerView.
        adapter.replaceData(list)

    }

}
