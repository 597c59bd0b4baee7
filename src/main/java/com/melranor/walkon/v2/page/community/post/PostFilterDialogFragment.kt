/*
 * A bottom-style dialog that lists CommunityPostThemeItem filters in a RecyclerView and hands the
 * tapped item to the selection listener. onCreateView inflates the binding and makes the window
 * transparent and animated. onViewCreated sets the title and builds the list and close button.
 * onResume widens the window and registers a back-press callback, which onDetach removes. The
 * binding lives only between onCreateView and onDestroyView, and every close path (item tap, close
 * button, back press) dismisses the dialog.
 */
package com.melranor.walkon.v2.page.community.post

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogFragmentChallengeFilterBinding
import com.melranor.walkon.v2.page.community.adapter.CommunityPostFilterAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityPostThemeItem
import com.melranor.walkon.v2.utils.view.WalkOnPostFilterSelectListener

/**
 * The list, listener and flag come only through this constructor, not through fragment arguments.
 * The system recreates it (rotation, process restore) through the defaults, without them, so a
 * recreated dialog closes.
 */
class PostFilterDialogFragment(
    private val filterlist: List<CommunityPostThemeItem> = emptyList(),
    val selectionListener: WalkOnPostFilterSelectListener? = null,
    private val isCommunity: Boolean = false
): DialogFragment() {

    /**
     * Assigned afresh on each onResume; only the latest one is removed in onDetach.
     */
    private lateinit var callback: OnBackPressedCallback
    private var _binding: DialogFragmentChallengeFilterBinding? = null
    /**
     * Throws outside the onCreateView to onDestroyView window, when _binding is null.
     */
    private val binding get() = _binding!!

    // Adapter
    private fun initAdapter() {

        binding.recyclerView.adapter = CommunityPostFilterAdapter(
            requireContext(),
            filterlist,
            object : CommunityPostFilterAdapter.OnItemClickListener {
                override fun onItemClick(itemView: View, data: CommunityPostThemeItem) {
                    // The listener receives the item before the dialog is dismissed; with no
                    // listener the tap only closes the dialog.
                    selectionListener?.onSelect(data)
                    dialog?.dismiss()
                }
            }
        )

        // A LinearLayoutManager defaults to vertical, so the filters stack top to bottom.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
    }

    // click
    private fun setClickListener(){
        binding.close.setOnClickListener {
            dialog?.dismiss()
        }
    }

    // dialog functions
    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the DialogFragment places the returned root into its
        // dialog window itself.
        _binding = DialogFragmentChallengeFilterBinding.inflate(inflater, container, false)

        // A transparent window background lets the layout's own background shape show at the
        // edges.
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        dialog?.window?.attributes?.windowAnimations = R.style.WalkonFragment_Window

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the reference so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onDetach() {
        super.onDetach()
        // callback is assigned only in onResume; a recreated dialog closes before it resumes.
        if (::callback.isInitialized) callback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Set here rather than in onCreateView so the size applies once the dialog window is
        // shown: full width, content height.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Registered with this fragment as lifecycle owner, so the dispatcher routes back presses
        // to it only while the fragment is started.
        callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Consumes the back press so it closes the dialog instead of reaching the
                // activity.
                dialog?.dismiss()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this@PostFilterDialogFragment, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-null state marks a system recreation. The setup below still runs on this pass.
        if (savedInstanceState != null) dismiss()

        // Without the flag, the title keeps the layout's default text.
        if (isCommunity)
            binding.filterName.text = "게시글 주제"

        initAdapter()
        setClickListener()
    }

}
