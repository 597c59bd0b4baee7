/*
 * Backs a challenge board screen by sending authenticated requests through the shared
 * NetworkManager queue, turning returned posts into ChallengeBoardItem objects and publishing them
 * through LiveData. Paging is driven by the time field: getPostsList sends it as a cursor, and
 * setPostsIntoBoardItemsList moves it to the last post's timestamp, so the next call continues
 * from that point. A like or unlike is followed by updatePostItem, which fetches that one post
 * again and emits it, tagged with its list position, on challengeBoardItem. One-off outcomes reach
 * observers as BoardEventType values on boardEvent. saveTempImageToShare downloads and writes
 * files on the caller's thread and reports failures with postValue, which can be called from a
 * background thread.
 */
package com.melranor.walkon.v2.page.challenge.board

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChallengeBoardViewModel(application: Application) : AndroidViewModel(application) {

    private val context = application.applicationContext
    /**
     * getNoticesList sets this to the first notice's title, or to null when the response has no
     * notices.
     */
    val latestNoticeTitle = MutableLiveData<CharSequence>()

    val boardEvent: LiveData<Any>
        get() = _boardEvent
    val challengeBoardItemList: LiveData<List<ChallengeBoardItem>>
        get() = _challengeBoardItemList
    val challengeBoardItem: LiveData<ChallengeBoardItem>
        get() = _challengeBoardItem
    /**
     * Most request methods set this to true before queuing. getPostsList, updatePostItem and
     * trackAds clear it only when the response is non-null, and likePost leaves clearing it to
     * updatePostItem.
     */
    internal val _showProgress: MutableLiveData<Boolean> = MutableLiveData()

    private val _boardEvent: MutableLiveData<Any> = MutableLiveData()
    private val _challengeBoardItemList: MutableLiveData<List<ChallengeBoardItem>> =
        MutableLiveData()
    private val _challengeBoardItem: MutableLiveData<ChallengeBoardItem> = MutableLiveData()

    /**
     * getNoticesList reads the challenge id from here, so a null value sends a null id.
     */
    var challengeInfo: WalkOnNet.Response.Parser.ChallengeInfoResponse? = null

    var notices: WalkOnNet.Response.Parser.ChallengeNotices? = null
    /**
     * This is the paging cursor in microseconds, and 0 means unset. For example, a clock of 1_000
     * ms becomes 1_000_000 plus 60_000_000 for one minute, giving 61_000_000. After each page
     * arrives it holds the last post's timestamp.
     */
    var time = 0L

    private val postLimit = 50

    /**
     * Copied from the most recent page response.
     */
    var hasNext = false

    /**
     * This class only sets it back to false, once a page of posts has arrived.
     */
    var postBeingLoaded = false

    /**
     * Copied into each item as it is built, so changing it does not affect items already emitted.
     */
    var challengeBoardActivated = true

    /**
     * setDelay clears this flag and sets it again one second later.
     */
    var canRetry = true

    val showProgress: LiveData<Boolean>
        get() = _showProgress

    /**
     * Emitted on boardEvent to report one-off results of delete, report and image saving.
     */
    enum class BoardEventType {
        ITEM_REPORTED,
        ITEM_DELETED,
        ITEM_HIDDEN,
        FAILED_TO_SAVE_IMAGE
    }

    /**
     * Stamps the item with its list position so the observer of challengeBoardItem can replace
     * that row.
     */
    private fun convertSingleBoardItemToUpdate(post: WalkOnNet.Response.Parser.ChallengePost, position: Int) {
        val item = setIndividualBoardItem(post)
        item.position = position
        _challengeBoardItem.value = item
    }

    /**
     * Returns null and posts FAILED_TO_SAVE_IMAGE for a malformed URL or an IOException.
     * BitmapFactory.decodeStream can also return null for unreadable data, and in that case no
     * event is posted.
     */
    private fun downloadImage(fileUrl: String): Bitmap? {
        var bitmap: Bitmap? = null
        var url: URL? = null
        try {
            url = URL(fileUrl)
        } catch (e: MalformedURLException) {
            _boardEvent.postValue(BoardEventType.FAILED_TO_SAVE_IMAGE)
            return null
        }

        try {
            val conn = url?.openConnection() as HttpURLConnection
            try {
                conn.connect()
                val inputStream = conn.inputStream
                val bufferedInputStream = BufferedInputStream(inputStream)
                bitmap = bufferedInputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                // Runs even when reading fails, so the connection is always released before the
                // method returns or the exception reaches the outer catch.
                conn.disconnect()
            }
        } catch (e1: IOException) {
            e1.printStackTrace()
            _boardEvent.postValue(BoardEventType.FAILED_TO_SAVE_IMAGE)
        }

        return bitmap
    }

    /**
     * Fills the fields shared by every post type and then adds fields by type. Types 1 and 4 get
     * blocking and like state, and type 2 gets ad fields and like state but no blocking flag. Any
     * other type gets only the base fields and no post reference.
     */
    private fun setIndividualBoardItem(post: WalkOnNet.Response.Parser.ChallengePost): ChallengeBoardItem {
        val item = ChallengeBoardItem(
            context,
            post.postType,
            post.author.name,
            post.getContentText(),
            post.idx,
            post.getTimestampMs(),
            post.reply
        )
        item.profileImagePath = post.author.profile
        item.boardActivated = challengeBoardActivated
        StringBuilder().append("setIndividualBoardItem: ").append(item.itemType)
        when (item.itemType) {
            1 -> {
                item.post = post
                // A post counts as blocked when the server flags it or at 15 or more reports, so
                // 14 reports leave it visible and 15 hide it.
                item.postBlocked = post.isBlocked || post.report >= 15
                item.imagePath = post.getImageUrl()
                item.likeCount = post.like
                item.hasLiked = post.isLike
                item.hasReported = post.isReport
            }
            2 -> {
                item.post = post
                item.imagePath = post.getImageUrl()
                item.adLink = post.actionButtonUrl
                item.adButtonText = post.actionButtonText
                item.adId = post.advertisementId
                item.likeCount = post.like
                item.hasLiked = post.isLike
                item.hasReported = post.isReport
            }

            4 -> {
                item.post = post
                item.postBlocked = post.isBlocked || post.report >= 15
                item.imagePath = post.getImageUrl()
                item.likeCount = post.like
                item.hasLiked = post.isLike
                item.hasReported = post.isReport
            }
        }
        return item
    }

    /**
     * Replaces the published list with this page alone rather than adding to it. The cursor moves
     * only when the page is non-empty, so an empty page keeps the previous time.
     */
    internal fun setPostsIntoBoardItemsList(list: WalkOnNet.Response.Parser.ChallengePostList) {
        val itemsList = ArrayList<ChallengeBoardItem>()

        for (post in list.posts) {
            itemsList.add(setIndividualBoardItem(post))
        }
        if (list.posts.isNotEmpty()) {
            time = list.posts.last().getTimestamp()
        }
        _challengeBoardItemList.value = itemsList
    }

    /**
     * ITEM_DELETED is emitted and progress cleared on any delivered response, including a null
     * one.
     */
    fun deletePost(idx: Long?) {
        _showProgress.value = true
        val request = object :
            AuthRequest<Any>(
                context,
                WalkOnNet.Url.CHALLENGE_POST_DELETE
            ) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                _boardEvent.value = ChallengeBoardViewModel.BoardEventType.ITEM_DELETED
                _showProgress.value = false
            }
        }
        request.setBodyArgs(idx)
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * A null response changes nothing. An empty or null notice list clears the title but keeps the
     * notices from the previous response.
     */
    fun getNoticesList() {
        val request = object : AuthRequest<WalkOnNet.Response.Parser.ChallengeNotices>(context) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengeNotices?) {
                super.deliverResponse(response)
                response?.let {
                    if (it.notices != null && it.notices.isNotEmpty()) {
                        latestNoticeTitle.value = it.notices[0].title
                        notices = it
                    } else {
                        latestNoticeTitle.value = null
                    }
                }
            }
        }
        request.setBodyArgs(
            this.challengeInfo?.CHALLENGE?.CHALLENGE_ID,
            999,
            0
        )//큰 값, 0
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * Sends either the user's own posts or all posts, starting from the cursor. The first call,
     * made while time is 0, starts one minute ahead of the current clock.
     */
    fun getPostsList(isUserPosts: Boolean, challengeId: String?) {
        _showProgress.value = true

        if (time == 0L) {
            time = TimeUnit.MICROSECONDS.convert(
                System.currentTimeMillis(),
                TimeUnit.MILLISECONDS
            ) + TimeUnit.MICROSECONDS.convert(1, TimeUnit.MINUTES)
        }
        val url = if (isUserPosts) {
            WalkOnNet.Url.CHALLENGE_POSTS_USER
        } else {
            WalkOnNet.Url.CHALLENGE_POSTS
        }
        val request =
            object : AuthRequest<WalkOnNet.Response.Parser.ChallengePostList>(
                context,
                url
            ) {
                override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengePostList?) {
                    super.deliverResponse(response)
                    response?.let {
                        hasNext = it.hasNext
                        setPostsIntoBoardItemsList(it)
                        _showProgress.value = false
                        postBeingLoaded = false;
                    }
                }
            }
        // A null challengeId is passed through as is; page size is postLimit, at most 50 posts per
        // request.
        request.setBodyArgs(challengeId, time, postLimit)
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * The current like state decides the action: true sends unlike and false sends like. On any
     * response the post is fetched again, and that fetch clears progress.
     */
    fun likePost(idx: Long, hasLiked: Boolean, position: Int, challengeId: String?) {
        _showProgress.value = true
        val url = if (hasLiked) {
            WalkOnNet.Url.CHALLENGE_POST_UNLIKE
        } else {
            WalkOnNet.Url.CHALLENGE_POST_LIKE
        }
        val request = object : AuthRequest<Any>(context, url) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                updatePostItem(idx, position, challengeId)
            }
        }
        request.setBodyArgs(idx)
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * A null post sends a null index. ITEM_REPORTED is emitted on any delivered response.
     */
    fun reportPost(post: WalkOnNet.Response.Parser.ChallengePost?) {
        _showProgress.value = true
        val request = object :
            AuthRequest<Any>(
                context,
                WalkOnNet.Url.CHALLENGE_POST_REPORT
            ) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                _boardEvent.value = ChallengeBoardViewModel.BoardEventType.ITEM_REPORTED
                _showProgress.value = false
            }
        }
        request.setBodyArgs(post?.idx)
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * Saves the image as a JPEG at quality 70 in the app cache, under a name made from the current
     * milliseconds. It returns a content Uri from the FileProvider registered as packageName +
     * ".provider", or null when the download or the write fails.
     */
    fun saveTempImageToShare(fileUrl: String): Uri? {
        var uri: Uri? = null
        val fileName = "sharePost" + System.currentTimeMillis() + ".jpg"
        val bitmap = downloadImage(fileUrl);
        if (bitmap == null) {
            return null
        }

        try {
            val file = File(context.cacheDir, fileName)
            file.outputStream().use {
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 70, it)
            }

            uri = FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                file
            )


        } catch (e: IOException) {
            _boardEvent.postValue(BoardEventType.FAILED_TO_SAVE_IMAGE)
        }

        return uri;
    }

    /**
     * Each call starts its own one-second timer on the main dispatcher. With calls at 0 s and 0.5
     * s, the first timer sets canRetry back to true at 1.0 s, not at 1.5 s.
     */
    fun setDelay() {
        canRetry = false
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            canRetry = true
        }
    }

    /**
     * Shows exactly one post and moves the cursor to that post's timestamp.
     */
    fun setSinglePostsIntoBoardItemsList(post: WalkOnNet.Response.Parser.ChallengePost) {
        val itemsList = ArrayList<ChallengeBoardItem>()
        itemsList.add(setIndividualBoardItem(post))
        time = post.timestamp
        _challengeBoardItemList.value = itemsList
    }

    /**
     * Progress stays on when the response is null.
     */
    fun trackAds(adId: String?, adLink: String?) {
        _showProgress.value = true
        val request = object :
            AuthRequest<Any>(
                context,
                WalkOnNet.Url.CHALLENGE_POST_ADVERTISEMENT_CLICK
            ) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                if (response != null) {
                    _showProgress.value = false
                }
            }
        }
        request.setBodyArgs(adId, adLink)
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * Builds the item from the first post in the response and passes the caller's position through
     * unchanged, so the position must still match the list the observer holds.
     */
    fun updatePostItem(idx: Long, position: Int, challengeId: String?) {
        val request =
            object : AuthRequest<WalkOnNet.Response.Parser.ChallengeSinglePostList>(context) {
                override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengeSinglePostList?) {
                    super.deliverResponse(response)
                    response?.let {
                        convertSingleBoardItemToUpdate(it.post[0], position)
                        _showProgress.value = false
                    }
                }
            }
        request.setBodyArgs(challengeId, idx)
        NetworkManager.getInstance(context).queue.add(request)
    }

    companion object
}
