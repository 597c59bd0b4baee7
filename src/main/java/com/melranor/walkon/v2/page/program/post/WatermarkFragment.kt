/*
 * Shows a captured photo, or one the view model already holds, under a watermark overlay of
 * timestamp, user name, accomplishment, program title and mission title, and offers saving and
 * sharing of the result. All state lives in the activity-scoped ProgramPostWriteViewModel, so this
 * screen and its host activity share the image, the watermark bitmap, the image URI and the flags.
 * Single events from the view model trigger toasts, watermark creation and overlay text refresh.
 * Save and share paths call checkWatermarkApplied first, and the reloadWatermark flag set on back
 * press or sharing makes onResume rewrite the overlay text once.
 */
package com.melranor.walkon.v2.page.program.post

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.melranor.walkon.R
import com.melranor.walkon.databinding.FragmentProgramCapturedImageBinding
import com.melranor.walkon.v2.page.challenge.post.ChallengePhotoViewModel
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.utils.GlideApp
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import java.io.File

/**
 * UI component for the image watermark
 */
class WatermarkFragment : WalkonFragment() {

    private var _binding: FragmentProgramCapturedImageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so values set by other screens of the post-writing flow are visible
     * here and outlive this fragment's view.
     */
    private val viewModel by activityViewModels<ProgramPostWriteViewModel>()
    private val args by navArgs<WatermarkFragmentArgs>()
    private lateinit var callback: OnBackPressedCallback

    /** Sets data for the watermark */
    private fun setWatermarkData() {
        // Null optional fields become empty strings, so old text is cleared rather than kept. The
        // accomplishment, its unit and the timestamp all take the view model's typeface.
        binding.watermark.apply {
            timestamp.text = viewModel.imageTimestamp ?: ""
            userName.text = viewModel.userName
            accomplishment.text = viewModel.missionData ?: ""
            programTitle.text = viewModel.programTitle ?: ""
            missionTitle.text = viewModel.missionTitle ?: ""
            accomplishment.typeface = viewModel.typeface
            accomplishmentUnit.typeface = viewModel.typeface
            timestamp.typeface = viewModel.typeface
        }
    }

    /** Loads the captured image, or the one already held by the view model when skipped */
    private fun loadImage() {
        // When skip is false, the file at args.filePath is converted using the orientation, the
        // display width and height in pixels, the camera flag and the lens facing. When it is
        // true, the bitmap already stored in the view model is shown unchanged.
        if (!args.skip) {
            val convertedBitmap = viewModel.convertInputBufferToBitmap(
                File(args.filePath),
                args.orientation,
                requireContext().resources.displayMetrics.widthPixels,
                requireContext().resources.displayMetrics.heightPixels,
                args.fromCamera,
                args.lensFacing
            )
            GlideApp.with(requireContext())
                .asBitmap()
                .load(convertedBitmap)
                .into(binding.capturedImage)
        } else {
            GlideApp.with(requireContext())
                .asBitmap()
                .load(viewModel.imageBitmap)
                .into(binding.capturedImage)
        }
    }

