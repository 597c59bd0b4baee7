/*
 * Holds the state of a screen that writes a new program post with a photo or edits the text and
 * hidden flag of an existing post, and reports results to the UI through LiveData and one-shot
 * events. A new post normally goes through convertInputBufferToBitmap, which decodes and crops the
 * photo into imageBitmap, then createWatermark, which overlays a rendered view and writes a JPEG
 * into the cache directory, and then uploadPost, which sends the JSON fields and that file as one
 * multipart request. editPost sends only JSON. Both network paths run on an IO coroutine, hop to
 * the main thread for every LiveData write, and share the isUploading flag so a second tap cannot
 * start a second request.
 */
package com.melranor.walkon.v2.page.program.post

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.media.ExifInterface
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import android.widget.CheckBox
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.drawToBitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.google.gson.JsonObject
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.post.ChallengePhotoViewModel
import com.melranor.walkon.v2.page.program.adapter.ProgramPostItem
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.camera.adjustMatrix
import com.melranor.walkon.v2.utils.camera.decodeExifOrientation
import com.melranor.walkon.v2.utils.camera.setSampleSizeFor
import com.melranor.walkon.v2.utils.event.SingleLiveEvent
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import kotlin.math.abs

class ProgramPostWriteViewModel(application: Application) : AndroidViewModel(application) {

    val TAG = "postWriteViewModel"

    var isCamera = false
    var isEdit = false
    var imageUri: Uri? = null
    /**
     * Assigned only inside cropImage. convertViewToBitmap, createWatermark and mergeBitmap read it
     * with !!, so it must be set before a watermark is made.
     */
    var imageBitmap: Bitmap? = null
        private set

    var watermarkBitmap: Bitmap? = null
    var missionData: String? = null
    var imageTimestamp: String? = null
    private var capturedImagePath: String? = null
    private var imageOrientation = 0
    var photoRetaken = false
    var reloadWatermark = false
    val postText = MutableLiveData<String>()
    /**
     * Guards uploadPost and editPost against concurrent requests. Only allowPosting clears it, so
     * a path that never calls allowPosting leaves later calls ignored.
     */
    private var isUploading = false

    /**
     * Resolved once from the application context when the view model is constructed.
     */
    val typeface: Typeface? = ResourcesCompat.getFont(getContext(), R.font.spoqa_han_sans_neo_medium)

    var missionTitle: String? = null
    var programTitle: String? = null
    var userName: String? = null

    private val apiClient: WalkOnApiService = ApiService.client

    private val _networkError = MutableLiveData(false)
    val networkError: LiveData<Boolean>
        get() = _networkError

    fun setNetworkError(isError: Boolean) {
        _networkError.value = isError
    }

    /**
     * Set to true by uploadPost when the chosen photo is 10 MB or more; nothing in this class
     * resets it to false.
     */
    val _photo_size_error = MutableLiveData(false)

    val photo_size_eror: LiveData<Boolean>
        get() = _photo_size_error

    private var _isPostHidden = MutableLiveData(false)
    val isPostHidden: LiveData<Boolean>
        get() = _isPostHidden

    private val _showProgress = MutableLiveData(false)
    val showProgress: LiveData<Boolean>
        get() = _showProgress

    /**
     * Carries one-off UI actions (toasts, alerts, apply timestamp or watermark) using the event
     * types defined on ChallengePhotoViewModel.
     */
    private val _singleEvent = SingleLiveEvent<Any>()
    val singleEvent: LiveData<Any>
        get() = _singleEvent

    // edit post
    var post: ProgramPostItem? = null
    /**
     * Stored for the screen that edits a post; no code in this class reads it.
     */
    var position = 0

    var programId: String? = null
    var missionId: String? = null
    var earnedScore: Int = 0


    // check if secret is checked
    val postHideListener = View.OnClickListener {
        // The listener must only be attached to a CheckBox, because the cast throws for any other
        // view.
        _isPostHidden.value = (it as CheckBox).isChecked
    }

