/*
 * Shows a paged list of past Q&A entries fetched from the server and opens a tapped entry in
 * QnaActivity. onCreate calls setHistory(false), which runs on the main thread, builds the adapter
 * once, waits for getHistory on an IO coroutine, then fills the list or shows an empty view.
 * getHistory moves the shared offset and hasNext forward after each successful response, and the
 * endless scroll listener calls setHistory(true) to append more pages only while hasNext is true.
 * convertItems turns each server record into a QnaDataItem built with first argument 1, with its
 * rewards as child items built with first argument 2.
 */
package com.melranor.walkon.v2.page.qna

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityProgramReportBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.qna.adapter.QnaAdapter
import com.melranor.walkon.v2.page.qna.adapter.QnaDataItem
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.QnaHistory
import com.melranor.walkon.v2.utils.layout.RecyclerTopDecoration
import com.melranor.walkon.v2.utils.view.EndlessRecyclerViewScrollListener
import com.melranor.walkon.v2.utils.view.LinearLayoutManagerWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class QnaHistoryActivity : WalkonBaseActivity() {
    private lateinit var binding: ActivityProgramReportBinding
    private lateinit var qnaAdapter: QnaAdapter
    /**
     * Count of history records received so far, sent as the request offset; for example, after
     * pages of 20 and 15 records it is 35.
     */
    private var offset = 0
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Replaced by each successful response body, so once the server reports false, onLoadMore
     * stops asking for pages.
     */
    private var hasNext = true // 다음페이지

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProgramReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.appbarIncluded.popTitle.text = getString(R.string.qna_navigation_history)
        setSupportActionBar(binding.appbarIncluded.toolbar)
        setHistory(false)
    }

    /**
     * Each QnaHistory becomes a parent QnaDataItem that copies its type, start and end time, total
     * (as goal), score and user count; an empty input returns an empty list.
     */
    private fun convertItems(list: List<QnaHistory>): List<QnaDataItem> {
        val result = arrayListOf<QnaDataItem>()
        if (list.isNotEmpty()) {
            list.forEach {
                val item = QnaDataItem(1, it.qnaId, it.title, it.imagePath, it.userCount)
                item.type = it.type
                item.startTime = it.startTime
                item.endTime = it.endTime
                item.goal = it.total
                item.score = it.score
                item.userCount = it.userCount

                val rewards = it.rewards
                // When rewards is null or empty, subItems is not assigned and keeps whatever
                // QnaDataItem gives it by default.
                if (!rewards.isNullOrEmpty()) {
                    val rewardList = arrayListOf<QnaDataItem>()
                    rewards.forEach { reward ->
                        rewardList.add(QnaDataItem(2, reward.rewardId, reward.title, reward.imagePath, reward.maxCount))
                    }

                    item.subItems = rewardList
                }

                result.add(item)
            }
        }
        return result
    }

    /**
     * Q&A 히스토리 리스트 요청
     */
    private suspend fun getHistory(): List<QnaDataItem> {
        // The request runs on the IO dispatcher while the caller suspends on await, so setHistory
        // resumes on the main thread with the list.
        val task = CoroutineScope(Dispatchers.IO).async {
            try {
                showProgressbar()
                val response = ApiService.client.getQnaHistory(offset)
                // A successful response with a body yields converted items and updates offset and
                // hasNext. A null body yields null, which becomes an empty list below. A failed
                // response or an exception yields an empty list and leaves offset unchanged.
                return@async if (response.isSuccessful) {
                    val data = response.body()
                    if (data != null) {
                        hasNext = data.hasNext
                        offset += data.qnaHistory.size
                        convertItems(data.qnaHistory)
                    } else {
                        null
                    }
                } else {
                    listOf<QnaDataItem>()
                }
            } catch (e: Exception) {
                return@async listOf<QnaDataItem>()
            }
        }
        return task.await() ?: listOf()
    }

    private fun initAdapter() {
        val mLayoutManager = LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false)
        // The listener is bound to the same layout manager the RecyclerView uses, and it calls
        // onLoadMore as scrolling nears the end of the loaded items.
        scrollListener = object : EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                if (hasNext) {
                    setHistory(true)
                }
            }
        }

        // The click lambda uses only the data item and ignores its other two arguments.
        qnaAdapter = QnaAdapter(arrayListOf(), { dataItem, _, _ ->
            showItem(dataItem)
        }, this)

        binding.recyclerView.apply {
            adapter = qnaAdapter
            layoutManager = mLayoutManager
            addItemDecoration(RecyclerTopDecoration(resources.getDimensionPixelSize(R.dimen.pt_80), 0, resources.getDimensionPixelSize(R.dimen.pt_40), resources.getDimensionPixelSize(R.dimen.pt_60)))
            addOnScrollListener(scrollListener!!)
        }
    }

    private fun setEmptyView() {
        binding.emptyViewLayout.apply {
            root.visibility = View.VISIBLE
            emptyTitle.text = getString(R.string.gift_empty_message_challenge_history)
            emptyDescription.visibility = View.GONE
            emptyDescription.layoutParams = ConstraintLayout.LayoutParams(0, 0)
        }

        // INVISIBLE rather than GONE, so the list keeps its layout space while the empty view is
        // shown.
        binding.recyclerView.visibility = View.INVISIBLE
    }

    private fun setHistory(loadMore: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            // The adapter and scroll listener are created only on the first call; later load-more
            // calls reuse them.
            if (!::qnaAdapter.isInitialized) {
                initAdapter()
            }
            val items = getHistory()
            // A load-more call appends the items even when the list is empty, while a first load
            // with no items shows the empty view instead of the list.
            if (loadMore) {
                qnaAdapter.addData(items)
            } else {
                if (items.isEmpty()) {
                    setEmptyView()
                } else {
                    qnaAdapter.setData(items)
                }
            }
            // Reached on both branches because getHistory returns an empty list on request errors
            // instead of throwing.
            hideProgressbar()
        }
    }

    /**
     * Q&A 클릭 이벤트
     */
    private fun showItem(item: QnaDataItem) {
        val intent = Intent(this, QnaActivity::class.java)
        // The tapped entry's id travels under the "item_id" key.
        intent.putExtra("item_id", item.id)
        startActivity(intent)
    }
}
