/*
 * Hosts the navigation graph for posting a challenge photo picked from the gallery: one screen
 * reviews the chosen image and the next writes and uploads the post. Intent extras are copied into
 * ChallengeGalleyViewModel, which holds the shared state (image URI, challenge fields, error
 * flags). On each destination change, the toolbar's back and next buttons are rewired for that
 * screen. Error flags the ViewModel exposes open dialogs. From those dialogs, or from the retake
 * dialog, the user can re-pick an image through SelectImagesActivity; reChooseLauncher then writes
 * the returned URI back into the ViewModel.
 */
package com.melranor.walkon.v2.page.challenge.post

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityChallengeGalleyBinding
import com.melranor.walkon.v2.page.image.SelectImagesActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.api.response.PhotoCertificationData
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChallengeGalleyActivity : WalkonBaseActivity(), PopupMenu.OnMenuItemClickListener {
    private lateinit var binding: ActivityChallengeGalleyBinding
    private lateinit var appBarConfiguration: AppBarConfiguration
    private val viewModel: ChallengeGalleyViewModel by viewModels()
    private lateinit var popupMenu: PopupMenu
    lateinit var navController: NavController
    val isEdit = false
    /**
     * Held so setNavigationUi, which runs on every onResume, can remove the previous listener
     * before adding a new one; otherwise listeners would pile up and each would rebind the toolbar
     * on every destination change.
     */
    private var destinationListener: NavController.OnDestinationChangedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChallengeGalleyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // getChallengeData runs again in onResume, but it only takes the image URI from the intent
        // while the ViewModel has none, so an image re-picked later is not overwritten by the
        // original extra.
        getPhotoData()
        initObserver()
        getChallengeData()

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        //-------------------- 화면 비율 구하기 --------------------//
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        // For a 1080x2340 phone the ratio is about 2.17, so the photo layout takes full width; a
        // 2560x1600 landscape screen gives 0.625, below 1.5, so the layout shrinks to half width.
        val ratio = height.toFloat() / width.toFloat()
        // Taken on every onCreate, so a recreated activity stores a fresh timestamp in the
        // ViewModel, replacing the earlier one.
        val timestamp = System.currentTimeMillis()
        viewModel.setTimestamp(timestamp)

        //-------------------- 영상 프리뷰 비율 변경 --------------------//
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root)
        // 화면비율에 따른 미리보기 화면 비율 변경
        if (ratio < 1.5) constraintSet.constrainPercentWidth(R.id.photo_layout, 0.5f)
        else constraintSet.constrainPercentWidth(R.id.photo_layout, 1.0f)
        constraintSet.applyTo(binding.root)
    }

    /**
     * Enabled from the start, so it consumes every back press while this activity is resumed;
     * navController must already be set by setNavigationUi before it runs.
     */
    val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                if (Build.VERSION.SDK_INT == 29) {// Android 10 (API 29)
                    finishAfterTransition()
                } else {
                    // Destinations other than the two below do nothing here, and the press is
                    // still consumed.
                    when (navController.currentDestination?.id) {
                        R.id.capturedImageFromGalleyFragment -> {
                            loadConfirmRetakeDialog()
                        }
                        R.id.postFragment_galley -> {
                            if (isEdit) loadDialog()
                            else navController.popBackStack()
                        }
                    }
                }
            }
        }

    /**
     * Rebuilds navigation wiring and re-reads intent extras whenever the activity comes back to
     * the foreground, for example after the image picker returns.
     */
    override fun onResume() {
        super.onResume()
        setNavigationUi()
        getChallengeData()
    }

    private fun setNavigationUi() {
        // The container must hold a NavHostFragment; any other fragment, or none, makes this cast
        // throw.
        val navHostFragment = supportFragmentManager.findFragmentById(binding.fragmentContainer.id) as NavHostFragment
        navController = navHostFragment.navController
        val navGraph = navController.graph
        appBarConfiguration = AppBarConfiguration.Builder(navGraph).setOpenableLayout(null)
            .setFallbackOnNavigateUpListener(object : AppBarConfiguration.OnNavigateUpListener {
                override fun onNavigateUp(): Boolean {
                    return false   // AppBarConfiguration의 OnNavigateUpListener 을 해제함으로서 안드로이드 OS기본 동작 활성화
                }
            }).build()

        /**
         * 게시글 수정 프래그먼트로 바로 이동
         */
        if (isEdit) navController.navigate(R.id.postFragment, null)

        destinationListener?.let { navController.removeOnDestinationChangedListener(it) }
        // Each branch sets the shared toolbar views completely, since the same title, arrow,
        // counter and buttons are reused by both screens.
        destinationListener = NavController.OnDestinationChangedListener { controller, destination, arguments ->
            when (destination.id) {
                R.id.capturedImageFromGalleyFragment -> {
                    binding.title.visibility = View.GONE
                    binding.dropDownArrow.visibility = View.GONE
                    binding.countPhoto.visibility = View.GONE
                    binding.challengeTextView.visibility = View.VISIBLE
                    binding.back.setImageResource(R.drawable.button_iocn_x)
                    // On the review screen the X button asks whether to leave the whole flow, not
                    // whether to retake.
                    binding.back.setOnClickListener {
                        loadConfirmRetakeDialog(true)
                    }
                    binding.next.visibility = View.VISIBLE
                    binding.next.text = "다음"
                    // Watermark state is checked before moving on, so the post screen opens after
                    // the ViewModel has run checkWatermark.
                    binding.next.setOnClickListener {
						viewModel.checkWatermark()
                        navController.navigate(R.id.action_captured_image_from_galley_to_post)
                    }
                }
                R.id.postFragment_galley -> {
                    binding.title.visibility = View.GONE
                    binding.dropDownArrow.visibility = View.GONE
                    binding.countPhoto.visibility = View.GONE
                    binding.challengeTextView.visibility = View.VISIBLE
                    if (isEdit) {
                        binding.back.setImageResource(R.drawable.vector_icon_close)
                        binding.back.setOnClickListener {
                            loadDialog()
                        }
                    } else {
                        binding.back.setImageResource(R.drawable.button_iocn_x)
                        binding.back.setOnClickListener {
                            navController.popBackStack()
                        }
                    }
                    binding.next.visibility = View.VISIBLE
                    binding.next.text = "완료"
                    // Runs on the main dispatcher, so the keyboard is hidden before the upload
                    // starts from the same coroutine.
                    binding.next.setOnClickListener {
                        CoroutineScope(Dispatchers.Main).launch {
                            WalkOnUtils.hideKeyboard(this@ChallengeGalleyActivity)
                            viewModel.uploadPost()
                        }
                    }
                }
            }
        }
        navController.addOnDestinationChangedListener(destinationListener!!)
    }

    private fun initObserver() {
        // The progress bar shows exactly while showProgress is true.
        viewModel.showProgress.observe(this, Observer {
            binding.walkonProgressbar.isVisible = it
        })

        // Network errors and missing-place errors both open the same re-pick dialog.
        viewModel.networkError.observe(this, Observer {
            if (it) NetworkErrorDialog()
        })

        viewModel.placeMissingError.observe(this, Observer {
            if (it) NetworkErrorDialog()
        })

        viewModel.photo_size_eror.observe(this, Observer {
            if (it) PhotoSizeErrorDialog()
        })
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires; a cancelled pick leaves the current image unchanged.
     */
    val reChooseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // 선택한 사진 중 첫 번째만 사용
            val imageList = result.data?.getStringArrayListExtra("selectedImages")
            // Only the first returned entry is used, so an OK result must carry a non-empty
            // selectedImages list.
            viewModel.setImageUri(Uri.parse(imageList!![0])) //다시 찍은 이미지 값 저장
        }
    }

    private fun getChallengeData() {
        // Keeps any image already stored in the ViewModel, such as a re-picked one, instead of
        // resetting it to the intent's original.
        if (viewModel.imageUri.value == null) {
            val intent = intent.getStringExtra("selectedImage")
            if (intent != null) {
                val imageUri = Uri.parse(intent)
                if (imageUri != null) {
                    viewModel.setImageUri(imageUri) //최초 선택된 이미지 값 저장
                }
            }
        }

        // Missing string extras become null and missing int extras become 0, so a type of 0 still
        // reaches setStepUnitByType.
        viewModel.challengeId = intent.getStringExtra("challenge_id")
        viewModel.challengeTitle = intent.getStringExtra("title")
        viewModel.challengeProgressData = intent.getStringExtra("goal")
        viewModel.challengeStepData = intent.getIntExtra("challenge_step", 0)
        viewModel.challengeType = intent.getIntExtra("type", 0)
        viewModel.setStepUnitByType(viewModel.challengeType)    //챌린지 단위 설정
    }

    private fun getPhotoData() {
        viewModel.challengeUserName = intent.getStringExtra("walkon_nickname")
        // attachLocation is true only when the extra is present and its IS_LOCATION_CERT flag is
        // set; without the extra it is false.
        viewModel.photoCertData = intent.getSerializableExtra("additional_data") as PhotoCertificationData?
        viewModel.attachLocation = viewModel.photoCertData != null && viewModel.photoCertData!!.IS_LOCATION_CERT
    }

    private fun PhotoSizeErrorDialog() {
        val message = getString(R.string.photo_size_error)
        alertDialog(message, false, false, object : WalkOnDialogListener {
            override fun onCancel() {}
            override fun onConfirm() {
                // Clearing the flag keeps the dialog from reopening the next time the observer
                // receives the value.
                viewModel._photo_size_error.value = false
            }
        })
    }


    private fun NetworkErrorDialog() {
        // 재촬영 팝업
        val message = getString(R.string.camera_network_error)
        alertDialog(message, false, false, object : WalkOnDialogListener {
            override fun onCancel() {}
            override fun onConfirm() {
                // Clears the error, marks the photo as retaken and opens a picker limited to one
                // image. If the user is on the post screen, it also returns to the review screen
                // so the new image is shown there.
                viewModel.setNetworkError(false)
                viewModel.photoRetaken = true
                val intent = Intent(this@ChallengeGalleyActivity, SelectImagesActivity::class.java)
                intent.apply {
                    putExtra("total", 1)
                    putExtra("limit", 1)
                }
                reChooseLauncher.launch(intent)
                if (navController.currentDestination!!.id == R.id.postFragment_galley) navController.navigate(
                    R.id.action_post_to_captured_image_from_galley
                )
            }
        })
    }

    fun showPopup(view: View) {
        popupMenu.show()
    }

    private fun loadDialog() {
        val message = getString(R.string.community_post_message_cancel)
        alertDialog(message, true, object : WalkOnDialogListener {
            override fun onCancel() {}
            override fun onConfirm() {
                if (!isEdit) navController.popBackStack()
                finish()
            }
        })
    }

    /**
     * With isfinish true, confirming closes the activity. Otherwise confirming starts the same
     * single-image re-pick flow as the network error dialog.
     */
    fun loadConfirmRetakeDialog(isfinish: Boolean = false) {
        val message =
            if (isfinish) getString(R.string.challenge_post_dialog_finish_gallery)
            else getString(R.string.challenge_post_dialog_retake_galley)
        alertDialog(message, true, object : WalkOnDialogListener {
            override fun onCancel() {}
            override fun onConfirm() {
                if (isfinish) finish()
                else {
                    viewModel.photoRetaken = true
                    val intent = Intent(this@ChallengeGalleyActivity, SelectImagesActivity::class.java)
                    intent.apply {
                        putExtra("total", 1)
                        putExtra("limit", 1)
                    }
                    reChooseLauncher.launch(intent)
                    if (navController.currentDestination!!.id == R.id.postFragment_galley) navController.navigate(
                        R.id.action_post_to_captured_image_from_galley
                    )
                }
            }
        })
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A title such as "Camera (12)" becomes "Camera"; a title without "(" is only trimmed; a
        // null item or title yields null throughout.
        val selectedDirectory = item?.title?.toString()?.substringBefore("(")?.trim()
        binding.title.setText(selectedDirectory)
        // The same directory name is written to both LiveData fields, so observers of either see
        // the new selection.
        viewModel.galleryCategory.value = selectedDirectory
        viewModel.directoryLiveData.value = selectedDirectory
        // Returns false in every case, after the title and both LiveData values are updated.
        return false
    }
}
