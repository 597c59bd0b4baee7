/*
 * Backs the screen that turns a challenge photo into a post: the screen supplies the photo bitmap
 * and an overlay view, and createWatermark merges them, writes a JPEG to the cache and exposes its
 * content URI through imageUri. uploadPost checks the attached place and the file size, deletes
 * the temporary capture, then either uploads the image followed by the post, or updates an
 * existing post. A reverse-address lookup started from setTimestamp fills placeItem, which both
 * post paths read. Outcomes reach the screen through singleEvent and the LiveData flags.
 * isUploading and showProgress are shared busy state that every exit path must clear.
 */
package com.melranor.walkon.v2.page.challenge.post

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.widget.CheckBox
import androidx.core.content.FileProvider
import androidx.core.view.drawToBitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.android.volley.DefaultRetryPolicy
import com.android.volley.VolleyError
import com.google.gson.JsonArray
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.WalkOnNet.Param.Helper.PostContent
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeImage
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengePost
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.LocationAddress
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.LocationSearchResult
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.LocationSearchResult.Location
import com.melranor.walkon.v2.page.image.adapter.ImageRepository
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.PhotoCertificationData
import com.melranor.walkon.v2.utils.event.SingleLiveEvent
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChallengeGalleyViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * One-shot events sent through singleEvent, so the screen reacts to each only once, for
     * example one toast after a post succeeds.
     */
    enum class EventType {
        TOAST_IMAGE_SAVED,
        TOAST_POSTED,
        TOAST_EDITED,
        TOAST_IMAGE_SAVE_FAILED,
        APPLY_WATERMARK,
        ALERT_MISSION_FAILED,
        APPLY_TIMESTAMP
    }
    val context: Context = application.applicationContext
    private val _singleEvent = SingleLiveEvent<Any>()
    val singleEvent: LiveData<Any>
        get() = _singleEvent

    var challengeId: String? = null
    var challengeTitle: String? = null
    var challengeUserName: String? = null

    var post: ChallengePost? = null
        private set

    /**
     * Chooses the update path in uploadPost and stops deleteTempFile from removing the capture.
     */
    var isEdit = false
        private set
    /**
     * Holds either the watermark file URI set by createWatermark or a URI passed to setImageUri;
     * uploadPost checks its size and uploadImageToServer builds the upload file path from it.
     */
    private val _imageUri = MutableLiveData<Uri?>()
    val imageUri: LiveData<Uri?>
        get() = _imageUri
    private val countImage = MutableLiveData(0)
    /**
     * Read as the post text by both uploadPostToServer and updatePostToServer.
     */
    val postText = MutableLiveData<String?>()
    /**
     * Set by setTimestamp as the date, then the short weekday in parentheses, then the time.
     */
    var challengeTimestamp: String? = null
    var challengeStepData = 0
    var challengeProgressData: String? = null
    var challengeType = 0
    /**
     * Set by setStepUnitByType from the challenge type code.
     */
    var challengeProgressUnit: String? = null
    var position = -1
        private set
    /**
     * Set to true once uploadPost passes its place check, and cleared on a validation failure or
     * in a request callback.
     */
    private val _showProgress = MutableLiveData(false)
    val showProgress: LiveData<Boolean>
        get() = _showProgress

    // 위치 첨부 설정.
    var attachLocation = false

    // 첨부 위치
    private val _placeItem = MutableLiveData<LocationSearchItem?>()
    val placeItem: LiveData<LocationSearchItem?>
        get() = _placeItem
    private val _networkError = MutableLiveData(false)
    val networkError: LiveData<Boolean>
        get() = _networkError
    /**
     * Set when CheckFileSize rejects the image in uploadPost.
     */
    val _photo_size_error = MutableLiveData(false)
    val photo_size_eror: LiveData<Boolean>
        get() = _photo_size_error
    /**
     * Set when location attachment is on but CheckNetworkPlace finds no usable place.
     */
    private val _placeMissingError = MutableLiveData(false)
    val placeMissingError: LiveData<Boolean>
        get() = _placeMissingError

    // 포스팅한 게시물 숨겨짐 여부
    private var _isPostHidden = MutableLiveData(false)
    /**
     * Must be attached only to a CheckBox, because the cast throws for any other view. The checked
     * state later becomes isSecret 1 or 0.
     */
    val postHideListener = View.OnClickListener { view ->
        _isPostHidden.value = (view as CheckBox).isChecked
    }
    val isPostHidden: LiveData<Boolean>
        get() = _isPostHidden


    private val repository = ImageRepository(application)
    val directoryLiveData = MutableLiveData<String?>()
    /**
     * The liveData builder runs the directory query on the IO dispatcher once the LiveData has an
     * active observer, and emits the list once.
     */
    private val directoryListLiveData = liveData(context = viewModelScope.coroutineContext + Dispatchers.IO) {
        emit(repository.getDirectoryList())
    }

    /**
     * Prefers the road address. Its name is the building name, or the three region names joined by
     * single spaces when the building name is null or empty. Otherwise the lot address is used,
     * and a null address gives empty strings for both fields. location and its x and y must be
     * non-null, or the !! operators throw. setValue must run on the main thread.
     */
    fun setLocationSearchResult(address: LocationAddress?, location: Location?) {
        var addressText: String
        if (address?.road_address != null) {
            addressText = address.road_address.address_name
            val name = if (address.road_address.building_name == null || address.road_address.building_name.length == 0) address.road_address.region_1depth_name + " " + address.road_address.region_2depth_name + " " + address.road_address.region_3depth_name else address.road_address.building_name
            _placeItem.setValue(LocationSearchItem(name, addressText, location!!.x!!, location.y!!))
        } else {
            addressText = address?.address?.address_name ?: ""
            val name = address?.address?.let { it.region_1depth_name + " " + it.region_2depth_name + " " + it.region_3depth_name } ?: ""
            _placeItem.setValue(LocationSearchItem(name, addressText, location!!.x!!, location.y!!))
        }
    }

    val galleryCategory = MutableLiveData<String?>()
    /**
     * Always passes when location attachment is off. Otherwise it needs a place item whose name or
     * address text is non-empty, so an item with both empty fails.
     */
    fun CheckNetworkPlace(): Boolean {
        return if (attachLocation) {
            placeItem.value != null && (placeItem.value!!.name.length != 0 || placeItem.value!!.addressText.length != 0)
        } else true
    }

    /**
     * content URIs take the SIZE column of the first row. file URIs take the file length. Any
     * other scheme, or an empty cursor, leaves the size at 0 and passes. The limit is 10 × 1024 ×
     * 1024 bytes, so a file of exactly 10485760 bytes is rejected.
     */
    fun CheckFileSize(uri: Uri): Boolean {
        val cr = context.contentResolver
        var fileSize: Long = 0
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            cr.query(uri, null, null, null, null).use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE))
                }
            }
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            val filePath = uri.path
            fileSize = File(filePath!!).length()
        }

        // 10MB 미만만 허용
        return fileSize < 10485760
    }

    /**
     * 현재 캡쳐된 이미지 (밀기 전 이미지)
     */
    var capturedImagePath: String? = null
    /**
     * The photo under the watermark. convertViewToBitmap and createWatermark require it to be
     * non-null.
     */
    var imageBitmap: Bitmap? = null

    /**
     * 밀기 후 bitmap (+워터마크)
     */
    var watermarkBitmap: Bitmap? = null
    /**
     * Its IS_WITH_STEP flag decides whether stepsIncluded returns true for the PHOTO type.
     */
    var photoCertData: PhotoCertificationData? = null

    /**
     * 이미지를 업로딩 중인지 확인
     */
    var isUploading = false

    /**
     * 다시찍기를 수행했는지 여부.
     */
    var photoRetaken = false

    /**
     * Only asks the screen through singleEvent to apply the watermark. Nothing is built until the
     * screen calls createWatermark with the overlay view.
     */
    fun checkWatermark() {
        _singleEvent.value = EventType.APPLY_WATERMARK
    }

    /**
     * 뷰를 비트맵으로 변환한다.
     */
    private fun convertViewToBitmap(view: View): Bitmap {

        // 비트맵으로 변환
        val drawBitmap = view.drawToBitmap(Bitmap.Config.ARGB_8888)

        // 변환 비트맵 크기 조정
        // 사진 이미지의 크기를 그대로 사용한다.
        val scaledDrawBitmap = Bitmap.createScaledBitmap(
            drawBitmap,
            imageBitmap?.width!!, imageBitmap?.height!!, false)
        // The overlay is stretched to the photo's pixel size without filtering, so it covers the
        // photo when drawn at the origin. For example, a 1080×1080 view over a 3024×3024 photo is
        // scaled by 2.8. The unscaled draw is then freed.
        drawBitmap.recycle()
        return scaledDrawBitmap
    }

    /**
     * 이미지와 워터마크를 합친다.
     * @param overlayBitmap 위에 덧그릴 이미지
     * @param photoBitmap 복사되어 바탕이 되는 이미지
     */
    private fun mergeBitmap(overlayBitmap: Bitmap, photoBitmap: Bitmap): Bitmap {
        // The photo is copied into a mutable ARGB_8888 bitmap that serves as the canvas. The
        // overlay is drawn over it at the origin, and the caller's bitmap is left unchanged.
        var mergeBitmap = photoBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(mergeBitmap)
        canvas.drawBitmap(mergeBitmap, 0f, 0f, null)
        canvas.drawBitmap(overlayBitmap, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        return mergeBitmap
    }

    /**
     * 상성된 비트맵을 파일로 저장한다.
     */
    fun saveImage() {
        // Only success is reported; a failed save posts no event.
        if (WalkOnV2Util.saveImage(context, watermarkBitmap)) {
            _singleEvent.value = EventType.TOAST_IMAGE_SAVED
        }
    }

    /**
     * 챌린지 타입에 따라 진행 단위를 설정한다.
     *
     * @param type code of challenge type
     */
    fun setStepUnitByType(type: Int) {
        // Maps the type code to a display unit, for example PHOTO to "인증". COURSE uses "%", and
        // any type not listed falls back to steps.
        val unitStr: String = when (ChallengeManager.ChallengeType.getChallengeType(type)) {
            ChallengeManager.ChallengeType.COURSE -> "%"
            ChallengeManager.ChallengeType.STAMP -> "달성"
            ChallengeManager.ChallengeType.COURSE_DAILY -> "완주"
            ChallengeManager.ChallengeType.PHOTO -> "인증"
            ChallengeManager.ChallengeType.AUDIO -> "개 청취"
            ChallengeManager.ChallengeType.HUNT -> "개"
            else ->         // COURSE_COMPOSITE, COURSE_DAILY_COMPOSITE, STAMP_COMPOSITE and others
                "걸음"
        }
        challengeProgressUnit = unitStr
    }

    /**
     * 챌린지 타임스탬프 설정한다.
     *
     * @param milli milliseconds
     */
    fun setTimestamp(milli: Long) {
        val dateformat = DateUtils.getDateformat(milli, "yyyy.MM.dd HH:mm")
        val dayOfWeek = DateUtils.getDateOfWeekShort(milli, context.resources)
        // The pattern contains a single space, so the weekday lands between the date and the time.
        challengeTimestamp = dateformat.replace(" ", " ($dayOfWeek) ", false)

        // if photo certification type, add location info
        if (challengeType == ChallengeManager.ChallengeType.PHOTO.typeCode) {
            addLocation()
        }
    }

    /**
     * 걸음수 표기 여부 확인
     *
     * @return true if the challenge includes steps info;false if else.
     */
    fun stepsIncluded(): Boolean {
        // Types that combine walking with another goal always show steps. PHOTO shows them only
        // when the certification data asks for steps. Every other type hides them.
        when (ChallengeManager.ChallengeType.getChallengeType(challengeType)) {
            ChallengeManager.ChallengeType.AUDIO,
            ChallengeManager.ChallengeType.HUNT,
            ChallengeManager.ChallengeType.COURSE_COMPOSITE,
            ChallengeManager.ChallengeType.COURSE_DAILY_COMPOSITE,
            ChallengeManager.ChallengeType.STAMP_COMPOSITE
            -> return true
            // if photo certification only or position only, exclude steps info.
            ChallengeManager.ChallengeType.PHOTO -> return photoCertData?.IS_WITH_STEP == true
            else -> return false
        }
    }

    /**
     * Bitmap을 file로 변환한 후 ImageUri를 리턴한다.
     */
    private fun getWatermarkUri(): Uri? {
        // The millisecond timestamp keeps file names distinct between calls.
        val fileName = "watermark" + System.currentTimeMillis() + ".jpg"
        val file: File
        var fos: FileOutputStream
        var uri: Uri? = null
        try {
            file = File(context.cacheDir, fileName)
            fos = FileOutputStream(file)
            fos.use {
                // JPEG quality 70. If watermarkBitmap is null, nothing is written and the file
                // stays empty.
                watermarkBitmap?.compress(Bitmap.CompressFormat.JPEG, 70, it)
            }
            fos.flush()
            fos.close()
            // The authority is the package name plus ".provider", and it must match a FileProvider
            // declared for the cache directory; otherwise getUriForFile throws, and this catch
            // does not handle that. A successful write clears photoRetaken.
            uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
            photoRetaken = false
        } catch (e: IOException) {
            // On an I/O failure the method returns null, so imageUri becomes null and a later
            // uploadPost of a new post stops with the same failure toast.
            _singleEvent.value = EventType.TOAST_IMAGE_SAVE_FAILED
        }
        return uri
    }

    /**
     * The order matters: the overlay is drawn from the view, merged over imageBitmap, written to
     * the cache, and only then published through imageUri. imageBitmap must be non-null.
     */
    fun createWatermark(view: View) {
        val overlayBitmap = convertViewToBitmap(view)
        watermarkBitmap = mergeBitmap(overlayBitmap, this.imageBitmap!!)
        _imageUri.value = getWatermarkUri()
    }

    fun setImageUri(uri: Uri) {
        _imageUri.value = uri
    }

    fun setNetworkError(isError: Boolean) {
        _networkError.value = isError
    }

    private fun deleteTempFile() {
        // Edits keep the capture. For a new post, capturedImagePath must be non-null, because
        // File(null) throws.
        if (!isEdit) {
            val file = File(capturedImagePath)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    private fun addLocation() {
        if (attachLocation) {
            viewModelScope.launch(Dispatchers.IO) {
                // The provider lookup runs on the IO dispatcher. When there is no location,
                // nothing is requested and placeItem keeps its value.
                val location = WalkOnV2Util.getLocationFromProvider(context) ?: return@launch
                val request = object : AuthRequest<LocationSearchResult>(context, WalkOnNet.Url.MAP_LOCATION) {
                    override fun deliverError(error: VolleyError?) {
                        super.deliverError(error)
                        // The network error flag is raised for a null error, a null message, or a
                        // message containing "ConnectException". Any other error leaves the flag
                        // unchanged.
                        if (error != null) {
                            val message = error.message
                            if (message != null) {
                                if (message.contains("ConnectException", ignoreCase = false)) {
                                    _networkError.value = true
                                }
                            } else {
                                _networkError.value = true
                            }
                        } else {
                            _networkError.value = true
                        }
                    }

                    override fun deliverResponse(response: LocationSearchResult?) {
                        super.deliverResponse(response)
                        // An empty or meta-less result leaves placeItem unchanged. Otherwise the
                        // first document and the returned location are used.
                        if (response?.meta == null || response.meta.total_count < 1) {
                            return
                        }
                        val address = response.documents?.get(0)
                        setLocationSearchResult(address, response.location)
                    }
                }
                request.setBodyArgs(location.latitude, location.longitude)
                NetworkManager.getInstance(context).queue.add(request)
            }
        }
    }

    fun uploadPost() {
        // Guards against repeated taps. The flag is cleared on a size failure, a missing image and
        // in the request callbacks.
        if (isUploading) return
        // The place check runs before the busy flag is set, so this early return needs no reset.
        if (!CheckNetworkPlace()) {
            _placeMissingError.value = true
            return
        }
        isUploading = true
        _showProgress.value = true
        // A new post must have an image within the size limit. An edit may have no URI, because it
        // resends the existing image URL.
        if (imageUri.value != null) {
            if (!CheckFileSize(imageUri.value!!)) {
                isUploading = false
                _photo_size_error.value = true
                _showProgress.value = false
                return
            }
        } else if (!isEdit) {
            isUploading = false
            _showProgress.value = false
            _singleEvent.value = EventType.TOAST_IMAGE_SAVE_FAILED
            return
        }

        // This runs only after every check has passed, so a rejected attempt keeps the capture for
        // a retry.
        deleteTempFile()

        if (isEdit) {
            updatePostToServer()
        } else {
            uploadImageToServer()
        }
    }

    private fun uploadImageToServer() {
        val cacheDir = context.cacheDir.absolutePath
        val filePath = cacheDir + "/" + imageUri.value?.let { WalkOnV2Util.getFilePathFromUri(context, it) }
        val file = File(filePath)
        val list = ArrayList<String?>()

        val request: AuthRequest<ChallengeImage?> = object : AuthRequest<ChallengeImage?>(context) {
            override fun deliverResponse(image: ChallengeImage?) {
                // On success the local file is deleted and the returned image path is passed on as
                // a one-item list. A null body or an error only clears the busy state.
                if (image != null) {
                    file.delete()
                    list.add(image.image)
                    uploadPostToServer(list)
                } else {
                    isUploading = false
                    _showProgress.value = false
                }
            }

            override fun deliverError(error: VolleyError?) {
                super.deliverError(error)
                isUploading = false
                _showProgress.value = false
            }
        }
        // The request body carries the challenge id, the file and the literal "post".
        request.setBodyArgs(challengeId, file, "post")
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * 서버에 업로드 된 이미지 리스트 받아서 포스팅 하기
     */
    fun uploadPostToServer(uploadImagePathList: ArrayList<String?>) {
        val postContent = placeItem.value?.let {
            // The location order is name, address text, x, then y. With no place item, the content
            // is built without a location.
            val location = listOf(it.name, it.addressText, it.x, it.y)
            PostContent(postText.value, uploadImagePathList, location)
        } ?: run {
            PostContent(postText.value, uploadImagePathList)
        }
        val request: AuthRequest<Any?> = object : AuthRequest<Any?>(context, WalkOnNet.Url.CHALLENGE_POST_NEW) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                _showProgress.value = false
                _singleEvent.value = EventType.TOAST_POSTED
                isUploading = false
            }

            override fun deliverError(error: VolleyError?) {
                super.deliverError(error)
                isUploading = false
                _showProgress.value = false
            }
        }
        val image = JsonArray()
        image.add(uploadImagePathList[0])
        // 1 marks the post as hidden, based on the checkbox state.
        postContent.isSecret = if (isPostHidden.value == true) 1 else 0
        request.setBodyArgs(challengeId, postContent)
        // A 2500 ms timeout with 0 retries, so Volley never resends a timed-out post.
        request.setRetryPolicy(DefaultRetryPolicy(2500, 0, 1f))
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * 기존 게시물 업데이트
     */
    private fun updatePostToServer() {
        // 첨부사진 그대로라서 Url만 던져줌.
        val imageNoChange = ArrayList<String?>()
        // The image is left unchanged, so the stored URL is sent as the only image. A null post
        // gives null entries.
        imageNoChange.add(post?.imageUrl)
        val postContent = placeItem.value?.let {
            val location = listOf(it.name, it.addressText, it.x, it.y)
            PostContent(postText.value, imageNoChange, location)
        } ?: run {
            PostContent(postText.value, imageNoChange)
        }

        val request = object : AuthRequest<Any?>(context, WalkOnNet.Url.CHALLENGE_POST_UPDATE) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                _showProgress.value = false
                _singleEvent.value = EventType.TOAST_EDITED
                isUploading = false
            }
        }
        val image = JsonArray()
        image.add(post?.imageUrl)
        // The existing post is identified by its idx.
        request.setBodyArgs(post?.idx, postContent)
        NetworkManager.getInstance(context).queue.add(request)
    }

    companion object
}
