/*
 * Shows the hunt tutorial as a dialog of four swipeable pages with a close and a next button.
 * initViews builds the page list once and feeds it to TutorialAdapter in a horizontal RecyclerView
 * with page snapping. It keeps a local selectedIndex that both the snap callback and the next
 * button update, and setText then relabels the two buttons from the item at that index. Closing
 * calls onCancel, and the next button on the last page calls onConfirm, on the optional
 * WalkOnDialogListener before the dialog is dismissed.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogTutorialFragmentBinding
import com.melranor.walkon.v2.utils.view.SnapPagerScrollListener
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

// The fragment manager recreates the dialog through the no-argument constructor, without the
// listener, so a recreated tutorial closes at once; the recreated map opens a fresh one with its
// listener while the tutorial is still unseen.
class TutorialFragment(
    private val listener: WalkOnDialogListener? = null
) : DialogFragment() {
    private var _binding: DialogTutorialFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only view callbacks may use
     * it.
     */
    private val binding get() = _binding!!

    /**
     * Builds a new list with requireContext on every read, so it works only while attached; the
     * last page has an empty cancelText, which blanks the close button there.
     */
    private val tutorial: List<TutorialItem> get() {
        return listOf(
            TutorialItem(
                index = 0,
                title = requireContext().getString(R.string.hunt_tutorial_text_01),
                imageId = R.drawable.hunt_tutorial_01,
                confirmText = requireContext().getString(R.string.next),
                cancelText = requireContext().getString(R.string.hunt_tutorial_button_hide)
            ),
            TutorialItem(
                index = 1,
                title = requireContext().getString(R.string.hunt_tutorial_text_02),
                imageId = R.drawable.hunt_tutorial_02,
                confirmText = requireContext().getString(R.string.next),
                cancelText = requireContext().getString(R.string.hunt_tutorial_button_hide)
            ),
            TutorialItem(
                index = 2,
                title = requireContext().getString(R.string.hunt_tutorial_text_03),
                imageId = R.drawable.hunt_tutorial_03,
                confirmText = requireContext().getString(R.string.next),
                cancelText = requireContext().getString(R.string.hunt_tutorial_button_hide)
            ),
            TutorialItem(
                index = 3,
                title = requireContext().getString(R.string.hunt_tutorial_text_04),
                imageId = R.drawable.hunt_tutorial_04,
                confirmText = requireContext().getString(R.string.hunt_tutorial_button_start),
                cancelText = ""
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The view is still inflated and returned after dismiss(), because onCreateView must
        // return a non-null View.
        if (savedInstanceState != null) dismiss()
        _binding = DialogTutorialFragmentBinding.inflate(inflater)

        val window = dialog?.window
        // A transparent window lets the rounded white pager background show without the dialog's
        // default frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        initViews()

        return binding.root
    }

    private fun initViews() {
        // Read once, so the snap callback and the next button index the same list.
        val tutorial = this.tutorial
        val adapter = TutorialAdapter(tutorialData = tutorial)
        // Shared by both callbacks below; starts at page 0.
        var selectedIndex = 0
        val layoutManager = LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
        val snapHelper = PagerSnapHelper()
        // Moves selectedIndex to the page index the callback receives and relabels the buttons
        // from that item.
        val listener = SnapPagerScrollListener(snapHelper, 1, true) {
            selectedIndex = it
            setText(item = tutorial[it])
        }
        val radius = resources.getDimension(R.dimen.pt_50)
        binding.apply {
            pager.adapter = adapter
            pager.layoutManager = layoutManager
            pager.addOnScrollListener(listener)
            pager.setBackgroundResource(R.drawable.walkon_card_background_white_rad20)
            pager.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                }
            }
            // Clips the pager's pages to the rounded outline above, using the radius read from
            // pt_50.
            pager.clipToOutline = true
            pagerIndicator.attachToRecyclerView(pager)
            snapHelper.attachToRecyclerView(pager)
            close.setOnClickListener {
                // The listener is null when the fragment was recreated without it, so the dialog
                // then only dismisses.
                this@TutorialFragment.listener?.onCancel()
                dialog?.dismiss()
            }
            next.setOnClickListener {
                // With four items the last index is 3: at selectedIndex 3, 3 >= 3 confirms and
                // closes; at 1 it advances to 2.
                if (selectedIndex >= tutorial.size - 1) {
                    this@TutorialFragment.listener?.onConfirm()
                    dialog?.dismiss()
                } else {
                    // Pre-increments so the labels and the scroll both use the new index.
                    setText(item = tutorial[++selectedIndex])
                    pager.scrollToPosition(selectedIndex)
                }
            }
        }
    }

    private fun setText(item: TutorialItem) {
        binding.apply {
            close.text = item.cancelText
            next.text = item.confirmText
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so no view references outlive the destroyed view.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, giving the window full width and content height plus the
        // WalkonFragment_Window animation style.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.attributes?.windowAnimations = R.style.WalkonFragment_Window
    }


}
