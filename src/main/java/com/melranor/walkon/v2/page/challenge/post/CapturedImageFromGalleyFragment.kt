/*
 * Shows a photo picked from the gallery as a square crop with a challenge watermark, and lets the
 * user save it or share it. The flow starts in onViewCreated: the picked content URI from the
 * shared view model is copied into a cache file and read into a byte array. The bytes are decoded
 * and turned by a matrix built from the navigation arguments, then cropped and stored back on the
 * view model. The save and share actions build the watermark through the view model before saving
 * or sending the URI.
 */
package com.melranor.walkon.v2.page.challenge.post

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs

import com.melranor.walkon.R
import com.melranor.walkon.databinding.FragmentCapturedImageFromGalleyBinding
import com.melranor.walkon.v2.utils.GlideApp
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.camera.adjustMatrix
import com.melranor.walkon.v2.utils.camera.decodeExifOrientation
import com.melranor.walkon.v2.utils.camera.setSampleSizeFor
import com.melranor.walkon.v2.utils.widget.WalkOnToast

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

import kotlin.math.abs
import kotlin.math.max

/**
 * The screen is driven by the activity-scoped ChallengeGalleyViewModel, so the image URI, the
 * challenge texts, the watermark and the cropped bitmap are shared with ChallengeGalleyActivity.
 */
class CapturedImageFromGalleyFragment : Fragment() {

    /**
     * The binding is set only between onCreateView and onDestroyView.
     */
    private var _fragmentCapturedImageBinding: FragmentCapturedImageFromGalleyBinding? = null

    /**
     * Using this outside the view's lifetime throws a NullPointerException, because of the !! on a
     * binding that has been cleared.
     */
    private val fragmentCapturedImageBinding get() = _fragmentCapturedImageBinding!!

    /**
     * These navigation arguments supply the orientation and lens-facing values used for the decode
     * matrix and the crop edge.
     */
    private val args: CapturedImageFromGalleyFragmentArgs by navArgs()

    private val viewModel: ChallengeGalleyViewModel by activityViewModels()

    /**
     * One options object is reused for every decode, and setSampleSizeFor updates it in
     * decodeBitmap before each decode. inJustDecodeBounds stays false here, so decodeByteArray
     * returns pixels.
     */
    private val bitmapOptions: BitmapFactory.Options = BitmapFactory.Options().apply {
        inJustDecodeBounds = false

        if (max(outHeight, outWidth) > SCALED_WIDTH) {
            inSampleSize = max(outWidth / SCALED_WIDTH + 1, outHeight / SCALED_HEIGHT + 1)
        }
    }

    /**
     * The matrix is built on first use, during the first decode. If either the orientation or the
     * lensFacing argument is null, the !! throws and the screen fails to load.
     */
    private val bitmapTransformation: Matrix by lazy {
        args.orientation?.let { orientation -> args.lensFacing?.let { lensFacing -> decodeExifOrientation(orientation, lensFacing)  } }!!
    }

    private val isDepth: Boolean by lazy {
        args.depth
    }
    private val bitmapList = mutableListOf<Bitmap>()

    /**
     * The back callback is kept so onDestroyView can remove it and a later view can register a
     * fresh one.
     */
    private var backPressed: OnBackPressedCallback? = null

    companion object {
        private const val SCALED_WIDTH: Int = 1024
        private const val SCALED_HEIGHT: Int = 1024

        private val JPEG_DELIMITER_BYTES = arrayOf(-1, -39)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _fragmentCapturedImageBinding = FragmentCapturedImageFromGalleyBinding.inflate(inflater, container, false)
        return fragmentCapturedImageBinding.root
    }

    /**
     * The binding is cleared and the back callback is detached and dropped, so the next
     * onViewCreated makes a new callback.
     */
    override fun onDestroyView() {
        _fragmentCapturedImageBinding = null
        if(backPressed != null){
            backPressed?.remove()
            backPressed = null
        }
        super.onDestroyView()
    }

