/*
 * Backs a screen for writing or editing a program notice or a themed post, holding the form's
 * title, text, images, place, theme and pin state in LiveData and reporting UI actions through a
 * single write-event stream. confirmUploadPost validates the form and goes through
 * checkForPinConfirm to uploadPost. When images are present, each file is uploaded on its own
 * Volley request and the notice request is sent once every image has returned a server path.
 * mImgPathList is the shared list of local image paths; it is published as the image LiveData
 * value and read when upload responses come back. For editing, loadNoticeDataToEdit downloads the
 * existing images and fills the form before any upload.
 */
package com.melranor.walkon.v2.page.program.board

import android.app.Application
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.CheckBox

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.Glide
import com.google.gson.JsonArray
import com.melranor.walkon.v2.constants.CommunityConstant
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.adapter.CommunityPostThemeItem
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.api.ProgramNoticeDetailData
import com.melranor.walkon.v2.utils.event.SingleLiveEvent
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest

import java.io.File

import kotlin.coroutines.resume
import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import io.reactivex.functions.Consumer
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response

/**
 * Form state and upload flow for the notice writer; the UI observes the getter LiveData and reacts
 * to WriteEventType values sent through the write event.
 */
class ProgramNoticeWriteViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Mirrors mImgPathList.size and is updated each time the list changes.
     */
    private val _imageCount = MutableLiveData<Int?>(0)
    private val _imageUris = MutableLiveData<java.util.ArrayList<String>>()
    private val _showProgress = MutableLiveData(false)
    val titleText = MutableLiveData<String>()
    val postText = MutableLiveData<String?>()
    private val _placeCount = MutableLiveData<Int?>(0)
    private val _placeItem = MutableLiveData<LocationSearchItem?>()
    private val _writeEvent = SingleLiveEvent<Any>()
    private val _selectedTheme = MutableLiveData<CommunityPostThemeItem?>()
    /**
     * Set to true by confirmUploadPost when the selected images exceed the total size limit, which
     * stops that upload attempt.
     */
    val _photo_size_error = MutableLiveData<Boolean>(false)

    private val _isNoticePinned = MutableLiveData(false)

    fun openUploadOption() {
        // availableNumberOfImages is set from outside; zero or a negative value means no more
        // images can be added, so the picker is not offered.
        _writeEvent.value = if (availableNumberOfImages <= 0) WriteEventType.IMAGE_LIMIT else WriteEventType.SHOW_IMAGE_OPTIONS
    }

    fun setPlaceItem(item: LocationSearchItem?) {
        _placeItem.value = item
        // Only one place is kept, so the count is either 0 or 1.
        _placeCount.value = if (item == null) 0 else 1
    }

    fun close() {
        _writeEvent.value = WriteEventType.CLOSE
    }

    /**
     * Suspends until the theme request delivers a parsed response and then resumes with the
     * converted items. In edit mode it preselects the theme whose type equals postThemeIndex;
     * otherwise it clears the selection.
     */
    suspend fun getThemeList(): List<CommunityPostThemeItem?>? {
        val cont = context
        val url = WalkOnNet.Url.COMMUNITY_POSTS_THEMES

        val list =
            suspendCancellableCoroutine<List<CommunityPostThemeItem?>?> { continuation ->
                val request: AuthRequest<*> =
                    object :
                        AuthRequest<WalkOnNet.Response.Parser.CommunityPostThemes?>(
                            cont,
                            url
                        ) {
                        override fun deliverResponse(theme: WalkOnNet.Response.Parser.CommunityPostThemes?) {
                            super.deliverResponse(theme)
                            val themeItems = ArrayList<CommunityPostThemeItem>()
                            theme?.let {
                                for (themeItem in it.themeList) {
                                    val eachTheme = CommunityPostThemeItem(themeItem.type, themeItem.theme, themeItem.theme_description)
                                    themeItems.add(eachTheme)
                                }
                                continuation.resume(themeItems)
                            }
                        }
                    }
                NetworkManager.getInstance(context).queue.add(request)
            }
        // The resumed value is an ArrayList, so this cast to MutableList succeeds.
        postThemeList = list as MutableList<CommunityPostThemeItem>
        if (isEdit)
            // find returns null when no theme has the saved type, which clears the selection and
            // resets postThemeIndex to 0.
            setThemeItem(postThemeList.find { item -> item.type == postThemeIndex })
        else
            setThemeItem(null)
        return list
    }

    fun removeImageFromList(index: Int) {
        // removeAt throws IndexOutOfBoundsException for an index outside the list. The same list
        // instance is then republished so observers see the change.
        mImgPathList.removeAt(index)
        _imageUris.value = mImgPathList
        _imageCount.value = mImgPathList.size
    }

    /**
     * Each URI is resized to the upload limit before its path is added. A URI for which no file
     * comes back is skipped, and the LiveData values are refreshed after every entry.
     */
    fun setSelectedImages(selectedImagesList: java.util.ArrayList<String>) {
        for (mLImagePath in selectedImagesList) {
            val filePath = Uri.parse(mLImagePath)

            // 업로드 최대사이즈로 크기 조정해서 가져온다.
            val imageFile =
                WalkOnUtils.checkImageSizeAndResize(filePath, null, getApplication(), false, 0f)
            if (imageFile != null) {
                mImgPathList.add(imageFile.absolutePath)
            }
            _imageUris.value = mImgPathList
            _imageCount.value = _imageUris.value?.size
        }
    }

    fun setThemeItem(item: CommunityPostThemeItem?) {
        // The update runs in a Main-dispatcher coroutine, so postThemeIndex changes only when that
        // coroutine runs, not before this call returns. A null item sets the index to 0.
        CoroutineScope(Dispatchers.Main).launch {
            _selectedTheme.value = item
            postThemeIndex = item?.type ?: 0
        }
    }
    /**
     * Confirmation is requested only for a notice whose pin box is checked and that was not
     * already pinned before editing. CONFIRM_PIN_REPLACE is used when another notice is already
     * pinned. The confirmation path returns without uploading.
     */
    private fun checkForPinConfirm() {

        //공지라면
        if(isNotice) {
            //핀 고정이 선택되었다면 고정 확인을 먼저 요청한다.
            if(isNoticePinned.value == true && !pinnedBeforeEdit)
                _writeEvent.value = if(hasPinnedNotice) WriteEventType.CONFIRM_PIN_REPLACE else WriteEventType.CONFIRM_PIN
            else
                uploadPost()
        }
        else
            uploadPost()
    }
    /**
     * Checks run in this order: an upload in progress, a missing title (notices only), missing
     * content, a missing theme (posts only, where postThemeIndex below 1 means none), and then the
     * total image size. The first failure emits its event and stops.
     */
    fun confirmUploadPost(){
        if(isUploading) return
        if (titleText.value.isNullOrEmpty() &&isNotice) {
            _writeEvent.value = WriteEventType.TITLE_NO_TEXT
            return
        }
        if (postText.value.isNullOrEmpty()) {
            _writeEvent.value = WriteEventType.CONTENT_NO_TEXT
            return
        }
        if(!isNotice&& postThemeIndex<1){
            _writeEvent.value =WriteEventType.SELECT_THEME
            return
        }
        _imageUris.value?.let {
            // The image list is checked only when the image LiveData has a value.
            if(!CheckFileSize(_imageUris.value!!)){
                _photo_size_error.value = true
                return
            }
        }
        checkForPinConfirm()
    }
    fun uploadPost(){
        // From here on, confirmUploadPost returns early until uploadErrorListener clears this
        // flag.
        isUploading=true
        _showProgress.setValue(true)
        // Without images the notice is sent right away with a null image list.
        if (_imageUris.value.isNullOrEmpty()) {
            uploadNoticeToServer(null)
            return
        }
        uploadImageFiles(isNotice)
    }

    /**
     * Adds up file sizes and stops as soon as the sum exceeds 10485760 bytes (10 × 1024 × 1024).
     * For example, three 4 MiB files give 8 MiB after the second file and 12 MiB after the third,
     * so the result is false.
     */
    fun CheckFileSize(filelist: java.util.ArrayList<String>): Boolean {
        var totalSize = 0L
        for (filestring in filelist) {
            totalSize += getFileSize(filestring)
            if (totalSize > 10485760L)
                return false
        }
        return true
    }

    /**
     * A path with no existing file counts as 0 bytes.
     */
    fun getFileSize(filePath: String) : Long{
        val file=File(filePath)
        var fileSize=0L
        if(file.exists()){
            fileSize = file.length()
        }
        return fileSize

    }

    /**
     * The counter and path map are reset before any request is queued. All image requests are
     * queued at once rather than one after another.
     */
    private fun uploadImageFiles(isNotice: Boolean) {
        val imageList: java.util.ArrayList<String>? = _imageUris.value
        if (imageList != null) {
            imageUploadIndex = 0
            uploadImagePathMap.clear()
            for (elementImageUri in imageList) {
                uploadSingleImageToServer(elementImageUri, isNotice)
            }
        }
    }

    private fun uploadSingleImageToServer(imagePath: String, isNotice: Boolean) {
        var imageFile = File(imagePath)
        // Post 로 이미지 업로드
        val mImageUploadRequest: WalkOnRequest<*> =
            object : AuthRequest<WalkOnNet.Response.Parser.CommunityImage?>(context, null, uploadErrorListener) {
                override fun deliverResponse(communityImage: WalkOnNet.Response.Parser.CommunityImage?) {
                    if (communityImage != null) {
                        /*
                 파일 업로드가 성공하면 임시 파일을 지우고
                 보낸 인덱스(imageUploadIndex)를 증가시킨 뒤
                 서버에 올라간 이미지 경로를 저장해둔다.
                */

                        //이미지 임시저장 보관 File 삭제하기
                        imageFile.delete()
                        imageUploadIndex++

                        /*
                파일을 다보냈으면
                이미지 경로를 순서대로 모아 공지 등록 API를 호출한다.
                **/
                        uploadImagePathMap[imagePath] = communityImage.image
                        // Responses can arrive in any order, so this counts finished uploads
                        // rather than tracking positions. The notice is posted only when every
                        // image has come back with a non-null result; a null one ends the upload
                        // as an error does.
                        if (imageUploadIndex == mImgPathList.size) {
                            putImagesInOrder(isNotice)
                        }
                    } else uploadErrorListener.onErrorResponse(null)
                }
            }

        // The image target sent to the server depends on whether a notice or a post is being
        // written.
        val target = if(isNotice) CommunityConstant.ImageTarget.NOTICE.value else CommunityConstant.ImageTarget.POST.value
        mImageUploadRequest.setBodyArgs(programId, imageFile, target)
        NetworkManager.getInstance(context).getQueue().add(mImageUploadRequest)
    }

    /**
     * 서버에 올라간 이미지 경로들을
     * 선택된 이미지 순서대로 모아
     * 공지 등록을 요청합니다.
     */
    private fun putImagesInOrder(isNotice: Boolean) {
        // uploadImagePathMap is keyed by local path, so walking mImgPathList puts the server paths
        // back in selection order. A local path with no entry is left out.
        val communityPostImages = java.util.ArrayList<String>()
        for (elementImageUri in mImgPathList) {
            uploadImagePathMap[elementImageUri]?.let {
                communityPostImages.add(it)
            }
        }
        uploadNoticeToServer(communityPostImages)
    }

    private fun uploadNoticeToServer(imagePathList: List<String>?) {
        // Edit mode sends to the update endpoint and a new write sends to the create endpoint; the
        // choice is stored in postUrl.
        postUrl = if (isEdit) WalkOnNet.Url.COMMUNITY_NOTICE_UPDATE_V3 else WalkOnNet.Url.COMMUNITY_NOTICE_NEW_V3

        // Post 추가 API 호출
        val noticeRequest: WalkOnRequest<*> =
            object : AuthRequest<Any>(context, postUrl, uploadErrorListener) {
                // On success the progress is hidden and the submitted title, content and image
                // paths are copied into postNotice. One of four events is then emitted, chosen by
                // edit mode and by whether any images were sent.
                override fun deliverResponse(obj: Any?) {
                    // 공지 등록 완료
                    _showProgress.value = false
                    postNotice?.let {
                        postNotice?.apply {
                            it.title = titleText.value
                            it.content = postText.value
                            it.imagePaths  = imagePathList
                        }
                    }
                    // A null or empty image list counts as a text-only upload.
                    if (imagePathList?.isNotEmpty() == true)
                        _writeEvent.value = if (isEdit) WriteEventType.TEXT_IMAGE_EDITED else WriteEventType.TEXT_IMAGE_UPLOADED
                    else
                        _writeEvent.value = if (isEdit) WriteEventType.TEXT_EDITED else WriteEventType.TEXT_UPLOADED
                }
            }
        // The server image paths go into a JSON array, which stays empty when the list is null.
        val imagearray = JsonArray()
        if (imagePathList != null) {
            for (imageString in imagePathList) {
                imagearray.add(imageString)
            }
        }
        if (isEdit)
            // The edit body is built inside postNotice's scope, so noticeId is taken from the
            // loaded notice.
            postNotice?.run{
                noticeRequest.setBodyArgs(
                    programId,
                    noticeId,
                    titleText.value,
                    postText.value,
                    imagearray,
                    isNoticePinned.value
                )
            }
        else
            noticeRequest.setBodyArgs(
                programId,
                titleText.value,
                postText.value,
                imagearray,
                isNoticePinned.value
            )
        // A 2500 ms timeout with no retries, so a timeout goes straight to uploadErrorListener.
        noticeRequest.setRetryPolicy(retryPolicy)
        NetworkManager.getInstance(context).getQueue().add(noticeRequest)
    }

    fun openLocationSearch() {
        // A place already counted (non-null and non-zero) blocks the search, which keeps the limit
        // of one place.
        _writeEvent.value = if ((_placeCount.value != 0 && _placeCount.value!=null)) WriteEventType.PLACE_LIMIT else WriteEventType.SEARCH_PLACE
    }

    /**
     * The getters below expose the private MutableLiveData as read-only LiveData.
     */
    fun getPlaceCount(): LiveData<Int?> {
        return _placeCount
    }

    fun getPlaceItem(): LiveData<LocationSearchItem?> {
        return _placeItem
    }

    fun getImageCount(): LiveData<Int?> {
        return _imageCount
    }

    fun getShowProgress(): LiveData<Boolean> {
        return _showProgress
    }

    fun getImageUris(): LiveData<java.util.ArrayList<String>> {
        return _imageUris
    }

    fun getWriteEvent(): LiveData<Any> {
        return _writeEvent
    }

    fun getSelectedTheme(): LiveData<CommunityPostThemeItem?> {
        return _selectedTheme
    }

    fun getPhoto_size_eror(): LiveData<Boolean> {
        return _photo_size_error
    }

    val isNoticePinned: LiveData<Boolean>
        get() = _isNoticePinned

    /**
     * Stores the notice being edited and then, in a Main coroutine, downloads its images on the IO
     * dispatcher before filling the form. Progress is shown for the whole load.
     */
    fun loadNoticeDataToEdit(postToEdit: ProgramNoticeDetailData) {

        postNotice = postToEdit
        // postToEdit is a non-null parameter, so this block always runs.
        postToEdit?.let { //글을 수정하는 중이라면
            CoroutineScope(Dispatchers.Main).launch {
                _showProgress.value = true
                val imageLoadAsync = async(Dispatchers.IO) {
                    //이미지들이 존재 한다면 다운로드 진행
                    if (!it.imagePaths.isNullOrEmpty()) {
                        // Each image is downloaded through Glide into a local file, and that
                        // file's path is appended to mImgPathList so it can be uploaded again
                        // later.
                        for (aImagePath in it.imagePaths!!) {
                            try {
                                val aFile: File =
                                    Glide.with(context!!).downloadOnly()
                                        .load(WalkOnNet.fileUrl(aImagePath)).submit().get()
                                mImgPathList.add(aFile.absolutePath)
                            } catch (e: Exception) {
                                // An image that cannot be downloaded is skipped.
                            }
                        }
                    }
                }
                // Waiting here ensures every download has finished before the list is published on
                // the main thread.
                imageLoadAsync.await()
                _imageUris.value = mImgPathList
                _imageCount.value = mImgPathList.size

                titleText.value = it.title.orEmpty()
                postText.value = it.content.orEmpty()

                // Editing starts unchecked and not pinned before, so checking the box later leads
                // checkForPinConfirm to ask for confirmation.
                _isNoticePinned.value = false
                pinnedBeforeEdit = false

                _showProgress.value = false
            }
        }
    }

    /**
     * The clicked view is cast to CheckBox, so attaching this listener to any other view type
     * throws ClassCastException.
     */
    val noticeFixateListener = View.OnClickListener { view ->
        _isNoticePinned.value = (view as CheckBox).isChecked
    }

    /**
     * Delegates.notNull throws IllegalStateException if this is read before uploadImageFiles sets
     * it.
     */
    internal var imageUploadIndex: Int by Delegates.notNull()
    var mImgCaptureUri: Uri? = null
    var isEdit: Boolean = false
    var isNotice: Boolean = false
    var hasPinnedNotice : Boolean = false
    var pinnedBeforeEdit : Boolean = false
    var postNotice :  ProgramNoticeDetailData? = null
        private set
    /**
     * Local image paths in selection order. This same instance is the value of the image LiveData.
     */
    val mImgPathList = ArrayList<String>()
    /**
     * Maps each local path to the server path returned by its upload.
     */
    val uploadImagePathMap = HashMap<String,String>()
    /**
     * Only read by openUploadOption; a value of zero or less blocks adding more images.
     */
    var availableNumberOfImages = 0
    private var postUrl : WalkOnNet.Url = WalkOnNet.Url.COMMUNITY_NOTICE_NEW_V3
    /**
     * 0 means no theme is selected; a post needs a value of at least 1 before it can be uploaded.
     */
    var postThemeIndex = 0
    var postThemeList : List<CommunityPostThemeItem> = java.util.ArrayList<CommunityPostThemeItem>()
        private set
    var context: Context? = application.applicationContext
    var programId: String? = ""
    private var isUploading=false
    // A failed upload hides the progress and lets the user submit again.
    private val uploadErrorListener = Response.ErrorListener {
        isUploading = false
        _showProgress.value = false
    }

    private val retryPolicy: DefaultRetryPolicy
        // 요청 타임아웃 정책 지정 -> (timeoutMs, maxNumRetries, backoffMultiplier)
        get() = DefaultRetryPolicy(
            2500,  // 타임아웃(ms)
            0,  // 재시도 시도 회수
            1f
        )  // 실패시 재 시도 관련식에 쓰일 값으로 실패시 재시도를 하지 않을 것이기 때문에 의미가 없는 값.

    /**
     * Appends each delivered file's path to mImgPathList and republishes the list and count, the
     * same way setSelectedImages does.
     */
    val mImageFileConsumer: Consumer<File> = Consumer { result ->
        mImgPathList.add(result.absolutePath)
        _imageUris.value = mImgPathList
        _imageCount.value = mImgPathList.size
    }
}
