/*
 * Holds the state of the challenge photo screen and sends the finished post. The screen fills in
 * the challenge fields and sets a timestamp, which for photo challenges can look up an address for
 * the current location. createWatermark draws a view over imageBitmap and writes the result to a
 * cache JPEG, exposed as imageUri. uploadPost then checks the place and the file size, deletes the
 * captured file, and either uploads the image followed by a new post or sends an edit of an
 * existing post. Progress, place and error state reach the UI through LiveData, one-shot EventType
 * values go through singleEvent, and isUploading blocks a second upload until a callback or an
 * early return clears it.
 */
package com.melranor.walkon.v2.page.challenge.post

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.FileProvider
import androidx.core.view.drawToBitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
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
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem
import com.melranor.walkon.v2.task.ChallengeManager.ChallengeType
import com.melranor.walkon.v2.task.ChallengeManager.ChallengeType.Companion.getChallengeType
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

@StabilityInferred(parameters = 0)
class ChallengePhotoViewModel(application: Application) : AndroidViewModel(application) {
    companion object {}

    /**
     * One-shot signals sent through singleEvent, such as toasts after saving or posting, or the
     * request to apply the watermark or timestamp.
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

    /**
     * Application-wide context used for resources, cache files, the content resolver and every
     * network request in this class.
     */
    val context: Context = application.applicationContext

    private val _singleEvent = SingleLiveEvent<Any>()
    private val _showProgress = MutableLiveData(false)
    private val _placeItem = MutableLiveData<LocationSearchItem>()

    private val _networkError = MutableLiveData(false)
    /**
     * Set to true by uploadPost when the file behind imageUri is too large; unlike the other flags
     * it is public, and it is also exposed read-only as photo_size_eror.
     */
    val _photo_size_error = MutableLiveData(false)

    private val _placeMissingError = MutableLiveData(false)


    /**
     * Hidden flag for the post; it is read only when a request body is built and sent as isSecret
     * 1 or 0.
     */
    private var _isPostHidden = MutableLiveData(false)

    var challengeId: String? = null
    var challengeTitle: String? = null
    var challengeType = 0
    var challengeStepData = 0
    var challengeProgressData: String? = null
    var challengeProgressUnit: String? = null
    var challengeUserName: String? = null
    var challengeTimestamp: String? = null
    /**
     * Path of the raw captured image; deleteTempFile removes it before a new post is sent.
     */
    var capturedImagePath: String? = null
    var isEdit = false
    /**
     * Cleared once getWatermarkUri has written a watermarked file.
     */
    var photoRetaken = false


    /**
     * Guard against double submission: uploadPost sets it, and every early return and every
     * request callback clears it.
     */
    var isUploading = false
    var pixelFormat = 0
    var cameraId : String = ""
    var attachLocation = false
    var showGuide = false
    /**
     * Full-size photo the watermark is drawn over; it must be set before createWatermark, which
     * unwraps it with !!.
     */
    var imageBitmap: Bitmap? = null
    /**
     * Photo with the watermark drawn on top; only createWatermark writes it, and saveImage stores
     * it.
     */
    var watermarkBitmap: Bitmap? = null
        private set
    /**
     * Content URI of the cached watermarked JPEG; null until createWatermark runs, or when writing
     * the file failed.
     */
    var imageUri: Uri? = null
        private set
    var photoCertData: PhotoCertificationData? = null
    val postText = MutableLiveData<String>()
    var post: ChallengePost? = null
    var position = -1
    fun checkWatermark() {
        _singleEvent.setValue(EventType.APPLY_WATERMARK)
    }


    /**
     * Formats the time and inserts the short weekday after the date, so the pattern yyyy.MM.dd
     * HH:mm becomes yyyy.MM.dd (weekday) HH:mm. Photo challenges also start the location lookup
     * here.
     */
    fun setTimestamp(timestamp:Long){
        challengeTimestamp = DateUtils.getDateformat(timestamp, "yyyy.MM.dd HH:mm")
        val dateOfWeekStr = DateUtils.getDateOfWeekShort(timestamp, context.resources)
        // The format has exactly one space, between date and time, so only that space is replaced.
        challengeTimestamp = challengeTimestamp!!.replace(" ", " ($dateOfWeekStr) ", false)
        if (challengeType == ChallengeType.PHOTO.typeCode) {
            addLocation()
        }
    }

