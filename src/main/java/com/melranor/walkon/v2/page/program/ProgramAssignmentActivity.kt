/*
 * Shows the detail screen for one program mission and lets the user submit it. onCreate reads the
 * intent extras into fields, and the mission type then picks either the survey request or the
 * plain assignment request. Each request runs on an IO coroutine, is converted into a
 * ProgramAssignmentItem, and is drawn on the main thread by setAssignmentData. The confirm button
 * does different things by type: a confirm dialog, a code dialog, a storage permission check, or
 * the survey web view, and every non-survey path ends in submitAssignment, whose result shows
 * confetti, the post-writing screen or an error dialog. finish hands shouldUpdate and position
 * back to the caller.
 */
package com.melranor.walkon.v2.page.program

import android.Manifest
import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.JsonObject
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityProgramAssignmentActivityBinding
import com.melranor.walkon.v2.deprecated.ChildActivityToolbarFragment
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.program.adapter.ProgramAssignmentAdapter
import com.melranor.walkon.v2.page.program.adapter.ProgramAssignmentImageItem
import com.melranor.walkon.v2.page.program.adapter.ProgramAssignmentItem
import com.melranor.walkon.v2.page.program.adapter.ProgramAssignmentItem.AssignmentType
import com.melranor.walkon.v2.page.program.post.ProgramPostWriteActivity
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.AssignmentMission
import com.melranor.walkon.v2.utils.api.AssignmentMissionSurveyData
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.layout.RecyclerDecoration
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.view.WalkOnInputDialogListener
import com.melranor.walkon.v2.utils.widget.CelebrationToast
import com.melranor.walkon.v2.utils.widget.WalkOnToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Most fields are filled once from the intent in getIntentExtras. assignment is set only by the
 * two convert methods after a server response, which is why updateButtonStatus checks
 * isInitialized before reading it.
 */
class ProgramAssignmentActivity : WalkonBaseActivity() {
    private lateinit var binding: ActivityProgramAssignmentActivityBinding
    private lateinit var assignmentAdapter: ProgramAssignmentAdapter
    /**
     * Built from the server response. For survey types its assignmentType is copied from
     * missionType rather than from the response.
     */
    private lateinit var assignment: ProgramAssignmentItem
    private lateinit var programId: String
    private lateinit var missionId: String
    /**
     * Falls back to 43 when the extra is absent. It is compared against AssignmentType values to
     * choose between the survey flow and the plain flow.
     */
    private var missionType: Int = 43
    /**
     * Read from the "is_mission" extra. When false, confirm clicks do nothing, and the button is
     * shown only in its disabled date-check state or hidden.
     */
    private var isSubmittable: Boolean = false
    /**
     * Starts from the "program_status" extra and is set to true by showResult after a successful
     * simple, auto or code submission.
     */
    private var isComplete: Boolean = false
    private var missionTitle: String = ""
    private var programTitle: String = ""
    /**
     * Joined with TimeText and a space into the displayed time whenever it is non-empty. For
     * example, "Mon" and "07:00" become "Mon 07:00", which replaces any server time.
     */
    private var DayOfWeekText = ""
    private var TimeText = ""
    private var isRepeat: Boolean = false
    /**
     * Derived as isComplete == 1 from the survey response. Together with isRepeat, it decides the
     * survey button text and whether reopening asks for confirmation.
     */
    private var isSurveySet: Boolean = false
    /**
     * Returned to the caller as "is_update" in finish. It is set after a survey update or a
     * completed submission.
     */
    private var shouldUpdate: Boolean = false
    /**
     * Read from the incoming "is_update" extra. When true, it disables the button and stops the
     * auto type from submitting itself.
     */
    private var isTodayComplete: Boolean = false
    /**
     * Never changed here. It is echoed back in finish so the caller can locate the list entry to
     * refresh.
     */
    private var position: Int = 0
    /**
     * Only -1 and 2 are acted on. When the mission is not submittable, either value shows a
     * disabled date-end button and a toast.
     */
    private var missionDateCheck: Int = 0
    /**
     * Defaults to -1 when absent and is forwarded to the survey web view under the "position" key.
     */
    private var currentWeek: Int = 0
    private var current: Int = 0
    /**
     * Starts from the intent and is replaced by data.goal in convertAssignmentData. It multiplies
     * the per-time score in the total score text.
     */
    private var goal: Int = 0
    private var isAllDay = false
    private var alias: String? = null

