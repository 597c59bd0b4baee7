/*
 * Shows a dialog that removes a member from a community, with an optional reason typed by the
 * user. The community ID, user ID, list position and display texts are read from the fragment
 * arguments once the view exists. Pressing reject shows the progress bar and puts an authenticated
 * request on the shared network queue. When the reply arrives, the dialog hides the progress bar,
 * dismisses itself and passes the position and reason to the listener. The listener comes from
 * setListener or from the target fragment.
 */
package com.melranor.walkon.v2.page.community.setting

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogCommunityRejectBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest

class CommunityRejectFragment: DialogFragment() {
    // This property is only valid between onCreateView and onDestroyView.
    private var _binding: DialogCommunityRejectBinding? = null
    /**
     * Throws if read outside that window; the progress bar helpers catch that exception so a late
     * reply after the view is gone does not crash.
     */
    private val binding
        get() = _binding!!
    interface RejectCommunityListener{
        fun onRejectCommunityListener(position:Int, desc:String)
    }
    private var callback: RejectCommunityListener?=null
    private var communityId:String? = ""
    private var userId:String? = ""
    private var position:Int? = 0
    /**
     * Can be read from outside after the dialog closes, but only reject() assigns it.
     */
    var rejectMsg:String = ""
        private set

    /**
     * An empty text field leaves rejectMsg unchanged, which starts as an empty string, so an empty
     * reason can be sent.
     */
    private fun reject(){
        showProgressbar()
        if(binding.rejectText.text.toString().isNotEmpty())
            rejectMsg = binding.rejectText.text.toString()
        // The reply body is not read; only its delivery triggers the hide, dismiss and callback
        // steps.
        val request:WalkOnRequest<Any> = object: AuthRequest<Any>(context, WalkOnNet.Url.COMMUNITY_MEMBER_DELETE){
            override fun deliverResponse(response: Any?) {
                hideProgressbar()
                dialog?.dismiss()
                callback?.onRejectCommunityListener(position!!, rejectMsg)
            }

        }
        // The order of the arguments is community, user, then reason; the withdraw screen calls
        // the same endpoint with its own user ID and an empty reason.
        request.setBodyArgs(communityId, userId, rejectMsg)
        NetworkManager.getInstance(context).queue.add(request)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.WalkonFragment_Window

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try{
            // A missing target fragment, or one that does not implement the interface, makes this
            // cast throw; the catch then keeps any listener already given through setListener.
            callback = this.targetFragment as RejectCommunityListener
        }
        catch (e:Exception){

        }

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, because the dialog window hosts the root view.
        _binding = DialogCommunityRejectBinding.inflate(inflater)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // The size is set on resume because the window exists only once the dialog is shown.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taps on the root view outside child views that handle their own clicks close the dialog.
        binding.root.setOnClickListener {
            dialog?.dismiss()
        }
        binding.close.setOnClickListener {
            dialog?.dismiss()
        }
        communityId = arguments?.getString("community_id")
        userId = arguments?.getString("walkon_id")
        // A missing key gives -1; missing arguments leave position null.
        position = arguments?.getInt("position", -1)
        val title = arguments?.getString("title")
        val subtitle= arguments?.getString("sub_title")
        val desc= arguments?.getString("desc")
        val message = arguments?.getString("community_desc")
        binding.communityTitle.text = title
        binding.rejectText.hint = subtitle
        binding.rejectDesc.text = desc
        binding.message.text = message
        binding.btnReject.setOnClickListener {
            reject()
        }

    }
    fun setListener(listener: RejectCommunityListener){
        this.callback = listener
    }
    fun showProgressbar(){
        try{
            binding.walkonProgressbar.visibility = View.VISIBLE
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun hideProgressbar(){
        try{
            binding.walkonProgressbar.visibility = View.GONE
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
