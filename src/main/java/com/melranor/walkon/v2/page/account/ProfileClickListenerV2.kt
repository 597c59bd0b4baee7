/*
 * Lets the user pick, show and delete a profile image on a host WalkonBaseActivity. A click opens
 * the image option dialog and keeps the capture Uri it reports. The host must forward
 * onActivityResult here, so that WalkOnUtils.handlePictureAr can pass the resulting File to
 * mImageFileConsumer. The consumer loads the file into mImageView with a circle crop and rounded
 * corners and records its path. The delete button wired in init clears the view and the path after
 * confirmation, then sends a delete request whose response removes the stored image and posts
 * MyProfileChanged.
 */
package com.melranor.walkon.v2.page.account

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.GlideApp
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.view.UploadImageDialogFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import io.reactivex.functions.Consumer
import java.io.File

/**
 * When the host is not MyProfileActivity, it must contain the my_image_delete and camera_icon
 * views, because the consumer and onConfirm dereference findViewById results without a null check.
 */
class ProfileClickListenerV2(private val  mActivity: WalkonBaseActivity,
                             private val mImageView: ImageView,
                             private val isFirst: Boolean) : View.OnClickListener {

    // Image Uri Capture
    private var mImgCaptureUri: Uri? = null

    // Image 관련 변수
    private val mImageFileConsumer: Consumer<File> = object : Consumer<File> {
        @Throws(Exception::class)
        override fun accept(file: File) {
            // MyProfileActivity gets a 36 dp corner. Other hosts get 25 dp, and also swap the
            // camera icon for the delete button.
            val corner: Float
            if (mActivity is MyProfileActivity) {
                corner = 36f
            } else {
                mActivity.findViewById<View>(R.id.my_image_delete).visibility = View.VISIBLE
                mActivity.findViewById<View>(R.id.camera_icon).visibility = View.GONE
                corner = 25f
            }

            // The memory cache is skipped, so each load decodes from the file or from the
            // disk-cached source data rather than from an earlier decoded bitmap.
            val requestOptions = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .skipMemoryCache(true)
            GlideApp.with(mActivity)
                    .load(file)
                    .transform(CircleCrop(), RoundedCorners(WalkOnUtils.convertDpToPixel(corner, mActivity).toInt()))
                    .apply(requestOptions)
                    .placeholder(R.color.white)
                    .into(mImageView)

            WalkOnUtils.hideKeyboard(mActivity)

            // The path is kept until a delete clears it in onConfirm.
            mProfileImage = file.absolutePath

            // MyProfileActivity also receives the path directly, in addition to the value kept in
            // mProfileImage.
            if(mActivity is MyProfileActivity) {
                (mActivity as MyProfileActivity).setProfileImage(file.absolutePath)
            }
        }
    }

    /**
     * Holds the path of the last picked file. It is empty when no image has been picked or after a
     * confirmed delete, and getProfileImage returns it.
     */
    private var mProfileImage: String = ""
        get() = field


    init {
        // 프로필 이미지 삭제 버튼
        mActivity.findViewById<View>(R.id.my_image_delete)?.setOnClickListener {
            val message = mActivity.getString(R.string.setting_delete_profile_image)
            mActivity.alertDialog(message, true, object : WalkOnDialogListener {
                override fun onCancel() {
                }

                override fun onConfirm() {
                    // The view, the icons and the path are cleared before the request is sent, so
                    // they stay cleared even if the request fails.
                    mImageView.setImageBitmap(null)
                    mActivity.findViewById<View>(R.id.my_image_delete).visibility = View.GONE
                    mActivity.findViewById<View>(R.id.camera_icon).visibility = View.VISIBLE
                    mProfileImage = ""

                    deleteProfileImage()
                }
            })
        }
    }

    fun getProfileImage(): String {
        return mProfileImage
    }

    fun deleteProfileImage() {
        val request = object : AuthRequest<Any>(mActivity, WalkOnNet.Url.USER_PROFILE_DELETE) {
            override fun deliverResponse(response: Any?) {
                // super is not called and the response body is ignored, so any delivered response
                // triggers the local image removal and the profile-changed event.
                WalkOnAccountUtils.deleteProfileImg(mActivity)
                val eventBus = EventBusManager.getEventBus()
                eventBus.postAtMainThread(EventBusManager.MyProfileChanged())
            }
        }
        NetworkManager.getInstance(mActivity).queue.add(request)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The helper receives the current capture Uri and returns the one to keep, which replaces
        // the stored value for the next result.
        mImgCaptureUri = WalkOnUtils.handlePictureAr(mActivity, requestCode, resultCode,
                data, mImgCaptureUri,
                mImageFileConsumer,
                mActivity,
                1f,
                1f)
    }

    override fun onClick(v: View) {
        // The callback stores the Uri chosen for capture, which onActivityResult later needs in
        // order to find the picture.
        WalkOnUtils.openImgOption(mActivity,
                null,
                UploadImageDialogFragment.ImageType.Profile) { uri ->
            mImgCaptureUri = uri
        }
    }
}