    /**
     * Built once when the view model is created and shared by every decode. decodeBitmap sets the
     * sample size per image to max(w/1024+1, h/1024+1), so 3000x2000 would give 3.
     */
    private val bitmapOptions = BitmapFactory.Options().apply {
        // Decodes real pixels rather than only the image bounds, since decodeBitmap uses the
        // returned bitmap directly.
        inJustDecodeBounds = false
        val sizeMax = Math.max(outHeight, outWidth)
        if (sizeMax > 1024) {
            inSampleSize = Math.max(outWidth / 1024 + 1, outHeight / 1024 + 1)
        }
    }

    /**
     * Requires cropImage to have run first, because the rendered view is stretched to exactly
     * imageBitmap's width and height with no filtering. The full-size capture is recycled once the
     * scaled copy exists.
     */
    private fun convertViewToBitmap(view: View): Bitmap {
        val screen = view.drawToBitmap(Bitmap.Config.ARGB_8888)
        val width = imageBitmap!!.width
        val height = imageBitmap!!.height
        val resized = Bitmap.createScaledBitmap(screen, width, height, false)
        screen.recycle()
        return resized
    }

    /**
     * Crop the captured image to square ratio
     */
    private fun cropImage(bs: ByteArray, TARGET_SIZE: Int, screenSize: Int, isCamera: Boolean, imageOrientation: Int, requestHeight: Int): Bitmap {
        // The decoded bitmap is already rotated, so the width and height compared below are the
        // upright dimensions.
        val bitmap = decodeBitmap(bs, 0, bs.size, isCamera, imageOrientation, requestHeight)
        val size = TARGET_SIZE.toFloat()

        // get the ratio between target screen size and original screen size
        val ratio = screenSize/size

        // center point (long dimension/2)
        // if width is short, center point is half of the height, or vice versa
        val center = when {
            // The first value is half of the long side, and the second is the long-to-short aspect
            // ratio of the photo.
            bitmap.width < bitmap.height -> Pair(bitmap.height/2, bitmap.height.toFloat()/bitmap.width) // (center, h/w ratio)
            else -> Pair(bitmap.width/2, bitmap.width.toFloat()/bitmap.height)
        }
        // When the screen ratio and the photo ratio differ by more than 0.2, a pixel margin is
        // removed from TARGET_SIZE for camera shots: 79 when the screen is taller than 1:2,
        // otherwise 144. Close ratios use no margin.
        val diff = when {
            abs(ratio-center.second) > 0.2 -> {
                if (ratio > 2) {
                    // ratio is longer than 1:2
                    79
                } else 144
            }
            else -> 0
        }

        // For camera shots this is source pixels per target pixel; for gallery files it is a plain
        // pixel count. Example: a 1080x1920 camera photo with TARGET_SIZE 1080 and screenSize 2340
        // gives a ratio of 2.17 against 1.78, so diff is 79, and the value is 960/(1080-79) =
        // 0.959.
        val ratioScreenAndImage = when {
            bitmap.width < bitmap.height -> {
                when {
                    isCamera -> { (if (center.first < bitmap.width) center.first else bitmap.width).toFloat()/(TARGET_SIZE-diff) }
                    else -> {
                        // if the file is from gallery, screen size is not needed
                        if (center.first < bitmap.width) center.first.toFloat() else bitmap.width.toFloat()
                    }
                }
            }
            else -> {
                when {
                    isCamera -> { (if (center.first < bitmap.height) center.first else bitmap.height).toFloat()/(TARGET_SIZE-diff) }
                    else -> {
                        // if the file is from gallery, screen size is not needed
                        if (center.first < bitmap.height) center.first.toFloat() else bitmap.height.toFloat()
                    }
                }
            }
        }
        val result = when {
            bitmap.width < bitmap.height -> {
                val newHeight = bitmap.width.toFloat()
                // Continuing the example: the square side is 1080*0.959 = 1035, so shift =
                // (1080-1035)/2 = 22. The crop starts 22 px in from the left and is 1035 px
                // square. For a gallery file the value is in the hundreds, so shift goes negative
                // and the full-width square is taken instead.
                val shift = (newHeight - size*ratioScreenAndImage) / 2
                val crop = when {
                    shift >= 0 -> {
                        val picHeightShift = size*ratioScreenAndImage
                        when {
                            // When adjustMatrix reports the orientation, the square is anchored to
                            // the bottom edge (y = height - side) instead of the top.
                            isCamera && adjustMatrix(imageOrientation) -> Bitmap.createBitmap(bitmap, shift.toInt(), bitmap.height - picHeightShift.toInt(), picHeightShift.toInt(), picHeightShift.toInt())
                            else -> Bitmap.createBitmap(bitmap, shift.toInt(), 0, picHeightShift.toInt(), picHeightShift.toInt())
                        }
                    }
                    else -> {
                        when {
                            isCamera && adjustMatrix(imageOrientation) -> Bitmap.createBitmap(bitmap, 0, bitmap.height - bitmap.width, bitmap.width, bitmap.width)
                            else -> Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.width)
                        }
                    }
                }
                crop
            }
            else -> {
                val newWidth = bitmap.height.toFloat()
                // Mirrors the portrait branch for landscape photos: the short side is the height,
                // shift moves the crop down, and the adjusted-orientation case anchors the square
                // to the right edge.
                val shift = (newWidth - size*ratioScreenAndImage) / 2
                val crop = when {
                    shift >= 0 -> {
                        val picHeightShift = size*ratioScreenAndImage
                        when {
                            isCamera && adjustMatrix(imageOrientation) -> Bitmap.createBitmap(bitmap, bitmap.width - picHeightShift.toInt(), shift.toInt(), picHeightShift.toInt(), picHeightShift.toInt())
                            else -> Bitmap.createBitmap(bitmap, 0, shift.toInt(), picHeightShift.toInt(), picHeightShift.toInt())
                        }
                    }
                    else -> {
                        when {
                            isCamera && adjustMatrix(imageOrientation) -> Bitmap.createBitmap(bitmap, bitmap.width - bitmap.height, 0, bitmap.height, bitmap.height)
                            else -> Bitmap.createBitmap(bitmap, 0, 0, bitmap.height, bitmap.height)
                        }
                    }
                }
                crop
            }
        }

