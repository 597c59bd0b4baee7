/*
 * Holds the state of a community notice detail screen and sends every server call as an
 * authenticated Volley request on a shared queue. Loading a notice builds a flat item list of a
 * title, the content and one item per image, then chains a reply fetch that appends a reply-count
 * item and the replies before publishing the list. Pin, unpin, delete and reply actions report
 * success through one-off EventType values. refreshReplies strips the reply items from the
 * published list and fetches them again, and it also clears the isPosting flag that reply posting
 * and liking share.
 */
package com.melranor.walkon.v2.page.community.dashboard

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityNoticeData
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityNoticeReplies
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityNoticeReply
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.Reply
import com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.event.SingleLiveEvent
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import java.util.Locale
import org.joda.time.format.DateTimeFormat

class CommunityNoticeDetailViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The application context is used for every request and account lookup, so requests keep no
     * reference to a screen.
     */
    private val context: Context = application.applicationContext

    /**
     * Each value is posted only from a request's deliverResponse, so it marks a success, never an
     * error.
     */
    enum class EventType {
        NOTICE_PINNED,
        NOTICE_UNPINNED,
        NOTICE_DELETED,
        REPLY_POSTED,
        REPLY_DELETED
    }

    /**
     * Values are EventType constants typed as Any, so observers must cast them.
     */
    private val _singleEvent: SingleLiveEvent<Any> = SingleLiveEvent()
    val singleEvent: LiveData<Any>
        get() = _singleEvent

    /**
     * Both ids start empty and go into the body of every request except likeReply, so assign them
     * before loading or acting on the notice.
     */
    var communityId = ""
    var noticeId = ""

    private val _isPostPinned = MutableLiveData<Boolean>(false)
    fun isPostPinned(): LiveData<Boolean> = _isPostPinned

    /**
     * removeReplies casts this value to MutableList and edits it in place, so whatever is stored
     * here has to be a mutable list.
     */
    private val _noticeItemList = MutableLiveData<List<CommunityNoticeItem>>(ArrayList())
    val noticeItemList: LiveData<List<CommunityNoticeItem>>
        get() = _noticeItemList

    private val _replyItem = MutableLiveData<CommunityNoticeItem>()
    val replyItem: LiveData<CommunityNoticeItem>
        get() = _replyItem

    val replyText = MutableLiveData<String>()

    /**
     * Assigned only when getNoticeData receives a non-null notice; reading it earlier throws.
     */
    lateinit var notice: CommunityNoticeData.Notice

    /**
     * Index of the last non-reply item; for a notice with two images it is 3 (title 0, content 1,
     * images 2 and 3).
     */
    private var contentIndex = 0
    /**
     * Shared guard for postReply and likeReply, so only one of them runs at a time.
     */
    private var isPosting = false
    var replyAdded = false
    private var isAdmin = false

    private val dateTimeFormat = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm").withLocale(Locale.KOREA)

    /**
     * A failed request posts no NOTICE_DELETED event.
     */
    fun deletePost() {
        val request = object : AuthRequest<Any>(context, WalkOnNet.Url.COMMUNITY_NOTICE_DELETE) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                _singleEvent.value = EventType.NOTICE_DELETED
            }
        }
        request.setBodyArgs(communityId, noticeId)
        NetworkManager.getInstance(context).queue.add(request)
    }

    fun deleteReply(replyId: Long) {
        val request = object : AuthRequest<Any>(context, WalkOnNet.Url.COMMUNITY_NOTICE_REPLY_DELETE) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                _singleEvent.value = EventType.REPLY_DELETED
            }
        }
        request.setBodyArgs(noticeId, replyId)
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * Rebuilds the whole item list from scratch. The list is published only after the reply fetch
     * returns.
     */
    fun getNoticeData() {
        val request = object : AuthRequest<CommunityNoticeData>(context, WalkOnNet.Url.COMMUNITY_NOTICE) {
            override fun deliverResponse(noticeData: CommunityNoticeData?) {
                super.deliverResponse(noticeData)
                val noticeResponse = noticeData?.notice
                if (noticeResponse != null) {
                    notice = noticeResponse
                    setNoticeDataItems(noticeResponse)
                }
                // Runs even when the notice is missing, so the pinned state then becomes null
                // rather than keeping its old value.
                _isPostPinned.value = noticeResponse?.isFixed
            }
        }
        request.setBodyArgs(communityId, noticeId)
        NetworkManager.getInstance(context).queue.add(request)
    }

    fun isMine(userId: String): Boolean = WalkOnAccountUtils.getWalkOnUid(context) == userId

    fun likeReply(item: CommunityNoticeItem) {
        // A tap that arrives while a post or like is pending is dropped, not queued.
        if (!isPosting) {
            isPosting = true
            val request = object : AuthRequest<CommunityNoticeReply>(context, WalkOnNet.Url.COMMUNITY_NOTICE_REPLY_LIKE) {
                override fun deliverResponse(noticeReply: CommunityNoticeReply?) {
                    super.deliverResponse(noticeReply)
                    isPosting = false

                    // Only the changed reply is published through replyItem; the full item list is
                    // left untouched.
                    noticeReply?.let { reply ->
                        updateLikeStatus(setReplyItem(reply.reply))
                    }
                }

                // Clearing the flag on error keeps a failed like from blocking later likes and
                // replies.
                override fun deliverError(error: VolleyError?) {
                    isPosting = false
                    super.deliverError(error)
                }
            }
            // Sends the reply's current like state with its id. The reply the server returns, not
            // a local toggle, becomes the new item.
            request.setBodyArgs(item.replyIndex, item.isLike)

            NetworkManager.getInstance(context).queue.add(request)
        }
    }

    fun notifyViewCount() {
        val request = object : AuthRequest<Any>(context, WalkOnNet.Url.COMMUNITY_NOTICE_VIEW_HYPHEN_COUNT) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
            }
        }
        request.setBodyArgs(communityId, noticeId)
        NetworkManager.getInstance(context).queue.add(request)
    }

    fun pinPost() {
        val request =
            object : AuthRequest<CommunityNoticeData.Notice>(context, WalkOnNet.Url.COMMUNITY_NOTICE_FIX) {
                override fun deliverResponse(notice: CommunityNoticeData.Notice?) {
                    super.deliverResponse(notice)
                    // Only the pinned flag is updated; the title item keeps its old prefix until
                    // the notice is loaded again.
                    _isPostPinned.value = notice?.isFixed
                    _singleEvent.value = EventType.NOTICE_PINNED
                }
            }
        request.setBodyArgs(communityId, noticeId)
        NetworkManager.getInstance(context).queue.add(request)
    }

    fun postReply() {
        // Blank text or a pending post returns at once. isPosting stays true after this request
        // finishes, until refreshReplies or setPosting(false) clears it.
        if (replyText.value.isNullOrEmpty() || isPosting) return

        isPosting = true

        val request = object : AuthRequest<Any>(context, WalkOnNet.Url.COMMUNITY_NOTICE_REPLY_ADD) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                _singleEvent.value = EventType.REPLY_POSTED
            }
        }
        request.setBodyArgs(communityId, noticeId, replyText.value)
        NetworkManager.getInstance(context).queue.add(request)
    }

    fun refreshReplies(replyAdded: Boolean) {
        isPosting = false
        // Clears the input so the posted text is not sent twice.
        replyText.value = null
        this@CommunityNoticeDetailViewModel.replyAdded = replyAdded

        // Yields null when no list has been published, and then no replies are fetched.
        val list = removeReplies()
        list?.let { getReplies(it) }
    }

    fun setAdmin(isAdmin: Boolean) {
        this@CommunityNoticeDetailViewModel.isAdmin = isAdmin
    }

    fun setPosting(isPosting: Boolean) {
        this.isPosting = isPosting
    }

    fun unpinPost() {
        val request =
            object : AuthRequest<CommunityNoticeData.Notice>(context, WalkOnNet.Url.COMMUNITY_NOTICE_FIX_CANCEL) {
                override fun deliverResponse(notice: CommunityNoticeData.Notice?) {
                    super.deliverResponse(notice)
                    _isPostPinned.value = notice?.isFixed
                    _singleEvent.value = EventType.NOTICE_UNPINNED
                }
            }
        request.setBodyArgs(communityId, noticeId)
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * The notice timestamp is multiplied and the reply createTime divided before both go to
     * convertDatePeriodTime. For example, 5 becomes 5000, and 5999 becomes 5 because integer
     * division truncates.
     */
    private fun getConvertedTime(time: Long, toMillis: Boolean): Long {
        return if (toMillis) {
            time * 1000
        } else {
            time / 1000
        }
    }

    /**
     * Produces "date  |  views  |  replies" segments. replaceDescriptionText relies on the reply
     * count staying last.
     */
    private fun getDescriptionText(notice: CommunityNoticeData.Notice): String {
        val strDate = WalkOnV2Util.convertDatePeriodTime(getConvertedTime(notice.timestamp, true))
        val strViewCount = "조회 ${notice.viewCount}"
        val strCommentCount = "댓글 ${notice.replyCount}"
        return "$strDate  |  $strViewCount  |  $strCommentCount"
    }

    // Item types: 0 title, 1 content, 2 image, 3 reply count, 4 reply
    private fun getReplies(noticeItemList: MutableList<CommunityNoticeItem>) {
        val request = object : AuthRequest<CommunityNoticeReplies>(context) {
            override fun deliverResponse(noticeReplies: CommunityNoticeReplies?) {
                super.deliverResponse(noticeReplies)

                // When the reply response is null, the list is never published, so a first load
                // shows nothing.
                noticeReplies?.let { replies ->
                    noticeItemList.add(CommunityNoticeItem(3,
                        noticeId).apply {
                        countReply = replies.replies.size.toLong()
                    })

                    noticeItemList.firstOrNull { it.itemType == 0 }?.let {
                        // Corrects the title's reply count to the number actually fetched. The !!
                        // holds because setNoticeDataItems always sets the description.
                        it.description = replaceDescriptionText(it.description!!, replies.replies.size)
                    }

                    replies.replies.forEach { reply ->
                        noticeItemList.add(setReplyItem(reply))
                    }

                    // The same list instance may be re-published after removeReplies edited it in
                    // place; setting the value still notifies observers.
                    _noticeItemList.value = noticeItemList
                }
            }
        }
        request.setBodyArgs(communityId, noticeId, 9999, 0)

        NetworkManager.getInstance(context).queue.add(request)
    }

    private fun removeReplies(): MutableList<CommunityNoticeItem>? {
        // Both branches remove the count item and the reply items in place. Older platforms filter
        // first, then call removeAll.
        val list = noticeItemList.value as MutableList<CommunityNoticeItem>?
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            list?.removeIf {
                it.itemType == 4 ||
                        it.itemType == 3
            }
        } else {
            list?.filter {
                it.itemType == 4 ||
                        it.itemType == 3
            }?.let { list.removeAll(it) }
        }
        return list
    }

    /**
     * Expects the layout built by getDescriptionText, where the reply count is the last segment
     * after the last "댓글 "; the new count replaces that old count.
     */
    private fun replaceDescriptionText(origin: String, replies: Int): String {
        // When the marker is absent, substringBeforeLast returns the whole string, so the marker
        // and the count are appended to the end.
        return origin.substringBeforeLast("댓글 ") + "댓글 " + replies.toString()
    }

    private fun setNoticeDataItems(noticeResponse: CommunityNoticeData.Notice) {
        val noticeItemList = mutableListOf<CommunityNoticeItem>()

        noticeItemList.add(
            CommunityNoticeItem(0, noticeId).apply {
                isPinned = noticeResponse.isFixed
                // A pinned notice gets a prefix in front of its title.
                title = if (noticeResponse.isFixed) "고정글 ${noticeResponse.title}" else noticeResponse.title
                description = getDescriptionText(noticeResponse)
            })

        noticeItemList.add(
            CommunityNoticeItem(1, noticeId).apply {
                content = noticeResponse.content
            })

        // A null or empty imagePaths adds no image items.
        noticeResponse.imagePaths?.takeIf { it.isNotEmpty() }?.let {
            noticeResponse.imagePaths.forEach { imagePath ->
                noticeItemList.add(
                    CommunityNoticeItem(2, noticeId).apply {
                        this.imagePath = imagePath
                    })
            }
        }

        contentIndex = noticeItemList.lastIndex

        // The list is not published here. getReplies publishes it together with the replies.
        getReplies(noticeItemList)
    }

    private fun setReplyItem(reply: Reply): CommunityNoticeItem {
        // The item is keyed by the author's userId, not by noticeId.
        return CommunityNoticeItem(4, reply.userId ).apply {
            title = reply.username
            memberType = reply.memberType
            content = reply.txt
            // A reply without a profile path gets a fixed default path.
            imagePath = reply.profile ?: "/user/profile/default/"
            replyIndex = reply.noticeReplyId
            description = WalkOnV2Util.convertDatePeriodTime(getConvertedTime(reply.createTime, false))
            // True for the viewer's own replies or when the viewer is an admin. setAdmin must
            // therefore run before replies load to affect them.
            this.isAdmin = isMine(reply.userId) || this@CommunityNoticeDetailViewModel.isAdmin
            isLike = reply.isLike
            countLike = reply.likeCount
        }
    }

    /**
     * Publishes one reply item, so the screen can update that row alone.
     */
    private fun updateLikeStatus(item: CommunityNoticeItem) {
        _replyItem.value = item
    }
}
