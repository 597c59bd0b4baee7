/*
 * Backs the program board screen: it fetches posts from the API in pages, converts each Post into
 * a ProgramPostItem, and publishes results through LiveData. Network work runs on Dispatchers.IO,
 * while LiveData values are set on the main thread through separate Main coroutines. A time cursor
 * links successive getPosts calls: the first call seeds it from the clock, and each non-empty page
 * moves it to that page's last post time. Like, report and delete calls report back either by
 * refetching one post into post or by sending a BoardEventType on boardEvent. saveTempImageToShare
 * downloads an image, stores it in the cache directory and returns a FileProvider URI.
 */
package com.melranor.walkon.v2.page.program.board

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.board.ChallengeBoardViewModel.BoardEventType
import com.melranor.walkon.v2.page.program.adapter.ProgramPostItem
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.Post
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.event.SingleLiveEvent
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProgramBoardViewModel(application: Application) : AndroidViewModel(application) {
    // application context 반환
    private fun getContext(): Context = getApplication<Application>().applicationContext

    val TAG = "boardViewModel"

    private val _boardEvent = SingleLiveEvent<Any>() // 단일 응답만 보내기 위한 LiveData
    val boardEvent: LiveData<Any>
        get() = _boardEvent

    private val _showProgress = MutableLiveData<Boolean>() // Loading Progress 표시 여부
    val showProgress: LiveData<Boolean>
        get() = _showProgress

    // 게시글 데이터를 View 로 전달
    private val _posts = MutableLiveData<List<ProgramPostItem>>()
    /**
     * Emits only the newest converted batch from each getPosts call, not the accumulated list.
     */
    val posts: LiveData<List<ProgramPostItem>>
        get() = _posts

    // 갱신된 게시글 데이터를 View 로 전달
    private val _post = MutableLiveData<ProgramPostItem>()
    /**
     * Emits single refreshed posts with their list position set, from getPost and from report
     * updates.
     */
    val post: LiveData<ProgramPostItem>
        get() = _post

    // 게시글 데이터 (ViewModel 에서 관리)
    val postList: MutableList<ProgramPostItem> = mutableListOf()

    // 프로그램 ID
    var programId : String? = null

    /**
     * Cleared once a page has been converted; nothing in this class sets it to true.
     */
    var postBeingLoaded = false
    /**
     * Turned off by setDelay and switched back on about one second later.
     */
    var canRetry = true
    /**
     * Paging cursor sent with getPosts; 0 means no page has been requested yet.
     */
    var time = 0L

    /**
     * Copied from each successful page response.
     */
    var hasNext = false

    private val apiClient: WalkOnApiService = ApiService.client

    // 이미지 다운로드
    private fun saveImage(url: String): Bitmap? {
        // A malformed URL or an IO failure posts FAILED_TO_SAVE_IMAGE on Main and returns null; a
        // stream that BitmapFactory cannot decode also returns null, but without an event. The
        // HTTP call blocks, so callers must stay off the main thread.
        val imgUrl: URL? = try {
            URL(url) // 이미지 파일 객체 생성
        } catch (e: MalformedURLException) {
            CoroutineScope(Dispatchers.Main).launch {
                _boardEvent.value = BoardEventType.FAILED_TO_SAVE_IMAGE
            }
            return null
        }
        val connection : HttpURLConnection
        try {
            connection = imgUrl?.openConnection() as HttpURLConnection // 이미지 url 과 접속 시작
            try {
                connection.connect() // 이미지 다운로드 시작
                val inputStream : InputStream = connection.inputStream // 다운로드 이미지 스트림
                val bufferedInputStream = BufferedInputStream(inputStream) // 이미지 읽어오기
                return bufferedInputStream.use { BitmapFactory.decodeStream(it) } // Bitmap 형태로 반환
            } finally {
                // The finally runs even after the return above, so the connection is closed
                // whether decoding succeeds or fails.
                connection.disconnect()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            CoroutineScope(Dispatchers.Main).launch {
                _boardEvent.value = BoardEventType.FAILED_TO_SAVE_IMAGE
            }
        }
        return null
    }

    /*
      ProgramPostItem 로 data conversion
      @post : 서버 정보
     */
    private fun convertPost(post: Post): ProgramPostItem {
        return ProgramPostItem(
            id = post.postId,
            userName = post.userName ?: "닉네임",
            userId = post.userId,
            timestamp = post.time,
            missionId = post.missionId
        ).apply {
            // 포스트의 주차 (공통미션 여부) 판단
            tag = if (post.weekSeq > 0) {
                "${post.weekSeq}주차" // 특정 주차가 존재하는 포스트
            } else {
                "공통미션" // 공통 미션
            }

            userProfile = post.userProfile ?: ""
            imagePath = post.imagePath ?: ""
            // For example, 16 reports block the post while 15 do not, even when the server flag is
            // false.
            postBlocked = post.postBlocked || post.reportCount > 15 // 기본 차단 여부 판단
            isProtected = post.isProtected // 보호글 여부
            hasLiked = post.hasLiked // 좋아요 누름 여부
            canDelete = post.canDelete // 포스트 삭제 가능 여부
            // The report-blocked text below takes precedence, so a flagged post with 20 reports
            // shows the report message.
            val content = if (post.postBlocked) {
                getContext().getString(
                    R.string.program_post_blocked)
            } else {
                post.content
            }
            // 신고 횟수 15회 초과 -> 신고 차단 문구 표시
            contentText = if (post.reportCount > 15) {
                getContext().getString(
                    R.string.program_post_blocked_report)
            } else {
                content
            }

            // The timestamp is divided by 1000 before formatting.
            timeText = WalkOnV2Util.getSummaryPeriod((timestamp / 1000)) // 포스트 업로드 시각

            // 포스트가 자기 자신이 작성한 것일 경우
            isPostMine = userId == WalkOnAccountUtils.getWalkOnUid(getContext())

            // 댓글 수
            replyCount = if (post.replyCount > 0) {
                post.replyCount
            } else {
                0
            }
            replyText = if (replyCount > 0) {
                getContext().getString(
                    R.string.board_post_reply_text)
            } else {
                getContext().getString(
                    R.string.board_post_reply_text_empty)
            }
            likeCount = if (post.likeCount > 0) {
                post.likeCount
            } else {
                0
            }
            hasReported = post.hasReported // 신고 완료 여부
            // The qualifier is needed because inside apply a bare programId refers to the item's
            // own property.
            programId = this@ProgramBoardViewModel.programId // 프로그램 아이디
        }
    }

    // 특정 게시글 받아오기
    fun getPost(id: Long, position: Int?) {
        // Fire-and-forget: a failed response is only logged, and an exception ends the call
        // without any event.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = apiClient.getPost(id)
                if (response.isSuccessful) {
                    val walkOnProgramResultPost = response.body()
                    walkOnProgramResultPost?.let {
                        // A body without a post skips the update through return@let.
                        setPostData(it.post ?: return@let, position)
                    }
                } else {
                    val errorStrBody = response.raw().message
                    Log.d(TAG, "getPost: $errorStrBody")
                }
            } catch (e: Exception) {
            }
        }
    }

    /*
        게시글 데이터 지정
     */
    private fun setPostData(post: Post, position: Int?) {
        val converted = convertPost(post)
        // A null position leaves the item's default position untouched.
        position?.let {
            converted.position = it
        }
        CoroutineScope(Dispatchers.Main).launch {
            _post.value = converted
        }
    }

    /*
        게시물 데이터 설정 (Post 리스트)
     */
    private fun setPostsData(postList: List<Post>, clear: Boolean) {
        val newPostList = mutableListOf<ProgramPostItem>()
        // Post -> ProgramPostItem 으로 conversion
        postList.forEach {
            newPostList.add(convertPost(it))
        }

        // 다음 조회 기준 시간 갱신
        if (postList.isNotEmpty()) {
            // The cursor comes from the raw server list before conversion; an empty page leaves it
            // unchanged, so the next call repeats the same cursor.
            time = postList.last().time
        }

        // Clearing happens after conversion, so a replaced list is swapped in one step before the
        // new batch is appended.
        if (clear) {
            this.postList.clear() // 기존 아이템 삭제
        }

        // 전체 게시글 데이터 설정
        this.postList.addAll(newPostList)
        CoroutineScope(Dispatchers.Main).launch {
            _posts.value = newPostList
        }
        postBeingLoaded = false
    }

    /*
        Post update (신고 했을 경우)
     */
    private fun updateReportStatus(post: ProgramPostItem, position: Int) {
        // Mutates the caller's item in place before publishing it, and postValue allows this from
        // an IO thread.
        post.hasReported = true
        post.position = position
        CoroutineScope(Dispatchers.IO).launch {
            _post.postValue(post)
        }
    }

    // delay 설정
    fun setDelay() {
        // For example, a call at t=0 blocks retries until roughly t=1 s.
        canRetry = false
        CoroutineScope(Dispatchers.IO).launch {
            delay(1000)
            canRetry = true
        }
    }

    /**
     * showMine is sent as 1 or 0, and listReplaced decides whether postList is reset before the
     * new page is added. With no programId nothing is requested.
     */
    fun getPosts(showMine: Boolean, listReplaced: Boolean) {
        // 첫 조회 시 현재 시각 + 1분을 마이크로초 단위 기준 시간으로 설정
        if (time == 0L) {
            // Microseconds are used: 1,000 ms converts to 1,000,000 µs, and adding one minute
            // (60,000,000 µs) gives 61,000,000 as the first cursor.
            time = TimeUnit.MICROSECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS) + TimeUnit.MICROSECONDS.convert(1, TimeUnit.MINUTES)
        }
        CoroutineScope(Dispatchers.IO).async {
            try {
                programId?.let {
                    val response = apiClient.getPosts(it,
                        showMine.toInt(), time)

                    if (response.isSuccessful) {
                        val walkOnProgramResultPosts = response.body()
                        walkOnProgramResultPosts?.let {
                            hasNext = it.hasNext
                            setPostsData(it.posts, listReplaced) // 포스트 데이터 설정
                        }
                    }
                }
            } catch(e: Exception) {
                Log.d(TAG, "getPost: exception(QA) : ${e} + ${e.stackTrace}")
            }
        }
    }

    // 좋아요 누름 or 해제
    fun likePost(item: ProgramPostItem, position: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val json = JsonObject().apply {
                    addProperty("postId", item.id)
                    // Sends the opposite of the current state, so an already liked item sends 0 to
                    // remove the like.
                    addProperty("like", (!item.hasLiked).toInt())
                }

                val response = apiClient.likePost(json)
                if (response.isSuccessful) {
                    val walkOnResultStatusTrueFalse = response.body()
                    walkOnResultStatusTrueFalse?.let {
                        // 해당 게시글 정보 다시 받아와서 UI 갱신
                        if (it.result) {
                            // Like counts are not changed locally; the refetched post arrives on
                            // post with the same position.
                            getPost(item.id, position) // 포스트 갱신
                        }
                    }
                } else {
                    val errorCode = response.raw().code
                    val errorBody = response.raw().message
                    Log.d(TAG, "likePost: (response not successful) ${errorCode} | ${errorBody}")
                }
            } catch (e: Exception) {
                Log.d(TAG, "reportPost: exception = $e")
            }
        }
    }

    // 특정 프로그램의 게시글 (포스트) 신고하기
    fun reportPost(item: ProgramPostItem, position: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val json = JsonObject().apply {
                    addProperty("postId", item.id)
                }

                val response = apiClient.reportPost(json)

                if (response.isSuccessful) {
                    val walkOnResultStatusTrueFalse = response.body()
                    walkOnResultStatusTrueFalse?.let {
                        // 신고 성공 -> 이벤트 전송 & 신고 항목 업데이트
                        if (it.result) {
                            // The event is sent before the item is marked, and both happen only
                            // when the server result is true.
                            setBoardEvent(BoardEventType.ITEM_REPORTED)
                            updateReportStatus(item, position) // 포스트 정보 갱신
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d(TAG, "reportPost: exception = $e")
            }
        }
    }

    // 나의 게시물인 경우 포스트 삭제
    fun deletePost(item: ProgramPostItem) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val json = JsonObject().apply {
                    addProperty("missionId", item.missionId)
                    // A null programId aborts the whole coroutine before any request is sent.
                    addProperty("program_id", programId ?: return@launch)
                    addProperty("postId", item.id)
                }

                val response = apiClient.deletePost(json)
                if (response.isSuccessful) {
                    val result = response.body()
                    result?.let {
                        // Both the OK result code and the success flag must hold before
                        // ITEM_DELETED is sent.
                        if (it.resultCode == WalkOnApiService.ApiResponseCode.RESULT_OK.responseCode && it.success) {
                            setBoardEvent(BoardEventType.ITEM_DELETED)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d(TAG, "deletePost: exception : $e")
            }
        }
    }

    // 이미지를 공유하기 위해 URI 형태로 저장
    fun saveTempImageToShare(fileUrl: String) : Uri? {
        // The millisecond timestamp gives each call a separate file name in the cache directory.
        val imageName = "sharePost${System.currentTimeMillis()}.jpg"
        // Blocking download; a null bitmap returns null without creating a file.
        val bitmap = saveImage(fileUrl) ?: return null

        // 1-1. 임시로 저장할 파일명
        val file = File(getContext().cacheDir, imageName)

        return try {
            val fileOutputStream = FileOutputStream(file)
            // 1-2. 비트맵을 JPEG 로 압축해 파일에 기록
            fileOutputStream.use {
                // JPEG quality is 70 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, it)
            }
            // 1-3. stream 을 flush 해줘서 버퍼를 비워주고 파일을 생성
            fileOutputStream.flush()
            // 1-4. 스트림 종료해서 리소스 정리
            fileOutputStream.close()

            // 2. 파일 uri 로 변환
            FileProvider.getUriForFile(getContext(), "${getContext().packageName}.provider", file)
        } catch (e: IOException) {
            CoroutineScope(Dispatchers.Main).launch {
                _boardEvent.value = BoardEventType.FAILED_TO_SAVE_IMAGE
            }
            null
        }
    }

    // Event 전송
    private fun setBoardEvent(event: BoardEventType) {
        // LiveData values may only be set on the main thread, so every event is switched to Main
        // first.
        CoroutineScope(Dispatchers.Main).launch {
            _boardEvent.value = event
        }
    }
}