    private val apiClient = ApiService.client

    /**
     * Checked only below API 33 (TIRAMISU), and only for camera and post assignments before
     * submitting.
     */
    private var permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Shared by requestPermissions, onRequestPermissionsResult and the settings intent, so the
     * permission result can be matched by requestCode.
     */
    private val permissionCode = 300
    /**
     * Nullable because it is read through result.data?. It must be set before
     * convertAssignmentSurveyData reads it with !!.
     */
    private var webViewIsHome: Boolean? = false
    /**
     * Registered as a field initializer so that registration happens before the activity is
     * started, as the Activity Result API requires. It reloads the survey data only when the web
     * view returns RESULT_OK with is_update true.
     */
    private val surveyResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // isUpdate is a nullable Boolean, so the == true check below also covers a null
                // data intent.
                val isUpdate = result.data?.getBooleanExtra("is_update", false)
                webViewIsHome = result.data?.getBooleanExtra("home", false)
                if (isUpdate == true) {
                    // Marked before the reload so that finish reports the change even if the
                    // reload fails.
                    shouldUpdate = true
                    requestAssignmentSurveyData()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is assigned before getIntentExtras starts a request, because the request's
        // callbacks write to binding views.
        binding = ActivityProgramAssignmentActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        getIntentExtras()
        setTypefaces()
        setListeners()
    }

    /**
     * The default back handling finishes the activity, so the result extras are still set through
     * the overridden finish.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Overriding finish means every exit path, including the automatic close in
     * convertAssignmentSurveyData, returns RESULT_OK with is_update and position. Callers tell a
     * change apart only through is_update.
     */
    override fun finish() {
        val resultIntent = Intent()
        resultIntent.putExtra("is_update", shouldUpdate)
        resultIntent.putExtra("position", position)
        setResult(Activity.RESULT_OK, resultIntent)
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * 전달받은 미션 데이터 처리
     */
    private fun getIntentExtras() {
        // Missing string extras become empty strings, except alias, which stays null. Missing
        // numbers use the defaults given here.
        intent.apply {
            programId = getStringExtra("program_id") ?: ""
            missionId = getStringExtra("mission_id") ?: ""
            missionType = getIntExtra("mission_type", 43)
            isSubmittable = getBooleanExtra("is_mission", false)
            isComplete = getBooleanExtra("program_status", false)
            missionTitle = getStringExtra("title") ?: ""
            position = getIntExtra("position", 0)
            // The incoming "is_update" extra feeds isTodayComplete, not shouldUpdate. The outgoing
            // value is independent of it.
            isTodayComplete = getBooleanExtra("is_update", false)
            current = getIntExtra("count", 0)
            goal = getIntExtra("goal", 0)
            programTitle = getStringExtra("desc") ?: ""
            alias = getStringExtra("walkon_nickname")
            missionDateCheck = getIntExtra("mission_date_check", 0)
            currentWeek = getIntExtra("week", -1)
            DayOfWeekText = getStringExtra("date") ?: ""
            isAllDay = getBooleanExtra("is_date_all", false)
            TimeText = getStringExtra("time") ?: ""
        }
        // Both survey types use the survey endpoint, and every other type uses the plain
        // assignment endpoint.
        if (missionType == AssignmentType.TYPE_SURVEY.type || missionType == AssignmentType.TYPE_SURVEY_QUIZ.type) requestAssignmentSurveyData()
        else requestAssignmentData()
    }

    private fun setListeners() {
        binding.buttonConfirm.setOnClickListener {
            // Clicks are ignored entirely unless the mission is submittable.
            if (isSubmittable) {
                // Branches on the loaded item's type. For surveys this equals missionType, and for
                // the others it is the server's type. Types not listed here do nothing on click.
                when (assignment.assignmentType) {
                    AssignmentType.TYPE_SIMPLE.type -> loadConfirmDialog()

                    AssignmentType.TYPE_CAMERA.type,
                    AssignmentType.TYPE_POST.type -> {
                        // From API 33 (TIRAMISU), submission skips the storage check. Below it, a
                        // missing grant asks for permission, and onRequestPermissionsResult
                        // submits once every permission is granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            submitAssignment()
                        } else if (!checkPermissions()) requestPermissions()
                        else submitAssignment()
                    }

                    AssignmentType.TYPE_CODE.type -> CodeInputDialog()

                    AssignmentType.TYPE_SURVEY.type -> {
                        // A survey that was already answered and may be repeated asks for
                        // confirmation before reopening. Any other survey state opens the web view
                        // directly.
                        if (isSurveySet && isRepeat) {
                            val content = getString(R.string.program_survey_repeat_start)
                            alertDialog(content, true, object : WalkOnDialogListener {
                                override fun onConfirm() {
                                    loadSurveyWebViews()
                                }

                                override fun onCancel() {}
                            })
                        } else {
                            loadSurveyWebViews()
                        }
                    }

                    AssignmentType.TYPE_SURVEY_QUIZ.type -> {
                        // A quiz that was already answered also asks for confirmation only while
                        // not yet successful. A successful quiz opens directly, which is the
                        // result-view button state.
                        if (isSurveySet && isRepeat && !isComplete) {
                            val content = getString(R.string.program_survey_repeat_start)
                            alertDialog(content, true, object : WalkOnDialogListener {
                                override fun onConfirm() {
                                    loadSurveyWebViews()
                                }

                                override fun onCancel() {}
                            })
                        } else {
                            loadSurveyWebViews()
                        }
                    }
                }
            }
        }
        // The listener only toggles the celebration view's visibility at the start and end of the
        // animation.
        binding.animatedCelebration.addAnimatorListener(animationListener)
    }

