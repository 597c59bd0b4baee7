/*
 * Backs a screen that writes or edits either a community notice or a community post, chosen by
 * isNotice and isEdit. Images from the camera consumer, from gallery selection or downloaded from
 * an item being edited all go into one list of local paths, which LiveData mirrors to the view.
 * confirmUploadPost checks the fields and the total file size, and may ask for pin confirmation.
 * uploadPost then sends each image as its own Volley request. Once every image has succeeded, it
 * sends the notice or post with the server paths ordered as in the local list. Results and prompts
 * reach the UI as WriteEventType values on a single live event.
 */
package com.melranor.walkon.v2.page.community.dashboard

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
import com.melranor.walkon.v2.constants.CommunityConstant.ImageTarget
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.adapter.CommunityPostThemeItem
import com.melranor.walkon.v2.page.community.dashboard.WriteEventType.*
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.event.SingleLiveEvent
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import java.io.File
import kotlin.coroutines.resume
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import io.reactivex.functions.Consumer

class CommunityNoticeWriteViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Local image paths in display order. The camera consumer, gallery selection, edit loading and
     * removal all change this list, and putImagesInOrder uses it to order the server paths.
     */
    private val mImgPathList: ArrayList<String> = ArrayList()
    /**
     * Maps each local path to the server path returned for it, so the final order never depends on
     * the order in which responses arrive.
     */
    private val uploadImagePathMap: HashMap<String, String> = HashMap()
    /**
     * Counts image uploads that succeeded. It throws if it is read before uploadImageFiles sets it
     * to 0.
     */
    private var imageUploadIndex: Int by Delegates.notNull()
    private var postUrl = WalkOnNet.Url.COMMUNITY_NOTICE_NEW_V3
    /**
     * Selects notice handling (a title is required, pinning applies, notice endpoints are used)
     * over post handling (a theme is required, place and secret options apply).
     */
    var isNotice = false
    var postNotice: WalkOnNet.Response.Parser.CommunityNoticeData.Notice? = null
        private set
    private var postPost: WalkOnNet.Response.Parser.CommunityPostList.CommunityPost? = null
    var mImgCaptureUri: Uri? = null

    private var context: Context? = application.applicationContext
    private var communityId: String? = ""

    private val _imageCount = MutableLiveData(0)
    private val _imageUris = MutableLiveData<ArrayList<String>>()
    val titleText = MutableLiveData<String>()
    val postText = MutableLiveData<String>()
    private val _showProgress =  MutableLiveData(false)
    var isOfficial = false

    var postThemeList: List<CommunityPostThemeItem> = arrayListOf()
        private set
    private var postThemeIndex = 0
    private val _selectedTheme = MutableLiveData<CommunityPostThemeItem>()

    private val _placeCount = MutableLiveData(0)
    private val _placeItem = MutableLiveData<LocationSearchItem>()
    var availableNumberOfImages: Int = 0
    private val _isNoticePinned = MutableLiveData(false)
    /**
     * When true, pinning this notice asks CONFIRM_PIN_REPLACE instead of CONFIRM_PIN.
     */
    private var hasPinnedNotice = false
    /**
     * Set from the loaded notice's isFixed, so editing a notice that is already pinned skips the
     * pin prompt.
     */
    private var pinnedBeforeEdit = false
    /**
     * Guards confirmUploadPost against a second submit. Only uploadErrorListener clears it, so
     * after a successful send further taps are ignored.
     */
    private var isUploading = false
    var isEdit = false
    val _photo_size_error = MutableLiveData(false)
    /**
     * The clicked view must be a CheckBox. Its checked state becomes the pin flag that is sent
     * with the notice.
     */
    val noticeFixateListener = View.OnClickListener { view ->
        _isNoticePinned.value = (view as CheckBox).isChecked
    }
    /**
     * Receives a captured image file, appends it, and republishes the same list instance together
     * with its new size.
     */
    var mImageFileConsumer: Consumer<File> =
        Consumer<File> {
            mImgPathList.add(it.absolutePath)
            _imageUris.value = mImgPathList
            _imageCount.value = mImgPathList.size
        }
        private set
    private val _writeEvent = SingleLiveEvent<Any>()
    val viewModelIsSecret = MutableLiveData(false)


    fun setPostThemeIndex(value : Int) {
        postThemeIndex = value
    }
   fun setCommunityId(value : String?) {
        communityId = value
    }

    fun setHasPinnedNotice(value : Boolean) {
        hasPinnedNotice = value
    }

    fun setPinnedBeforeEdit(value : Boolean) {
        pinnedBeforeEdit = value
    }

    // The selected files may take at most 10 MB together
    fun CheckFileSize(filelist : ArrayList<String>) : Boolean{
        // Missing files add 0 to the total. With files of 4, 4 and 4 MB, the total is 8 MB after
        // the second file and 12 MB after the third, which exceeds the limit, so the method
        // returns false.
        var total : Long = 0
        for (i in filelist.indices) {
            total += getFileSize(filelist[i])
            if(total > 10 * 1024 * 1024) return false
        }
        return true
    }

    /**
     * Each read builds a new Volley policy: a 2500 ms timeout, 0 retries and a backoff multiplier
     * of 1.
     */
    private val retryPolicy
        get() = DefaultRetryPolicy(2500, 0, 1f)

    // A failed upload hides the progress and lets the user submit again.
    private val uploadErrorListener = Response.ErrorListener {
        isUploading = false
        _showProgress.value = false
    }

    val imageCount: LiveData<Int>
        get() = _imageCount

    val imageUris: LiveData<ArrayList<String>>
        get() = _imageUris

    val showProgress: LiveData<Boolean>
        get() = _showProgress

    val selectedTheme: LiveData<CommunityPostThemeItem>
        get() = _selectedTheme

    val placeCount: LiveData<Int>
        get() = _placeCount

    val placeItem: LiveData<LocationSearchItem>
        get() = _placeItem

    val isNoticePinned: LiveData<Boolean>
        get() = _isNoticePinned

    val photo_size_eror: LiveData<Boolean>
        get() = _photo_size_error

    val writeEvent: LiveData<Any>
        get() = _writeEvent

    fun checkSecret(){
        // Toggles the secret flag. A null value counts as false, so the flag becomes true.
        viewModelIsSecret.value = viewModelIsSecret.value != true

        "checkSecret: ${viewModelIsSecret.value}"
    }
    fun close() {
        _writeEvent.value = WriteEventType.CLOSE
    }

    private fun checkForPinConfirm() {
        // Only a notice that is newly being pinned needs the user to confirm. Every other case
        // uploads directly.
        if (isNotice && isNoticePinned.value == true && !pinnedBeforeEdit) {
            _writeEvent.value = if (hasPinnedNotice) CONFIRM_PIN_REPLACE else CONFIRM_PIN
        } else {
            uploadPost()
        }
    }

    fun openUploadOption() {
        // Once no image slots are left, the view is told about the limit instead of being shown
        // the picker.
        _writeEvent.value =
            if (availableNumberOfImages <= 0) IMAGE_LIMIT else SHOW_IMAGE_OPTIONS
    }

    fun openLocationSearch() {
        _writeEvent.value =
            if ((_placeCount.value ?: 0) == 0) SEARCH_PLACE else PLACE_LIMIT
    }

    fun confirmUploadPost() {
        // The checks run in this order and stop at the first failure: the title (notices only),
        // then the content, then the theme (posts only), then the image size, and then the pin
        // confirmation. A post that has text but still has theme index 0 gets SELECT_THEME.
        if (isUploading) return

        if ((titleText.value.isNullOrEmpty() && isNotice)) {
            _writeEvent.value = TITLE_NO_TEXT
            return
        } else {
            if (postText.value.isNullOrEmpty()) {
                _writeEvent.value = CONTENT_NO_TEXT
                return
            } else {
                if (!isNotice && postThemeIndex < 1) {
                    _writeEvent.value = SELECT_THEME
                    return
                }
            }
        }
        // A failed size check only raises the error flag. isUploading has not been set yet, so the
        // user can remove images and retry.
        if(imageUris.value != null &&!CheckFileSize(imageUris.value!!)) {
            _photo_size_error.value = true
            return
        }
        checkForPinConfirm()
    }

    fun setThemeItem(item: CommunityPostThemeItem?) {
        // Runs on Main, so this can be called from the IO coroutine in getThemeList. A null item
        // resets the index to 0, which confirmUploadPost treats as no theme chosen.
        CoroutineScope(Dispatchers.Main).launch {
            _selectedTheme.value = item
            setPostThemeIndex(item?.type ?: 0)
        }
    }

    fun setPlaceItem(item: LocationSearchItem?) {
        _placeItem.value = item
        // The count is derived from the item: 0 when it is cleared and 1 when it is set.
        // openLocationSearch reads this count.
        _placeCount.value = if (item == null) 0 else 1
    }

    fun removeImageFromList(index: Int) {
        // The index must lie within the current list. The same list instance is then republished
        // so that observers refresh.
        mImgPathList.removeAt(index)
        _imageUris.setValue(mImgPathList)
        _imageCount.setValue(mImgPathList.size)
    }

    /**
     * Downloads each stored image through Glide and lists its file. An image that cannot be
     * downloaded is skipped. Glide's submit().get() blocks, so this runs off the main thread.
     */
    private fun addDownloadedImages(paths: List<String>) {
        for (path in paths) {
            try {
                // The blocking get() waits for each download in turn, and a success adds the
                // downloaded file's path to mImgPathList.
                val file = Glide.with(context!!)
                    .downloadOnly()
                    .load(WalkOnNet.fileUrl(path))
                    .submit()
                    .get()
                mImgPathList.add(file.absolutePath)
            } catch (e: Exception) {
                // An image that cannot be downloaded is skipped.
            }
        }
    }

    fun loadNoticeDataToEdit(data: WalkOnNet.Response.Parser.CommunityNoticeData.Notice?) {
        // With null data, the stored notice is cleared and nothing is loaded.
        postNotice = data
        postNotice?.apply {
            // The progress flag stays on while images download on IO. All LiveData writes happen
            // after the download, back on Main.
            CoroutineScope(Dispatchers.Main).launch {
                _showProgress.value = true
                withContext(Dispatchers.IO) {
                    if (!imagePaths.isNullOrEmpty()) {
                        addDownloadedImages(imagePaths)
                    }
                }
                _imageUris.value = mImgPathList
                _imageCount.value = mImgPathList.size
                titleText.value = title
                postText.value = content
                _isNoticePinned.value = isFixed
                // Remembers the original pin state, so checkForPinConfirm does not ask again for
                // an already pinned notice.
                setPinnedBeforeEdit(isFixed)
                _showProgress.value = false
            }
        }
    }

    fun loadPostDataToEdit(data: WalkOnNet.Response.Parser.CommunityPostList.CommunityPost?) {
        // With null data, the stored post is cleared and nothing is loaded.
        postPost = data
        postPost?.apply {
            CoroutineScope(Dispatchers.Main).launch {
                _showProgress.value = true
                withContext(Dispatchers.IO) {
                    // imageUrls is passed on directly, without the empty check used for notices.
                    addDownloadedImages(imageUrls)
                }
                _imageUris.value = mImgPathList
                _imageCount.value = mImgPathList.size
                postText.value = contentText
                // The theme index must be set before getThemeList runs, because in edit mode its
                // result is matched against this index to restore the selection.
                setPostThemeIndex(postType)
                // Fetched in a child coroutine on IO, so progress is hidden before the theme list
                // arrives.
                launch(Dispatchers.IO) { getThemeList() }
                location?.apply {
                    // A place is restored only when the stored map card has a non-empty title.
                    if (!mapCardTitle.isNullOrEmpty()) {
                        setPlaceItem(
                            LocationSearchItem(
                                mapCardTitle,
                                mapCardAddress,
                                mapCardX,
                                mapCardY
                            )
                        )
                    }
                }
                _showProgress.value = false
            }
        }
    }

    fun getFileSize(filePath: String): Long {
        val file = File(filePath)
        // A missing file counts as 0 bytes, so it never exceeds the size limit.
        return if (file.exists()) {
            file.length()
        } else 0
    }

    fun setSelectedImages(selectedImagesList: ArrayList<String?>) {
        // Each entry is resized through WalkOnUtils. Entries that give no file are skipped, and
        // the LiveData is updated after every entry rather than once at the end.
        for (selectedImages in selectedImagesList) {
            val uri = Uri.parse(selectedImages)
            val img =
                WalkOnUtils.checkImageSizeAndResize(uri, null, getApplication(), false, 0f)
            if (img != null) {
                mImgPathList.add(img.absolutePath)
            }
            _imageUris.value = mImgPathList
            _imageCount.value = _imageUris.value?.size
        }
    }

    suspend fun getThemeList(): List<CommunityPostThemeItem> =
        suspendCancellableCoroutine { cont ->
            val postThemeRequest = object :
                AuthRequest<WalkOnNet.Response.Parser.CommunityPostThemes?>(
                    context,
                    WalkOnNet.Url.COMMUNITY_POSTS_THEMES
                ) {
                public override fun deliverResponse(response: WalkOnNet.Response.Parser.CommunityPostThemes?) {
                    super.deliverResponse(response)

                    if (response != null) {
                        val result = ArrayList<CommunityPostThemeItem>()
                        for (item in response.themeList) {
                            val type = item.type
                            val theme = item.theme
                            val description = item.theme_description
                            result.add(CommunityPostThemeItem(type, theme, description))
                        }
                        cont.resume(result)
                    }
                }
            }
            NetworkManager.getInstance(context).queue.add(postThemeRequest)
        }.also {
            // Stores the list and then picks the selection. In edit mode it picks the item whose
            // type equals postThemeIndex; if nothing matches, setThemeItem(null) resets the index
            // to 0. For a new post it clears the selection.
            postThemeList = it
            if (isEdit) {
                val itemMatchingThemeType = it.find { themeItem ->
                    themeItem.type == postThemeIndex
                }
                setThemeItem(itemMatchingThemeType)
            } else {
                setThemeItem(null)
            }
        }

    fun uploadPost() {
        isUploading = true
        // Without images the notice or post is sent at once with null paths. Otherwise the images
        // are uploaded first, and the last image to succeed sends the notice or post.
        _showProgress.value = true
        if (_imageUris.value.isNullOrEmpty()) {
            if (isNotice) {
                uploadNoticeToServer(null)
            } else {
                uploadPostToServer(null)
            }
        } else {
            uploadImageFiles(isNotice)
        }
    }

    private fun uploadImageFiles(isNotice: Boolean) {
        _imageUris.value?.let {
            // The counter and the path map are reset before any request is queued. The requests
            // then run in parallel and may finish in any order.
            imageUploadIndex = 0
            uploadImagePathMap.clear()
            for (localImageUrl in it) {
                uploadSingleImageToServer(localImageUrl, isNotice)
            }
        }
    }

    fun putImagesInOrder(isNotice: Boolean) {
        // Orders the server paths by the local list. If local images a, b and c finish in the
        // order c, a, b, the result is still the paths for a, b and c. A local path without a
        // server path is dropped.
        val imagePaths = mImgPathList.mapNotNull { uploadImagePathMap[it] }
        if (isNotice) {
            uploadNoticeToServer(imagePaths)
        } else {
            uploadPostToServer(imagePaths)
        }
    }

    private fun uploadSingleImageToServer(localImageUrl: String, isNotice: Boolean) {
        val file = File(localImageUrl)
        object :
            AuthRequest<WalkOnNet.Response.Parser.CommunityImage?>(context, null, uploadErrorListener) {
            public override fun deliverResponse(response: WalkOnNet.Response.Parser.CommunityImage?) {
                response?.apply {
                    file.delete()
                    // This counts successful responses only; a null response ends the upload as an
                    // error does. Once the server returns a path, the local file is deleted.
                    imageUploadIndex++
                    uploadImagePathMap[localImageUrl] = image
                    // Once every image is uploaded, send the post with the server paths
                    if (imageUploadIndex == mImgPathList.size) {
                        // Fires only when the success count equals the current number of local
                        // images.
                        putImagesInOrder(isNotice)
                    }
                } ?: uploadErrorListener.onErrorResponse(null)
            }
        }.apply {
            if (isNotice) {
                // The body carries the community id, the file and a target value that tells notice
                // images from post images.
                setBodyArgs(communityId, file, ImageTarget.NOTICE.value)
            } else {
                setBodyArgs(communityId, file, ImageTarget.POST.value)
            }
        }.also {
            NetworkManager.getInstance(context).queue.add(it)
        }
    }

    private fun uploadNoticeToServer(imagePaths: List<String>?) {
        // Edit mode sends to the update endpoint, and a new notice goes to the create endpoint.
        postUrl =
            if (isEdit) {
                WalkOnNet.Url.COMMUNITY_NOTICE_UPDATE_V3
            } else {
                WalkOnNet.Url.COMMUNITY_NOTICE_NEW_V3
            }

        val request: AuthRequest<*> = object : AuthRequest<Any?>(context, postUrl, uploadErrorListener) {
            public override fun deliverResponse(response: Any?) {
                _showProgress.value = false
                // On success the held notice copy is updated with the sent title, content and
                // paths, so the edited values are available from postNotice.
                postNotice?.apply {
                    this.title = titleText.value
                    this.content = postText.value
                    this.imagePaths = imagePaths
                }
                // One of four events is chosen from edit mode and from whether any image path was
                // sent.
                if (imagePaths.isNullOrEmpty()) {
                    _writeEvent.value = if (isEdit) TEXT_EDITED else TEXT_UPLOADED
                } else {
                    _writeEvent.value = if (isEdit) TEXT_IMAGE_EDITED else TEXT_IMAGE_UPLOADED
                }
            }
        }
        // Null paths become an empty JSON array.
        val jsonArray = JsonArray().apply {
            if (imagePaths != null) {
                for (p in imagePaths) {
                    add(p)
                }
            }
        }

        if (isEdit) {
            postNotice?.apply {
                // An edit sends the notice id after the community id. A new notice sends the
                // community id without it.
                request.setBodyArgs(
                    communityId,
                    id,
                    titleText.value,
                    postText.value,
                    jsonArray,
                    _isNoticePinned.value
                )
            }
        } else {
            request.setBodyArgs(
                communityId,
                titleText.value,
                postText.value,
                jsonArray,
                _isNoticePinned.value
            )
        }
        request.setRetryPolicy(retryPolicy)
        NetworkManager.getInstance(context).queue.add(request)
    }


    private fun uploadPostToServer(imagePaths: List<String>?) {
        postUrl =
            if (isEdit) {
                WalkOnNet.Url.COMMUNITY_POST_UPDATE
            } else {
                WalkOnNet.Url.COMMUNITY_POST_NEW_V2
            }

        // When a place is attached, its name, address and x and y coordinates go into the content
        // as a list after the text and image paths.
        val contentPayload = placeItem.value.let { place ->
            if (place == null) {
                WalkOnNet.Param.Helper.PostContent(postText.value, imagePaths)
            } else {
                WalkOnNet.Param.Helper.PostContent(
                    postText.value,
                    imagePaths,
                    listOf(
                        place.name,
                        place.addressText,
                        place.x,
                        place.y
                    )
                )
            }
        }.also {
            // The secret flag is sent as 1 or 0, and a null value is sent as 0.
            it.isSecret = if (viewModelIsSecret.value == true) 1 else 0
        }


        val request: AuthRequest<*> = object : AuthRequest<Any?>(context, postUrl, uploadErrorListener) {
            public override fun deliverResponse(response: Any?) {
                _showProgress.value = false
                if (imagePaths.isNullOrEmpty()) {
                    _writeEvent.value = if (isEdit) TEXT_EDITED else TEXT_UPLOADED
                } else {
                    _writeEvent.value = if (isEdit) TEXT_IMAGE_EDITED else TEXT_IMAGE_UPLOADED
                }
            }
        }

        if (isEdit) {
            postPost?.apply {
                // An edit identifies the post by its idx, and a new post by the community id. Both
                // send the theme index.
                request.setBodyArgs(idx, contentPayload, postThemeIndex)
            }
        } else {
            request.setBodyArgs(communityId, contentPayload, postThemeIndex)
        }
        request.setRetryPolicy(retryPolicy)
        NetworkManager.getInstance(context).queue.add(request)
    }
}