    /**
     * Runs only when attachLocation is set. The location is read on the IO dispatcher; if the
     * provider returns null, no request is made and placeItem stays empty, which later makes
     * CheckNetworkPlace fail.
     */
    private fun addLocation(){
        if (this.attachLocation){
            viewModelScope.launch (Dispatchers.IO){
                val location = WalkOnV2Util.getLocationFromProvider(context)
                if (location != null) {
                    val request: AuthRequest<LocationSearchResult?> =
                        object : AuthRequest<LocationSearchResult?>(context, WalkOnNet.Url.MAP_LOCATION) {
                            override fun deliverResponse(mapCoordsResult: LocationSearchResult?) {
                                super.deliverResponse(mapCoordsResult)
                                // Only the first document is used, and only when meta reports at
                                // least one result; a null meta counts as no result.
                                if (mapCoordsResult != null && mapCoordsResult.meta?.let { it.total_count >= 1 } == true) {
                                    val addrItem = mapCoordsResult.documents?.get(0)
                                    val locItem = mapCoordsResult.location


                                    setLocationSearchResult(addrItem, locItem)
                                }
                            }

                            // A null error, or one without a message, raises networkError; an
                            // error with a message raises it only when the message contains
                            // ConnectException, so other failures leave the flag unchanged.
                            override fun deliverError(error: VolleyError?) {
                                super.deliverError(error)
                                if (error != null) {
                                    if (error.message != null) {
                                        if (error.message!!.contains("ConnectException")) {
                                            _networkError.setValue(true)
                                        }
                                    } else {
                                        _networkError.setValue(true)
                                    }
                                } else {
                                    _networkError.setValue(true)
                                }
                            }
                        }
                    // Coordinates are sent as latitude then longitude.
                    request.setBodyArgs(location.latitude, location.longitude)
                    NetworkManager.getInstance(context).queue.add(request)                }
            }

        }

    }

    /**
     * Builds the place shown to the user. With a road address, the name is the building name, or
     * the three region levels joined by spaces when the building name is empty. Without one, the
     * lot address is used, and addr being null gives empty strings. For example, regions A, B, C
     * with no building give the name "A B C". loc and its x and y must be non-null because they
     * are unwrapped with !!.
     */
    fun setLocationSearchResult(addr: LocationAddress?, loc: Location?){
        val name :String
        val addressText :String
        if (addr?.road_address != null){
            addressText = addr.road_address.address_name
            if (addr.road_address.building_name == null || addr.road_address.building_name.length == 0) {
                name = addr.road_address.region_1depth_name + " " + addr.road_address.region_2depth_name +" "+ addr.road_address.region_3depth_name
            } else {
                name = addr.road_address.building_name
            }
        }
        else{
            name = addr?.address?.let { it.region_1depth_name + " " + it.region_2depth_name + " " + it.region_3depth_name } ?: ""
            addressText = addr?.address?.address_name?:""
        }

        val item = LocationSearchItem(name, addressText, loc!!.x!!, loc.y!!)

        _placeItem.value = item
    }