    /**
     * 코드 입력받는 미션 처리
     */
    fun CodeInputDialog() {
        val content = getString(R.string.program_assignment_code_check_title)
        val hint = getString(R.string.program_assignment_code_hint)

        alertDialog(
            content,
            true,
            hint,
            true,
            false,
            object : WalkOnInputDialogListener {
                override fun onConfirm(text: String) {
                    if (CheckCodeInput(text)) submitAssignment()
                    else WalkOnToast.show(this@ProgramAssignmentActivity, getString(R.string.program_assignment_code_error))
                }

                override fun onCancel() {}
            })
    }

    /**
     * 입력된 값이 API 에서 전달받은 코드와 일치하는지 확인
     */
    fun CheckCodeInput(text: String): Boolean {
        return text.trim().replace(" ", "") == assignment.checkCodeValue
    }

    /**
     * 세부 미션 서버 요청 처리
     */
    private fun requestAssignmentData() {
        showProgressbar(true)

        val task = CoroutineScope(Dispatchers.IO).async {
            try {
                val response = apiClient.getAssignmentInfo(missionId)

                // Hidden before conversion, so the progress bar disappears even if drawing the
                // data fails later.
                showProgressbar(false)
                if (response.isSuccessful) {
                    response.body()?.let {
                        // Runs on the IO thread. Conversion only builds objects, and
                        // setAssignmentData switches to Main itself.
                        convertAssignmentData(it)
                    }
                } else hideButtonWhenError()

            } catch (e: Exception) {
                showProgressbar(false)
                hideButtonWhenError()
                ProgramRepository.sendErrors(
                    activity = this@ProgramAssignmentActivity,
                    url = "getAssignmentInfo($missionId)",
                    e.message
                )
            }
        }
    }

    /**
     * 세부 미션 서버 응답 처리
     */
    private fun convertAssignmentData(data: AssignmentMission) {
        assignment = ProgramAssignmentItem(missionId).apply {
            goalString = "주 ${data.goal}회"
            time = data.time
            if (DayOfWeekText.isNotEmpty()) {
                time = "$DayOfWeekText $TimeText"
            }
            assignmentType = data.type
            score = data.score
            description = ProgramAssignmentItem.Description().apply {
                title = data.descriptionTitle
                description = data.descriptionText
                images = data.descriptionImages
            }

            if (data.sampleImages.isNotEmpty()) {
                guide = ProgramAssignmentItem.Guide().apply {
                    description = data.sampleDescription ?: ""
                    example = ArrayList<ProgramAssignmentImageItem>().apply {
                        data.sampleImages.forEach {
                            add(ProgramAssignmentImageItem(it.imagePath, it.pass))
                        }
                    }
                }
            }

            data.checkCodeValue?.let {
                checkCodeValue = it
            }
        }
        // Kept for the score text. A goal of 3 with a score of 10 renders "총 30점 (10점/회)".
        goal = data.goal

        setAssignmentData(assignment)
    }

