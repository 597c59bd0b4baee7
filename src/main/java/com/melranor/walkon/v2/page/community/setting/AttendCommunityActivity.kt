/*
 * Shows the communities the user has joined as a two-column grid and loads them page by page from
 * the server. onCreate inflates the binding, then initAdapter builds the grid and adapter and
 * triggers the first fetch. Later fetches come from the adapter's load-more callback. Each
 * response is turned into CommunityItem rows and appended, and the adapter is told whether more
 * pages remain.
 */
package com.melranor.walkon.v2.page.community.setting

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityAttendCommunityBinding
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.community.adapter.CommunityItemDecoration
import com.melranor.walkon.v2.page.main.TimeLineLoadMoreView
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnTextUtils
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class AttendCommunityActivity : WalkonBaseActivity() {
    private lateinit var binding: WalkonActivityAttendCommunityBinding

    private lateinit var itemAdapter: CommunityAdapter

    private lateinit var communityList: List<Parser.Community>

    /**
     * Called once from initAdapter and again by the adapter on each load-more. itemAdapter must
     * already exist, because the request body reads its current itemCount.
     */
    private fun getAttendCommunityList() {
        showProgressbar(binding.walkonProgressbar)

        NetworkManager.getInstance(mContext).queue.add(
            object :
                AuthRequest<Parser.CommunitiesResponse>(mContext) {
                override fun deliverResponse(response: Parser.CommunitiesResponse?) {
                    // The spinner is hidden before the null check, so a null response still clears
                    // it.
                    hideProgressbar(binding.walkonProgressbar)
                    response?.run {
                        // This holds only the latest page, not every community shown so far.
                        communityList = communities

                        val list = mutableListOf<CommunityItem>()

                        for (community in communityList) {
                            CommunityItem(CommunityItem.COMMUNITY).apply {
                                id = community.id
                                title = community.creatorName
                                subTitle = community.name
                                imagePath = community.img
                                count = community.userCnt
                                official = community.isOfficial
                                steps = WalkOnTextUtils.formatNumberString(community.userCnt).toString()
                                // Only type 1 marks a community as private; any other value is
                                // shown as public.
                                `private` = community.type == 1
                            }.let {
                                list.add(it)
                            }
                        }

                        // addData appends, so earlier pages stay on screen. loadMoreComplete then
                        // lets the next scroll to the bottom fire another load.
                        itemAdapter.addData(list)
                        itemAdapter.loadMoreComplete()

                        // Once hasNext is false, loadMoreEnd stops further load-more callbacks.
                        if (!hasNext) {
                            itemAdapter.loadMoreEnd()
                        }
                    }
                }

            }.apply {
                // The adapter's item count goes into the body, so each request depends on how many
                // rows are already displayed.
                setBodyArgs(
                    true, false, 0, 0, itemAdapter.itemCount, 100
                )
            }
        )

    }

    private fun initAdapter() {
        // A grid with 2 columns, laid out vertically and not reversed.
        binding.list.layoutManager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)

        itemAdapter = CommunityAdapter(this).apply {
            setNotDoAnimationCount(3)
            isFirstOnly(false)
            openLoadAnimation(1)
            // The listener is tied to binding.list, and it refetches through the same method as
            // the first load.
            setOnLoadMoreListener({
                getAttendCommunityList()
            }, binding.list)
            setLoadMoreView(TimeLineLoadMoreView())
        }

        binding.list.adapter = itemAdapter
        binding.list.addItemDecoration(
            CommunityItemDecoration(
                resources.getDimensionPixelSize(R.dimen.pt_15),
                resources.getDimensionPixelSize(R.dimen.pt_60),
                resources.getDimensionPixelSize(R.dimen.pt_60),
                resources.getDimensionPixelSize(R.dimen.pt_60),
            )
        )

        // The first page is requested only after the adapter is assigned, because the request
        // reads itemAdapter.itemCount.
        getAttendCommunityList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityAttendCommunityBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // binding must be inflated first, because initAdapter and every fetch use its views.
        initAdapter()

    }

}
