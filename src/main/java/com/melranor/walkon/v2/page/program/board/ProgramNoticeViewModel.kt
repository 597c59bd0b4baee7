/*
 * Loads a program's notices page by page and exposes the growing list as LiveData. Each
 * getProgramNotice call fetches the page at the current offset for programId, appends it, then
 * advances the offset and records whether more pages remain. refreshNotice clears that state
 * before loading again. isLoading is true while a request is outstanding. toCommunityItems turns
 * loaded notices into notice rows for a community list.
 */
package com.melranor.walkon.v2.page.program.board

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.ProgramNoticeData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

class ProgramNoticeViewModel(application: Application) : AndroidViewModel(application) {
    private val walkOnApiClient = ApiService.client
    /**
     * Starts as an empty list, and resetData restores one, so the !! read when appending finds a
     * list.
     */
    private val _programNoticeList = MutableLiveData(listOf<ProgramNoticeData>())
    /**
     * Paging cursor: after two pages that arrived with a body, the next request uses offset 200.
     */
    private var offset = 0
    private var hasNext = true
    private val isLoading = MutableStateFlow(false)
    /**
     * Must be set before loading, because every request sends it.
     */
    var programId: String = ""

    val programNoticeList: LiveData<List<ProgramNoticeData>>
        get() = _programNoticeList

    fun isLoading(): MutableStateFlow<Boolean> {
        return isLoading
    }

    fun resetData() {
        offset = 0
        hasNext = true
        _programNoticeList.value = listOf()
    }

    suspend fun refreshNotice() {
        resetData()
        getProgramNotice()
    }

    suspend fun getProgramNotice() {
        // Once the server reports no more pages, calls return without a request and without
        // touching isLoading.
        if (!hasNext) return
        try {
            isLoading.value = true
            val response = walkOnApiClient.getProgramNotice(programId, offset)
            if (response.isSuccessful) {
                response.body()?.let { program ->
                    _programNoticeList.postValue(
                        mutableListOf<ProgramNoticeData>().apply {
                            // Appends to the list already held, so pages accumulate in request
                            // order.
                            addAll(_programNoticeList.value!!)
                            addAll(
                                program.programNoticeList
                            )
                        })
                    hasNext = program.hasNext
                    isLoading.value = false
                    offset += 100
                } ?: run { isLoading.value = false }
            } else {
                isLoading.value = false
            }
        } catch (e: Exception) {
            isLoading.value = false
            // Cancellation is rethrown after the flag is cleared, so the calling coroutine still
            // stops. Other errors are swallowed and leave offset and hasNext unchanged, so the
            // same page is requested again next time.
            if (e is CancellationException) throw e
        }
    }
    fun toCommunityItems(programNoticeList: List<ProgramNoticeData>):List<CommunityItem>{
        return   mutableListOf<CommunityItem>().apply {
            addAll( ArrayList<CommunityItem>().apply {
                programNoticeList.mapTo(this) {
                        val data = CommunityItem(CommunityItem.COMMUNITY_NOTICES)
                        data.title = it.title
                        // createTime is multiplied by 1000 before formatting. A notice with 5
                        // views and 2 replies gives the formatted date followed by "  |  조회 5  |
                        // 댓글 2".
                        data.time =
                            "${
                                WalkOnV2Util.convertDatePeriodTime(it.createTime * 1000)
                            }  |  조회 ${it.viewCount}  |  댓글 ${it.replyCount}"
                        data
                    }
                })
            }
    }
}