    /**
     * Same flow as requestAssignmentData but against the survey endpoint, passing on only
     * questionInfo. It also runs again after the survey web view reports an update. The error
     * label reuses the getAssignmentInfo name.
     */
    private fun requestAssignmentSurveyData() {
        showProgressbar(true)

        val task = CoroutineScope(Dispatchers.IO).async {
            try {
                val response = apiClient.getAssignmentInfoSurvey(missionId)

                showProgressbar(false)
                if (response.isSuccessful) {
                    response.body()?.let {
                        convertAssignmentSurveyData(it.questionInfo)
                    }
                } else hideButtonWhenError()

            } catch (e: Exception) {
                showProgressbar(false)
                hideButtonWhenError()
                ProgramRepository.sendErrors(
                    activity = this@ProgramAssignmentActivity,
                    url = "getAssignmentInfo($missionId)",
                    e.message
                )
            }
        }
    }

    /**
     * goalString holds the question count, so 5 questions render as "5개". The server's integer
     * flags are turned into booleans by comparing them with 1. time is set only from
     * DayOfWeekText, so without it the time row is hidden.
     */
    private fun convertAssignmentSurveyData(data: AssignmentMissionSurveyData) {
        assignment = ProgramAssignmentItem(missionId).apply {
            goalString = data.questionList.size.toString()
            assignmentType = missionType
            score = data.score
            isSurveySet = data.isComplete == 1
            isComplete = data.isSuccess == 1
            if(DayOfWeekText.isNotEmpty()) {
                time = "$DayOfWeekText $TimeText"
            }

        }
        isRepeat = data.isRepeated == 1

        // An answered, non-repeatable, not-yet-successful quiz closes this screen without drawing
        // when the web view returned with "home" set. finish then reports the update to the
        // caller.
        if (isSurveySet && !isRepeat && !isComplete && missionType == AssignmentType.TYPE_SURVEY_QUIZ.type) {
            if (webViewIsHome!!) {
                finish()
                return
            }
        }

        setAssignmentData(assignment)
    }

    /**
     * 데이터 불러오기 실패 했을 경우 처리
     */
    private fun hideButtonWhenError() {
        // Callable from IO coroutines, because the view change is posted to Main.
        CoroutineScope(Dispatchers.Main).launch { binding.buttonConfirm.isEnabled = false }
    }