        // Stores the square as imageBitmap so the watermark step can match its size.
        imageBitmap = result
        return result
    }

    private fun decodeBitmap(bs: ByteArray, start: Int, length: Int, isCamera: Boolean, imageOrientation: Int, requestHeight: Int): Bitmap {
        // The shared options object is updated for this image before each decode, so decodes must
        // not run concurrently.
        bitmapOptions.setSampleSizeFor(bs, start, length)
        val bitmap = BitmapFactory.decodeByteArray(bs, start, length, bitmapOptions)

        return when {
            isCamera -> {
                // Camera images use a matrix built from both the orientation and the requested
                // height. Gallery images are only rotated by the degrees that getImageOrientation
                // found.
                val matrix = decodeExifOrientation(imageOrientation, requestHeight)
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            else -> {
                // if the file is from gallery, only need to correct the orientation
                val matrix = Matrix().apply { postRotate(imageOrientation.toFloat()) }
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
        }
    }

    /**
     * Leaves the file alone when editing. Otherwise it needs capturedImagePath, which
     * convertInputBufferToBitmap sets; without that the !! throws.
     */
    private fun deleteTempFile() {
        if (!isEdit) {
            val file = File(capturedImagePath!!)
            if (file.exists()) file.delete()
        }
    }

    private fun getContext(): Context = getApplication<Application>().applicationContext

    /**
     * Maps the hidden flag to 1 or 0 for the request body. A null value, as set by
     * setPostHideStatus when there is no post, counts as 0.
     */
    private fun getHidePostProperty(): Int = if (isPostHidden.value == true) 1 else 0

    /**
     * Turns the EXIF orientation tag into clockwise degrees. Flipped, transposed, missing or
     * unknown tags all give 0, and an IOException while reading gives -1.
     */
    private fun getImageOrientation(path: String): Int {
        return try {
            val ei = ExifInterface(path)
            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            e.printStackTrace()
            -1 // failed
        }
    }

    private fun getWatermarkUri(): Uri? {
        // The millisecond timestamp gives each watermark its own cache file name.
        val filename = "watermark" + System.currentTimeMillis() + ".jpg"
        var imageUri: Uri? = null
        try {
            val file = File(getContext().cacheDir, filename)
            file.outputStream().use {
                // Write to stream
                watermarkBitmap?.compress(Bitmap.CompressFormat.JPEG, 70, it)
                it.flush()
            }
            // The authority has to match the FileProvider declared in the manifest as the package
            // name plus ".provider", or no uri is produced.
            imageUri = FileProvider.getUriForFile(
                getContext(),
                getContext().packageName + ".provider",
                file
            )
            photoRetaken = false

        } catch (e: IOException) {
        }
        // Stays null if writing the file threw an IOException, and postPostData then skips the
        // upload.
        return imageUri
    }


    /**
     * Returns a mutable ARGB_8888 copy of the photo with the logo drawn over it at the origin with
     * bitmap filtering. Both bitmaps are expected to have the same size, as convertViewToBitmap
     * ensures.
     */
    private fun mergeBitmap(
        logo: Bitmap?,
        bitmap: Bitmap
    ): Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true).apply {
        val canvas = Canvas(this)
        canvas.drawBitmap(this, 0f, 0f, null)
        canvas.drawBitmap(logo!!, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
    }


    private fun postPostData() {
        val postData = JSONObject().apply {
            put("program_id", programId)
            put("missionId", missionId)
            // Sends postText's current value, which may be null if nothing was typed.
            put("text", postText.value)
            put("isSecret", getHidePostProperty())
        }

        // send temp stored file

        // process cache directory path to temp stored file uri
        val uri = imageUri ?: run {
            // With no watermark uri, nothing is sent and the flag is cleared so the user can try
            // again.
            allowPosting()
            return
        }
        // Rebuilds the file location by appending the uri's resolved path to cacheDir, which
        // matches where getWatermarkUri writes the file.
        val absolutePath = "${getContext().cacheDir.absolutePath}/" + "${WalkOnV2Util.getFilePathFromUri(getContext(), uri)}"
        val imageFile = File(absolutePath)

        val requestBody =  postData.toString().toRequestBody("application/json".toMediaType())
        val imageBody = imageFile.asRequestBody()
        // The JSON goes as its own request body and the image as the multipart part named "file",
        // using the cache file's name.
        val fileToUpload = MultipartBody.Part.createFormData("file", imageFile.name, imageBody)

        // run api calls from coroutine
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // showProgress and every _singleEvent write post to the main thread, because
                // LiveData.setValue may only be called there and this block runs on
                // Dispatchers.IO.
                showProgress(true)
                val response = apiClient.submitPost(requestBody, fileToUpload)
                if (response.isSuccessful) {
                    response.body()?.let { body ->
                        // update the earned score
                        if (body.success && body.resultCode == WalkOnApiService.ApiResponseCode.RESULT_OK.responseCode) {
                            // The score from the server is kept on the view model for the UI to
                            // read after TOAST_POSTED arrives.
                            earnedScore = body.earnedScore

                            showProgress(false)

                            // show posting completion message
                            CoroutineScope(Dispatchers.Main).launch {
                                _singleEvent.value = ChallengePhotoViewModel.EventType.TOAST_POSTED
                            }

                            // if the post is successfully uploaded,
                            // delete the temp stored photo file
                            deleteTempFile()
                        } else {
                            // show error message
                            showProgress(false)
                            CoroutineScope(Dispatchers.Main).launch {
                                // A body that reports failure or a different result code is
                                // treated the same as a failed upload. An empty body falls through
                                // the let and sends no event at all.
                                _singleEvent.value = ChallengePhotoViewModel.EventType.ALERT_MISSION_FAILED
                            }

                            // delete temp files
                            deleteTempFile()
                        }
                    }
                } else {
                    // if post upload is not successful
                    showProgress(false)
                    // show error message
                    CoroutineScope(Dispatchers.Main).launch {
                        _singleEvent.value = ChallengePhotoViewModel.EventType.ALERT_MISSION_FAILED
                    }
                    // The error body is read and logged after the failure event has been queued.
                    Log.e(TAG,"postPostData: request not successful = ${response.errorBody()!!.string()}")

                    // delete temp files
                    deleteTempFile()
                }
            } catch (e: Exception) {
                // if runs into exception
                showProgress(false)
                // show failed retry dialog and allow retry
                allowPosting()
                // Only thrown exceptions, such as network or parsing errors, clear the upload flag
                // so the user can retry. Failures that arrive as a response only show an alert.
                Log.e(TAG, "postPostData: error = $e")
            }
        }

    }

    /**
     * Builds the text shown on the photo. The "yyyy.MM.dd HH:mm" string has its space replaced by
     * " (weekday) ", where the weekday is a short name from DateUtils, giving "yyyy.MM.dd
     * (weekday) HH:mm".
     */
    private fun setTimestamp(timestamp: Long) {
        val time = DateUtils.getDateformat(timestamp, "yyyy.MM.dd HH:mm")
        val dateByKorean = DateUtils.getDateOfWeekShort(timestamp, getContext().resources)

        imageTimestamp = time.replace(" ", " ($dateByKorean) ")

        // apply new timestamp
        _singleEvent.value = ChallengePhotoViewModel.EventType.APPLY_TIMESTAMP
    }


    private fun showProgress(show: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            _showProgress.value = show
        }
    }


    /**
     * Returns true when the file is under 10 * 1024 * 1024 = 10,485,760 bytes. Content uris are
     * measured with the provider's SIZE column and file uris with File.length. Any other scheme,
     * or a query with no rows, leaves the size at 0, which passes the check.
     */
    fun CheckFileSize(uri: Uri): Boolean {
        var fileSize: Long = 0

        if("content".equals(uri.scheme,ignoreCase = true)) {
            val returnCursor = getContext().contentResolver.query(uri, null, null, null, null)
            returnCursor?.use {
                if (it.moveToFirst()) {
                    val sizeIndex: Int = it.getColumnIndexOrThrow(OpenableColumns.SIZE)
                    fileSize = it.getLong(sizeIndex)
                }
            }
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            val picFile = File(uri.path!!)
            fileSize = picFile.length()
        }

        return fileSize < (10 * 1024 * 1024)

    }




    /**
     * Read the photo file into a byte array and crop it into a square bitmap.
     */
    fun convertInputBufferToBitmap(file: File, imageOrientation: Int, TARGET_SIZE: Int, screenSize: Int, isCamera: Boolean, requestHeight: Int): Bitmap {
        file.let {
            // retrieve orientation information if the file is from gallery and not CameraX
            val imageOrientation = when {
                isCamera -> imageOrientation
                else -> getImageOrientation(file.absolutePath)
            }

            // set the image orientation based on orientation info
            this.imageOrientation = imageOrientation

            val buf = BufferedInputStream(file.inputStream())
            // The array is sized with available() and filled by a single read call on the buffered
            // stream.
            val bytes = ByteArray(buf.available())
            buf.read(bytes)
            buf.close()

            // reset/set the captured image path
            capturedImagePath = file.path

            return cropImage(bytes, TARGET_SIZE, screenSize, isCamera, this.imageOrientation, requestHeight)
        }
    }


    /**
     * Create the watermark for the image.
     * Convert watermark view to bitmap, combine with image bitmap to store into the template
     */
    fun createWatermark(view: View) {
        val watermarkBm = convertViewToBitmap(view)
        // Overlays the rendered view on the cropped photo. The result is used both for saving and
        // for upload.
        watermarkBitmap = mergeBitmap(watermarkBm, imageBitmap!!)

        // create uri from cacheDir and store saved watermark bitmap into the file
        imageUri = getWatermarkUri()
    }



    fun allowPosting() {
        isUploading = false
    }

    /**
     * Initialize the overall posting process
     */
    fun uploadPost() {
        // While a request is in flight the call does nothing. The size check only runs when an
        // image uri exists, and a failed check returns before the flag is set.
        if (!isUploading) {

            // check if the file size is smaller than 10MB then upload post
            if (imageUri != null) {
                if (!CheckFileSize(imageUri!!)) {
                    _photo_size_error.value = true
                    return
                }
            }

            // start posting process
            isUploading = true
            postPostData()
        }
    }

    /**
     * Editing post process
     */
    fun editPost() {
        if (!isUploading) {
            // Set before the request is built, so taps that arrive while it runs are ignored.
            isUploading = true

            // jsonobject to send over the post
            val obj = JsonObject().apply {
                addProperty("text", postText.value)
                addProperty("isSecret", getHidePostProperty())
                // Sends a null postId when no post was given to edit.
                addProperty("postId", post?.id)
            }
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    showProgress(true)
                    val response = apiClient.editPost(obj)

                    if (response.isSuccessful) {
                        response.body().let {
                            // Success needs a body, success true and the OK result code. Otherwise
                            // the flag is cleared and an alert is shown.
                            if (it != null && it.success && it.resultCode == WalkOnApiService.ApiResponseCode.RESULT_OK.responseCode) {
                                showProgress(false)

                                CoroutineScope(Dispatchers.Main).launch {
                                    _singleEvent.value = ChallengePhotoViewModel.EventType.TOAST_EDITED
                                }
                            } else {
                                showProgress(false)
                                allowPosting()
                                CoroutineScope(Dispatchers.Main).launch {
                                    _singleEvent.value = ChallengePhotoViewModel.EventType.ALERT_MISSION_FAILED
                                }
                            }
                        }
                    } else {
                        // An unsuccessful HTTP response shows the alert but leaves isUploading
                        // set, unlike the branches that call allowPosting.
                        showProgress(false)
                        // show error message
                        CoroutineScope(Dispatchers.Main).launch {
                            _singleEvent.value = ChallengePhotoViewModel.EventType.ALERT_MISSION_FAILED
                        }
                    }
                } catch (e: Exception) {
                    showProgress(false)
                    allowPosting()
                    CoroutineScope(Dispatchers.Main).launch {
                        _singleEvent.value = ChallengePhotoViewModel.EventType.ALERT_MISSION_FAILED
                    }
                    Log.e(TAG, "editPost: e = $e")
                }
            }
        }
    }

    /**
     * Call Time server to get the current timestamp to apply on the captured photos
     */
    fun getTimestamp() {
        val request = object: AuthRequest<WalkOnNet.Response.Parser.TimeCheck>(
            getContext(), WalkOnNet.Url.TIME_CHECK) {
            override fun deliverError(error: VolleyError?) {
                super.deliverError(error)

                // Sets the error flag when the error or its message is null, or when the message
                // mentions ConnectException. Any other message leaves networkError as it was.
                if (error != null) {
                    if (error.message != null) {
                        if (error.message!!.contains("ConnectException")) _networkError.value = true
                    } else {
                        _networkError.value = true
                    }
                } else {
                    _networkError.value = true
                }
            }

            override fun deliverResponse(response: WalkOnNet.Response.Parser.TimeCheck?) {
                super.deliverResponse(response)

                if (response != null) {
                    val timestamp = response.t

                    // set timestamp (time server time - 5 minutes)
                    setTimestamp(timestamp - (TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES)))
                }
            }

        }

        // The request runs on the shared Volley queue, and both callbacks above fire on the main
        // thread.
        NetworkManager.getInstance(getContext()).queue.add(request)
    }


    /**
     * Save image on device storage
     */
    fun saveImage() {
        // The saved-image toast appears only when the utility reports that the watermarked bitmap
        // was stored.
        if (WalkOnV2Util.saveImage(getContext(), watermarkBitmap))  _singleEvent.value = ChallengePhotoViewModel.EventType.TOAST_IMAGE_SAVED
    }

    /**
     * Check watermark option
     */
    fun checkWatermark() {
        // Asks the screen to render its watermark view, which it is expected to pass back through
        // createWatermark.
        _singleEvent.value = ChallengePhotoViewModel.EventType.APPLY_WATERMARK
    }

    /**
     * Set initial isPostHidden status to update checkbox checked status.
     */
    fun setPostHideStatus() {
        // With no post, the value becomes null, and getHidePostProperty treats null as not hidden.
        _isPostHidden.value = post?.isProtected
    }


    companion object {
        // indicates file is at the end of chunk (JPEG 0xFF 0xD9)
        private val JPEG_DELIMITER_BYTES = arrayOf(-1, -39)
    }
}
