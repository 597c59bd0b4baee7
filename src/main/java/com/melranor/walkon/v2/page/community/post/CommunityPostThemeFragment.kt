/*
 * Shows a full-width dialog on a transparent window with a vertical list of theme rows built from
 * themeList. The view binding lives only from onCreateView to onDestroyView. Every way out goes
 * through dismiss: a tap outside the content area, the close button, or a row selection once the
 * listener has been told.
 */
package com.melranor.walkon.v2.page.community.post

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.databinding.DialogFragmentCommunityPostThemeBinding
import com.melranor.walkon.v2.page.community.adapter.CommunityPostThemeAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityPostThemeItem
import com.melranor.walkon.v2.utils.view.WalkOnSelectListener

/**
 * Lists the post themes. A tap passes the theme's type to the listener and closes the dialog.
 * The system recreates it (rotation, process restore) through the defaults, without themes and
 * listener, so a recreated dialog closes.
 */
class CommunityPostThemeFragment(
    private val themeList: List<CommunityPostThemeItem> = listOf(),
    private val listener: WalkOnSelectListener? = null
) : DialogFragment() {
    private var _binding: DialogFragmentCommunityPostThemeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared the backing field.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFragmentCommunityPostThemeBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the window always spans the screen width and fits its
        // content height.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismiss does not stop this method, so the handlers below are still wired.
        if (savedInstanceState != null) dismiss()

        binding.root.setOnClickListener { dismiss() }
        binding.close.setOnClickListener { dismiss() }
        // The empty listener makes the content area consume its own taps, so they never reach the
        // root's dismiss.
        binding.contents.setOnClickListener { }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = CommunityPostThemeAdapter(themeList) { type ->
            listener?.onSelect(type)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
