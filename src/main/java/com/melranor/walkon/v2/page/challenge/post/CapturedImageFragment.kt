/*
 * Shows a just-captured challenge photo cropped to a square, and lets the user share it, save it
 * or go back to the camera to retake it. In onViewCreated it first restores the watermark texts
 * from saved state and fills the watermark views. It then reads the file named in the navigation
 * arguments, decodes and transforms it, crops it, and hands the result to the activity-scoped
 * ChallengePhotoViewModel before showing it with Glide. Every save or share action first calls
 * checkWatermarkApplied, which asks the view model to build a watermark from the watermark layout.
 * That shared view model carries the image URI, the bitmaps, the file path and the photoRetaken
 * flag between this fragment and the rest of the photo flow.
 */
package com.melranor.walkon.v2.page.challenge.post

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.melranor.walkon.R
import com.melranor.walkon.databinding.FragmentCapturedImageBinding
import com.melranor.walkon.v2.utils.GlideApp
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.camera.adjustMatrix
import com.melranor.walkon.v2.utils.camera.decodeExifOrientation
import com.melranor.walkon.v2.utils.camera.setSampleSizeFor
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import kotlin.math.abs
import kotlin.math.max

class CapturedImageFragment : Fragment() {

    private val args: CapturedImageFragmentArgs by navArgs()
    /**
     * Scoped to the activity, so the data it holds outlives this fragment's navigation back to the
     * camera and return.
     */
    private val viewModel by activityViewModels<ChallengePhotoViewModel>()

    private var _fragmentCapturedImageBinding: FragmentCapturedImageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * through the non-null assertion.
     */
    private val fragmentCapturedImageBinding get() = _fragmentCapturedImageBinding!!

    /**
     * Created once per fragment instance but attached to each new view lifecycle in onViewCreated,
     * and removed in onDestroyView.
     */
    private var backPressed: OnBackPressedCallback? = null

    /**
     * One options object is reused for every decode; inJustDecodeBounds is false so
     * decodeByteArray returns real pixels rather than only bounds.
     */
    private val bitmapOptions = BitmapFactory.Options().apply {
        inJustDecodeBounds = false
        if (max(this.outHeight, this.outWidth) > 1024) {
            this.inSampleSize = max(
                this.outWidth / 1024 + 1,
                this.outHeight / 1024 + 1
            )
        }
    }
    /**
     * Lazy so the matrix is built from orientation and lensFacing on the first decode, once
     * navigation arguments are available.
     */
    private val bitmapTransformation by lazy { decodeExifOrientation(args.orientation, args.lensFacing) }
    private val isDepth by lazy { args.depth }

    private val bitmapList = mutableListOf<Bitmap>()

    private val shareIntent: Intent
        get() {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "image/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, viewModel.imageUri)
            return shareIntent
        }

    companion object {

        private val JPEG_DELIMITER_BYTES = arrayOf(-1,-39)

    }

    private fun checkWatermarkApplied() : Boolean {
        // The watermark is rebuilt when none exists yet or when a retake has been flagged by
        // navigateBackToCamera; in every case the method returns true, so each caller's guarded
        // branch always runs.
        if (viewModel.watermarkBitmap == null || viewModel.photoRetaken) {
            viewModel.createWatermark(fragmentCapturedImageBinding.watermark.root)
        }
        return true
    }