    /**
     * These keys are read back in onViewCreated when the fragment is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("timestamp", viewModel.challengeTimestamp)
        outState.putString("walkon_nickname", viewModel.challengeUserName)
        outState.putString("title", viewModel.challengeTitle)
        outState.putString("challenge_step", viewModel.challengeProgressData)
        outState.putString("challenge_description", viewModel.challengeProgressUnit)
        outState.putInt("additional_data", viewModel.challengeStepData)
        outState.putString("message", viewModel.challengeProgressUnit)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // After recreation the texts are restored into the shared view model, but the timestamp is
        // rebuilt from the current time instead of being read from the bundle.
        if(savedInstanceState != null){
            viewModel.challengeTimestamp = WalkOnV2Util.convertDatePeriodTime(System.currentTimeMillis())
            viewModel.challengeUserName = savedInstanceState.getString("walkon_nickname")
            viewModel.challengeTitle = savedInstanceState.getString("title")
            viewModel.challengeProgressData = savedInstanceState.getString("challenge_step")
            viewModel.challengeProgressUnit = savedInstanceState.getString("challenge_description")
            viewModel.challengeStepData = savedInstanceState.getInt("additional_data")
        }

        // The watermark text is filled in before loadImage and the observers start, so a save or
        // share reads an up-to-date watermark view.
        setWatermarkData()
        loadImage()
        setListeners()
        initObserver()

        if(backPressed == null) {
            backPressed = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    (activity as ChallengeGalleyActivity).loadConfirmRetakeDialog()
                }
            }
        }
        // The callback is tied to viewLifecycleOwner, so back presses ask the activity to confirm
        // a retake only while this view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressed!!)
    }

    /**
     * Returns a new bitmap with bitmapTransformation applied and filtering on. The matrix may
     * rotate the image and swap its width and height, so callers measure the returned bitmap and
     * not the source bytes.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun decodeBitmap(buffer: ByteArray, start: Int, length: Int): Bitmap {

        // Read the bounds first so the sample size reflects this photo's size
        bitmapOptions.setSampleSizeFor(buffer, start, length)

        // Load bitmap from given buffer
        val bitmap = BitmapFactory.decodeByteArray(buffer, start, length, bitmapOptions)

        // Transform bitmap orientation using provided metadata
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height,
            bitmapTransformation, true)


    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun loadImage() {
        val byteArr =  this.loadInputBuffer()
        // An empty buffer means the URI could not be copied or was empty, so nothing is decoded or
        // shown.
        if (byteArr.isEmpty()) return

        val displayMetrics = requireContext().resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        // This is the screen's height-to-width ratio; for example, 2340/1080 gives about 2.17.
        val rate = height.toFloat() / width.toFloat()

        val bitmap = this.decodeBitmap(byteArr, 0, byteArr.count())

        // compare the screen ratio with the photo's long-side/short-side ratio
        val rateDiff = if (bitmap.width < bitmap.height) {
            abs(rate - bitmap.height.toFloat() / bitmap.width.toFloat())
        } else {
            abs(rate - bitmap.width.toFloat() / bitmap.height.toFloat())
        }

        // leave a margin when the ratios differ noticeably
        var offset = if (rateDiff > 0.2) {
            if (rate > 2) 79 else 144
        } else {
            0
        }

        // Portrait example with a 750x1000 bitmap, screen width 1080 and offset 79: newWidth =
        // min(500, 750) = 500, cutRatio = 500/1001 ≈ 0.4995, actualWidth ≈ 539. The horizontal
        // start is (750 − 539)/2 ≈ 105, which gives a 539x539 square.
        var croppedImageBitmap = if (bitmap.width < bitmap.height) {

            val newWidth = if(bitmap.height/2 < bitmap.width) bitmap.height/2 else bitmap.width
            val cutRatio = newWidth.toFloat() / (width - offset)
            val actualWidth = width.toFloat() * cutRatio
            val heightCenter = (bitmap.width.toFloat() - actualWidth) / 2

            // A negative start means the computed side is wider than the bitmap; for example, a
            // 400-wide bitmap gets a side of about 432. In that case the crop falls back to a
            // square as wide as the whole bitmap.
            if (heightCenter >= 0) {
                // adjustMatrix on the orientation argument picks the crop edge: true takes the
                // square from the bottom (y = height − side), false takes it from the top.
                if(adjustMatrix(args.orientation)) {
                    Bitmap.createBitmap(bitmap, heightCenter.toInt(), bitmap.height - actualWidth.toInt(), actualWidth.toInt(), actualWidth.toInt())
                } else{
                    Bitmap.createBitmap(bitmap, heightCenter.toInt(), 0, actualWidth.toInt(), actualWidth.toInt())
                }
            } else {
                if(adjustMatrix(args.orientation)) {
                    Bitmap.createBitmap(bitmap, 0, bitmap.height - bitmap.width, bitmap.width, bitmap.width)
                } else {
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.width)
                }
            }
        } else {
            // Landscape mirrors the portrait case. For a 1000x750 bitmap the side is again about
            // 539 and the vertical start is about 105. The square sits at x = 0, or at x = width −
            // side, which is 461, when adjustMatrix returns true.
            val newHeight = if(bitmap.width/2 < bitmap.height) bitmap.width/2 else bitmap.height
            val cutRatio = newHeight.toFloat() / (width - offset).toFloat()
            val actualHeight = width.toFloat() * cutRatio
            val heightCenter = (bitmap.height.toFloat() - actualHeight) / 2

            if (heightCenter >= 0) {
                if(adjustMatrix(args.orientation)) {
                    Bitmap.createBitmap(bitmap, bitmap.width - actualHeight.toInt(), heightCenter.toInt(), actualHeight.toInt(), actualHeight.toInt())
                } else {
                    Bitmap.createBitmap(bitmap, 0, heightCenter.toInt(), actualHeight.toInt(), actualHeight.toInt())
                }
            } else {
                if(adjustMatrix(args.orientation)) {
                    Bitmap.createBitmap(bitmap, bitmap.width - bitmap.height, 0, bitmap.height, bitmap.height)
                } else {
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.height, bitmap.height)
                }
            }
        }

        // The crop is stored on the shared view model, where it is the image the rest of the flow
        // works with.
        viewModel.imageBitmap = croppedImageBitmap

        GlideApp.with(requireContext())
            .asBitmap()
            .load(croppedImageBitmap)
            .into(fragmentCapturedImageBinding.capturedImage)


    }

    /**
     * Copies the content URI into a uniquely named cache file, using the current milliseconds in
     * the name, and reads it into memory. The temp file is deleted on both the failure path and
     * the success path. It returns an empty array when the copy gives null, and an empty file also
     * yields an empty array.
     */
    private fun loadInputBuffer(): ByteArray {
        val tempFile = File( context?.cacheDir,  "output_file_name_" + System.currentTimeMillis() + ".jpg")
        val localPath = convertContentUriStringToFile(requireContext(), viewModel.imageUri.value.toString(), tempFile)

        //byteArray 정의
        val inputStream = localPath?.let { FileInputStream(it) } ?: return ByteArray(0).also { tempFile.delete() }
        val inputBuffer = BufferedInputStream(inputStream)
        val byteArray = ByteArray(inputBuffer.available())

        //inputBuffer -> byteArray
        inputBuffer.read(byteArray)
        inputBuffer.close()
        tempFile.delete()

        // The path saved on the view model is the original URI string, not the deleted temp file.
        this.viewModel.capturedImagePath = viewModel.imageUri.value.toString()
        return byteArray
    }

