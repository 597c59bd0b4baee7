/*
 * Screen for writing a new challenge post, or editing an existing one, around a photo. It shares
 * its ChallengeGalleyViewModel with the host activity, because the view model is scoped to that
 * activity. onViewCreated sets up listeners, observers and the image, using the binding created in
 * onCreateView. One-shot view-model events end the activity with a result code. Changes to the
 * place item show or hide a location card, and that visibility then decides how the constraints
 * are rewired. Custom touch handling lets the post text scroll inside the outer scroll view.
 */
package com.melranor.walkon.v2.page.challenge.post

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melranor.walkon.R
import com.melranor.walkon.databinding.FragmentPostFromGalleyBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.GlideApp
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.widget.WalkOnToast

class PostFromGalleyFragment : WalkonFragment(), View.OnTouchListener {

    /**
     * Null until onCreateView runs, so reading fragmentPostBinding any earlier throws on the
     * non-null assertion.
     */
    private var _fragmentPostBinding: FragmentPostFromGalleyBinding? = null

    private val fragmentPostBinding: FragmentPostFromGalleyBinding
        get() = _fragmentPostBinding!!

    private val viewModel: ChallengeGalleyViewModel by activityViewModels()

    private fun initObserver() {
        // Posting finishes the activity with result 2428 and an empty Intent. Editing finishes it
        // with 2429 plus the edited item's position and id, so the caller can tell the two apart.
        viewModel.singleEvent.observe(viewLifecycleOwner) {
            when (it) {
                ChallengeGalleyViewModel.EventType.TOAST_POSTED -> {
                    // PHOTO-type challenges finish without showing the completion toast.
                    if (viewModel.challengeType != ChallengeManager.ChallengeType.PHOTO.typeCode) {
                        WalkOnToast.show(
                            requireContext(),
                            getString(R.string.challenge_post_complete)
                        )
                    }

                    activity?.setResult(
                        2428,
                        Intent()
                    )
                    activity?.finish()
                }
                ChallengeGalleyViewModel.EventType.TOAST_EDITED -> {
                    val intent = Intent()
                    intent.putExtra("position", viewModel.position)
                    intent.putExtra("item_id", viewModel.post?.idx)
                    activity?.setResult(
                        2429,
                        intent
                    )
                    activity?.finish()
                }
            }
        }
        viewModel.placeItem.observe(viewLifecycleOwner) { item ->
            if (item == null || (item.name.isEmpty() && item.addressText.isEmpty())) {
                removeLocation()
            } else {
                showLocationAttachment(item)
            }
        }
    }

    private fun removeLocation() {
        fragmentPostBinding.attachedLocation.root.visibility = View.GONE
        resetConstraintForAttachment()
    }

    private fun showLocationAttachment(item: LocationSearchItem) {
        with(fragmentPostBinding.attachedLocation) {
            root.visibility = View.VISIBLE
            locationName.text = item.name
            locationDescription.text = item.addressText
            // The close button stays hidden, so the attached location cannot be removed from this
            // card.
            close.visibility = View.GONE
        }
        // Must run after the visibility change, because resetConstraintForAttachment reads
        // visibility to pick its anchors.
        resetConstraintForAttachment()
    }