    private fun showProgressbar(show: Boolean) {
        // Lets the IO request code toggle the base class's progress bar on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            if (show) showProgressbar()
            else hideProgressbar()
        }
    }

    /**
     * 데이터를 화면에 표출하기 위한 처리
     */
    @SuppressLint("SetTextI18n")
    private fun setAssignmentData(item: ProgramAssignmentItem) {
        // Launched on Main because both convert methods call this from IO. It returns early when
        // the activity was destroyed before the response arrived.
        CoroutineScope(Dispatchers.Main).launch {
            if (isDestroyed) return@launch
            // Cast without a null check, so the layout must host a ChildActivityToolbarFragment
            // under toolbarFrag.
            val toolbarFrag =
                supportFragmentManager.findFragmentById(R.id.toolbarFrag) as ChildActivityToolbarFragment


            // Survey types get their own labels, a repeat row and the survey button rules. Every
            // other type falls to the else branch.
            if(item.assignmentType == AssignmentType.TYPE_SURVEY.type || item.assignmentType == AssignmentType.TYPE_SURVEY_QUIZ.type) {
                if (item.assignmentType == AssignmentType.TYPE_SURVEY.type) {
                    binding.assignmentTitle.text = getString(R.string.program_assignment_title_survey)
                    binding.typeTitle.text = getString(R.string.program_survey_complete)
                    binding.typeValue.text = getString(R.string.program_survey_question_send)
                    binding.goalTitle.text = getString(R.string.program_survey_question_count)
                } else {
                    binding.assignmentTitle.text = getString(R.string.program_assignment_title_survey_quiz)
                    // The quiz hides the type row and its divider, whereas the plain survey
                    // relabels it.
                    binding.typeLayout.visibility = View.GONE
                    binding.typeBar.visibility = View.GONE
                    binding.goalTitle.text = getString(R.string.program_survey_quiz_count)
                }

                toolbarFrag.setTitle(missionTitle)

                binding.goalValue.text = "${item.goalString}개"
                binding.scoreValue.text = "${item.score}점"
                // Both the time row and its divider are hidden when no time text exists.
                if(item.time.isNullOrEmpty()) {
                    binding.timeLayout.visibility = View.GONE
                    binding.timeBar.visibility = View.GONE
                } else binding.timeValue.text = item.time
                binding.repeatLayout.visibility = View.VISIBLE
                binding.repeatBar.visibility = View.VISIBLE
                // The repeat row is made visible only in this survey branch.
                binding.repeatValue.text = if (isRepeat) "가능" else "불가능"
                binding.guideLayout.visibility = View.GONE

                updateButtonStatusSurvey()
            } else{
                // Only the auto type gets the "calculating" title. All other non-survey types
                // share the standard title.
                binding.assignmentTitle.text =
                    if (item.assignmentType == AssignmentType.TYPE_AUTO.type) getString(R.string.program_assignment_title_calculating)
                    else getString(R.string.program_assignment_title)
                binding.goalValue.text = item.goalString
                binding.timeValue.text = item.time
                binding.typeValue.text = AssignmentType.getTypeName(item.assignmentType)
                binding.scoreValue.text = "총 ${goal * item.score}점 (${item.score}점/회)"
                binding.descriptionTitle.text = item.description?.title
                binding.descriptionText.text = item.description?.description
                if (item.description?.description.isNullOrEmpty()) binding.descriptionText.visibility =
                    View.GONE

                // let is used without ?., so a null list reaches isNullOrEmpty and hides both
                // images. Only the first two images are shown, and any further ones are ignored.
                item.description?.images.let {
                    if (!it.isNullOrEmpty()) {
                        // Each image load is skipped while the activity is finishing.
                        if (!this@ProgramAssignmentActivity.isFinishing) {
                            WalkOnV2Util.loadImageNoCrop(
                                mContext,
                                binding.descriptionImage1,
                                it[0],
                                WalkOnUtils.convertDpToPixel(10f, mContext).toInt()
                            )
                        }
                        // A single image hides the second image view.
                        if (it.size > 1) {
                            if (!this@ProgramAssignmentActivity.isFinishing) {
                                WalkOnV2Util.loadImageNoCrop(
                                    mContext,
                                    binding.descriptionImage2,
                                    it[1],
                                    WalkOnUtils.convertDpToPixel(10f, mContext).toInt()
                                )
                            }
                        } else binding.descriptionImage2.visibility = View.GONE
                    } else {
                        binding.descriptionImage1.visibility = View.GONE
                        binding.descriptionImage2.visibility = View.GONE
                    }
                }

                // The code type never shows the guide, even when sample images exist.
                if (item.guide == null || item.assignmentType == AssignmentType.TYPE_CODE.type) binding.guideLayout.visibility =
                    View.GONE
                else {
                    item.guide?.example?.let {
                        // The adapter receives a mutable copy of the example list.
                        assignmentAdapter = ProgramAssignmentAdapter(it.toMutableList(), this@ProgramAssignmentActivity)
                        val layoutManager = LinearLayoutManager(this@ProgramAssignmentActivity).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                        binding.recyclerView.apply {
                            adapter = assignmentAdapter
                            this.layoutManager = layoutManager
                            // More than two samples use the tighter pt_20 gap, and one or two use
                            // pt_30. pt_60 is the outer padding on both ends.
                            val resource =
                                if (it.size > 2) R.dimen.pt_20
                                else R.dimen.pt_30

                            val spacing = mContext.resources.getDimensionPixelSize(resource)
                            val padding = mContext.resources.getDimensionPixelSize(R.dimen.pt_60)

                            addItemDecoration(RecyclerDecoration(padding, inner = spacing, 0, padding))
                        }
                    }
                    binding.guideSampleDescription.text = item.guide?.description
                }

                // The auto type submits itself as soon as it is shown, with no button press,
                // unless it is already complete or was completed today.
                if (item.assignmentType == AssignmentType.TYPE_AUTO.type) {
                    if (!isComplete && !isTodayComplete) submitAssignment()
                }

                updateButtonStatus()
            }
            // Applies to both branches. When the mission is not submittable, -1 shows the
            // before-mission message except for the auto type, and 2 shows the end-mission
            // message. Auto with -1 yields an empty string, which showCustomToast ignores.
            if (!isSubmittable && (missionDateCheck == -1 || missionDateCheck == 2)) {

                val dateCheckMessage =
                    if (missionDateCheck == -1 && missionType != AssignmentType.TYPE_AUTO.type)
                        getString(R.string.program_before_mission_error)
                    else if (this@ProgramAssignmentActivity.missionDateCheck == 2 && !isSubmittable)
                        getString(R.string.program_end_mission_error)
                    else ""
                showCustomToast(this@ProgramAssignmentActivity,dateCheckMessage)
            }
        }
    }

    /**
     * An empty message shows nothing. Otherwise it inflates custom_toast_layout, fills toast_text,
     * and shows it as a short custom-view Toast.
     */
    fun showCustomToast(context: Context, message: String) {
        if(message.length > 0) {
            val inflater = LayoutInflater.from(context)
            val layout = inflater.inflate(R.layout.custom_toast_layout, null)

            val textView = layout.findViewById<TextView>(R.id.toast_text)
            textView.text = message

            with(Toast(context)) {
                duration = Toast.LENGTH_SHORT
                view = layout
                show()
            }
        }
    }

    /**
     * Sets the button for non-survey types. When submittable: a completed mission gets the
     * disabled "complete" text, auto gets the disabled "in progress" text, and other types get the
     * enabled "submit" text. When not submittable, date check -1 or 2 shows a disabled date-end
     * button for non-auto types, and anything else hides it.
     */
    private fun updateButtonStatus() {
        val button = binding.buttonConfirm

        if (isSubmittable) {
            if (isComplete || isTodayComplete) {
                button.isEnabled = false
                button.text = getString(R.string.program_assignment_button_complete)
            } else if (this::assignment.isInitialized) {
                if (assignment.assignmentType == AssignmentType.TYPE_AUTO.type) {
                    runOnUiThread {
                        button.isEnabled = false
                        button.text = getString(R.string.program_assignment_button_in_progress)
                    }
                } else {
                    button.isEnabled = true
                    button.text = getString(R.string.program_assignment_button_submit)
                }
            }
            button.visibility = View.VISIBLE
        } else {
            if ((missionDateCheck == -1 || missionDateCheck == 2) && missionType != AssignmentType.TYPE_AUTO.type) {
                button.isEnabled = false
                button.text = getString(R.string.program_attend_date_end)
                button.visibility = View.VISIBLE
            } else {
                button.visibility = View.GONE
            }
        }
    }

    /**
     * Sets the button for survey types. An unanswered survey or quiz offers the start text. An
     * answered survey offers repeat or is hidden. An answered quiz shows the result style when
     * successful, otherwise repeat when allowed, otherwise the result style.
     */
    private fun updateButtonStatusSurvey() {

        val button = binding.buttonConfirm

        if(isSubmittable) {
            if(missionType == AssignmentType.TYPE_SURVEY.type) {
                if(!isSurveySet) {
                    button.isEnabled = true
                    button.text = getString(R.string.program_survey_button)
                    button.visibility = View.VISIBLE
                } else if(isRepeat){
                    button.isEnabled = true
                    button.text = getString(R.string.program_survey_button_repeat)
                    button.visibility = View.VISIBLE
                } else {
                    button.visibility = View.GONE
                }
            } else {
                if (!isSurveySet) {
                    button.isEnabled = true
                    button.text = getString(R.string.program_survey_button)
                    button.visibility = View.VISIBLE
                } else if(isComplete){
                    button.isEnabled = true
                    button.visibility = View.VISIBLE
                    // The result style swaps both background and text color, not only the label.
                    button.background = getDrawable(R.drawable.program_button_result)
                    button.setTextColor(getColor(R.color.clear_blue))
                    button.text = getString(R.string.program_survey_button_result)
                } else {
                    if(isRepeat) {
                        button.isEnabled = true
                        button.text = getString(R.string.program_survey_button_repeat)
                        button.visibility = View.VISIBLE
                    } else {
                        button.isEnabled = true
                        button.visibility = View.VISIBLE
                        button.background = getDrawable(R.drawable.program_button_result)
                        button.setTextColor(getColor(R.color.clear_blue))
                        button.text = getString(R.string.program_survey_button_result)
                    }
                }
            }
        } else {
            // Unlike updateButtonStatus, there is no auto-type exception here, so date check -1 or
            // 2 always shows the disabled date-end button.
            if (missionDateCheck == -1 || missionDateCheck == 2) {
                button.isEnabled = false
                button.text = getString(R.string.program_attend_date_end)
                button.visibility = View.VISIBLE
            } else {
                button.visibility = View.GONE
            }
        }
    }

    /**
     * 미션 제출 서버 요청 처리
     */
    private fun submitAssignment() {
        val task = CoroutineScope(Dispatchers.IO).async {
            try {
                val data = JsonObject().apply {
                    addProperty("program_id", programId)
                    addProperty("missionId", missionId)
                }

                val response = apiClient.submitAssignmentV2(data)

                if(response.isSuccessful) {
                    response.body()?.let {
                        // The result changes the screen: on the main thread.
                        if (it.success && it.resultCode == WalkOnApiService.ApiResponseCode.RESULT_OK.responseCode) runOnUiThread { showResult() }
                        else runOnUiThread { loadErrorDialog(it.resultMessage, it.resultCode) }
                    }
                }
                else runOnUiThread { loadErrorDialog(response.message(), -1) }

            } catch (e: Exception) {
                ProgramRepository.sendErrors(
                    activity = this@ProgramAssignmentActivity,
                    url = "submitAssignment($missionId)",
                    e.message
                )
            }
        }
    }

    /**
     * 미션 제출에 대한 응답 처리
     */
    private fun showResult() {
        when (assignment.assignmentType) {
            AssignmentType.TYPE_SIMPLE.type,
            AssignmentType.TYPE_AUTO.type,
            AssignmentType.TYPE_CODE.type -> {
                isComplete = true
                shouldUpdate = true
                showConfetti()
                updateButtonStatus()
            }

            AssignmentType.TYPE_CAMERA.type,
            AssignmentType.TYPE_POST.type -> {
                navigateToPostActivity(assignment.assignmentType == AssignmentType.TYPE_CAMERA.type)
            }
        }
    }

    /**
     * "mission_type" carries a Boolean here (camera or not) rather than the integer type.
     * startActivity does not wait for a result, so the post screen's outcome does not refresh this
     * screen.
     */
    private fun navigateToPostActivity(isCameraType: Boolean) {
        val intent = Intent(this, ProgramPostWriteActivity::class.java).apply {
            putExtra("program_id", programId)
            putExtra("mission_id", missionId)
            putExtra("mission_type", isCameraType)
            putExtra("title", missionTitle)
            putExtra("desc", programTitle)
            putExtra("count", current)
            putExtra("goal", goal)
            putExtra("walkon_nickname", alias)
        }
        startActivity(intent)
    }

    /**
     * Posts to Main because showResult can be reached from different threads. A score of 10 shows
     * "+10점", and a null toast from createToast is skipped.
     */
    private fun showConfetti() {
        CoroutineScope(Dispatchers.Main).launch {
            CelebrationToast.createToast(this@ProgramAssignmentActivity, "+${assignment.score}점")?.show()
            binding.animatedCelebration.apply {
                visibility = View.VISIBLE
                playAnimation()
            }
        }
    }

    /**
     * 미션 실패시 처리
     */
    private fun loadErrorDialog(message: String?, resultCode: Int) {
        val messageStr = message.takeIf { !it.isNullOrEmpty() } ?: getString(R.string.program_alert_dialog_mission_failed)

        when (assignment.assignmentType) {
            // For the auto type, only RESULT_ERROR and UNAVAILABLE open a dialog. INCOMPLETE and
            // any other code stay silent, so the button keeps its "in progress" state. Every other
            // type always shows the dialog.
            AssignmentType.TYPE_AUTO.type -> {
                when (resultCode) {
                    WalkOnApiService.ApiResponseCode.RESULT_ERROR.responseCode,
                    WalkOnApiService.ApiResponseCode.UNAVAILABLE.responseCode -> {
                        alertDialog(messageStr, false, null)
                    }

                    WalkOnApiService.ApiResponseCode.INCOMPLETE.responseCode -> {
                        // 아무 동작도 하지 않음
                    }
                }
            }

            else -> {
                alertDialog(messageStr, false, null)
            }
        }
    }

    /**
     * 미션 제출 확인 팝업
     */
    private fun loadConfirmDialog() {
        val text = getString(R.string.program_alert_dialog_confirm_submit, missionTitle)

        alertDialog(text, true, object : WalkOnDialogListener {
            override fun onConfirm() {
                submitAssignment()
            }

            override fun onCancel() {}
        })
    }

    /**
     * 상단 미션 요약 텍스트 폰트 처리
     */
    private fun setTypefaces() {
        val medium = ResourcesCompat.getFont(mContext, com.melranor.walkon.R.font.spoqa_han_sans_neo_medium)
        val regular = ResourcesCompat.getFont(mContext, com.melranor.walkon.R.font.spoqa_han_sans_neo_regular)

        binding.apply {
            goalTitle.typeface = regular
            timeTitle.typeface = regular
            typeTitle.typeface = regular
            scoreTitle.typeface = regular
            repeatTitle.typeface = regular
            goalValue.typeface = medium
            timeValue.typeface = medium
            typeValue.typeface = medium
            scoreValue.typeface = medium
            repeatValue.typeface = medium
        }
    }

    private fun checkPermissions(): Boolean {
        // The return inside forEach leaves checkPermissions itself, so the first ungranted
        // permission yields false.
        permissions.forEach { permission ->
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    private fun requestPermissions() {
        ActivityCompat.requestPermissions(this, permissions, permissionCode)
    }

    /**
     * 권한을 받지 못한 경우의 권한 설정 팝업
     */
    private fun loadDialog(requestGrant: Boolean = false) {
        val mediaString = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) "사진 및 동영상" else "파일 및 미디어"
        val title = getString(R.string.walkOnMediaDenied, mediaString)

        // Skips showing the fragment dialog while the activity is finishing.
        if (!isFinishing) {
            val dialog = WalkOnDialogFragment()
            val bundle = Bundle().apply {
                putSerializable("title", title)
                putBoolean("cancel", true)
                putString("button", getString(R.string.setting))
            }
            dialog.setListener(object : WalkOnDialogListener
            {
                override fun onConfirm() { StartPermissionSetting() }

                override fun onCancel() {}
            })
            dialog.arguments = bundle
            dialog.isCancelable = false
            dialog.show(supportFragmentManager, "permissionsDialog")
        }
    }

    /**
     * 권한 설정 화면으로 변경
     */
    fun StartPermissionSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri: Uri = Uri.fromParts("package", packageName, null)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = uri
        startActivityForResult(intent, permissionCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            permissionCode -> {
                // An empty grantResults array, which occurs when the request is interrupted, does
                // nothing. A single denied permission is enough to show the settings dialog
                // instead of submitting.
                if (grantResults.isNotEmpty()) {
                    var acceptStorage = true

                    grantResults.forEach {
                        if(it != PackageManager.PERMISSION_GRANTED) acceptStorage = false
                    }

                    if (acceptStorage) {
                        submitAssignment()
                    } else {
                        loadDialog()
                    }
                }
            }
        }
    }

    /**
     * 설문 웹뷰 화면으로 이동
     */
    private fun loadSurveyWebViews() {
        val intent = Intent(this, ProgramWebViewActivity::class.java).apply {
            putExtra("type", if (missionType == AssignmentType.TYPE_SURVEY.type) ProgramRepository.WebViewType.SURVEY else ProgramRepository.WebViewType.SURVEY_QUIZ)
            putExtra("program_id", programId)
            putExtra("position", currentWeek)
            putExtra("mission_id", missionId)
            putExtra("program_status", isSubmittable)
            if (missionType == AssignmentType.TYPE_SURVEY_QUIZ.type && !isComplete || missionType == AssignmentType.TYPE_SURVEY.type) {
                putExtra("restart_type", isRepeat && isSurveySet)
            }
        }
        surveyResultLauncher.launch(intent)
    }

    /**
     * Property initializers run during construction, so this is already set when setListeners
     * attaches it in onCreate.
     */
    private val animationListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            binding.animatedCelebration.visibility = View.VISIBLE
        }
        override fun onAnimationEnd(animation: Animator) {
            binding.animatedCelebration.visibility = View.GONE
        }
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }
}
