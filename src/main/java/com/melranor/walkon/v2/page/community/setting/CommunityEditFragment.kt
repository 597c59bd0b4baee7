/*
 * A dialog for editing a community's name, its description and, if the user wants, its image.
 * onViewCreated reads the community from the arguments, fills in the fields and shows the current
 * image. Picking an image goes through openImgOption and then onActivityResult, which hands
 * mImageFileConsumer to WalkOnUtils.handlePictureAr; the consumer records the file path and sets
 * isPhotoEdit. The attend button checks the fields and calls editCommunity. When that request
 * answers, either uploadImage runs a second request or the dialog finishes. Both finishing paths
 * hide the progress bar, post a Refresh event and dismiss the dialog.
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

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogFragmentCommunityEditFragmentBinding
import com.melranor.walkon.v2.constants.CommunityConstant
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.GlideApp
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.view.UploadImageDialogFragment
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CommunityEditFragment : DialogFragment() {
    private var _binding: DialogFragmentCommunityEditFragmentBinding? = null
    /**
     * This throws if it is read before onCreateView or after onDestroyView, because _binding is
     * null then.
     */
    private val binding get() = _binding!!

    /**
     * Set in onViewCreated, and both network requests later use its id.
     */
    private lateinit var community: WalkOnNet.Response.Parser.Community

    /**
     * Holds the Uri given by the openImgOption callback. It is passed into handlePictureAr and
     * replaced by that call's return value.
     */
    private var mImgCaptureUri: Uri? = null
    /**
     * Holds at most one path, because the consumer clears the list before adding. uploadImage
     * reads index 0.
     */
    private val mImgPathList = ArrayList<String>()

    private var callback: AddCommunityListener? = null
    /**
     * Decides whether the update response goes on to uploadImage. The consumer sets it to true and
     * the delete button sets it back to false.
     */
    private var isPhotoEdit: Boolean = false


    override fun onResume() {
        super.onResume()
        try {
            dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

            // After a one-second delay on the main thread, this sets the animation style and the
            // full-width layout again.
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000)

                dialog?.window?.attributes?.windowAnimations = R.style.WalkonFragment_Window

                dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    override fun onPause() {
        // Switches to the no-animation style while paused; onResume restores WalkonFragment_Window
        // after its delay.
        dialog?.window?.attributes?.windowAnimations = R.style.WalkonFragment_Window_NoAnimation

        super.onPause()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.attributes?.windowAnimations = R.style.WalkonFragment_Window
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        dialog?.window?.attributes?.windowAnimations = R.style.WalkonFragment_Window
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK results reach handlePictureAr, so a cancelled pick leaves mImgCaptureUri
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            mImgCaptureUri = WalkOnUtils.handlePictureAr(context, requestCode, resultCode, data, mImgCaptureUri, mImageFileConsumer, this, 1f, 1f)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // A null target or one of a different type makes the cast throw; the exception is
            // swallowed, so callback stays null.
            callback = targetFragment as AddCommunityListener
        } catch (e: Exception) {
            // no target fragment, or it doesn't implement the listener
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogFragmentCommunityEditFragmentBinding.inflate(inflater)

        // Clears the default dialog background so the window shows only what the layout draws.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Expects a Serializable Community under the "community" key. If it is missing, casting
        // null to this non-null type throws.
        community = arguments?.getSerializable("community") as WalkOnNet.Response.Parser.Community
        binding.titleText.setText(community.name)
        binding.subtitleText.setText(community.desc)

        if (context != null) {
            binding.myCommunityImageLayout.visibility = View.VISIBLE

            GlideApp.with(context!!).load(WalkOnNet.fileUrl(community.img))
                .transform(CenterCrop(), RoundedCorners(WalkOnUtils.convertDpToPixel(25f, context).toInt()))
                .placeholder(R.color.white)
                .into(binding.myCommunity)
        }

        // A tap on the root area dismisses the dialog.
        binding.root.setOnClickListener {
            dialog?.dismiss()
        }

        binding.close.setOnClickListener {
            dialog?.dismiss()
        }
        // The empty listener makes contents clickable, so taps inside it are consumed and do not
        // reach the root's dismiss listener.
        binding.contents.setOnClickListener {
        }

        // Shows the server image again and drops the pending upload. mImgPathList keeps its path,
        // but nothing reads it unless isPhotoEdit is true.
        binding.myCommunityDelete.setOnClickListener { view ->
            this.isPhotoEdit = false

            GlideApp.with(view).load(WalkOnNet.fileUrl(community.img))
                .transform(CenterCrop(), RoundedCorners(WalkOnUtils.convertDpToPixel(25f, context).toInt()))
                .placeholder(R.color.white)
                .into(binding.myCommunity)
        }

        binding.imageUpload.setOnClickListener {
            WalkOnUtils.openImgOption(activity, this, UploadImageDialogFragment.ImageType.Community) { imgCaptureUri ->
                mImgCaptureUri = imgCaptureUri
            }
        }

        // An empty name or description shows a toast and stops here, so no request is sent.
        binding.btnAttend.setOnClickListener {
            if (binding.titleText.text.isNullOrEmpty()) {
                WalkOnToast.show(context, R.string.alert_enter_name)
                return@setOnClickListener
            }
            if (binding.subtitleText.text.isNullOrEmpty()) {
                WalkOnToast.show(context, R.string.alert_desc)
                return@setOnClickListener
            }

            editCommunity()
        }
    }

    /**
     * Shows the progress bar, then sends the name and description update. The response chooses
     * between uploading the image and finishing straight away.
     */
    private fun editCommunity() {
        showProgressbar()

        val r = object : AuthRequest<Any>(
            context,
            WalkOnNet.Url.COMMUNITY_UPDATE) {
            override fun deliverResponse(t: Any?) {
                if (isPhotoEdit) {
                    uploadImage()
                } else {
                    hideProgressbar()

                    EventBusManager.getEventBus().postAtMainThread(EventBusManager.Refresh())
                    dialog?.dismiss()
                }
            }
        }
        // The image is not part of this body; the two null slots stay empty, and the picked image
        // goes in the separate uploadImage request.
        r.setBodyArgs(community.id,
            binding.titleText.text.toString(),
            null,
            binding.subtitleText.text.toString(),
            null)

        NetworkManager.getInstance(context).getQueue().add(r)
    }

    private val mImageFileConsumer = fun(imageFile: File) {
        mImgPathList.clear()
        mImgPathList.add(imageFile.absolutePath)

        binding.myCommunityImageLayout.visibility = View.VISIBLE
        context?.let {
            GlideApp.with(it).load(imageFile)
                .transform(CenterCrop(), RoundedCorners(WalkOnUtils.convertDpToPixel(25f, it).toInt()))
                .placeholder(R.color.white)
                .into(binding.myCommunity)

            // This is set only inside let, so with a null context the path is recorded but never
            // uploaded.
            isPhotoEdit = true
        }
    }

    private fun uploadImage() {
        // isPhotoEdit becomes true only after a path is added, so index 0 exists whenever the
        // update response calls this.
        val imageFile = File(mImgPathList[0])
        val r = object : AuthRequest<WalkOnNet.Response.Parser.CommunityImage>(context) {
            override fun deliverResponse(t: WalkOnNet.Response.Parser.CommunityImage?) {
                hideProgressbar()

                // Removes the local image file after the upload response arrives.
                imageFile.delete()

                EventBusManager.getEventBus().postAtMainThread(EventBusManager.Refresh())
                dialog?.dismiss()
            }
        }

        // Sends the community id, the file and the BG image target value.
        r.setBodyArgs(community.id, imageFile, CommunityConstant.ImageTarget.BG.value)

        NetworkManager.getInstance(context).queue.add(r)
    }

    interface AddCommunityListener

    fun showProgressbar() {
        binding.walkonProgressbar.visibility = View.VISIBLE
    }

    fun hideProgressbar() {
        // The try covers a response that arrives after onDestroyView, when binding throws.
        try {
            binding.walkonProgressbar.visibility = View.GONE
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }
}