    /**
     * Parses the string form of the URI and hands it to uriToFile.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun convertContentUriStringToFile(context: Context, contentUriString: String, outputFile: File): File? {
        val uri = Uri.parse(contentUriString)
        return uriToFile(context, uri, outputFile)
    }

    /**
     * Streams the URI's content into outputFile and returns that file. It returns null if opening
     * or copying throws any exception.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun uriToFile(context: Context, uri: Uri, outputFile: File): File? {
        return try {
            val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
            val outputStream = FileOutputStream(outputFile)

            inputStream?.use { input ->
                outputStream.use { output ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    // The copy runs in 1024-byte chunks until read returns -1 at end of stream.
                    while (input.read(buffer).also { bytesRead = it } > 0) {
                        output.write(buffer, 0, bytesRead)
                    }
                    output.flush()
                }
            }
            outputFile
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The watermark is refreshed if needed before the view model is asked to save.
     */
    private fun saveImage(){
        // update watermark and initiate saving image to device
        val watermarkStatus = checkWatermarkApplied()
        if(watermarkStatus) viewModel.saveImage()
    }

    /**
     * Each share button checks the watermark first, and retake goes through the activity's
     * confirmation dialog, just as the back button does.
     */
    private fun setListeners(){

        fragmentCapturedImageBinding.shareSave.setOnClickListener { saveImage() }
        fragmentCapturedImageBinding.shareKakao.setOnClickListener { shareViaKakao() }
        fragmentCapturedImageBinding.shareBand.setOnClickListener { shareViaBand() }
        fragmentCapturedImageBinding.shareText.setOnClickListener { shareViaMessage() }
        fragmentCapturedImageBinding.shareMore.setOnClickListener { shareMore() }
       fragmentCapturedImageBinding.shareRetake.setOnClickListener { (activity as ChallengeGalleyActivity).loadConfirmRetakeDialog() }

    }

