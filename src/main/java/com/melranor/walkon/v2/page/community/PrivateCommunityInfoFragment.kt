/*
 * Shows a full-screen dialog with a transparent window background. Its title comes from a string
 * resource and its body is fixed Korean text. It closes on a tap outside the content, on the close
 * icon or on the confirm button. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.melranor.walkon.v2.page.community

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogPrivateCommunityInfoFragmentBinding

/**
 * Explains what a private (user-made) community is. Shown from the info icon of the community
 * header.
 */
class PrivateCommunityInfoFragment : DialogFragment() {
    private var _binding: DialogPrivateCommunityInfoFragmentBinding? = null
    /**
     * Throws when read while _binding is null, that is before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogPrivateCommunityInfoFragmentBinding.inflate(inflater, container, false)
        // Replaces the default dialog frame, so only the layout's own drawing shows around the
        // content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Sized in onResume, once the dialog window is shown. Filling the screen both ways lets
        // the root catch taps outside the content, which dismiss the dialog.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.title.text = getString(R.string.community_guide_title_create_community_private)
        binding.description.text =
            "개인 커뮤니티는 워크온 사용자가 직접 만든 커뮤니티입니다.\n" +
                "커뮤니티의 내용과 운영은 만든 사람에게 책임이 있으며, " +
                "부적절한 게시물이나 운영이 있으면 신고해 주세요."
        // The progress bar is never used here, so it is hidden from the start.
        binding.walkonProgressbar.visibility = View.GONE

        binding.root.setOnClickListener { dismiss() }
        // This empty listener consumes taps on the content, so they never reach root's dismiss
        // listener.
        binding.topLayout.setOnClickListener { }
        binding.close.setOnClickListener { dismiss() }
        binding.buttonConfirm.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree, because the fragment can outlive its view.
        _binding = null
    }
}