    /**
     * Handles both new posts and edits, in this order: place check, size check of imageUri, temp
     * file delete, then the network call. A new post with no imageUri fails with
     * TOAST_IMAGE_SAVE_FAILED, while an edit with no imageUri keeps the post's existing image URL.
     */
    fun uploadPost() {
        if (!isUploading) {
            if (CheckNetworkPlace()){
                isUploading = true
                _showProgress.value = true
                if(this.imageUri != null){
                    // The size check runs before deleteTempFile, so a rejected upload keeps the
                    // captured file. isUploading is cleared here and in the request callbacks.
                    if(!CheckFileSize(this.imageUri!!)){
                        isUploading = false
                        _photo_size_error.value = true
                        _showProgress.value = false
                        return
                    }
                } else if (!isEdit) {
                    isUploading = false
                    _showProgress.value = false
                    _singleEvent.setValue(EventType.TOAST_IMAGE_SAVE_FAILED)
                    return
                }
                deleteTempFile()
                if (isEdit) {
                    updatePostToServer()
                } else {
                    uploadImageToServer()
                }

            }
            else{
                // The required place is missing; isUploading was never set here, so the user can
                // try again.
                _placeMissingError.value = true
            }
        }
    }

    /**
     * Only new posts have a captured file; capturedImagePath must be non-null here, since
     * constructing a File from a null String throws.
     */
    private fun deleteTempFile() {
        if (!isEdit) {
            val imgFile = File(capturedImagePath)
            if (imgFile.exists()) {
                imgFile.delete()
            }
        }
    }

