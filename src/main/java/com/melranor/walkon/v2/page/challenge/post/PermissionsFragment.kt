/*
 * Gates entry to the camera. On creation it navigates to the camera if PERMISSIONS_REQUIRED are
 * all granted, and otherwise requests them with code 31. A denial shows a non-cancelable dialog.
 * Confirming opens this app's system settings page, started from the activity with code 31, and
 * cancelling finishes the activity. When the hosting activity forwards that result, as
 * ChallengePhotoActivity does, onActivityResult requests the permissions again, so the cycle
 * repeats until they are granted or the user cancels.
 */
package com.melranor.walkon.v2.page.challenge.post

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

class PermissionsFragment : Fragment() {


    private fun loadDialog(){
        // Inserts a fixed label into the walkOnMediaDenied string.
        val dialogTitle = getString(R.string.walkOnMediaDenied, "카메라")
        // If the fragment is detached, no dialog is shown.
        val mActivity = activity ?: return
        val bundle = Bundle()
        bundle.putSerializable("title", dialogTitle)
        bundle.putBoolean("cancel", true)
        val fragment = WalkOnDialogFragment()
        fragment.setListener(object : WalkOnDialogListener {
            override fun onConfirm() {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", mActivity.packageName, null)
                intent.apply {
                    addCategory(Intent.CATEGORY_DEFAULT)
                    data = uri
                }
                // The activity starts the settings screen, so its result reaches the activity
                // first rather than this fragment.
                mActivity.startActivityForResult(intent, 31)
            }
            override fun onCancel() {
                // Cancelling closes the whole camera activity, not only this dialog.
                mActivity.finish()
            }
        })
        fragment.arguments = bundle
        fragment.isCancelable = false
        val manager = mActivity.supportFragmentManager
        fragment.show(manager, "permissionsDialog")
    }

    private fun navigateToCamera() {
        // Called from onCreate, so navigation is deferred until the fragment reaches the started
        // state.
        lifecycleScope.launchWhenStarted {
            findNavController().navigate(
                PermissionsFragmentDirections.actionPermissionsToCamera(
                    "0",
                    ImageFormat.JPEG
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(requestCode == 31){
            // Returning from settings re-asks for the permissions. If they are now granted, the
            // result goes straight to navigateToCamera.
            requestPermissions(PERMISSIONS_REQUIRED, 31)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Request camera-related permissions
        if (hasPermissions(requireContext())) {
            // Takes the user to the camera when permission is granted
            navigateToCamera()
        } else {
            requestPermissions(PERMISSIONS_REQUIRED, 31)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if(requestCode == 31) {
            // Only the first result is checked. An empty result array, as after an interrupted
            // request, counts as a denial and shows the dialog.
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                navigateToCamera()
            } else {
                loadDialog()
            }
        }
    }

    companion object {

        /** Convenience method used to check if all permissions required by this app are granted */
        fun hasPermissions(context: Context) = PERMISSIONS_REQUIRED.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }
}
