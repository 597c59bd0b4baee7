/*
 * Backs a challenge notice detail screen by turning `notice` into a flat list of typed rows: a
 * header, the body, one row per image, a reply count and the replies. The list is published
 * through LiveData only after the replies request returns. Posting, deleting and liking replies
 * each queue a Volley AuthRequest on NetworkManager. Post and delete report only through the
 * single-event stream, and refreshReplies then strips the count and reply rows from the published
 * list and fetches them again. The isPosting flag is shared by postReply and likeReply, and a
 * post's flag is cleared only in refreshReplies.
 */
package com.melranor.walkon.v2.page.challenge.board

import android.app.Application
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeNoticeReplies
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeNotices
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeReply
import com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util.Companion.convertDatePeriodTime
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.event.SingleLiveEvent
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import java.util.Locale
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class ChallengeNoticeDetailViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Of these values, only REPLY_POSTED and REPLY_DELETED are posted by this class.
     */
    enum class EventType {
        NOTICE_PINNED, NOTICE_UNPINNED, NOTICE_DELETED, REPLY_POSTED, REPLY_DELETED
    }

    private val context = application.applicationContext
    private val _singleEvent = SingleLiveEvent<Any>()
    private var replyhasNext = true
    var challengeId = ""
    private val _isPostPinned = MutableLiveData(false)
    /**
     * removeReplies casts this value to MutableList and edits it in place. That works because
     * every list posted here is the ArrayList built in setNoticeDataItems, or that same list after
     * removeReplies.
     */
    private val _noticeItemList = MutableLiveData<List<CommunityNoticeItem>>(ArrayList())
    private val _replyItem = MutableLiveData<CommunityNoticeItem>()
    val replyText = MutableLiveData<String>()
    var notice: ChallengeNotices.Notice? = null
    var replyAdded = false
    var replyoffset = 0
    var isPosting = false
    var isAdmin = false
    private val walkOnApiClient = ApiService.client
    private val dateTimeFormat: DateTimeFormatter = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm").withLocale(Locale.KOREA)
    var noticeId = 0
    val TAG = "ChallengeNoticeDetailViewModel"

    /**
     * With isSecond true, seconds become milliseconds, so 1700 gives 1,700,000. With isSecond
     * false, milliseconds become seconds with truncation, so 1999 gives 1.
     */
    private fun getConvertedTime(entryTime: Long, isSecond: Boolean): Long {
        return if (isSecond) {
            entryTime * 1000
        } else {
            entryTime / 1000
        }
    }

    /**
     * Produces "<period time>  |  조회 <views>  |  댓글 <replies>". A null notice makes each part read
     * "null". replaceDescriptionText relies on the "댓글 " marker being the last segment.
     */
    private fun getDescriptionText(notice: ChallengeNotices.Notice?): String {
        return StringBuilder().apply {
            append(notice?.run {
                convertDatePeriodTime(getConvertedTime(
                    timestamp,
                    true
                ))
            })
            append("  |  ")
            append("조회 ${notice?.viewCount}")
            append("  |  ")
            append("댓글 ${notice?.replyCount}")
        }.toString()
    }

    private fun replaceDescriptionText(originDesc: String, countReply: Int): String {
        // "댓글 " is three characters, so index points just past the marker and everything after it
        // is replaced. For example, "… |  댓글 5" with countReply 7 becomes "… |  댓글 7". If the
        // marker is missing, index is 2, and only the first two characters are kept before the
        // count.
        val index = originDesc.lastIndexOf("댓글 ").plus(3)
        return originDesc.removeRange(startIndex = index, endIndex = originDesc.length)
            .plus(countReply)
    }

    fun getNoticeItemList(): LiveData<List<CommunityNoticeItem>> {
        return _noticeItemList
    }

    fun getReplyItem(): LiveData<CommunityNoticeItem> {
        return _replyItem
    }

    fun getSingleEvent(): LiveData<Any> {
        return _singleEvent
    }

    fun isPostPinned(): LiveData<Boolean> {
        return _isPostPinned
    }

    // Item types: 0 title/description, 1 content, 2 image, 3 reply count, 4 reply
    private fun setNoticeDataItems(notice: ChallengeNotices.Notice?) {
        // Nothing is posted from here. The list only reaches observers once getReplies has
        // appended the reply rows, or without them when its request fails.
        val newNoticeItemList = ArrayList<CommunityNoticeItem>()
        // The header row (type 0) is always created, even for a null notice, so the getReplies
        // lookup of type 0 finds it.
        val noticeDescItem = CommunityNoticeItem(
            0,
            noticeId.toString()
        ).apply {
            if (notice != null) title = notice.title
            description = getDescriptionText(notice)
        }
        newNoticeItemList.add(noticeDescItem)

        val noticeContentItem = CommunityNoticeItem(
            1,
            noticeId.toString()
        ).apply {
            if (notice != null) content = notice.content
        }
        newNoticeItemList.add(noticeContentItem)

        // Adds one type 2 row per path, in the order given. A null or empty list adds none.
        notice?.imagePaths?.let {
            if (it.isNotEmpty()) {
                for (imagePath in it) {
                    val noticeImgItem =
                        CommunityNoticeItem(2, noticeId.toString()).apply {
                            this.imagePath = imagePath
                        }
                    newNoticeItemList.add(noticeImgItem)
                }
            }
        }
        // The list holds rows 0–2 here, and getReplies appends rows 3 and 4 before anything is
        // published.
        getReplies(newNoticeItemList)
    }

    /**
     * Appends the count row and reply rows to noticeItems, then publishes it. A failed request
     * publishes it without replies; a null response leaves the list unpublished.
     */
    private fun getReplies(noticeItems: MutableList<CommunityNoticeItem>) {
        object : AuthRequest<ChallengeNoticeReplies>(context, WalkOnNet.Url.CHALLENGE_NOTICE_REPLIES) {
            override fun deliverResponse(response: ChallengeNoticeReplies?) {
                super.deliverResponse(response)
                if (response != null) {
                    // Null and empty reply lists are handled the same way: the count row shows 0,
                    // and the header's reply count is rewritten to 0.
                    if (response.replyList.isNullOrEmpty()) {
                        val noticeReplyCountItem =
                            CommunityNoticeItem(
                                3,
                                noticeId.toString()
                            ).apply {
                                countReply = 0L
                            }
                        noticeItems.add(noticeReplyCountItem)
                        // The `!!` holds because the header description is always set by
                        // getDescriptionText.
                        noticeItems.find { noticeItem -> noticeItem.itemType == 0 }?.let { noticeItem ->
                            noticeItem.description = replaceDescriptionText(noticeItem.description!!, 0)
                        }
                        _noticeItemList.value = noticeItems
                    } else {
                        val noticeReplyCountItem =
                            CommunityNoticeItem(
                                3,
                                noticeId.toString()
                            ).apply {
                                // The count comes from the fetched list size, not from
                                // notice.replyCount. The header text is corrected to match it just
                                // below.
                                countReply = response.replyList!!.size.toLong()
                            }
                        noticeItems.add(noticeReplyCountItem)
                        val titleItem =
                            noticeItems.find { noticeItem -> noticeItem.itemType == 0 }
                        titleItem?.let { noticeItem ->
                            val desc = noticeItem.description!!
                            val newDesc = replaceDescriptionText(desc, response.replyList!!.size)
                            noticeItem.description = newDesc
                        }

                        // Reply rows follow the count row in the order the server returned them.
                        for (item in response.replyList!!) {
                            val replyItem = setReplyItem(item)
                            noticeItems.add(replyItem)
                        }

                        _noticeItemList.value = noticeItems
                    }
                }
            }

            override fun deliverError(error: VolleyError?) {
                super.deliverError(error)
                _noticeItemList.value = noticeItems
            }
        }.apply {
            setBodyArgs(noticeId, 0)
        }.run {
            NetworkManager.getInstance(context).queue.add(this)
        }
    }

    /**
     * Removes the count row and reply rows from the currently published list in place and returns
     * that same list. It returns null if nothing has been published yet.
     */
    private fun removeReplies(): MutableList<CommunityNoticeItem>? {
        val items = getNoticeItemList().value as MutableList<CommunityNoticeItem>?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            items?.removeIf { item -> item.itemType == 4 || item.itemType == 3 }
        } else {
            val replies = items?.filter { item -> item.itemType == 4 || item.itemType == 3 }
            if (!replies.isNullOrEmpty()) items?.removeAll(replies)
        }
        return items
    }

    /**
     * Reads the current `notice` property, so notice and noticeId must be set before this call.
     */
    fun setNoticeData() {
        setNoticeDataItems(notice)
    }

    /**
     * Builds a type 4 row keyed by the reply's userId. createTime is in seconds and is scaled by
     * 1000 to milliseconds for convertDatePeriodTime. A missing profile falls back to the default
     * profile path.
     */
    private fun setReplyItem(reply: ChallengeReply): CommunityNoticeItem {
        return CommunityNoticeItem(
            4,
            reply.userId
        ).apply {
            title = reply.userName
            content = reply.txt
            imagePath = reply.profile ?: "/user/profile/default/"
            replyIndex = reply.noticeReplyIdx
            description = convertDatePeriodTime(reply.createTime.times(1000))
            // The row's isAdmin flag is true when the reply belongs to the signed-in user or when
            // this view model's isAdmin is set.
            isAdmin = isMine(reply.userId) || this@ChallengeNoticeDetailViewModel.isAdmin
            isLike = reply.isLike
            countLike = reply.likeCount
        }
    }

    /**
     * The updated reply reaches observers through _replyItem only, and the list row itself is not
     * replaced.
     */
    private fun updateLikeStatus(changedItem: CommunityNoticeItem) {
        _replyItem.value = changedItem
    }

    /**
     * The request is sent without waiting for a result, and its response is ignored.
     */
    fun notifyViewCount() {
        object : AuthRequest<Any>(context, WalkOnNet.Url.CHALLENGE_NOTICE_VIEW_HYPHEN_COUNT) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
            }
        }.apply {
            setBodyArgs(noticeId, challengeId)
        }.run {
            NetworkManager.getInstance(context).queue.add(this)
        }
    }

    /**
     * Compares userId against the uid stored for the signed-in account.
     */
    fun isMine(userId: String): Boolean {
        return WalkOnAccountUtils.getWalkOnUid(context) == userId
    }

    /**
     * The guard drops repeat taps while a post is pending. Nothing in this request clears
     * isPosting, so it stays set until refreshReplies runs, and replyText.value is sent even if
     * null.
     */
    fun postReply(){
        if(!isPosting){
            isPosting = true
            object : AuthRequest<Any>(context, WalkOnNet.Url.CHALLENGE_NOTICE_REPLY_ADD) {
                override fun deliverResponse(response: Any?) {
                    super.deliverResponse(response)
                    _singleEvent.value = EventType.REPLY_POSTED
                }
            }.apply {
                setBodyArgs(challengeId, noticeId, replyText.value)
            }.run {
                NetworkManager.getInstance(context).queue.add(this)
            }
        }
    }

    /**
     * Resets the posting flag and clears the input before refetching. If no list has been
     * published yet, removeReplies yields null and no request is made.
     */
    fun refreshReplies(replyAdded:Boolean){
        isPosting = false
        replyText.value = null
        this.replyAdded = replyAdded
        removeReplies()?.let {
            getReplies(it)
        }
    }

    /**
     * Success is reported only as REPLY_DELETED, and the list changes only after a later
     * refreshReplies.
     */
    fun deleteReply(replyIndex: Long) {
        object : AuthRequest<Any>(context, WalkOnNet.Url.CHALLENGE_NOTICE_REPLY_DELETE) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                _singleEvent.value = EventType.REPLY_DELETED
            }
        }.apply {
            setBodyArgs(noticeId, replyIndex)
        }.run {
            NetworkManager.getInstance(context).queue.add(this)
        }
    }

    /**
     * This shares the isPosting flag with postReply, so a like is ignored while a reply post is
     * pending. The flag clears on any delivery, even a null one, and on an error.
     */
    fun likeReply(item: CommunityNoticeItem) {
        if(!isPosting){
            isPosting = true
            object : AuthRequest<ChallengeReply>(context, WalkOnNet.Url.CHALLENGE_NOTICE_REPLY_LIKE) {
                override fun deliverResponse(response: ChallengeReply?) {
                    super.deliverResponse(response)
                    isPosting =false
                    if (response != null) {
                        // The row is rebuilt from the server's returned reply, so like state and
                        // count follow the server rather than the tapped item.
                        val updatedItem = setReplyItem(response)
                        updateLikeStatus(updatedItem)
                    }
                }

                override fun deliverError(error: VolleyError?) {
                    isPosting = false
                    super.deliverError(error)
                }
            }.apply {
                setBodyArgs(item.replyIndex, item.isLike)
            }.run {
                NetworkManager.getInstance(context).queue.add(this)
            }
        }
    }
}
