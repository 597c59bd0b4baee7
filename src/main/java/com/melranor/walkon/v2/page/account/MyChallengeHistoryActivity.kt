/*
 * Shows the user's challenge participation history as a paged list. onCreate sets up the binding,
 * toolbar and adapter, then requests the first page; after that, the adapter's load-more listener
 * requests each further page through the same method. Each response stores hasNext, and
 * setChallengeItemWithProgress turns the page into GiftItem rows, appends them, advances offset
 * and ends load-more when no page follows. The firstLoaded flag is shared by both steps: it
 * decides whether the progress bar shows and whether the one-time title row is added.
 */
package com.melranor.walkon.v2.page.account

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityMyChallengeHistoryBinding
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.UserChallengeHistory
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.UserChallengeHistory.ChallengeHistory
import com.melranor.walkon.v2.page.gift.adapter.GiftAdapter
import com.melranor.walkon.v2.page.gift.adapter.GiftItem
import com.melranor.walkon.v2.page.main.TimeLineLoadMoreView
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.task.ChallengeManager.ChallengeType
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.v2.utils.layout.RecyclerTopDecoration
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

@StabilityInferred(parameters = 0)
class MyChallengeHistoryActivity: WalkonBaseActivity() {
    private lateinit var binding: ActivityMyChallengeHistoryBinding
    private lateinit var adapter: GiftAdapter
    /**
     * Counts pages received, not items. It goes up by one for each non-empty page, so after two
     * pages it is 2 rather than 20, and it is sent alongside itemLimit.
     */
    private var offset = 0
    /**
     * Overwritten by every non-null response before its items are built, and checked afterwards to
     * decide whether load-more ends.
     */
    private var hasNext = false
    private val itemLimit = 10
    /**
     * Stays true until the first non-empty page arrives, so an empty first page leaves both the
     * progress bar and the title row pending.
     */
    private var firstLoaded = true

    //챌린지 참여 내역의 다음 페이지를 요청한다.
    private fun getChallengeHistoryListWithMoreData(){
        // The bar only shows before the first non-empty page, but deliverResponse hides it on
        // every response.
        if(firstLoaded) showProgressbar(binding.walkonProgressbar)
        object: AuthRequest<UserChallengeHistory>(mContext) {
            public override fun deliverResponse(response: UserChallengeHistory?) {
                super.deliverResponse(response)
                hideProgressbar(binding.walkonProgressbar)
                // A null response marks load-more as failed and leaves hasNext and offset
                // unchanged, so the next load-more retries the same offset.
                response?.let {
                    this@MyChallengeHistoryActivity.hasNext = response.hasNext
                    setChallengeItemWithProgress(response.challenges)
                } ?: adapter.loadMoreFail()
            }
        }.run {
            // The offset is read when the request is built, so a page counted by
            // setChallengeItemWithProgress is reflected in the next request.
            setBodyArgs(itemLimit, offset)
            // Errors go through the same failure path as a null response, which keeps load-more
            // retryable instead of ending it.
            setExtraErrorListener { adapter.loadMoreFail() }
            NetworkManager.getInstance(mContext).queue.add(this)
        }
    }

    private fun getEmptyDataView(): View? {
        val emptyView = layoutInflater.inflate(R.layout.gift_empty, binding.recyclerView, false)
        val title = emptyView?.findViewById<TextView>(R.id.title)
        // measuredHeight is 0 until emptyLayout has been laid out, so an early call gives the
        // title a height of 0.
        if (title?.layoutParams != null) {
            //title의 높이를 emptyLayout의 측정된 높이에 맞춘다.
            title.height = binding.emptyLayout.measuredHeight
        }
        title?.text = getString(R.string.gift_empty_message_challenge_history)
        return emptyView
    }

    private fun setAdapter() {
        val layoutManager = LinearLayoutManager(mContext)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(false)
        adapter = GiftAdapter(this)
        adapter.isFirstOnly(true)
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(RecyclerTopDecoration(resources.getDimensionPixelSize(R.dimen.pt_40), resources.getDimensionPixelSize(R.dimen.pt_40), 0, 0))
        // Registering with the recycler view lets the adapter fire this listener as the list nears
        // its end. Each call sends one request for the current offset.
        adapter.setOnLoadMoreListener({
            getChallengeHistoryListWithMoreData()
        }, binding.recyclerView)
        adapter.setLoadMoreView(TimeLineLoadMoreView())
    }

