/*
 * Shows a sponsor's past challenges. onCreate reads the sponsor id and title from the launching
 * intent, shows the title and sends an authenticated request for the sponsor's challenge history.
 * When the response is delivered, each history entry becomes a history-type ChallengeItem, a new
 * ChallengeAdapter gets the list, and the total is formatted into the header. A progress bar is
 * shown from the start of the request until delivery.
 */
package com.melranor.walkon.v2.page.challenge

import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityChallengeHistoryBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeAdapter
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class ChallengeHistoryActivity : WalkonBaseActivity() {
    private lateinit var sponsorId: String
    private lateinit var sponsorTitle: String

    private lateinit var binding: WalkonActivityChallengeHistoryBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WalkonActivityChallengeHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras fall back to an empty string, so both lateinit fields are always set
        // before initAdapter reads sponsorId.
        sponsorId = intent.getStringExtra("sponsor_challenge_id") ?: ""
        sponsorTitle = intent.getStringExtra("title") ?: ""
        binding.sponsorTitle.text = sponsorTitle

        setSupportActionBar(binding.appbarIncluded.toolbar)

        // initAdapter only adds the request to the network queue; the list itself is filled later
        // in deliverResponse.
        initAdapter()
        binding.total.typeface = ResourcesCompat.getFont(
            mContext,
            R.font.spoqa_han_sans_neo_medium
        )
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initAdapter() {
        showProgressbar(binding.walkonProgressbar)
        val request = object :
            AuthRequest<WalkOnNet.Response.Parser.ChallengeSponsorHistory>(mContext) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengeSponsorHistory) {
                hideProgressbar(binding.walkonProgressbar)
                // The adapter and layout manager are attached inside the response callback, so the
                // RecyclerView has no adapter until data arrives.
                val adapter = ChallengeAdapter(this@ChallengeHistoryActivity)
                binding.recyclerView.layoutManager = LinearLayoutManager(this@ChallengeHistoryActivity.mContext)
                binding.recyclerView.adapter = adapter

                val challenges = ArrayList<ChallengeItem>()
                for (history in response.CHALLENGES) {
                    val item = ChallengeItem(ChallengeItem.CHALLENGE_HISTORY)
                    item.title = history.CHALLENGE_TITLE
                    item.time = history.CHALLENGE_INFO_DURATION
                    // The attend count and the total both go through Utils.getFormattedValue
                    // before they are shown.
                    item.countText =
                        Utils.getFormattedValue(history.CHALLENGE_ATTEND_COUNT)
                    item.rewardList = history.REWARDS

                    challenges.add(item)
                }
                adapter.replaceData(challenges)
                binding.total.text = Utils.getFormattedValue(response.TOTAL)
            }
        }.setBodyArgs(sponsorId)
        NetworkManager.getInstance(mContext).queue.add(request)
    }
}
