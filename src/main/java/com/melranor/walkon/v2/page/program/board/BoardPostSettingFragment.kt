/*
 * Shows a bottom-style option menu (share, edit, delete, report) for one program board post and
 * forwards the chosen action to a PostListener. The post and its list position come from the
 * fragment arguments in onViewCreated, which decides whether the own-post or other-post menu is
 * shown. The caller must register the listener through setListener before a tap, or the action is
 * dropped. Every click, whether on an item, the close button or the backdrop, dismisses the dialog
 * afterwards.
 */
package com.melranor.walkon.v2.page.program.board

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.databinding.DialogChallengePostSettingBinding
import com.melranor.walkon.v2.page.challenge.post.PostListener
import com.melranor.walkon.v2.page.program.adapter.ProgramPostItem

class BoardPostSettingFragment: DialogFragment(), View.OnClickListener {

    companion object

    private val TAG = "settingsFragment"

    private var postListener: PostListener<ProgramPostItem?>? = null
    private var post: ProgramPostItem? = null
    private var myPostBlocked = false
    private var position:Int = -1

    //viewBinding
    private var _binding: DialogChallengePostSettingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        _binding = DialogChallengePostSettingBinding.inflate(inflater,container,false)
        val view = binding.root
        // A transparent window background leaves only the inflated layout's own background
        // visible, not the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume so the dialog spans the full screen width while its height
        // follows the menu content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, or without a "post" entry, post stays null, and then the other-post
        // menu is shown and every listener call receives null.
        post = if (arguments != null) {
            arguments?.getSerializable("post") as ProgramPostItem?
        } else {
            null
        }
        // Elvis binds tighter than &&, so this is true only when the post is both blocked and
        // owned by the current user; a null post gives false.
        myPostBlocked = post?.postBlocked ?: false && post?.isPostMine ?: false

        setMenuLayout()
        setListeners()
        // Bundle.getInt returns 0 for a missing key, so -1 appears only when there are no
        // arguments at all.
        position = arguments?.getInt("position")?: -1
    }

    private fun setListeners(){
        binding.apply {
            postShare.setOnClickListener(this@BoardPostSettingFragment)
            postEdit.setOnClickListener(this@BoardPostSettingFragment)
            postDelete.setOnClickListener(this@BoardPostSettingFragment)
            postReport.setOnClickListener(this@BoardPostSettingFragment)

            // The root covers the area around the menu, so tapping outside the items also reaches
            // onClick and closes the dialog.
            root.setOnClickListener(this@BoardPostSettingFragment)
            close.setOnClickListener(this@BoardPostSettingFragment)
        }
    }

    private fun setMenuLayout(){
        // Exactly one of the two menu layouts is made visible; a null isMostMine flag counts as
        // not mine.
        if(post?.isPostMine == true){
            binding.myPostLayout.visibility = android.view.View.VISIBLE
            setPostVisibility()
        }
        else{
            binding.postLayout.visibility = android.view.View.VISIBLE
        }
    }

    private fun setPostVisibility(){
        // A blocked own post keeps only delete (and the close button): share, edit and their
        // dividers are removed.
        if(myPostBlocked){
            binding.apply {
                postShare.visibility = android.view.View.GONE
                lineBelowPostShare.visibility = android.view.View.GONE
                postEdit.visibility = android.view.View.GONE
                lineBelowPostEdit.visibility = android.view.View.GONE
            }
        }
    }

    /**
     * Only number 1 stores the listener; any other value leaves the previous listener, possibly
     * null, in place.
     */
    fun setListener(listener: PostListener<ProgramPostItem?>, number: Int){
        if(number == 1){
            postListener = listener
        }
    }

    /**
     * Ids are compared against the live binding, so this must run while the view exists; root and
     * close match no branch and only dismiss.
     */
    override fun onClick(v: View?) {
        val currentId = v?.id
        when(currentId){
            binding.postShare.id -> {
                postListener?.onPostShare(post)
            }
            binding.postEdit.id ->{
                postListener?.onPostEdit(post, position)
            }
            binding.postDelete.id ->{
                postListener?.onPostDelete(post, position)
            }
            binding.postReport.id -> {
                postListener?.onPostReport(post, position)
            }
        }
        // Runs after every branch, so the dialog closes even when no listener is set.
        dialog?.dismiss()
    }

}
