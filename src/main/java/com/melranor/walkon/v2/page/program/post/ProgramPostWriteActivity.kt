/*
 * Hosts the program mission post screen for both a new post and an edit, inside a navigation graph
 * with two destinations: the writing page as start and the watermark page, whose five arguments
 * travel as a bundle built by WatermarkFragmentArgs. getIntentData fills the activity-scoped
 * ProgramPostWriteViewModel from the launch intent before setNavigation builds the graph, so the
 * destination listener can already read isEdit and missionTitle. A photo arrives through
 * onActivityResult from the camera or the image picker, is copied into the cache by showWatermark
 * and opened on the watermark page, whose Next button calls checkWatermark and pops back. The
 * toolbar's back, next and title are rewired on every destination change, and system back and the
 * toolbar back both go through onBackPressedCallback.
 */
package com.melranor.walkon.v2.page.program.post

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityProgramPostWriteBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.program.adapter.ProgramPostItem
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.view.UploadImageDialogFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import java.io.File

/**
 * 프로그램 미션 인증 글쓰기 / 수정.
 * 글 작성 화면(PostFragment)에서 시작하고, 찍거나 고른 사진은 워터마크 화면(WatermarkFragment)을 거쳐 돌아온다.
 */
class ProgramPostWriteActivity : WalkonBaseActivity() {

    /**
     * Scoped to the activity, so it survives recreation; getIntentData depends on this to tell a
     * rebuild (post already set) from a first start.
     */
    private val viewModel: ProgramPostWriteViewModel by viewModels()
    private lateinit var binding: ActivityProgramPostWriteBinding
    private lateinit var navController: NavController

    /**
     * Set once in getIntentData; it picks submit's first branch and the post-page title.
     */
    var isEdit = false
        private set
    // 카메라 인증 미션: 사진은 촬영으로만
    var isCamera = false
        private set

    /**
     * Where the camera writes its photo, or the URI openImgOption's callback returns; saved in
     * onSaveInstanceState because the activity can be destroyed while the camera app is in front.
     */
    private var captureUri: Uri? = null

    private fun getIntentData() {
        isEdit = intent.getBooleanExtra("is_edit", false)
        viewModel.isEdit = isEdit
        if (isEdit) {
            // A missing or null "post" extra leaves post, programId and missionId all null.
            val post = intent.getSerializableExtra("post") as ProgramPostItem?
            val restored = viewModel.post != null
            viewModel.post = post
            viewModel.position = intent.getIntExtra("position", -1)
            viewModel.programId = post?.programId
            viewModel.missionId = post?.missionId
            // The "desc" extra takes priority over the post's own contentText.
            if (!restored) viewModel.postText.value = intent.getStringExtra("desc") ?: post?.contentText
            if (!restored) viewModel.setPostHideStatus()
        } else {
            // A true "mission_type" marks a camera mission; in edit mode isCamera stays false.
            isCamera = intent.getBooleanExtra("mission_type", false)
            viewModel.programId = intent.getStringExtra("program_id")
            viewModel.missionId = intent.getStringExtra("mission_id")
            viewModel.missionTitle = intent.getStringExtra("title")
            viewModel.programTitle = intent.getStringExtra("desc")
            viewModel.userName = intent.getStringExtra("walkon_nickname")
            // The count includes this post: count 2 with goal 5 gives "3/5", and goal 0 gives just
            // "3".
            val count = intent.getIntExtra("count", 0)
            val goal = intent.getIntExtra("goal", 0)
            // 이번 인증을 포함한 진행 횟수
            viewModel.missionData = if (goal > 0) "${count + 1}/$goal" else "${count + 1}"
        }
        viewModel.isCamera = isCamera
    }

    private fun initObservers() {
        viewModel.showProgress.observe(this) { show ->
            binding.walkonProgressbar.visibility = if (show) View.VISIBLE else View.GONE
        }
        viewModel.photo_size_eror.observe(this) { error ->
            if (error) {
                alertDialog(getString(R.string.photo_size_error), false, false, object : WalkOnDialogListener {
                    override fun onConfirm() {
                        // Resetting the flag stops the dialog from showing again when LiveData
                        // replays its last value to a new observer after recreation.
                        viewModel._photo_size_error.value = false
                    }

                    override fun onCancel() {}
                })
            }
        }
    }