    private fun decodeBitmap(buffer: ByteArray, start: Int, length: Int): Bitmap {
        // The shared options are prepared for this buffer first, then used for the decode, and the
        // decoded bitmap is redrawn through bitmapTransformation with filtering on.
        bitmapOptions.setSampleSizeFor(buffer, start, length)
        val bitmap = BitmapFactory.decodeByteArray(buffer, start, length, bitmapOptions)
        return Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height, bitmapTransformation, true
        )
    }

    private fun loadConfirmRetakeDialog() {
        (activity as ChallengePhotoActivity).alertDialog(getString(R.string.challenge_post_dialog_retake_photo),true, object: WalkOnDialogListener{
            override fun onConfirm() {
                navigateBackToCamera()
            }

            override fun onCancel() {
            }

        })
    }

    private fun loadImage()  {
        // Decodes the whole file, then crops a square whose side depends on screen width and the
        // image's aspect ratio.
        val buffer = loadInputBuffer()
        val bitmap = decodeBitmap(buffer, 0, buffer.size)

        val screenWidth = requireContext().resources.displayMetrics.widthPixels
        val screenHeight = requireContext().resources.displayMetrics.heightPixels.toFloat()
        // Height over width, e.g. 2340 / 1080 ≈ 2.17 on a 1080×2340 display.
        val screenAspectRatio = screenHeight / screenWidth.toFloat()

        // Short and long side of the image, whatever its orientation
        val imageWidth = if (bitmap.width < bitmap.height) {
            bitmap.width
        } else {
            bitmap.height
        }
        val imageHeight = if (bitmap.width < bitmap.height) {
            bitmap.height
        } else {
            bitmap.width
        }
        // Example: a 3000×4000 bitmap gives imageWidth 3000, imageHeight 4000, halfImageHeight
        // 2000 and imageRatio ≈ 1.33.
        val halfImageHeight = imageHeight / 2
        var offsetRatio = 0
        val imageRatio = imageHeight.toFloat()/imageWidth.toFloat()

        // Extra margin when the screen and image aspect ratios differ
        if (abs(screenAspectRatio - imageRatio).toDouble()>0.2) {
            if (screenAspectRatio > 2f)
                offsetRatio = 79
            else
                offsetRatio = 144
        }

        // Crop a square out of the image, centered along its short side
        val resultBitmap = if (bitmap.width < bitmap.height) {
            val smallerSide = if (halfImageHeight >= imageWidth) imageWidth else halfImageHeight
            val scale = smallerSide/(screenWidth.toFloat()-offsetRatio)
            val offset: Float = (imageWidth.toFloat() - screenWidth.toFloat()*scale) / 2
            if (offset>=0) {
                // When adjustMatrix is true the square is anchored to the bottom edge instead of
                // the top; in the example y becomes 4000 − 2157 = 1843.
                if (adjustMatrix(args.orientation)) {
                    Bitmap.createBitmap(
                        bitmap,
                        offset.toInt(),
                        bitmap.height - (screenWidth * scale).toInt(),
                        (screenWidth * scale).toInt(),
                        (screenWidth * scale).toInt()
                    )
                } else {
                    Bitmap.createBitmap(
                        bitmap,
                        offset.toInt(),
                        0,
                        (screenWidth * scale).toInt(),
                        (screenWidth * scale).toInt()
                    )
                }
            } else {
                if (adjustMatrix(args.orientation)) {
                    Bitmap.createBitmap(
                        bitmap,
                        0,
                        bitmap.height - imageWidth,
                        imageWidth,
                        imageWidth
                    )
                } else {
                    Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        imageWidth,
                        imageWidth
                    )
                }
            }
        } else {
            val smallerSide = if (halfImageHeight >= imageWidth) imageWidth else halfImageHeight
            val scale = smallerSide/(screenWidth.toFloat()-offsetRatio)
            val offset: Float = (imageWidth.toFloat() - screenWidth.toFloat()*scale) / 2
            if (offset>=0) {
                if (adjustMatrix(args.orientation)) {
                    Bitmap.createBitmap(
                        bitmap,
                        bitmap.width - (screenWidth * scale).toInt(),
                        offset.toInt(),
                        (screenWidth * scale).toInt(),
                        (screenWidth * scale).toInt()
                    )
                } else {
                    Bitmap.createBitmap(
                        bitmap,
                        0,
                        offset.toInt(),
                        (screenWidth * scale).toInt(),
                        (screenWidth * scale).toInt()
                    )
                }
            } else {
                if (adjustMatrix(args.orientation)) {
                    Bitmap.createBitmap(
                        bitmap,
                        bitmap.width - imageWidth,
                        0,
                        imageWidth,
                        imageWidth
                    )
                } else {
                    Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        imageWidth,
                        imageWidth
                    )
                }
            }
        }
        // The cropped bitmap is stored in the view model before display so later save and share
        // calls work on this version.
        viewModel.imageBitmap = resultBitmap
        GlideApp.with(requireContext()).asBitmap().load(resultBitmap).into(fragmentCapturedImageBinding.capturedImage)
    }

    private fun loadInputBuffer(): ByteArray {
        val file = File(args.filePath)
        val inputBuffer = BufferedInputStream(FileInputStream(file))
        // The array is sized from available() and filled by a single read call; the stream is
        // closed before returning.
        val inputBytesArray = ByteArray(inputBuffer.available())
        inputBuffer.read(inputBytesArray)
        inputBuffer.close()
        // Records the source path in the shared view model as a side effect of loading.
        viewModel.capturedImagePath = args.filePath
        return inputBytesArray
    }

    private fun navigateBackToCamera() {
        // The flag is set after navigating and stays in the activity-scoped view model, so the
        // next checkWatermarkApplied call rebuilds the watermark.
        findNavController().navigate(CapturedImageFragmentDirections.actionCapturedImageToCamera(args.cameraId, args.pixelFormat))
        viewModel.photoRetaken = true
    }

    /**
     * Wraps the intent in a chooser and grants read access to the URI to every package that
     * handles the intent under MATCH_DEFAULT_ONLY.
     */
    private fun resolveInfoForIntent(intent: Intent, uri: Uri): Intent {
        // The chooser wraps the original intent, while the activity query runs on the unwrapped
        // intent so each matching handler package gets read access to the URI.
        val shareIntent = Intent.createChooser(intent, null)
        val resInfoList =
            requireContext().packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )

        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            requireContext().grantUriPermission(packageName, uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return shareIntent
    }

    private fun saveImage() {
        if (checkWatermarkApplied()) {
            viewModel.saveImage()
        }
    }


    private fun setListeners() {
        // Every share and save button routes through a method guarded by checkWatermarkApplied;
        // retake only opens the confirmation dialog.
        with(fragmentCapturedImageBinding) {
            shareKakao.setOnClickListener {
                shareViaKakao()
            }

            shareBand.setOnClickListener {
                shareViaBand()
            }

            shareText.setOnClickListener {
                shareViaMessage()
            }

            shareRetake.setOnClickListener {
                loadConfirmRetakeDialog()
            }

            shareSave.setOnClickListener {
                saveImage()
            }

            shareMore.setOnClickListener {
                shareMore()
            }
        }
    }

    private fun setWatermarkData() {
        // Must run before any watermark is created, because createWatermark receives the root of
        // these same views.
        val typeFace = ResourcesCompat.getFont(requireContext(), R.font.spoqa_han_sans_neo_medium)
        with(fragmentCapturedImageBinding.watermark) {
            timestamp.text = viewModel.challengeTimestamp
            userName.text = viewModel.challengeUserName
            accomplishment.text = viewModel.challengeProgressData
            accomplishmentUnit.text = viewModel.challengeProgressUnit
            challengeTitle.text = viewModel.challengeTitle

            accomplishment.typeface = typeFace
            timestamp.typeface = typeFace
            accomplishmentUnit.typeface = typeFace

            // The extra step fields and the divider are only made visible here; when steps are not
            // included they keep whatever visibility the layout gives them.
            if (viewModel.stepsIncluded()) {
                accomplishmentAdditional.text = WalkOnV2Util.formatNumberString(viewModel.challengeStepData)
                accomplishmentAdditionalUnit.text = "걸음"
                accomplishmentAdditional.typeface = typeFace
                accomplishmentAdditionalUnit.typeface = typeFace

                accomplishmentAdditional.isVisible = true
                accomplishmentAdditionalUnit.isVisible = true
                divider.isVisible = true
            }
        }
    }

    private fun shareMore() {
        if (checkWatermarkApplied()) {
            // Requires viewModel.imageUri to be set; a null URI throws here.
            startActivity(resolveInfoForIntent(shareIntent, viewModel.imageUri!!))
        }
    }

    private fun shareViaBand() {
        if (checkWatermarkApplied()) {
            try {
                // Targets one package directly; if it is not installed startActivity throws
                // ActivityNotFoundException and the catch opens the store listing for that package
                // instead.
                val intent = shareIntent
                intent.setPackage("com.nhn.android.band")
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band")))
            }
        }
    }

    private fun shareViaKakao() {
        if (checkWatermarkApplied()) {
            try {
                val intent = shareIntent
                intent.setPackage("com.kakao.talk")
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk")))
            }
        }
    }

    private fun shareViaMessage() {
        if (checkWatermarkApplied()) {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                data = Uri.parse("smsto:")
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, viewModel.imageUri)
            }
            // The chooser excludes the components WalkOnV2Util.componentsOf returns for these
            // packages, as they already have their own buttons.
            val blackList = arrayOf("com.kakao.talk", "com.nhn.android.band")
            // If no activity can handle the send intent, the tap does nothing.
            if (sendIntent.resolveActivity(requireContext().packageManager) != null) {
                val resolveIntent = resolveInfoForIntent(sendIntent, viewModel.imageUri!!)
                resolveIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS,
                    WalkOnV2Util.componentsOf(requireContext(), sendIntent, blackList))
                startActivity(resolveIntent)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _fragmentCapturedImageBinding = FragmentCapturedImageBinding.inflate(inflater, container, false)
        return fragmentCapturedImageBinding.root
    }

    override fun onDestroyView() {
        _fragmentCapturedImageBinding = null
        backPressed?.let {
            it.remove()
            backPressed = null
        }
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Writes the watermark fields under keys that onViewCreated reads back when the fragment
        // is recreated.
        outState.putString("timestamp", viewModel.challengeTimestamp)
        outState.putString("walkon_nickname", viewModel.challengeUserName)
        outState.putString("title", viewModel.challengeTitle)
        outState.putString("challenge_step", viewModel.challengeProgressData)
        outState.putString("challenge_description", viewModel.challengeProgressUnit)
        outState.putInt("additional_data", viewModel.challengeStepData)
        outState.putString("message", viewModel.challengeProgressUnit)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Restored before setWatermarkData below so the watermark views show the saved values
        // rather than empty view-model fields.
        savedInstanceState?.let {
            viewModel.challengeTimestamp = it.getString("timestamp")
            viewModel.challengeUserName = it.getString("walkon_nickname")
            viewModel.challengeTitle = it.getString("title")
            viewModel.challengeProgressData = it.getString("challenge_step")
            viewModel.challengeProgressUnit = it.getString("challenge_description")
            viewModel.challengeStepData = it.getInt("additional_data")
        }

        // Order matters: watermark texts must be in the views before any watermark is built, and
        // the image must be loaded before a share or save can use it.
        setWatermarkData()
        loadImage()
        setListeners()
        initObserver()

        // Reusing the same callback avoids stacking duplicates; tying it to viewLifecycleOwner
        // detaches it automatically when this view is destroyed.
        if (backPressed == null) {
            backPressed = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    loadConfirmRetakeDialog()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressed!!)
    }

    private fun initObserver() {
        // Events arrive from the shared view model; an APPLY_WATERMARK event rebuilds the
        // watermark through the same check the buttons use.
        viewModel.singleEvent.observe(viewLifecycleOwner, {
            when (it) {
                ChallengePhotoViewModel.EventType.TOAST_IMAGE_SAVED -> {
                    WalkOnToast.show(requireContext(), getString(R.string.challenge_board_image_saved))
                }
                ChallengePhotoViewModel.EventType.TOAST_IMAGE_SAVE_FAILED -> {
                    WalkOnToast.show(requireContext(), getString(R.string.challenge_board_image_save_failed))
                }
                ChallengePhotoViewModel.EventType.APPLY_WATERMARK -> {
                    checkWatermarkApplied()
                }
            }
        })
    }
}
