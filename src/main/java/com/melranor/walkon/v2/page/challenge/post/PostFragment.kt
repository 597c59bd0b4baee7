/*
 * Runs the screen where a user writes a post for a challenge. It shows either the stored server
 * image (when editing) or the watermarked bitmap (for a new post), binds the activity-scoped view
 * model to the layout, and listens to that model. singleEvent finishes the host activity with a
 * result, and placeItem shows or hides a location card; the card's visibility then drives a
 * ConstraintSet rewiring. onCreateView must inflate the binding before onViewCreated runs
 * setListeners, initObserver and setUiData, because all three read the binding.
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
import androidx.navigation.fragment.findNavController
import com.melranor.walkon.R
import com.melranor.walkon.databinding.FragmentPostBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.GlideApp
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class PostFragment : WalkonFragment(), View.OnTouchListener {
    private var _fragmentPostBinding: FragmentPostBinding? = null
    /**
     * Non-null accessor that throws if the binding is read before onCreateView assigns it.
     */
    private val fragmentPostBinding get() = _fragmentPostBinding!!
    /**
     * Scoped to the activity, so post, placeItem, watermarkBitmap and the event stream are shared
     * with the other screens of that activity.
     */
    private val viewModel: ChallengePhotoViewModel by activityViewModels()

    private fun initObserver() {
        viewModel.run {
            singleEvent.observe(viewLifecycleOwner) {
                // Enum constants are singletons, so the identity check matches the same entries as
                // equals would.
                if (it === ChallengePhotoViewModel.EventType.TOAST_POSTED) {
                    // Photo-type challenges skip the completion toast, but they still set the
                    // result and finish.
                    if (viewModel.challengeType != ChallengeManager.ChallengeType.PHOTO.typeCode) {
                        WalkOnToast.show(requireContext(), getString(R.string.challenge_post_complete))
                    }
                    activity?.run {
                        // A new post returns 2428 with an empty Intent. An edit returns the
                        // distinct code 2429 and carries extras, so the caller can tell the two
                        // outcomes apart.
                        setResult(2428, Intent())
                        finish()
                    }
                } else if (it === ChallengePhotoViewModel.EventType.TOAST_EDITED) {
                    val intent = Intent().apply {
                        putExtra("position", viewModel.position)
                        // If post is null, the item_id extra is stored as null.
                        putExtra("item_id", viewModel.post?.idx)
                    }
                    activity?.run {
                        setResult(2429, intent)
                        finish()
                    }
                }
            }
            placeItem.observe(viewLifecycleOwner) { locationItem ->
                locationItem?.let {
                    // An item counts as attached when either its name or its address is non-empty;
                    // with both empty it is treated like null.
                    if (it.name.isNotEmpty() || it.addressText.isNotEmpty()) {
                        showLocationAttachment(locationItem)
                    } else {
                        removeLocation()
                    }
                } ?: run {
                    removeLocation()
                }
            }
        }
    }

    private fun removeLocation() {
        fragmentPostBinding.attachedLocation.root.visibility = View.GONE
        resetConstraintForAttachment()
    }

    /**
     * Reads the card's current visibility, so callers must set visibility before calling, as
     * removeLocation and showLocationAttachment do. When the card is visible, the scroll view's
     * bottom anchors 16dp above the card and the thumbnail's top sits under the card. When it is
     * hidden, the scroll view ends 16dp above the thumbnail and the thumbnail sits under the
     * scroll view.
     */
    private fun resetConstraintForAttachment() {
        with(fragmentPostBinding) {
            val attached = attachedLocation.root.visibility == View.VISIBLE
            val marginTop = WalkOnUtils.convertDpToPixel(16f, requireContext()).toInt()
            val scrollViewTopStartId = if (attached) attachedLocation.root.id else imageThumbnail.id
            val containerTopStartId = if (attached) attachedLocation.root.id else scrollView.id

            val cs = ConstraintSet()
            cs.apply {
                // Cloning the live layout keeps every other constraint, so only the two anchors
                // below change.
                clone(root)
                // Clearing first keeps the previous anchor from surviving next to the new one.
                clear(scrollView.id, ConstraintSet.BOTTOM)
                clear(imageThumbnail.id, ConstraintSet.TOP)
                connect(scrollView.id, ConstraintSet.BOTTOM, scrollViewTopStartId, ConstraintSet.TOP, marginTop)
                connect(imageThumbnail.id, ConstraintSet.TOP, containerTopStartId, ConstraintSet.BOTTOM)
            }.applyTo(root)
        }
    }

    private fun retakePhoto() {
        // The cast throws for any other host, which is why both click listeners check the activity
        // type first.
        with(activity as ChallengePhotoActivity) {
            if (isEdit()) {
                WalkOnToast.show(requireContext(), getString(R.string.challenge_post_retake_photo_prohibited))
            } else {
                alertDialog(getString(R.string.challenge_post_dialog_retake_photo), true,
                    object : WalkOnDialogListener {
                        override fun onCancel() {
                        }

                        override fun onConfirm() {
                            findNavController().navigate(R.id.action_post_to_permissions)
                            // Records on the shared model that the photo is being retaken.
                            viewModel.photoRetaken = true
                        }
                    }
                )
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setListeners() {
        with(fragmentPostBinding) {
            cameraLayout.setOnClickListener {
                if (activity is ChallengePhotoActivity) {
                    retakePhoto()
                }
            }
            image.setOnClickListener {
                if (activity is ChallengePhotoActivity) {
                    retakePhoto()
                }
            }
            postText.setOnTouchListener(this@PostFragment)
            // Clearing focus and re-requesting it on a later message makes the focus listener fire
            // again and reopen the keyboard. Returning false lets the scroll view still scroll.
            scrollView.setOnTouchListener { _, _ ->
                postText.run {
                    clearFocus()
                    post {
                        requestFocus()
                    }
                }
                return@setOnTouchListener false
            }
            postText.setOnFocusChangeListener { v, focus ->
                if (focus) WalkOnUtils.showKeyboard(requireActivity(), v)
            }
            // Hands the model to the layout's data-binding expressions.
            this.setViewModel(this@PostFragment.viewModel)
        }
    }

    private fun setUiData() {
        ResourcesCompat.getFont(requireContext(), R.font.spoqa_han_sans_neo_medium).let {
            fragmentPostBinding.countSelected.typeface = it
            fragmentPostBinding.countLimit.typeface = it
        }
        // Both branches center-crop and then round the corners by 17dp; only the source differs: a
        // URL built by WalkOnNet for edits, an in-memory bitmap otherwise.
        if (viewModel.isEdit) {
            with(fragmentPostBinding) {
                GlideApp
                    .with(requireContext())
                    .load(WalkOnNet.fileUrl(viewModel.post?.imageUrl))
                    .transform(CenterCrop(), RoundedCorners(WalkOnUtils.convertDpToPixel(17f, context).toInt()))
                    .into(image)
            }
        } else {
            with(fragmentPostBinding) {
                GlideApp
                    .with(requireContext())
                    .asBitmap()
                    .transform(CenterCrop(), RoundedCorners(WalkOnUtils.convertDpToPixel(17f, context).toInt()))
                    .load(viewModel.watermarkBitmap)
                    .into(image)
            }
        }
    }

    private fun showLocationAttachment(locationItem: LocationSearchItem) {
        fragmentPostBinding.attachedLocation.run {
            this.root.visibility = View.VISIBLE
            this.locationName.text = locationItem.name
            this.locationDescription.text = locationItem.addressText
            // The close button is hidden, so the location cannot be detached from this screen.
            this.close.visibility = View.GONE
            resetConstraintForAttachment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _fragmentPostBinding = FragmentPostBinding.inflate(inflater, container, false)
        return fragmentPostBinding.root
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // When canVerticallyScroll returns true, the parent is told not to intercept, so drags
        // move the text instead of the outer container; ACTION_UP gives interception back.
        // Returning false leaves the event to the text field itself.
        if (v != null && v.id == fragmentPostBinding.postText.id) {
            fragmentPostBinding.postText.apply {
                if (canVerticallyScroll(this)) {
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                    if (event?.action == MotionEvent.ACTION_UP && v != null) {
                        v.parent?.requestDisallowInterceptTouchEvent(false)
                    }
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

        // The callback is tied to viewLifecycleOwner, so it is removed with the view. Any host
        // that is not a ChallengePhotoActivity is cast to ChallengeGalleyActivity, and that cast
        // throws if the host is neither.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            if (requireContext() is ChallengePhotoActivity) (requireActivity() as ChallengePhotoActivity).onBackPressedCallback
            else (requireActivity() as ChallengeGalleyActivity).onBackPressedCallback
        )
    }
}