    private fun setNavigation() {
        val containerId = binding.fragmentContainer.id
        // After recreation the fragment manager has already restored the host, so a new one is
        // created only on first start; commitNow makes host.navController usable on the next line.
        val host = supportFragmentManager.findFragmentById(containerId) as? NavHostFragment
            ?: NavHostFragment().also {
                supportFragmentManager.beginTransaction()
                    .replace(containerId, it)
                    .setPrimaryNavigationFragment(it)
                    .commitNow()
            }
        navController = host.navController
        navController.graph = navController.createGraph(startDestination = ROUTE_POST) {
            fragment<PostFragment>(ROUTE_POST)
            fragment<WatermarkFragment>(ROUTE_WATERMARK) {
                // These defaults match the ones in WatermarkFragmentArgs, so a missing key reads
                // the same either way.
                argument("file_path") { type = NavType.StringType; defaultValue = "" }
                argument("orientation") { type = NavType.IntType; defaultValue = 0 }
                argument("from_camera") { type = NavType.BoolType; defaultValue = false }
                argument("lens_facing") { type = NavType.IntType; defaultValue = 0 }
                argument("skip") { type = NavType.BoolType; defaultValue = false }
            }
        }
        // Runs for the current destination as soon as it is added and then on each change, so the
        // toolbar always matches the visible page.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.route) {
                ROUTE_WATERMARK -> {
                    binding.back.setImageResource(R.drawable.ic_back)
                    // Routed through the callback so the toolbar back and system back give the
                    // same result.
                    binding.back.setOnClickListener { onBackPressedCallback.handleOnBackPressed() }
                    binding.next.text = "다음"
                    binding.next.setOnClickListener {
                        // 워터마크를 합성한 뒤 글 작성 화면으로
                        viewModel.checkWatermark()
                        // Popping returns to ROUTE_POST, which runs this listener's else branch
                        // and rewires the toolbar for submitting.
                        navController.popBackStack()
                    }
                }

                else -> {
                    // The watermark branch leaves the title as it was, so this is the only place
                    // that sets it.
                    binding.title.text = if (isEdit) "게시글 수정" else viewModel.missionTitle.orEmpty()
                    binding.back.setImageResource(R.drawable.ic_close)
                    binding.back.setOnClickListener { onBackPressedCallback.handleOnBackPressed() }
                    binding.next.text = "완료"
                    binding.next.setOnClickListener { submit() }
                }
            }
            binding.next.visibility = View.VISIBLE
        }
    }

    /**
     * Order matters: an edit skips the photo and text checks entirely, a new post without a
     * watermarked photo opens photo selection instead of uploading, and only then is blank text
     * refused.
     */
    private fun submit() {
        WalkOnUtils.hideKeyboard(this)
        when {
            isEdit -> viewModel.editPost()
            viewModel.watermarkBitmap == null -> loadSelectionDialog()
            viewModel.postText.value.isNullOrBlank() ->
                WalkOnToast.show(this, getString(R.string.walkOnMustEnterPostStory))
            else -> viewModel.uploadPost()
        }
    }

    /**
     * 카메라 미션은 바로 촬영, 그 외에는 촬영/앨범 선택
     */
    fun loadSelectionDialog() {
        // Camera missions never offer the gallery.
        if (isCamera) {
            openCamera()
        } else {
            // The chosen photo comes back through onActivityResult with REQUEST_CAMERA or
            // REQUEST_PICK.
            WalkOnUtils.openImgOption(this, null, UploadImageDialogFragment.ImageType.CommunityPost) { uri ->
                captureUri = uri
            }
        }
    }

    private fun openCamera() {
        val file = WalkOnUtils.createWalkOnFile(this, getString(R.string.walkOnImgName, System.currentTimeMillis()))
        // If no file can be made, a toast shows and captureUri keeps its old value.
        if (file == null) {
            WalkOnToast.show(this, R.string.image_fetch_error)
            return
        }
        // getUriForFile needs a FileProvider declared with this authority; the content URI lets
        // the camera app write into the app's file.
        val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
        // Stored before launching so onActivityResult can find the photo, since the camera result
        // does not carry it here.
        captureUri = uri
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, uri)
            // Without these grants the camera app could not write to the URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    /**
     * type 0: 작성 취소, 1: 사진 다시 선택, 3: 수정 완료, 4: 다시 촬영 (arg 0: 워터마크 화면에서, 1: 글 작성 화면에서)
     */
    fun loadDialog(type: Int, arg: Int?) {
        // Types other than 0, 1, 3 and 4 do nothing.
        when (type) {
            0 -> alertDialog(getString(R.string.community_post_message_cancel), true, object : WalkOnDialogListener {
                override fun onConfirm() = finish()
                override fun onCancel() {}
            })

            1 -> alertDialog(getString(R.string.challenge_post_dialog_retake_galley), true, object : WalkOnDialogListener {
                override fun onConfirm() = loadSelectionDialog()
                override fun onCancel() {}
            })

            3 -> {
                WalkOnToast.show(this, getString(R.string.community_post_edit_message_text))
                // The edited text is copied into the post so the launching screen gets back an
                // updated item together with its list position.
                viewModel.post?.contentText = viewModel.postText.value
                setResult(RESULT_OK, Intent().apply {
                    putExtra("is_update", true)
                    putExtra("is_edit", true)
                    putExtra("position", viewModel.position)
                    putExtra("post", viewModel.post)
                })
                finish()
            }

            4 -> alertDialog(getString(R.string.challenge_post_dialog_retake_photo), true, object : WalkOnDialogListener {
                override fun onConfirm() {
                    // From the watermark page it pops first, so when the new photo arrives
                    // showWatermark opens a fresh watermark page on top of the writing page.
                    if (arg == 0) navController.popBackStack()
                    openCamera()
                }

                override fun onCancel() {}
            })
        }
    }

    /**
     * 고른 사진을 캐시에 복사해 워터마크 화면으로 넘긴다.
     */
    private fun showWatermark(uri: Uri) {
        // Oversized photos are not copied; the flag makes the observer show the size dialog.
        if (!viewModel.CheckFileSize(uri)) {
            viewModel._photo_size_error.value = true
            return
        }
        // A cache copy gives WatermarkFragment a plain file path instead of a content URI; the
        // time-based name keeps copies from overwriting each other.
        val file = File(cacheDir, "program_post_${System.currentTimeMillis()}.jpg")
        try {
            // use closes both streams; if the resolver returns no stream, the method ends quietly
            // without navigating.
            contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } ?: return
        } catch (e: Exception) {
            WalkOnUtils.logException(e)
            return
        }
        // These flags and the timestamp are set only after a successful copy.
        viewModel.photoRetaken = true
        viewModel.reloadWatermark = true
        viewModel.getTimestamp()
        // Replaces an open watermark page rather than stacking a second one.
        if (navController.currentDestination?.route == ROUTE_WATERMARK) {
            navController.popBackStack()
        }
        // 갤러리·외부 카메라 사진 모두 EXIF 에서 회전 정보를 읽도록 fromCamera = false
        val args = WatermarkFragmentArgs(file.path, 0, false, 0, false)
        // The node is found by route only to get the id that navigate with a Bundle needs.
        navController.graph.findNode(ROUTE_WATERMARK)?.let {
            navController.navigate(it.id, args.toBundle())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or capture changes nothing, and captureUri keeps its value.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            REQUEST_CAMERA -> captureUri?.let { showWatermark(it) }
            REQUEST_PICK -> data?.data?.let { showWatermark(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_CAPTURE_URI, captureUri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before anything else so a camera result delivered after recreation can still
        // find the photo.
        captureUri = savedInstanceState?.getParcelable<Uri>(KEY_CAPTURE_URI)
        binding = ActivityProgramPostWriteBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        setContentView(binding.root)
        // getIntentData must run before setNavigation, because the first listener call reads
        // isEdit and missionTitle.
        getIntentData()
        initObservers()
        setNavigation()
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * 글 작성 화면에서는 작성 취소 확인, 워터마크 화면에서는 다시 촬영(카메라 미션) 또는 이전 화면
     */
    val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when (navController.currentDestination?.route) {
                // On the watermark page a camera mission asks whether to retake, while other
                // missions just go back to writing; on the writing page back always asks whether
                // to cancel.
                ROUTE_WATERMARK -> if (isCamera) loadDialog(4, 0) else navController.popBackStack()
                else -> loadDialog(0, null)
            }
        }
    }

    companion object {
        private const val ROUTE_POST = "program_post"
        private const val ROUTE_WATERMARK = "program_watermark"
        private const val KEY_CAPTURE_URI = "capture_uri"
        // WalkOnUtils.openImgOption 과 같은 요청 코드
        private const val REQUEST_CAMERA = 0
        /**
         * REQUEST_PICK is the code the gallery result comes back with.
         */
        private const val REQUEST_PICK = 1
    }
}