    /**
     * The view model signals toasts and watermark requests through singleEvent. Each new imageUri
     * reloads both the watermark text and the crop.
     */
    private fun initObserver(){
        viewModel.singleEvent.observe(viewLifecycleOwner) {
            if (it == ChallengeGalleyViewModel.EventType.TOAST_IMAGE_SAVED) {
                WalkOnToast.show(requireContext(), getString(R.string.challenge_board_image_saved))
            } else if (it == ChallengeGalleyViewModel.EventType.TOAST_IMAGE_SAVE_FAILED) {
                WalkOnToast.show(requireContext(), getString(R.string.challenge_board_image_save_failed))
            } else if(it == ChallengeGalleyViewModel.EventType.APPLY_WATERMARK){
                checkWatermarkApplied()
            }
        }

        viewModel.imageUri.observe(viewLifecycleOwner) {
            setWatermarkData()
            loadImage()
        }
    }


    /**
     * setTimestamp runs before the fields are read, so any timestamp it stores reaches the
     * watermark. The extra steps row is made visible only when stepsIncluded() is true, using the
     * fixed unit label.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setWatermarkData() {
        val typeFace = ResourcesCompat.getFont(requireContext(), R.font.spoqa_han_sans_neo_medium)
        viewModel.setTimestamp(System.currentTimeMillis())

        fragmentCapturedImageBinding.watermark.apply {
            timestamp.text = viewModel.challengeTimestamp
            userName.text = viewModel.challengeUserName
            accomplishment.text = viewModel.challengeProgressData
            accomplishmentUnit.text = viewModel.challengeProgressUnit
            challengeTitle.text = viewModel.challengeTitle

            accomplishment.typeface = typeFace
            timestamp.typeface = typeFace
            accomplishmentUnit.typeface = typeFace

            if (viewModel.stepsIncluded()) {
                accomplishmentAdditional.text =
                    WalkOnV2Util.formatNumberString(viewModel.challengeStepData)
                accomplishmentAdditionalUnit.text = "걸음"

                accomplishmentAdditional.typeface = typeFace
                accomplishmentAdditionalUnit.typeface = typeFace

                accomplishmentAdditional.visibility = View.VISIBLE
                accomplishmentAdditionalUnit.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE

            }
        }
    }

    /**
     * The watermark is rebuilt from the watermark view when none exists yet or after a retake. The
     * method returns true on every path, so its callers always go ahead.
     */
    private fun checkWatermarkApplied(): Boolean {
        if (viewModel.watermarkBitmap == null || viewModel.photoRetaken == true) {
            //retake happened, update watermark
            val watermark = fragmentCapturedImageBinding.watermark.root

            viewModel.createWatermark(watermark)
        }
        return true
    }