    private fun setChallengeItemWithProgress(list: List<ChallengeHistory>) {
        val dataList = mutableListOf<GiftItem>()
        // An empty page adds nothing and leaves firstLoaded and offset as they were; it shows the
        // empty layout and ends load-more.
        if(list.isNotEmpty()) {
            //첫 로딩에서만 제목 항목을 추가한다.
            if(firstLoaded) {
                // This label is a fixed string, unlike the empty-view message, which comes from
                // resources.
                dataList.add(GiftItem(GiftItem.TITLE).apply { title="전체 기간" })
                firstLoaded = false
            }
            list.forEach { user ->
                val item = GiftItem(GiftItem.CHALLENGE_HISTORY_PROGRESS).apply {
                    title = user.challengeTitle
                    time = user.challengeInfoDuration
                    countText = Utils.getFormattedValue(user.challengeAttendCount)
                    type = user.challengeType
                    userHistoryRewardList = user.rewards
                }
                // Any type not matched below falls to else and keeps null progress fields. POINT,
                // DONATION and LOCAL set values but no progressTitle.
                when (ChallengeType.getChallengeType(item.type)) {
                    ChallengeType.STEPS -> {
                        item.progressTitle = "누적 걸음 수"
                        item.progressText = Utils.getFormattedValue(user.challengeProgressOrCumulativeMileage)
                        item.goalText = Utils.getFormattedValue(user.challengeGoalOrRemainingMileage)
                    }
                    ChallengeType.COURSE -> {
                        item.progressTitle = "코스 달성률"
                        // Both values get a percent sign, so a formatted 75 shows as 75%.
                        item.progressText = Utils.getFormattedValue(user.challengeProgressOrCumulativeMileage).toString() + "%"
                        item.goalText = Utils.getFormattedValue(user.challengeGoalOrRemainingMileage).toString() + "%"
                    }
                    ChallengeType.STAMP -> {
                        item.progressTitle = "달성 스탬프 수"
                        item.progressText = Utils.getFormattedValue(user.challengeProgressOrCumulativeMileage)
                        item.goalText = Utils.getFormattedValue(user.challengeGoalOrRemainingMileage)
                    }
                    ChallengeType.COURSE_DAILY -> {
                        item.progressTitle = "완주 횟수"
                        item.progressText = Utils.getFormattedValue(user.challengeProgressOrCumulativeMileage)
                        item.goalText = Utils.getFormattedValue(user.challengeGoalOrRemainingMileage)
                    }
                    ChallengeType.POINT -> {
                        item.progressText = Utils.getFormattedValue(user.challengeProgressOrCumulativeMileage)
                        item.goalText = Utils.getFormattedValue(user.challengeGoalOrRemainingMileage)
                    }
                    ChallengeType.DONATION -> {
                        item.progressText = Utils.getFormattedValue(user.challengeProgressOrCumulativeMileage)
                        item.goalText = Utils.getFormattedValue(user.challengeGoalOrRemainingMileage)
                        // Only DONATION fills sumText.
                        item.sumText = Utils.getFormattedValue(user.challengeDonationProgressSum)
                    }
                    ChallengeType.LOCAL -> {
                        item.progressText = Utils.getFormattedValue(user.challengeProgressOrCumulativeMileage)
                        item.goalText = Utils.getFormattedValue(user.challengeGoalOrRemainingMileage)
                    }
                    else -> {}
                }
                dataList.add(item)
            }
            adapter.addData(dataList)
            // The empty view is reassigned for every page, not only when the list is empty.
            adapter.emptyView = getEmptyDataView()
            // This runs only after a non-empty page has been added, so an empty or failed page
            // never advances the offset.
            offset++
            adapter.loadMoreComplete()
            // loadMoreComplete always runs first, and loadMoreEnd then follows only when the
            // server reports no further page.
            if(!hasNext){
                adapter.loadMoreEnd()
            }
        } else {
            adapter.emptyView = getEmptyDataView()
            adapter.loadMoreEnd()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyChallengeHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.appbarIncluded.popTitle.text = getString(R.string.navigation_personal_challenge_history)
        setSupportActionBar(binding.appbarIncluded.toolbar)
        setAdapter()
        // Must run after setAdapter, because the response callbacks use the lateinit adapter.
        getChallengeHistoryListWithMoreData()
    }
}
