/*
 * Drives a program notice detail screen by building one flat list of typed CommunityNoticeItem
 * rows and publishing it through noticeItemList: type 0 is the title and description header, 1 the
 * content, 2 one image, 3 a reply-count row and 4 one reply. getNoticeData fetches the notice and
 * passes it to setNoticeDataItems, which builds the non-reply rows and launches getReplies to
 * append one page of replies and post the list. postReply, likeReply and deleteReply share the
 * isPosting guard and signal success with REPLY_POSTED on singleEvent. refreshReplies strips reply
 * rows from the current list and reloads them from offset zero. Every request uses noticeId, so it
 * must be set before any of these calls.
 */
package com.melranor.walkon.v2.page.program.board

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.ProgramNoticeDetailData
import com.melranor.walkon.v2.utils.api.ProgramNoticeReplyData
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.event.SingleLiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import org.joda.time.format.DateTimeFormat

class ProgramNoticeDetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Values carried by singleEvent; in this class only REPLY_POSTED is ever posted.
     */
    enum class EventType {
        NOTICE_PINNED,
        NOTICE_UNPINNED,
        NOTICE_DELETED,
        REPLY_POSTED,
        REPLY_DELETED
    }

    var programId : String = ""
    var noticeId = 0
    var isAdmin = false
    /**
     * Sent as the offset of the reply request; refreshReplies resets it to 0.
     */
    var replyoffset = 0
    var replyAdded = false
    /**
     * Shared by postReply, likeReply and deleteReply; while it is true each of them returns at
     * once without a request.
     */
    private var isPosting = false
    /**
     * Makes a second notifyViewCount return at once while an earlier one is still running.
     */
    private var isviewCheck = false
    /**
     * When false, getReplies returns without requesting or posting anything, including the rows
     * passed to it.
     */
    private var replyhasNext = true

    /**
     * Last notice detail loaded by getNoticeData.
     */
    private var notice : ProgramNoticeDetailData? = null

    /**
     * Set by getReplies to the last index of the list it posted.
     */
    private var ContentIndex = 0

    private val context = getApplication<Application>().applicationContext
    private val _singleEvent = SingleLiveEvent<Any>()
    private val _isPostPinned = MutableLiveData(false)
    /**
     * Starts as an empty ArrayList; later values are the mutable lists built in
     * setNoticeDataItems, which removeReplies casts back to MutableList and edits in place.
     */
    private val _noticeItemList = MutableLiveData<List<CommunityNoticeItem>>(ArrayList())
    private val _replyItem = MutableLiveData<CommunityNoticeItem>()

    val noticeItemList: LiveData<List<CommunityNoticeItem>>
        get() = _noticeItemList
    val replyItem: LiveData<CommunityNoticeItem>
        get() = _replyItem

    /**
     * Text sent by postReply; refreshReplies clears it with value, so refreshReplies must run on
     * the main thread.
     */
    val replyText = MutableLiveData<String>()

    private val walkOnApiClient: WalkOnApiService =
        ApiService.client

    private val TAG = "ProgramNoticeDetailViewModel"

    val singleEvent: LiveData<Any>
        get() = _singleEvent

    val isPostPinned: LiveData<Boolean>
        get() = _isPostPinned

    private val dateTimeFormat = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm")
        .withLocale(Locale.KOREA)

    /**
     * Removes reply-count rows (type 3) and reply rows (type 4) in place and returns the same
     * list, or null when there is no value; for example types [0,1,2,3,4,4] become [0,1,2].
     */
    private fun removeReplies(): MutableList<CommunityNoticeItem>? {
        val currentList = _noticeItemList.value as MutableList<CommunityNoticeItem>?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // removeIf needs API 24, so older devices take the filter and removeAll path below
            // with the same result.
            currentList?.removeIf { it.itemType == 4 || it.itemType == 3 }
        } else {
            val replyItems = currentList?.filter { it.itemType == 4 || it.itemType == 3 }
            if (replyItems != null) {
                currentList?.removeAll(replyItems)
            }
        }
        return currentList
    }

    /**
     * Joins relative create time, view count and reply count with "  |  "; replaceDescriptionText
     * depends on "댓글 " being the last segment.
     */
    private fun getDescriptionText(data: ProgramNoticeDetailData) =
        WalkOnV2Util.convertDatePeriodTime(data.createTime * 1000)
            .plus("  |  ")
            .plus("조회 ${data.viewCount}")
            .plus("  |  ")
            .plus("댓글 ${data.replyCount}")

    suspend fun getNoticeData() {
        // Any failure is logged and returns, and notice keeps its previous value.
        try {
            val ret = walkOnApiClient.getProgramNoticeDetail(noticeId)
            if (ret.isSuccessful) {
                ret.body()?.run {
                    // Inside run the receiver is the response body, so the qualified this stores
                    // the detail on the view model.
                    this@ProgramNoticeDetailViewModel.notice = programNotice
                    setNoticeDataItems(programNotice)
                }
            }
        } catch (e: Exception) {
            Log.v(TAG, "getNoticeData exception = $e")
            return
        }
    }

    /**
     * Rewrites only the trailing count: ("A  |  조회 12  |  댓글 5", 7) keeps "A  |  조회 12  |  " and
     * gives "A  |  조회 12  |  댓글 7"; without "댓글 " the whole string is kept and the count appended.
     */
    private fun replaceDescriptionText(old: String, cnt: Int) =
        old.substringBeforeLast("댓글 ") + "댓글 " + cnt

    /**
     * Appends a reply-count row and one page of reply rows to the given list, then posts that
     * list.
     */
    suspend fun getReplies(list: MutableList<CommunityNoticeItem>) {
        if (replyhasNext == false)
            return
        try {
            val ret = walkOnApiClient.getProgramNoticeReply(noticeId, replyoffset)
            if (ret.isSuccessful) {
                ret.body()?.run {
                    CommunityNoticeItem(3, noticeId.toString()).also {
                        // Counts only the replies in this page.
                        it.countReply = programNoticeReplyList.size.toLong()
                        list.add(it)
                    }

                    // Header rows built by setNoticeDataItems always carry a description, so the
                    // !! below holds for lists coming from there or from refreshReplies.
                    val desc = list.firstOrNull { it.itemType == 0 };
                    desc?.run {
                        this.description = replaceDescriptionText(description!!, programNoticeReplyList.size)
                    }

                    programNoticeReplyList.forEach {
                        list.add(setReplyItem(it))
                    }
                    _noticeItemList.postValue(list)
                    // The item list is published only here, so notice items first appear together
                    // with the reply page. If this request fails, the list is posted without replies.
                    ContentIndex = list.lastIndex
                } ?: _noticeItemList.postValue(list)
            } else {
                _noticeItemList.postValue(list)
            }
        } catch (e: Exception) {
            _noticeItemList.postValue(list)
            Log.v(TAG, "getReplies exception = $e")
        }
    }

    /**
     * Builds rows in display order, header, content, then one row per image path; a null or empty
     * imagePaths adds no image rows.
     */
    private fun setNoticeDataItems(data: ProgramNoticeDetailData) {
        val list = mutableListOf<CommunityNoticeItem>()
        // add title msg description
        list.add(CommunityNoticeItem(0, noticeId.toString()).also {
            it.title = data.title
            it.description = getDescriptionText(data)
        })
        // add content
        list.add(CommunityNoticeItem(1, noticeId.toString()).also {
            it.content = data.content
        })
        // add images
        data.imagePaths?.let { images ->
            if (images.isNotEmpty()) {
                images.forEach {
                    val imgData = CommunityNoticeItem(2, noticeId.toString())
                    imgData.imagePath = it
                    list.add(imgData)
                }
            }
        }
        // getReplies runs in its own coroutine on the main dispatcher, so getNoticeData returns
        // before the list is posted.
        CoroutineScope(Dispatchers.Main).launch {
            getReplies(list)
        }
    }

    /**
     * Maps one reply to a type 4 row keyed by the author's userId; a missing profile falls back to
     * the default profile path.
     */
    private fun setReplyItem(data: ProgramNoticeReplyData) =
        CommunityNoticeItem(4, data.userId).also { item ->
            item.title = data.userName
            item.content = data.text
            item.imagePath = data.userProfile ?: "/user/profile/default/"
            item.replyIndex = data.replyId
            item.description = WalkOnV2Util.convertDatePeriodTime(data.createTime * 1000)
            // True when the signed-in user wrote the reply or the viewer is admin.
            item.isAdmin = isMine(data.userId) || isAdmin
            item.isLike = data.isLike
            item.countLike = data.likeCount
        }


    fun isMine(userId: String): Boolean {
        // Compares the uid stored for the signed-in account with the reply author.
        val uid = WalkOnAccountUtils.getWalkOnUid(context)
        return uid == userId
    }

    /**
     * Sends nothing for null or empty text or while another action holds isPosting.
     */
    suspend fun postReply() {
        if (isPosting)
            return
        try {
            if (replyText.value.isNullOrEmpty())
                return
            isPosting = true
            val json = JsonObject()
            json.addProperty("noticeId", noticeId)
            json.addProperty("programId", programId)
            json.addProperty("text", replyText.value)
            val ret = walkOnApiClient.programNoticeReplyPost(json)
            if (ret.isSuccessful) {
                ret.body()?.run {
                    // Clears isPosting itself after posting the event.
                    _singleEvent.postValue(EventType.REPLY_POSTED)
                    isPosting = false
                }
                return
            }
            isPosting = false
        } catch (e: Exception) {
            isPosting = false
            Log.v(TAG, "postReply exception = $e")
        }
    }

    /**
     * Reports one view of the notice; the flag is cleared again once the request has finished.
     */
    suspend fun notifyViewCount() {
        if (isviewCheck)
            return
        try {
            isviewCheck = true
            val json = JsonObject()
            json.addProperty("noticeId", noticeId)
            val ret = walkOnApiClient.programNoticeViewCount(json)
            if (ret.isSuccessful) {
                ret.body()?.run {
                    isviewCheck = false
                }
                return
            }
            isviewCheck = false
        } catch (e: Exception) {
            isviewCheck = false
            Log.v(TAG, "notifyViewCount exception = $e")
        }
    }

    suspend fun likeReply(item: CommunityNoticeItem) {
        if (isPosting)
            return
        try {
            isPosting = true
            val json = JsonObject()
            json.addProperty("replyId", item.replyIndex)
            // Toggles the current state: isLike 0 sends 1, any other value sends 0.
            json.addProperty("isLike", if (item.isLike == 0) 1 else 0)
            val ret = walkOnApiClient.programNoticeReplyLike(json)
            if (ret.isSuccessful) {
                ret.body()?.run {
                    if (statusCode ==
                        WalkOnApiService.ApiResponseCode.RESULT_OK.responseCode) {
                        _singleEvent.postValue(EventType.REPLY_POSTED)
                        return
                    }
                }
                // After RESULT_OK isPosting stays true. refreshReplies clears it once the list is
                // reloaded.
                isPosting = false
                return
            }
            isPosting = false
        } catch (e: Exception) {
            isPosting = false
            Log.v(TAG, "likeReply exception = $e")
        }
    }

    /**
     * Sends both noticeId and replyId; on RESULT_OK it leaves isPosting set, just as likeReply
     * does, until refreshReplies runs.
     */
    suspend fun deleteReply(replyId: Long) {
        if (isPosting)
            return
        try {
            isPosting = true
            val json = JsonObject()
            json.addProperty("noticeId", noticeId)
            json.addProperty("replyId", replyId)
            val ret = walkOnApiClient.deleteReplyNotice(json)
            if (ret.isSuccessful) {
                ret.body()?.run {
                    if (statusCode ==
                        WalkOnApiService.ApiResponseCode.RESULT_OK.responseCode) {
                        _singleEvent.postValue(EventType.REPLY_POSTED)
                        return
                    }
                }
                isPosting = false
                return
            }
            isPosting = false
        } catch (e: Exception) {
            isPosting = false
            Log.v(TAG, "deleteReply exception = $e")
        }
    }
    /**
     * Resets the guard, input text and offset, then reloads the first reply page into the current
     * list with its header, content and image rows kept; when the list has no value nothing is
     * reloaded.
     */
    fun refreshReplies(replyAdded: Boolean) {
        isPosting = false
        replyText.value = null
        this.replyAdded = replyAdded
        replyoffset = 0

        removeReplies()?.let {
            CoroutineScope(Dispatchers.Main).launch {
                getReplies(it)
            }
        }
    }
}