    private fun initObservers() {
        // Only a true value opens the dialog; false is ignored.
        viewModel.networkError.observe(viewLifecycleOwner, { networkError ->
            if (networkError) {
                networkErrorDialog()
            }
        })

        viewModel.singleEvent.observe(viewLifecycleOwner, { eventType ->
            when (eventType) {
                ChallengePhotoViewModel.EventType.TOAST_IMAGE_SAVED -> WalkOnToast.show(
                    requireContext(),
                    getString(R.string.challenge_board_image_saved)
                )
                ChallengePhotoViewModel.EventType.TOAST_IMAGE_SAVE_FAILED -> WalkOnToast.show(
                    requireContext(),
                    getString(R.string.challenge_board_image_save_failed)
                )
                // The Boolean result is discarded; this branch runs the call only so that the
                // watermark bitmap gets built.
                ChallengePhotoViewModel.EventType.APPLY_WATERMARK -> checkWatermarkApplied()
                ChallengePhotoViewModel.EventType.APPLY_TIMESTAMP -> setWatermarkData()
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Enabled from the start, so it consumes back presses that reach it and only marks the
        // overlay for a text reload in onResume.
        callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.reloadWatermark = true
            }
        }
        // Bound to the fragment's lifecycle, so the dispatcher drops it when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProgramCapturedImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.also {
            it.viewModel = it.viewModel
            it.fragment = this
        }

        loadImage()
        initObservers()

        // Runs after the observers are registered, but LiveData delivers only once the view
        // lifecycle is started, so the restored timestamp is in place before APPLY_TIMESTAMP or
        // onResume reads it.
        savedInstanceState?.apply {
            viewModel.imageTimestamp = getString("timestamp")
        }

        // registers the activity's back press callback for the view's lifecycle
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            (requireActivity() as ProgramPostWriteActivity).onBackPressedCallback
        )
    }

    fun loadConfirmRetakeDialog() {
        (activity as ProgramPostWriteActivity?)?.run { loadDialog(4, 0) }
    }

    /**
     * Saving happens only after checkWatermarkApplied, which builds the watermark first when it is
     * missing.
     */
    fun saveImage() {
        if (checkWatermarkApplied()) {
            viewModel.saveImage()
        }
    }

    private fun checkWatermarkApplied(): Boolean {
        // Builds the watermark from the rendered overlay view when none exists yet or the photo
        // was retaken, and reuses the existing bitmap otherwise. The method returns true in every
        // case.
        if (viewModel.watermarkBitmap == null || viewModel.photoRetaken) {
            viewModel.createWatermark(binding.watermark.root)
        }
        return true
    }

    private fun getShareIntent(): Intent {
        // Setting the flag here makes the overlay text get rewritten in onResume after the user
        // comes back from the share target.
        viewModel.reloadWatermark = true
        return Intent().apply {
            action = Intent.ACTION_SEND
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, viewModel.imageUri)
        }
    }

    fun shareViaBand() {
        if (checkWatermarkApplied()) {
            try {
                startActivity(
                    getShareIntent().apply {
                        // Limits the share to one fixed package. If that package is not installed,
                        // startActivity throws ActivityNotFoundException and the catch opens the
                        // market: page for the same package instead.
                        `package` = "com.nhn.android.band"
                    }
                )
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

    fun shareViaKakao() {
        if (checkWatermarkApplied()) {
            try {
                startActivity(
                    getShareIntent().apply {
                        // Same pattern as shareViaBand, aimed at a different fixed package.
                        `package` = "com.kakao.talk"
                    }
                )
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

    fun shareViaMessage() {
        // Unlike in shareMore, the flag is set before the watermark check rather than after it.
        viewModel.reloadWatermark = true
        if (checkWatermarkApplied()) {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                data = Uri.parse("smsto:")
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, viewModel.imageUri)
            }

            // componentsOf turns these package names into the components passed as
            // EXTRA_EXCLUDE_COMPONENTS, so the chooser leaves them out.
            val excludedComponent = arrayOf("com.kakao.talk", "com.nhn.android.band")

            // If no activity resolves the send intent, nothing is started.
            if (sendIntent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(
                    resolveInfoForIntent(sendIntent, viewModel.imageUri).apply {
                        putExtra(
                            Intent.EXTRA_EXCLUDE_COMPONENTS,
                            WalkOnV2Util.componentsOf(requireContext(), sendIntent, excludedComponent)
                        )
                    }
                )
            }
        }
    }

    fun shareMore() {
        if (checkWatermarkApplied()) {
            viewModel.reloadWatermark = true
            // The flag is set again by getShareIntent. resolveInfoForIntent grants URI access and
            // returns a chooser.
            startActivity(
                resolveInfoForIntent(
                    getShareIntent(),
                    viewModel.imageUri
                )
            )
        }
    }

    private fun resolveInfoForIntent(intent: Intent, uri: Uri?): Intent {
        // The chooser wraps the original intent. Permissions are granted below to packages found
        // by querying that original intent, not the chooser.
        val chooserIntent = Intent.createChooser(intent, null)
        val resInfoList = requireContext().packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )

        // Each package that resolves the share intent gets read and write access to the image
        // URI, so whichever target is picked can open the attached stream.
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            requireContext().grantUriPermission(
                packageName,
                uri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }

        return chooserIntent
    }

    private fun networkErrorDialog() {
        (activity as ProgramPostWriteActivity?)?.run {
            // Both dialog flags are passed as false. On confirm, this screen is popped and the
            // shared flag is reset, so the activity-scoped LiveData does not hand true to the next
            // observer and show the dialog again.
            alertDialog(this@WatermarkFragment.getString(R.string.camera_network_error), false, false,
                object : WalkOnDialogListener {
                    override fun onConfirm() {
                        findNavController().popBackStack()
                        this@WatermarkFragment.viewModel.setNetworkError(false)
                    }

                    override fun onCancel() {}
                })
        }
    }

    override fun onResume() {
        super.onResume()
        // One-shot: the flag is cleared right after the text is applied, so later resumes skip the
        // rewrite.
        if (viewModel.reloadWatermark) {
            setWatermarkData()
            viewModel.reloadWatermark = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            // A null timestamp is stored as an empty string, so after restore imageTimestamp is ""
            // rather than null, and setWatermarkData shows both the same way.
            putString("timestamp", viewModel.imageTimestamp ?: "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding. Observers tied to viewLifecycleOwner have already stopped, so
        // no callback reaches the cleared binding.
        _binding = null
    }

    companion object
}