    /**
     * Uploads the image first, then passes the returned path to uploadPostToServer. The file is
     * looked up in cacheDir under the name WalkOnV2Util resolves from imageUri.
     */
    private fun uploadImageToServer() {
        val path = context.cacheDir.absolutePath
        val filename = WalkOnV2Util.getFilePathFromUri(context, imageUri!!)
        val file = File("$path/$filename")

        val uploadImagePathList = ArrayList<String>()

        val imageRequest: AuthRequest<ChallengeImage?> =
            object : AuthRequest<ChallengeImage?>(context) {
                // The post is sent only after the image upload returns a path. A null response
                // or an error stops the chain and clears isUploading.
                override fun deliverResponse(response: ChallengeImage?) {
                    if (response != null) {
                        // The cached upload file is deleted only after a successful response, so a
                        // failed upload leaves it in place.
                        file.delete()
                        uploadImagePathList.add(response.image)
                        uploadPostToServer(uploadImagePathList)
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

        imageRequest.setBodyArgs(challengeId, file, "post")
        NetworkManager.getInstance(context).queue.add(imageRequest)
    }



    /**
     * Creates the new post from the uploaded image paths. When a place is set, it is sent as name,
     * address, x and y, with x and y unwrapped by !!.
     */
    fun uploadPostToServer(uploadImagePathList: ArrayList<String>) {
        val url = WalkOnNet.Url.CHALLENGE_POST_NEW
        var content = if(placeItem.value == null){
            PostContent(
                postText.value, uploadImagePathList
            )
        }else{
            PostContent(
                postText.value, uploadImagePathList,
                listOf(
                    placeItem.value!!.name, placeItem.value!!.addressText , placeItem.value!!.x!!, placeItem.value!!.y!!)
            )
        }

        val request: AuthRequest<Any> = object : AuthRequest<Any>(context, url) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                _showProgress.value = false
                _singleEvent.setValue(EventType.TOAST_POSTED)
                isUploading = false
            }

            override fun deliverError(error: VolleyError?) {
                super.deliverError(error)
                _showProgress.value = false
                isUploading = false
            }
        }

        val postJson = JsonArray()
        postJson.add(uploadImagePathList[0])
        // isSecret is set after PostContent is built, so it reflects the hidden flag at send time;
        // a null flag counts as not hidden.
        content.isSecret = if (isPostHidden.value == true) 1 else 0
        request.setBodyArgs(
            challengeId, content
        )
        // 2500 ms timeout, zero retries and a backoff multiplier of 1, so a timed-out create
        // request is not sent again.
        request.retryPolicy = DefaultRetryPolicy( 2500,  0,  1f)
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * Edits an existing post. It keeps the stored image URL because no new image is uploaded,
     * addresses the request by post.idx rather than challengeId, and sets no retry policy of its
     * own.
     */
    private fun updatePostToServer() {
        val url = WalkOnNet.Url.CHALLENGE_POST_UPDATE
        val uploadImagePathList = ArrayList<String?>()
        uploadImagePathList.add(post?.imageUrl)
        var content = if(placeItem.value == null){
            PostContent(
                postText.value, uploadImagePathList
            )
        }else{
            PostContent(
                postText.value, uploadImagePathList,
                listOf(
                    placeItem.value!!.name, placeItem.value!!.addressText , placeItem.value!!.x!!, placeItem.value!!.y!!)
            )
        }

        val request: AuthRequest<Any> = object : AuthRequest<Any>(context, url) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                _showProgress.value = false
                _singleEvent.setValue(EventType.TOAST_EDITED)
                isUploading = false
            }

            override fun deliverError(error: VolleyError?) {
                super.deliverError(error)
                _showProgress.value = false
                isUploading = false
            }
        }
        val postJson = JsonArray()
        postJson.add(post?.imageUrl)
        content.isSecret = if (isPostHidden.value == true) 1 else 0
        request.setBodyArgs(
           post?.idx, content
        )
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * Writes watermarkBitmap as a quality-70 JPEG to a cache file named with the current time in
     * milliseconds, so each call gets a new file. It returns a FileProvider URI under the package
     * name plus ".provider". On IOException it returns null and leaves photoRetaken as it was.
     */
    private fun getWatermarkUri(): Uri? {
        var imageUri: Uri? = null
        val file = "watermark" + System.currentTimeMillis() + ".jpg"
        val path = File(context.cacheDir, file)
        try {
            FileOutputStream(path).use { out ->
                watermarkBitmap?.compress(Bitmap.CompressFormat.JPEG, 70, out)
                out.flush()
            }
            imageUri = FileProvider.getUriForFile(context, context.packageName + ".provider", path)
            photoRetaken = false
        } catch (e: IOException) {
        }
        return imageUri
    }



    /**
     * Needs both view and imageBitmap to be ready. The view is rendered, stretched to the photo's
     * size and drawn over a copy of the photo, and the result replaces watermarkBitmap and
     * imageUri.
     */
    fun createWatermark(view: View) {
        val watermarkSmall = convertViewToBitmap(view)
        watermarkBitmap = mergeBitmap(watermarkSmall, imageBitmap!!)
        imageUri = getWatermarkUri()
    }

    /**
     * drawToBitmap needs a view that has been laid out. Scaling stretches the overlay to the
     * photo's exact pixel size; for example, a 360x480 view over a 3000x4000 photo is scaled by
     * about 8.33 on both axes. The first render is recycled and only the scaled copy is returned.
     */
    private fun convertViewToBitmap(view: View): Bitmap {
        var bitmap = view.drawToBitmap(Bitmap.Config.ARGB_8888)
        val mutable =
            Bitmap.createScaledBitmap(bitmap, imageBitmap!!.width, imageBitmap!!.height, false)
        bitmap.recycle()
        return mutable
    }

    /**
     * Copies the photo into a mutable ARGB_8888 bitmap, leaving imageBitmap unchanged, then draws
     * the overlay at the origin with bitmap filtering. After convertViewToBitmap both bitmaps are
     * the same size, so the overlay covers the whole photo.
     */
    private fun mergeBitmap(watermarkView: Bitmap, photo: Bitmap): Bitmap {
        val waterMark = photo.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(waterMark!!)
        canvas.drawBitmap(waterMark, 0f, 0f, null)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(watermarkView, 0f, 0f, paint)
        return waterMark
    }

    /**
     * Read-only views through which the UI observes the state above.
     */
    val placeItem: LiveData<LocationSearchItem>
        get() = _placeItem
    val networkError: LiveData<Boolean>
        get() = _networkError
    val placeMissingError: LiveData<Boolean>
        get() = _placeMissingError

    val photo_size_eror: LiveData<Boolean>
        get() = _photo_size_error

    val showProgress: LiveData<Boolean>
        get() = _showProgress
    val singleEvent: LiveData<Any>
        get() = _singleEvent

    fun setNetworkError(status: Boolean) {
        _networkError.value = status
    }

    /**
     * Maps the challenge type code to the unit label shown after progress values; any type not
     * listed falls to the default label.
     */
    fun setStepUnitByType(type: Int) {
        challengeProgressUnit = when (getChallengeType(type)) {
            ChallengeType.AUDIO -> "개 청취"
            ChallengeType.HUNT -> "개"
            ChallengeType.COURSE -> "%"
            ChallengeType.COURSE_DAILY -> "완주"
            ChallengeType.STAMP -> "달성"
            ChallengeType.PHOTO -> "인증"
            else -> "걸음"
        }
    }

    /**
     * For edits, copies the post's stored place into placeItem, with missing fields as empty
     * strings, so CheckNetworkPlace and the edit request can use it. Nothing changes when the post
     * or its location is null.
     */
    fun setPlaceItemWhenEdit() {
        if (post != null) {
            if (post!!.location != null){
                _placeItem.setValue(LocationSearchItem(
                    post!!.location!!.mapCardTitle?: "",
                    post!!.location!!.mapCardAddress?: "",
                    post!!.location!!.mapCardX?: "",
                    post!!.location!!.mapCardY?: ""
                ))
            }
        }

    }

    fun setHidden(newValue: Boolean) {
        _isPostHidden.value = newValue
    }
    val isPostHidden: LiveData<Boolean>
        get() = _isPostHidden

    /**
     * Click listener for the hide checkbox; the clicked view must be a CheckBox, or the cast
     * throws.
     */
    val postHideListener =
        View.OnClickListener { view ->
            val checkBox =
                view as CheckBox
            _isPostHidden.value = checkBox.isChecked
        }

    /**
     * Only a successful save sends an event; a failed save sends none.
     */
    fun saveImage() {
        val result = WalkOnV2Util.saveImage(context, watermarkBitmap)
        if (result) _singleEvent.setValue(EventType.TOAST_IMAGE_SAVED)
    }


    /**
     * True for the listed types that include step data. Photo challenges include it only when
     * photoCertData has IS_WITH_STEP set, and a null photoCertData counts as false.
     */
    fun stepsIncluded(): Boolean {
        return when(getChallengeType(challengeType)){
            ChallengeType.AUDIO -> true
            ChallengeType.HUNT -> true
            ChallengeType.COURSE_COMPOSITE -> true
            ChallengeType.COURSE_DAILY_COMPOSITE -> true
            ChallengeType.STAMP_COMPOSITE -> true
            ChallengeType.PHOTO -> photoCertData?.IS_WITH_STEP == true
            else -> false
        }
    }

    /**
     * Reads the size from the _size column for content URIs and from the file length for file
     * URIs. Any other scheme, or a cursor with no row, leaves the size at 0, which passes.
     * 10485760 is 10 x 1024 x 1024, so a file of exactly that many bytes fails and one byte less
     * passes.
     */
    fun CheckFileSize(uri: Uri): Boolean {
        var fileSize: Long = 0
        var result = true

        val namecol = "_size"
        val scheme = context.contentResolver
        if (ContentResolver.SCHEME_CONTENT.equals(uri.scheme, ignoreCase = true)) {
            scheme.query(uri, null, null, null, null).use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(namecol))
                }
            }
        } else if (ContentResolver.SCHEME_FILE.equals(uri.scheme, ignoreCase = true)) {
            fileSize = File(uri.path!!).length()
        }
        // Files of 10 MB or more are rejected
        if (fileSize >= 10485760) {
            result = false
        }

        return result
    }

    /**
     * When attachLocation is off, no place is needed. When it is on, a place must exist and at
     * least one of name or addressText must be non-empty; for example, an empty name with a
     * non-empty address passes.
     */
    fun CheckNetworkPlace(): Boolean{
        if (this.attachLocation){
            if (placeItem.value != null){
                if (placeItem.value!!.name.length == 0 && placeItem.value!!.addressText.length == 0){
                    return false
                }

            }else{

                return false
            }
        }
        return true
    }


}