    /**
     * Builds a plain ACTION_SEND for any image type, carrying the current image URI as the stream.
     */
    private fun getShareIntent(): Intent{
        val shareIntent = Intent()
        with(shareIntent) {
            action = Intent.ACTION_SEND
            type = "image/*"
            putExtra(
                Intent.EXTRA_STREAM,
                viewModel.imageUri.value
            )
        }
        return shareIntent
    }

    /**
     * Wraps the intent in a chooser with no title. The permissions are granted to packages matched
     * by the inner intent, which covers every target the chooser can show.
     */
    private fun resolveInfoForIntent(intent: Intent, photoUri: Uri?): Intent{
        val chooserIntent: Intent = Intent.createChooser(intent, null)
        val resInfoList: List<ResolveInfo> = requireContext().packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            // Every package matching the share intent gets read and write access to the image
            // URI, so the chosen target can open the stream.
            requireContext().grantUriPermission(
                packageName,
                photoUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        return chooserIntent
    }

    /**
     * Opens the system chooser for all apps that accept an image share.
     */
    private fun shareMore() {

        val watermarkStatus = checkWatermarkApplied()
        if(watermarkStatus) {
            val shareIntent = getShareIntent()
            var shareChooserIntent =
                resolveInfoForIntent(shareIntent, viewModel.imageUri.value)
            startActivity(shareChooserIntent)
        }
    }

    /**
     * The share is sent straight to one package. If no activity handles it,
     * ActivityNotFoundException sends the user to that app's store page instead.
     */
    private fun shareViaBand(){
        val watermarkStatus = checkWatermarkApplied()
        if(watermarkStatus) {
            try {
                val shareIntent = getShareIntent()
                shareIntent.setPackage("com.nhn.android.band")
                startActivity(shareIntent)
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.nhn.android.band")
                    )
                )
            }
        }
    }

    /**
     * The same pattern as shareViaBand, aimed at a different package with its own store-page
     * fallback.
     */
    private fun shareViaKakao(){
        val watermarkStatus = checkWatermarkApplied()

        if(watermarkStatus) {
            try {
                val shareIntent = getShareIntent()
                shareIntent.setPackage("com.kakao.talk")
                startActivity(shareIntent)
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.kakao.talk")
                    )
                )

            }
        }
    }

    /**
     * Builds an image send aimed at messaging and opens a chooser that leaves out the two chat
     * packages shared directly elsewhere.
     */
    private fun shareViaMessage() {

        val watermarkStatus = checkWatermarkApplied()
        if(watermarkStatus) {
            val shareIntent = Intent()
            with(shareIntent) {
                action = Intent.ACTION_SEND
                data = Uri.parse("smsto:")
                type = "image/*"
                putExtra(
                    Intent.EXTRA_STREAM,
                    viewModel.imageUri.value
                )
            }

            //exclude chat share for kakao and band; share this onwards using intent receiver
            val blockedApps = arrayOf("com.kakao.talk", "com.nhn.android.band")

            // If no activity resolves the intent, the tap does nothing and shows no feedback.
            if (shareIntent.resolveActivity(requireContext().packageManager) != null) {

                var shareChooserIntent =
                    resolveInfoForIntent(shareIntent, viewModel.imageUri.value)
                shareChooserIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS,
                    WalkOnV2Util.componentsOf(requireContext(), shareIntent, blockedApps));

                startActivity(shareChooserIntent)
            }
        }
    }

}