    // Places the attached location between the text scroll view and the thumbnail when it is visible
    private fun resetConstraintForAttachment() {
        with(fragmentPostBinding) {
            val hasAttachment = attachedLocation.root.visibility == View.VISIBLE
            // For example, at a density of 2, 16dp becomes 32px.
            val marginTop = WalkOnUtils.convertDpToPixel(16f, requireContext()).toInt()
            val topAnchor = if (hasAttachment) {
                attachedLocation.root.id
            } else {
                imageThumbnail.id
            }
            val bottomAnchor = if (hasAttachment) {
                attachedLocation.root.id
            } else {
                scrollView.id
            }
            with(ConstraintSet()) {
                // Cloning copies the layout's current constraints, so only the two cleared edges
                // change when applyTo writes them back.
                clone(root)
                // The old edges are cleared before reconnecting. With a location, the scroll view
                // ends 16dp above the card and the thumbnail starts below the card. Without one,
                // the scroll view ends 16dp above the thumbnail and the thumbnail hangs from the
                // scroll view.
                clear(scrollView.id, ConstraintSet.BOTTOM)
                clear(imageThumbnail.id, ConstraintSet.TOP)
                connect(
                    scrollView.id,
                    ConstraintSet.BOTTOM,
                    topAnchor,
                    ConstraintSet.TOP,
                    marginTop
                )
                connect(imageThumbnail.id, ConstraintSet.TOP, bottomAnchor, ConstraintSet.BOTTOM)
                applyTo(root)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setListeners() {
        fragmentPostBinding.cameraLayout.setOnClickListener {
            if (activity is ChallengeGalleyActivity) {
                // The retake flag is set before the confirmation dialog opens. Under any other
                // host activity, the click does nothing.
                viewModel.photoRetaken = true
                (activity as ChallengeGalleyActivity).loadConfirmRetakeDialog()
            }
        }
        fragmentPostBinding.image.setOnClickListener {
            if (activity is ChallengeGalleyActivity) {
                viewModel.photoRetaken = true
                (activity as ChallengeGalleyActivity).loadConfirmRetakeDialog()
            }
        }

        fragmentPostBinding.postText.setOnTouchListener(this)
        fragmentPostBinding.scrollView.apply {
            // Clearing focus and then requesting it again on a later frame fires a fresh focus
            // gain, which reopens the keyboard even if the text already had focus. Returning false
            // lets the scroll view keep scrolling.
            setOnTouchListener { view, event ->
                fragmentPostBinding.postText.apply {
                    clearFocus()
                    post {
                        requestFocus()
                    }
                }
                return@setOnTouchListener false
            }
        }
        fragmentPostBinding.postText.onFocusChangeListener =
            View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
                if (hasFocus) {
                    WalkOnUtils.showKeyboard(requireActivity(), view)
                }
            }

        // Exposes the shared view model to the layout's data-binding expressions.
        fragmentPostBinding.setViewModel(viewModel)
    }

    private fun setUiData() {
        val font = ResourcesCompat.getFont(requireContext(), R.font.spoqa_han_sans_neo_medium)
        fragmentPostBinding.countSelected.typeface = font
        fragmentPostBinding.countLimit.typeface = font

        // Editing loads the saved post's remote image through fileUrl. A new post loads the
        // in-memory watermark bitmap instead. Both are center-cropped with 17dp rounded corners.
        if (viewModel.isEdit) {
            GlideApp.with(requireContext())
                .load(WalkOnNet.fileUrl(viewModel.post?.imageUrl))
                .transform(
                    CenterCrop(),
                    RoundedCorners(WalkOnUtils.convertDpToPixel(17F, context).toInt())
                )
                .into(fragmentPostBinding.image)
        } else {
            GlideApp
                .with(requireContext())
                .asBitmap()
                .transform(
                    CenterCrop(),
                    RoundedCorners(WalkOnUtils.convertDpToPixel(17F, context).toInt())
                )
                .load(viewModel.watermarkBitmap)
                .into(fragmentPostBinding.image)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _fragmentPostBinding = FragmentPostFromGalleyBinding.inflate(inflater, container, false)
        return fragmentPostBinding.root
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // While canVerticallyScroll reports that the post text can scroll, the parent is stopped
        // from intercepting the gesture until ACTION_UP. Returning false still lets the text field
        // handle the touch itself.
        if (view?.id == fragmentPostBinding.postText.id) {
            if (canVerticallyScroll(fragmentPostBinding.postText)) {
                view?.parent?.requestDisallowInterceptTouchEvent(true)
                if (event?.action == MotionEvent.ACTION_UP) {
                    view?.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setListeners()
        initObserver()
        setUiData()

        // Uses the host activity's back callback, tied to the view lifecycle so it is removed with
        // the view. The code expects the host to be ChallengePhotoActivity or
        // ChallengeGalleyActivity.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            if (requireContext() is ChallengePhotoActivity) {
                (requireActivity() as ChallengePhotoActivity).onBackPressedCallback
            } else {
                (requireActivity() as ChallengeGalleyActivity).onBackPressedCallback
            }
        )
    }
}
