/*
 * Lists notices in a RecyclerView: either a challenge's notices passed in through the launching
 * Intent, or app notices fetched with an authenticated network request. onCreate must call
 * getChallengeNotice before loadNoticesData, because the loadChallenge flag it sets picks the
 * loader, the adapter's row format and the detail screen that startIntent builds. Challenge
 * notices are bound at once. App notices are bound only when deliverResponse receives a non-empty
 * parsed list. Tapping a row passes that row's notice to a detail activity.
 */
package com.melranor.walkon.v2.page.main.notice

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityNoticeBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.AppNotices
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeNotices
import com.melranor.walkon.v2.page.challenge.board.ChallengeNoticeDetailActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.layout.ListPaddingDecoration
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest

class NoticeActivity: WalkonBaseActivity() {

    /**
     * Assigned in onCreate before either loader runs, because both loaders reach the views through
     * it.
     */
    private lateinit var binding: WalkonActivityNoticeBinding
    private var noticeAdapter: NoticeAdapter? = null
    /**
     * Set only when the Intent carries a "challenge_notice" extra; otherwise it stays null and
     * loadChallenge stays false.
     */
    private var challengeNotices: ChallengeNotices? = null
    private var challengeId: String? = null
    private var loadChallenge = false

    private fun getChallengeNotice() {
        if (intent.hasExtra("challenge_notice")) {
            // The extra must hold a ChallengeNotices, because any other type makes this cast
            // throw.
            challengeNotices = intent.getSerializableExtra("challenge_notice") as ChallengeNotices
            // This may be null when the extra is absent; it is only passed on to the detail
            // screen.
            challengeId = intent.getStringExtra("challenge_id")
            loadChallenge = true
        }
    }

    private fun loadAppNoticesData() {
        // The progress bar is hidden again only inside deliverResponse, once a parsed AppNotices
        // arrives.
        showProgressbar(binding.walkonProgressbar)
        val request: WalkOnRequest<AppNotices> = object : AuthRequest<AppNotices>(mContext, WalkOnNet.Url.APP_NOTICE) {
            override fun deliverResponse(response: AppNotices) {
                hideProgressbar(binding.walkonProgressbar)
                // A null or empty list leaves the RecyclerView without an adapter, so the screen
                // shows no rows.
                if (response.notices != null && response.notices.size > 0) {
                    noticeAdapter = NoticeAdapter(R.layout.notices_item, response.notices, loadChallenge)
                    binding.list.adapter = noticeAdapter
                    binding.list.layoutManager = LinearLayoutManager(mContext)
                    binding.list.addItemDecoration(ListPaddingDecoration(mContext, 0))

                    // On this path each adapter.data element is an AppNotices.Notice, which
                    // startIntent casts because loadChallenge is false.
                    noticeAdapter?.setOnItemClickListener { adapter, view, position ->
                        startActivity(startIntent(adapter.data[position]))
                    }
                }
            }
        }.setGsonParser(AppNotices::class.java)
            .setBodyArgs(999, 0)
        // Queuing returns at once, and deliverResponse runs later when the response is parsed.
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    private fun loadChallengeNoticesData() {
        // If no challenge notices were read from the Intent, nothing is bound and the list stays
        // empty.
        challengeNotices?.apply {
            noticeAdapter = NoticeAdapter(R.layout.notices_item, this.notices, loadChallenge)
            binding.list.adapter = noticeAdapter
            binding.list.layoutManager = LinearLayoutManager(mContext)
            binding.list.addItemDecoration(ListPaddingDecoration(mContext, 0))

            noticeAdapter?.setOnItemClickListener { adapter, view, position ->
                startActivity(startIntent(adapter.data[position], challengeId))
            }
        }
    }

    private fun loadNoticesData() {
        if (loadChallenge) loadChallengeNoticesData()
        else loadAppNoticesData()
    }

    // Opens the detail screen matching the kind of notice being listed
    private fun startIntent(data: Any, challengeId: String? = null): Intent {
        // This branch must agree with the type of the adapter's data, since data is cast without a
        // check.
        if (loadChallenge) {
            val intent = Intent(mContext, ChallengeNoticeDetailActivity::class.java)
            intent.putExtra("challenge_notice", data as ChallengeNotices.Notice)
            intent.putExtra("challenge_id", challengeId)
            return intent
        } else {
            val intent = Intent(mContext, NoticeItemActivity::class.java)
            intent.putExtra("NOTICE", data as AppNotices.Notice)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        getChallengeNotice()
        loadNoticesData()
    }

}
