/*
 * Shows the screen for writing a program post and reacts to how posting ends. It must be hosted by
 * ProgramPostWriteActivity, which it casts to for dialogs. It shares that activity's
 * ProgramPostWriteViewModel, which holds the image, score, edit flag and events. When the view is
 * created, it binds the layout, observes singleEvent and fills the image preview. A posted event
 * leads through a dialog to ProgramActivity with the result. A failed-mission event asks for
 * confirmation and closes the editor.
 */
package com.melranor.walkon.v2.page.program.post

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import com.melranor.walkon.R
import com.melranor.walkon.databinding.FragmentProgramPostBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.post.ChallengePhotoViewModel
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.page.program.ProgramActivity
import com.melranor.walkon.v2.utils.GlideApp
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class PostFragment : WalkonFragment(), View.OnTouchListener {

    private var _binding: FragmentProgramPostBinding? = null
    /**
     * Valid only after onCreateView; reading it earlier throws.
     */
    private val binding get() = _binding!!
    private lateinit var callback: OnBackPressedCallback
    /**
     * Scoped to the activity, so this is the same instance the host activity uses.
     */
    private val postViewModel: ProgramPostWriteViewModel by activityViewModels()

    private fun initObservers() {
        // Bound to the view lifecycle, so events are handled only while the view exists. Unlisted
        // event values are ignored.
        postViewModel.singleEvent.observe(viewLifecycleOwner) {

            when (it) {
                ChallengePhotoViewModel.EventType.TOAST_POSTED -> loadSuccessDialog()

                ChallengePhotoViewModel.EventType.TOAST_EDITED -> {
                    activity?.apply {
                        (this as ProgramPostWriteActivity).loadDialog(3, null)
                    }
                }

                ChallengePhotoViewModel.EventType.ALERT_MISSION_FAILED -> loadAlertDialog()

                else -> {}
            }
        }
    }


    private fun loadAlertDialog() {
        activity?.apply {
            with(this as ProgramPostWriteActivity) {
                val message = getString(R.string.program_alert_dialog_mission_failed)
                alertDialog(message, false, false, object : WalkOnDialogListener {
                    override fun onCancel() = Unit
                    // Re-enables posting on the shared view model before closing the write
                    // activity. Cancel leaves everything as it is.
                    override fun onConfirm() {
                        postViewModel.allowPosting()
                        finish()
                    }
                })

            }

        }
    }

    private fun loadSuccessDialog() {
        activity?.apply {
            with(this as ProgramPostWriteActivity) {
                val message = getString(R.string.program_alert_dialog_go_to_board)
                alertDialog(message, true, false, object : WalkOnDialogListener {
                    // Both answers go to ProgramActivity. Only the is_update extra differs: false
                    // on cancel, true on confirm.
                    override fun onCancel() {
                        reportPostResult(this@with, false)
                    }

                    override fun onConfirm() {
                        reportPostResult(this@with, true)
                    }
                })
            }
        }
    }

    private fun reportPostResult(activity: ProgramPostWriteActivity, isUpdate: Boolean) {
        Intent(activity, ProgramActivity::class.java).apply {
            putExtra("is_update", isUpdate)
            putExtra("goal", postViewModel.earnedScore)
            putExtra("program_id", postViewModel.programId)
            // With CLEAR_TOP and SINGLE_TOP, an existing ProgramActivity in the task loses the
            // activities above it and receives this intent through onNewIntent instead of being
            // created again. The editor is then finished.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }.also {
            startActivity(it)
            activity.finish()
        }
    }

    private fun setUIData(): Unit = with(binding) {
        countSelected.typeface = postViewModel.typeface
        countLimit.typeface = postViewModel.typeface

        // There are three cases. Editing shows the uploaded image from its server path. A new post
        // shows the in-memory watermarked bitmap. With neither, the thumbnail is hidden, the count
        // reads 0 and the selection dialog opens at once.
        if (postViewModel.isEdit) {
            if (postViewModel.post?.imagePath.isNullOrEmpty()) {
                // An edited post without an image leaves the preview untouched.
                return
            }
            // The image is center-cropped, and its corners are rounded by 17dp converted to pixels
            // for the device.
            GlideApp.with(requireContext()).load(WalkOnNet.fileUrl(postViewModel.post?.imagePath))
                .transform(
                    CenterCrop(),
                    RoundedCorners(
                        WalkOnUtils.convertDpToPixel(17f, context).toInt()
                    )
                )
                .into(image)
        } else if (postViewModel.watermarkBitmap != null) {
            GlideApp.with(requireContext()).run {
                asBitmap()
                    .transform(
                        CenterCrop(),
                        RoundedCorners(
                            WalkOnUtils.convertDpToPixel(17f, context).toInt()
                        )
                    )
                    .load(postViewModel.watermarkBitmap)
                    .into(image)
            }
        } else {
            imageThumbnail.visibility = View.GONE
            countSelected.text = "0"
            activity?.run {
                (this as ProgramPostWriteActivity).loadSelectionDialog()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Enabled from the start and tied to the fragment's lifecycle. It only flags that the
        // watermark must be reloaded and does not navigate back itself.
        callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                postViewModel.reloadWatermark = true
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProgramPostBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v?.let {
            if (v.id == binding.postText.id) {
                binding.postText.apply {
                    if (canVerticallyScroll(this@apply)) {
                        // While the field can scroll, the parent is told not to take over the
                        // gesture, so dragging scrolls the text. Lifting the finger hands
                        // interception back.
                        v.parent?.requestDisallowInterceptTouchEvent(true)

                        if (event?.action == MotionEvent.ACTION_UP) {
                            v.parent?.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
        // Returning false lets the text field handle the touch as well.
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // Gives the layout access to the view model and to this fragment.
            viewModel = postViewModel
            fragment = this@PostFragment
            postText.setOnTouchListener(this@PostFragment)
        }

        initObservers()
        setUIData()

        // The activity's own back callback is tied to the view lifecycle, so it is removed again
        // when this view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            (requireActivity() as ProgramPostWriteActivity).onBackPressedCallback
        )
    }

    fun selectPhoto() {
        activity?.apply {
            val writeActivity = this as ProgramPostWriteActivity
            // Edit mode is checked first, so an edited post's image is never replaced, even in
            // camera mode. Without a watermarked bitmap, the selection dialog opens.
            when {
                writeActivity.isEdit -> {
                    WalkOnToast.show(
                        this,
                        getString(R.string.program_alert_toast_image_not_replaceable)
                    )
                }

                writeActivity.isCamera -> writeActivity.loadDialog(4, 1)

                postViewModel.watermarkBitmap == null -> writeActivity.loadSelectionDialog()

                else -> writeActivity.loadDialog(1, 1)
            }
        }
    }
}
