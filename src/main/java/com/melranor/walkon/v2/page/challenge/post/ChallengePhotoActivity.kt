/*
 * Hosts a navigation graph for a photo challenge post, with camera, captured-image and post
 * screens sharing one toolbar of back and next buttons. onCreate copies intent extras into the
 * shared ChallengePhotoViewModel through getPhotoData, and getChallengeData copies them again on
 * each onResume. LiveData observers on the view model show a progress bar or error dialogs.
 * setNavigationUi runs on every resume, so it detaches its previous destination listener before
 * adding a new one, and in edit mode it jumps straight to postFragment. onBackPressedCallback
 * handles back presses per destination, matching the toolbar's back button.
 */
package com.melranor.walkon.v2.page.challenge.post

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityChallengePhotoBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.api.response.PhotoCertificationData
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChallengePhotoActivity : WalkonBaseActivity() {

    private val viewModel: ChallengePhotoViewModel by viewModels()

    /**
     * Set once from the "is_edit" extra. The destination listener, the back callback and
     * loadDialog read it to choose between a confirm-and-close path and a plain pop.
     */
    private var isEdit = false

    private lateinit var binding: ActivityChallengePhotoBinding
    private lateinit var navController: NavController
    private var appBarConfiguration: AppBarConfiguration? = null
    /**
     * Keeps the current listener so setNavigationUi can remove it before adding a fresh one.
     * Without this, each resume would stack another listener on the same controller.
     */
    private var destinationListener: NavController.OnDestinationChangedListener? = null

    fun isEdit(): Boolean {
        return isEdit
    }

    /**
     * On confirm it pops one destination, or two when isCapture is true. It then marks the photo
     * as retaken and passes false to setNetworkError.
     */
    private fun NetworkErrorDialog(isCapture: Boolean = false) {
        alertDialog(getString(R.string.camera_network_error), false, false, object : WalkOnDialogListener {
            override fun onConfirm() {
                navController.popBackStack()
                if (isCapture) {
                    navController.popBackStack()
                }
                viewModel.photoRetaken = true
                viewModel.setNetworkError(false)
            }

            override fun onCancel() {}
        })
    }

    /**
     * On confirm it writes false into _photo_size_error.
     */
    private fun PhotoSizeErrorDialog() {
        alertDialog(getString(R.string.photo_size_error), false, false, object : WalkOnDialogListener {
            override fun onConfirm() {
                viewModel._photo_size_error.value = false
            }

            override fun onCancel() {}
        })
    }

    /**
     * Runs from onResume, so it repeats on every resume. Missing int extras become 0, and the step
     * unit is derived from the resulting type. It also rewrites challengeId from the same extra
     * that getPhotoData already read.
     */
    private fun getChallengeData() {
        viewModel.challengeId = intent.getStringExtra("challenge_id")
        viewModel.challengeTitle = intent.getStringExtra("title")
        viewModel.challengeProgressData = intent.getStringExtra("goal")
        viewModel.challengeStepData = intent.getIntExtra("challenge_step", 0)
        viewModel.challengeType = intent.getIntExtra("type", 0)
        viewModel.setStepUnitByType(viewModel.challengeType)
    }

    /**
     * Runs once from onCreate, before the observers are attached.
     */
    private fun getPhotoData() {
        val intent = intent
        if (intent != null) {
            isEdit = intent.getBooleanExtra("is_edit", false)
            viewModel.isEdit = isEdit
            viewModel.postText.value = intent.getStringExtra("desc")
            viewModel.challengeId = intent.getStringExtra("challenge_id")
            if (intent.hasExtra("challenge_post")) {
                // The hasExtra guard keeps a missing extra from reaching this non-null cast. An
                // extra of any other type would still throw here.
                val post = intent.getSerializableExtra("challenge_post") as WalkOnNet.Response.Parser.ChallengePost
                viewModel.post = post
                viewModel.setHidden(post.isSecret)
            }
            // Falls back to -1 when no position was passed.
            viewModel.position = intent.getIntExtra("position", -1)
            viewModel.challengeUserName = intent.getStringExtra("walkon_nickname")
            viewModel.challengeType = intent.getIntExtra("type", 0)
            // The nullable cast lets a missing "additional_data" extra become null instead of
            // throwing.
            viewModel.photoCertData = intent.getSerializableExtra("additional_data") as PhotoCertificationData?
            viewModel.attachLocation = viewModel.photoCertData != null && viewModel.photoCertData!!.IS_LOCATION_CERT
            // The guide is shown only for new posts of the PHOTO type, never when editing.
            if (viewModel.challengeType == ChallengeManager.ChallengeType.PHOTO.typeCode && !isEdit) {
                viewModel.showGuide = true
            }
            // When editing a PHOTO post that certifies location, the place item is set up from the
            // existing post.
            if (viewModel.attachLocation && viewModel.challengeType == ChallengeManager.ChallengeType.PHOTO.typeCode && isEdit) {
                viewModel.setPlaceItemWhenEdit()
            }
        }
    }

    /**
     * Observers are bound to the activity's lifecycle, so they stop delivering after it is
     * destroyed.
     */
    private fun initObserver() {
        viewModel.showProgress.observe(this) { isShow: Boolean ->
            binding.walkonProgressbar.visibility =
                if (isShow) View.VISIBLE else View.GONE
        }

        viewModel.networkError.observe(this) { error: Boolean ->
            if (error) {
                NetworkErrorDialog()
            }
        }

        // A missing place passes isCapture = true, so confirming pops two destinations instead of
        // one.
        viewModel.placeMissingError.observe(this) { error: Boolean ->
            if (error) {
                NetworkErrorDialog(true)
            }
        }

        viewModel.photo_size_eror.observe(this) { error: Boolean ->
            if (error) {
                PhotoSizeErrorDialog()
            }
        }
    }

    /**
     * On confirm it navigates from the captured image back to the camera with the view model's
     * cameraId and pixelFormat, and sets photoRetaken.
     */
    private fun loadConfirmRetakeDialog() {
        alertDialog(getString(R.string.challenge_post_dialog_retake_photo), true, object : WalkOnDialogListener {
            override fun onConfirm() {
                navController.navigate(
                    CapturedImageFragmentDirections.actionCapturedImageToCamera(
                        viewModel.cameraId,
                        viewModel.pixelFormat
                    )
                )
                viewModel.photoRetaken = true
            }

            override fun onCancel() {}
        })
    }

    /**
     * Confirming pops the back stack only for new posts, then finishes the activity in both cases.
     */
    private fun loadDialog() {
        alertDialog(getString(R.string.community_post_message_cancel), true, object : WalkOnDialogListener {
            override fun onConfirm() {
                if (!isEdit()) navController.popBackStack()
                finish()
            }

            override fun onCancel() {}
        })
    }

    private fun setNavigationUi() {
        // Assumes the container holds a NavHostFragment; any other fragment type makes this cast
        // throw.
        val navHostFragment = supportFragmentManager.findFragmentById(binding.fragmentContainer.id) as NavHostFragment
        navController = navHostFragment.navController
        val graph = navController.graph
        appBarConfiguration = AppBarConfiguration.Builder(graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        // Edit mode skips the camera. The destination check stops a second postFragment from being
        // pushed when onResume runs again.
        if (isEdit && navController.currentDestination?.id != R.id.postFragment) navController.navigate(R.id.postFragment, null)
        destinationListener?.let { navController.removeOnDestinationChangedListener(it) }
        // Each destination rewires the back button's icon and click action, and the next button's
        // visibility, label and click action.
        destinationListener = NavController.OnDestinationChangedListener { controller: NavController, destination: NavDestination, arguments: Bundle? ->
            when (destination.id) {
                R.id.cameraFragment -> {
                    binding.back.setImageResource(R.drawable.ic_close)
                    binding.back.setOnClickListener { v: View? -> finish() }
                    // INVISIBLE hides the next button but keeps its space in the toolbar layout.
                    binding.next.visibility = View.INVISIBLE
                }

                R.id.capturedImageFragment -> {
                    binding.back.setImageResource(R.drawable.ic_back)
                    binding.back.setOnClickListener { v: View? -> loadConfirmRetakeDialog() }
                    binding.next.visibility = View.VISIBLE
                    binding.next.text = "다음"
                    binding.next.setOnClickListener { v: View? ->
                        viewModel.checkWatermark()
                        navController.navigate(R.id.action_captured_image_to_post)
                    }
                }

                R.id.postFragment -> {
                    if (isEdit) {
                        binding.back.setImageResource(R.drawable.ic_close)
                        binding.back.setOnClickListener { v: View? -> loadDialog() }
                    } else {
                        binding.back.setImageResource(R.drawable.ic_back)
                        binding.back.setOnClickListener { v: View? -> navController.popBackStack() }
                    }
                    binding.next.visibility = View.VISIBLE
                    binding.next.text = "완료"
                    binding.next.setOnClickListener { v: View? ->
                        CoroutineScope(Dispatchers.Main).launch {
                            WalkOnUtils.hideKeyboard(this@ChallengePhotoActivity)
                            viewModel.uploadPost()
                        }
                    }
                }
            }
        }
        navController.addOnDestinationChangedListener(destinationListener!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 31 is the request code PermissionsFragment uses when it opens the app settings screen
        // through the activity. That result lands here and is passed to the first hosted child
        // fragment, which assumes at least one child exists.
        if (requestCode == 31) {
            // Forward the result to the first fragment hosted in the nav host
            val childFragment = (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) as NavHostFragment).childFragmentManager.fragments[0]
            childFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChallengePhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        getPhotoData()
        initObserver()
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        // For example, 1080x1920 gives 1.78, so the photo layout keeps full width. A landscape
        // 2560x1600 gives 0.625, which is below 1.5, so the layout is limited to half the width.
        val ratio = height.toFloat() / width
        // Narrow the photo layout on wide screens
        val featureSet = ConstraintSet()
        featureSet.clone(binding.root)
        if (ratio < 1.5) {
            featureSet.constrainPercentWidth(R.id.photo_layout, 0.5f)
        } else {
            featureSet.constrainPercentWidth(R.id.photo_layout, 1.0f)
        }
        featureSet.applyTo(binding.root)
    }

    override fun onResume() {
        super.onResume()
        // The navigation UI is rebuilt before the challenge extras are copied again.
        setNavigationUi()
        getChallengeData()
    }

    /**
     * Enabled from the start. On API 29 every back press finishes with a transition, whatever the
     * destination. On other versions it acts per destination, and any destination not listed does
     * nothing.
     */
    val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (Build.VERSION.SDK_INT == 29) {
                finishAfterTransition()
            } else {
                val id = navController.currentDestination?.id
                when (id) {
                    R.id.postFragment -> {
                        if (isEdit) {
                            loadDialog()
                        } else {
                            navController.popBackStack()
                        }
                    }

                    R.id.capturedImageFragment -> {
                        loadConfirmRetakeDialog()
                    }

                    R.id.cameraFragment -> {
                        finish()
                    }
                }
            }
        }
    }
}
