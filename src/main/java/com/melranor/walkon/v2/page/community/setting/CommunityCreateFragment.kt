/*
 * Dialog fragment for creating a community from a name, a description, an optional image and a
 * terms checkbox. Picking an image goes through WalkOnUtils.openImgOption and then
 * onActivityResult, which hands the resulting file to mImageFileConsumer for storage and preview.
 * The submit button checks the inputs and calls createCommunity. If an image path is stored, that
 * request's success chains into uploadImage with the new id; the final step dismisses the dialog
 * and notifies the target fragment's listener. The lifecycle callbacks switch the window animation
 * style between the normal and no-animation styles.
 */
package com.melranor.walkon.v2.page.community.setting

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogFragmentCommunityFragmentBinding
import com.melranor.walkon.v2.constants.CommunityConstant
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.AppTerms
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityErrorCode
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityImage
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.NewCommunity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.setting.PolicyWebViewActivity
import com.melranor.walkon.v2.utils.GlideApp
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.view.UploadImageDialogFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import io.reactivex.functions.Consumer
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class CommunityCreateFragment : DialogFragment() {
    private var _binding: DialogFragmentCommunityFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws,
     * including from the network callbacks below if they arrive after the view is gone.
     */
    private val binding get() = _binding!!

    /**
     * Stays null when the target fragment is missing or is not an AddCommunityListener, and then
     * the success paths skip notification.
     */
    private var callback: AddCommunityListener? = null

    /**
     * Set by the openImgOption callback, passed into handlePictureAr and replaced by its return
     * value.
     */
    private var mImgCaptureUri: Uri? = null
    /**
     * Holds at most one path because the consumer clears it before adding; a non-empty list makes
     * createCommunity chain into uploadImage.
     */
    private val mImgPathList = ArrayList<String>()

    /**
     * Receives the processed image file, records its path and shows the preview, center-cropped
     * with corners rounded by 25dp converted to pixels.
     */
    private val mImageFileConsumer = Consumer<File> { file ->
        mImgPathList.clear()
        mImgPathList.add(file.absolutePath)
        binding.myCommunityImageLayout.visibility = View.VISIBLE
        context?.let { context ->
            GlideApp.with(context)
                .load(file)
                .transform(
                    CenterCrop(), RoundedCorners(
                        WalkOnUtils.convertDpToPixel(25.0f, context).toInt()
                    )
                )
                .placeholder(R.color.white).into(binding.myCommunity)
        }
    }

    /**
     * Mirrors agreeCheck; it gates the submit button and is sent as 1 or 0 in the create request.
     */
    private var termsChecked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // A null or non-listener target makes the cast throw; the exception is caught, so
            // callback keeps its null value.
            callback = targetFragment as AddCommunityListener
        } catch (e: Exception) {
        }
    }

    fun showProgressbar() {
        binding.walkonProgressbar.visibility = View.VISIBLE
    }

    fun hideProgressbar() {
        binding.walkonProgressbar.visibility = View.GONE
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Full width and content height; the same layout is applied again after the delay
            // below.
            dialog?.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            // Restore the window animation and layout once the dialog has settled
            CoroutineScope(Dispatchers.Main).launch {
                // Runs on the main dispatcher, so window access stays on the UI thread; the safe
                // calls turn it into a no-op if the dialog is gone by then.
                delay(1000)
                dialog?.window?.attributes?.windowAnimations =
                    R.style.WalkonFragment_Window
                dialog?.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        try {
            // Together with onActivityCreated this sets the normal style, while onPause switches
            // to the no-animation style and onResume switches back after 1000 ms.
            dialog?.window?.attributes?.windowAnimations = R.style.WalkonFragment_Window
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        try {
            dialog?.window?.attributes?.windowAnimations =
                R.style.WalkonFragment_Window_NoAnimation
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        super.onPause()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.WalkonFragment_Window
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogFragmentCommunityFragmentBinding.inflate(inflater, container, false)
        val rootView: View = binding.root
        // Transparent window background, so only the inflated layout's own drawing is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views; any later binding access throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Taps on the root outside the contents dismiss; the empty listener makes contents
        // clickable, so taps inside it are consumed there instead.
        binding.root.setOnClickListener { dialog?.dismiss() }
        binding.close.setOnClickListener { dialog?.dismiss() }
        binding.contents.setOnClickListener {  }

        binding.imageUpload.setOnClickListener {
            // The chooser result comes back through onActivityResult, which needs the URI stored
            // here.
            WalkOnUtils.openImgOption(activity, this, UploadImageDialogFragment.ImageType.Community) { uri ->
                mImgCaptureUri = uri
            }
        }

        binding.infoLayout.setOnClickListener { loadPopupDialog() }

        binding.thirdPartyTermsInfo.setOnClickListener{ showTermsInBrowser() }
        binding.communityTerms.setOnClickListener { showTermsInBrowser() }

        binding.agreeCheck.setOnCheckedChangeListener { _, isChecked ->
            termsChecked = isChecked
        }

        // Checks run in order: terms, title, then description. The first failure shows a toast and
        // stops; whitespace-only text passes the emptiness checks.
        binding.btnAttend.setOnClickListener {
            if (!termsChecked) {
                WalkOnToast.show(context, R.string.challenge_requires_terms_agreement)
                return@setOnClickListener
            }

            if (binding.titleText.text == null || binding.titleText.text!!.isEmpty()) {
                WalkOnToast.show(context,R.string.alert_enter_name)
                return@setOnClickListener
            }
            if (binding.subtitleText.text == null || binding.subtitleText.text!!.isEmpty()) {
                WalkOnToast.show(context,R.string.alert_desc)
                return@setOnClickListener
            }
            createCommunity()
        }
    }

    /**
     * Shows the progress bar and posts the new community. The progress bar stays visible until the
     * image upload or this request's error path hides it.
     */
    private fun createCommunity() {
        showProgressbar()
        val request: AuthRequest<NewCommunity> = object : AuthRequest<NewCommunity>(context) {
            override fun deliverResponse(response: NewCommunity?) {
                if (response != null) {
                    // With an image pending, dismissal and the callback are deferred to
                    // uploadImage, which receives the new community's id.
                    if (mImgPathList.size > 0) {
                        uploadImage(response.communityId)
                    } else {
                        hideProgressbar()
                        dialog?.dismiss()
                        if (callback != null) {
                            callback!!.onAddCommunity()
                        }
                    }
                    // The log event records the entered title under the "community" category.
                    val activity = activity
                    (activity as WalkonBaseActivity).addSelectLogEvent("createCommunity", binding.titleText.text.toString(),
                            "community")
                }
            }
        }
        // Every error hides the progress bar and leaves the dialog open for retry. Only a
        // WalkOnVolleyError whose resultCode matches COMMUNITY_JOINED_TOO_MANY also shows an
        // alert.
        request.setExtraErrorListener { error ->
            hideProgressbar()
            if (error is WalkOnVolleyError) {
                val volleyError = error
                if (volleyError.resultCode == CommunityErrorCode.COMMUNITY_JOINED_TOO_MANY.code) {
                    (activity as WalkonBaseActivity?)!!.alertDialog("참여 가능한 커뮤니티 최대 개수(30개)를 초과하여 개인 커뮤니티 생성이 제한됩니다.\n\n기존커뮤니티 탈퇴 방법\n커뮤니티 접속 > 우측 상단 더보기 메뉴 > 커뮤니티 탈퇴"
                        , false, object : WalkOnDialogListener {
                            override fun onCancel() {
                                dialog?.dismiss()
                            }

                            override fun onConfirm() {
                                dialog?.dismiss()
                            }
                        })
                }
            }
        }
        // Reaching this point requires termsChecked to be true, so requests from the submit button
        // always carry 1 as the last argument.
        request.setBodyArgs(
            binding.titleText.text.toString(), binding.subtitleText.text.toString(),
            0, null, false,
            if (termsChecked) 1 else 0
        )
        // The request is queued on the shared NetworkManager queue, and deliverResponse or the
        // error listener runs later.
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * Shows an informational dialog with a close button and a confirm button; confirming opens
     * CommunityContractActivity. Nothing is shown when the fragment has no activity.
     */
    private fun loadPopupDialog() {
        //안내 Dialog
        val args = Bundle()
        args.putSerializable("title", getString(R.string.community_create_member_limit))
        args.putBoolean("cancel",true)
        args.putString("cancel_text", "닫기")
        args.putString("button", "알아보기")
        val popup = WalkOnDialogFragment()
        // Ties the popup to this fragment before the listener and arguments are attached.
        popup.setTargetFragment(this@CommunityCreateFragment, 0)
        popup.setListener(object :WalkOnDialogListener{
            override fun onCancel() {}

            override fun onConfirm() {
                startActivity(Intent(activity, CommunityContractActivity::class.java))
            }
        })
        popup.arguments = args
        if (activity != null) {
            val fm = activity!!.supportFragmentManager
            popup.show(fm, "")
        }
    }

    /**
     * Opens PolicyWebViewActivity with the extra code 8 and the privateCommunityTerms value; both
     * the terms-info and terms links use it.
     */
    private fun showTermsInBrowser() {
        val intent = Intent(requireContext(), PolicyWebViewActivity::class.java)
        intent.putExtra("extra_data", 8)
        intent.putExtra("extra_data2", AppTerms.privateCommunityTerms)
        requireContext().startActivity(intent)
    }

    /**
     * Uploads the first stored image for the new community. Success and failure both hide the
     * progress bar, dismiss the dialog and notify the callback, so a created community is reported
     * even if its image fails. Only the success path deletes the local file.
     */
    private fun uploadImage(communityId: String) {
        val path = mImgPathList[0]
        val imageFile = File(path)
        val request: AuthRequest<CommunityImage> = object : AuthRequest<CommunityImage>(context) {
            override fun deliverResponse(response: CommunityImage?) {
                hideProgressbar()
                imageFile.delete()
                dialog?.dismiss()
                if (callback != null) {
                    callback!!.onAddCommunity()
                }
            }
        }
        request.setExtraErrorListener { _ ->
            hideProgressbar()
            dialog?.dismiss()
            if (callback != null) {
                callback!!.onAddCommunity()
            }
        }
        // The image is sent with the BG image target value.
        request.setBodyArgs(communityId, imageFile, CommunityConstant.ImageTarget.BG.value)
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * Non-OK results return early and keep the existing URI. Otherwise handlePictureAr processes
     * the result, passes the file to mImageFileConsumer and returns the URI to keep, with two 1.0f
     * arguments for this fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        mImgCaptureUri = WalkOnUtils.handlePictureAr(context, requestCode, resultCode, data, mImgCaptureUri, mImageFileConsumer, this@CommunityCreateFragment, 1.0f, 1.0f)
    }

    /**
     * The target fragment implements this to learn that creation finished; it is called once per
     * successful create, after any image upload attempt.
     */
    interface AddCommunityListener {
        fun onAddCommunity()
    }
}
