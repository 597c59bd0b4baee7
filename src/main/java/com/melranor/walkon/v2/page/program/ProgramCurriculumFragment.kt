/*
 * Shows one program's curriculum in a RecyclerView and turns taps on its rows into screens:
 * statistics web views, a week picker, video, magazine, external-link and assignment missions, and
 * magazines. onViewCreated builds the adapter over the shared curriculumData list, fills that list
 * from the activity-scoped ProgramViewModel, starts mission loading and subscribes to
 * checkMissionStatus and doScroll. Each tap passes through adapterCallback, which ignores it while
 * any request is flagged, then checks program start, the mission's week and program end before
 * choosing a screen. Day-bound missions first record selectCurriculumItem and selectPosition and
 * ask the view model for a date check, whose answer comes back through checkMissionStatus.
 */
package com.melranor.walkon.v2.page.program

import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.FragmentProgramCurriculumBinding
import com.melranor.walkon.v2.page.home.ProgramYoutubeFullActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.page.program.adapter.CurriculumDataAdapter
import com.melranor.walkon.v2.page.program.adapter.CurriculumDataItem
import com.melranor.walkon.v2.utils.view.LinearLayoutManagerWrapper
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.view.WalkOnSelectListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.v2.youtubecustom.YoutubePlayTimeManager
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The host must be a ProgramActivity, because onCreateView and scrollToMission both cast the
 * activity to it and any other host throws ClassCastException.
 */
class ProgramCurriculumFragment : WalkonFragment() {
    private lateinit var layoutManagerWrapper: LinearLayoutManagerWrapper
    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws a NullPointerException
     * outside that window, including in callbacks that run after the view is gone.
     */
    private var _binding: FragmentProgramCurriculumBinding? = null
    val binding get() = _binding!!
    internal lateinit var curriculumDataAdapter: CurriculumDataAdapter
    /**
     * The same list instance is handed to the adapter, and getCurriculumListData clears and
     * refills it in place rather than replacing it.
     */
    internal val curriculumData =
        mutableListOf<CurriculumDataItem>()
    /**
     * activityViewModels gives every fragment of the host activity one shared ProgramViewModel, so
     * state such as requestStatusMap and programInfo is seen by all of them.
     */
    internal val viewModel: ProgramViewModel by activityViewModels()
    /**
     * A mission id counts as cleared only while it is in this set; isMissionClear reads it.
     */
    internal var completeMissions = mutableSetOf<String>()
    private val handler = Handler(Looper.getMainLooper())
    var videoCalled = false
    /**
     * Starts at RecyclerView.NO_POSITION (-1) and is written only by CheckMissionDate, together
     * with selectCurriculumItem, so the later date-check result can be tied to the tapped row.
     */
    var selectPosition = RecyclerView.NO_POSITION
        private set
    /**
     * Created in onViewCreated; being lateinit, any read before that throws.
     */
    internal lateinit var youtubePlayTimeManager : YoutubePlayTimeManager
    private lateinit var programActivity: ProgramActivity
    /**
     * Turned on by CheckMissionDate just before the view model is asked to check the mission's
     * day.
     */
    internal  var isCheckDate = false
    var selectCurriculumItem: CurriculumDataItem? = null
        private set
    /**
     * Registered as a property initializer, so registration happens while the fragment is being
     * constructed, as the Activity Result API requires; only RESULT_OK results are handled.
     */
    internal val videoResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The handler runs in the view's lifecycle scope, so it is cancelled when the view
                // is destroyed.
                viewLifecycleOwner.lifecycleScope.launch {
                    handleVideoActivityResult(result)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProgramCurriculumBinding.inflate(inflater, container, false)
        // Kept for the life of the fragment; this cast is where a non-ProgramActivity host first
        // fails.
        programActivity = activity as ProgramActivity
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding a destroyed view hierarchy
        // while it sits on the back stack.
        _binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        youtubePlayTimeManager = YoutubePlayTimeManager(requireContext())
        // initAdapter reads binding and curriculumData, so it runs before the load that fills that
        // list and before observers that may scroll it.
        initAdapter()
        getCurriculumListData()
        // Called from onViewCreated because it uses viewLifecycleOwner, which exists only while
        // the view does.
        initCheckdateObserve()
    }

    /**
     * `curriculumData` 리스트를 초기화합니다
     */
    private fun getCurriculumListData() {
        // The block runs on the main thread in its own scope, not tied to the fragment's
        // lifecycle, and its Deferred result is never awaited.
        CoroutineScope(Dispatchers.Main).async {
            // 이미 데이터가 있으면 초기화
            if (curriculumData.isNotEmpty()) {
                // Clearing first lets a repeated call (reloadMissions) replace the rows instead of
                // appending a second copy.
                curriculumData.clear()
            }
            curriculumData.addAll(viewModel.getCurriculumDataItems())
            // Mission loading starts only after the curriculum rows are in the list.
            getMissions()
        }
    }


    /**
     * 이번주 혹은 마지막주 미션데이터 가져오기
     *
     */
    private fun getMissions() {
        // 비동기적으로 미션 데이터를 가져옵니다.
        lifecycleScope.launch {
            //1. 프로그램 미션 데이터를 가져옴
            viewModel.getProgramMissions()
            // Started as a child coroutine so the week lookup and weekly update below do not wait
            // for it.
            launch { //1.1. 미션을 가져오는 job
                viewModel.collectMissions(this@ProgramCurriculumFragment)
            }
            //2. 사용자의 현재 주 정보를 가져옴
            val currentWeek = run {
                // A currentWeek of -1 falls back to totalWeek, giving the last week: currentWeek
                // -1 with totalWeek 8 yields 8, currentWeek 3 yields 3, and missing data or report
                // yields null.
                val programInfoData = viewModel.programInfo.value.data
                if (programInfoData?.userReport?.currentWeek == -1) programInfoData?.userReport?.totalWeek
                else programInfoData?.userReport?.currentWeek
            }
            // The week is passed inside a Ref.ObjectRef holder, so the callee receives a reference
            // whose element it can read or replace.
            launch { viewModel.updateWeeklyMissions(this@ProgramCurriculumFragment, Ref.ObjectRef<Int?>().apply { element = currentWeek })}
        }
    }

    /**
     * Returns the view model's answer; on false it also shows the not-started toast, so callers
     * only need to branch on the result.
     */
    private fun hasProgramStarted(): Boolean {
        return if (viewModel.hasProgramStarted()) {
            true
        } else {
            // Icon id 0 tells showCustomToast to leave the layout's own icon in place.
            showCustomToast(
                requireContext(),
                getString(R.string.program_not_start_error),
                0
            )

            false
        }
    }
    /**
     * 커리큘럼 아이템에 대한 정보 설정
     *
     */
    private fun initAdapter() {
        // Receives the tapped row, its adapter position and the clicked view's id; nothing happens
        // for any row type while isRequestComplete is false.
        val adapterCallback = { item: CurriculumDataItem, position: Int, viewId: Int ->
            //WeekBeforeAfterCheck: 이전 주 = -1, 이후 주 = 1
            if(isRequestComplete() ) {
                when (item.itemType) {
                    CurriculumDataItem.typeStatistics -> {
                        if (hasProgramStarted())
                            loadWebViews(position, item)
                    }

                    CurriculumDataItem.typeStatisticsType -> {
                        switchStatistics(position)
                    }

                    CurriculumDataItem.typeWeeklyMissionList -> loadWeekSelection()
                    CurriculumDataItem.typeMission -> {
                        if (hasProgramStarted()) {
                            val missionType = item.missionType
                            // Once the program is over, week position no longer matters and every
                            // mission goes through OverWeek.
                            if (viewModel.isProgramOver()) {
                                OverWeek(item,position)
                            } else {
                                // Mission type 44 and week 0 skip both week guards. Example:
                                // status 1, not the current week, type 31, week 5 shows the
                                // next-mission toast with "5"; status -1 with type 31 goes to
                                // BeforeWeek.
                                val weekStatus = viewModel.WeekBeforeAfterCheck(item)
                                if(weekStatus == -1 && missionType != 44 && item.programWeekCurrent != 0 )BeforeWeek(item,position)
                                else if (weekStatus == 1 && !item.isCurrentWeek  && missionType != 44 && item.programWeekCurrent != 0 ) {
                                    val week = item.programWeekCurrent.toString()
                                    showCustomToast(
                                        requireContext(),
                                        getString(R.string.program_next_mission_error, week),
                                        0
                                    )
                                }else{
                                    // Missions in the current week, and those exempted above, go
                                    // straight to the date check in a new main-thread scope.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        checkMissionDateFromAdapter(item, position)
                                    }
                                }
                            }
                        }
                    }
                    CurriculumDataItem.typeMagazineList -> showMagazines(position)
                    CurriculumDataItem.typeMagazine -> {
                        showMagazine(item, position)
                    }
                }
            }
        }
        // The adapter gets the callback above, so every row click is routed back into this
        // fragment.
        curriculumDataAdapter =
            CurriculumDataAdapter(curriculumData, adapterCallback, requireContext())
        layoutManagerWrapper = LinearLayoutManagerWrapper(requireContext(), RecyclerView.VERTICAL, false)

        binding.recyclerView.apply {
            adapter = curriculumDataAdapter
            layoutManager = layoutManagerWrapper
        }

    }

    /**
     * 모든 요청의 상태를 체크하여 요청이 오류가 없는지 확인합니다.
     *
     * @return 하나 이상의 요청에 오류가 있을 경우 false를 반환하고, 그렇지 않으면 true를 반환
     */

    private fun isRequestComplete(): Boolean {
        // isEmpty() 함수를 사용하여 requestStatusMap이 비어있는지 체크
        if (viewModel.requestStatusMap.values.isNotEmpty()) {
            // 모든 요청의 상태를 체크하여 요청이 오류가 없는지 확인
            for (status in viewModel.requestStatusMap.values) {
                // 하나 이상의 요청에 오류가 있을 경우 false를 반환
                if (status) {
                    // A true value marks a failed request, so one flagged entry is enough to block
                    // every tap.
                    return false
                }
            }
        }
        // An empty map, or one holding only false values, counts as complete.
        return true
    }

    /**
     * Membership test on completeMissions; an id not yet added reads as not cleared.
     */
    internal fun isMissionClear(missionId: String): Boolean {
        return completeMissions.contains(missionId)
    }

    /**
     * 프로그램이 종료되었을 경우 확인 다이얼로그를 표시합니다.
     *
     * @return 프로그램이 종료되었으면 true, 그렇지 않으면 false를 반환
     */


    private fun isProgramOver(): Boolean {
        // 프로그램이 종료되었는지 확인
        return if (viewModel.isProgramOver()) {
            val message = getString(R.string.program_alert_dialog_program_is_over)
            loadAlertDialog(message)
            // The dialog is shown as a side effect, so one call both warns the user and tells the
            // caller to stop.
            true
        } else {
            // 프로그램이 종료되지 않았으면 false를 반환
            false
        }
    }



    /**
     * Only lowercase http and https schemes pass; a URI without a scheme yields null here and is
     * rejected.
     */
    internal fun isProperUrl(uri: Uri): Boolean {
        return uri.scheme == "https"
                || uri.scheme == "http"
    }

    /**
     * 경고창을 표시합니다.
     *
     * @param message 표시할 메시지
     */

    internal fun loadAlertDialog(message: String) {
        // 액티비티에 알림을 주입하여 다이얼로그를 표시합니다.
        activity?.let {
            (it as WalkonBaseActivity).alertDialog(message, false, null)
        }
    }

    /**
     * 웹뷰 화면을 로드합니다.
     *
     * @param viewId 뷰 ID
     * @param item 커리큘럼 아이템
     */


    private fun loadWebViews(viewId: Int, item: CurriculumDataItem) {
        // 액티비티가 null이 아닌 경우에만 진행합니다.


        activity?.let {

            val intent = Intent(it, ProgramWebViewActivity::class.java)
            // Comparing viewId with buttonShowMore picks the detail page; any other value opens
            // the record page.
            val type = when (viewId) {
                R.id.buttonShowMore -> ProgramRepository.WebViewType.STATISTICS_DETAIL
                else -> ProgramRepository.WebViewType.STATISTICS_RECORD
            }
            with(intent) {
                // Reads the statistics entry selected in item.index, which switchStatistics keeps
                // in step with the tab; an index outside subList throws.
                putExtra("mission_type", item.subList.get(item.index).programType.toString())
                putExtra("type", type)
                putExtra("position", item.index)
                putExtra("program_id", viewModel.programId)
            }
            // The not-started check comes first, so a program that has not started reports 0 even
            // if it is also over; over gives -1 and running gives 1.
            val dateState = when {
                !viewModel.hasProgramStarted() -> 0
                viewModel.isProgramOver() -> -1
                else -> 1
            }

            intent.putExtra("program_date_state", dateState)


            // Only the record button is blocked after the program ends, and isProgramOver shows
            // the dialog when it blocks; other buttons always open the page.
            if (viewId == R.id.buttonRecord) {
                // 프로그램이 종료되었는지 확인
                if (!isProgramOver()) {
                    // 프로그램이 진행 중이면 WebView 화면을 시작하고 결과를 기다립니다.
                    it.startActivityForResult(
                        intent, 80
                    )
                }
            } else {
                // 기록 버튼이 아니면 프로그램 상태와 관계없이 WebView 화면을 시작하고 결과를 기다립니다.
                it.startActivityForResult(
                    intent,
                    80
                )
            }

        }

    }
    /**
     * 프로그램의 주 목록 선택 화면을 로드합니다.
     */


    private fun loadWeekSelection() {
        // The spinner items go in under "is_mission" and must be Serializable, or the cast throws
        // ClassCastException.
        val missionWeekFragment = MissionWeekFragment()
        val bundle = Bundle().apply {
            val spinnerCurriculumItems = viewModel.getSpinnerCurriculumItems()
            putSerializable("is_mission", spinnerCurriculumItems as Serializable)
        }
        missionWeekFragment.arguments = bundle
        activity?.let {
            missionWeekFragment.show(it.supportFragmentManager, "weekSelection")
            // show() commits its transaction asynchronously, so setting the listener right after
            // it still precedes any user selection.
            missionWeekFragment.setListener(object : WalkOnSelectListener {
                override fun onSelect(position: Int) {
                    // The chosen week index is handed to the view model; this fragment does not
                    // change its rows here.
                    viewModel.setSelectedWeek(position)
                }
            })
        }
    }
    /**
     * Handles taps on earlier-week missions: videos (type 1) and magazines with an external link
     * ask for confirmation first, while other types, including magazines without a link, go to the
     * date check.
     */
    fun BeforeWeek(item: CurriculumDataItem, selectedPosition: Int) {
        when (item.missionType) {
            1 -> {
                val message = getString(R.string.program_before_mission_video_error)
                // Confirming the dialog opens the mission directly through showMission and
                // bypasses the date check.
                NotWeekDialog(message, item, selectedPosition)

            }
            2 -> {
                val link = item.missionLink
                if (link.isNullOrEmpty()) {
                    CoroutineScope(Dispatchers.Main).launch {
                        CheckMissionDate(item, selectedPosition)
                    }
                } else {
                    val message = getString(R.string.program_before_mission_magazine_error)
                    NotWeekDialog(message, item, selectedPosition)
                }
                   }
            else -> {
                CoroutineScope(Dispatchers.Main).launch {
                    CheckMissionDate(item, selectedPosition)

                }
            }
        }
    }
    /**
     * Same branching as BeforeWeek, but with the program-ended messages; it is used for every
     * mission once the program is over.
     */
    fun OverWeek(item: CurriculumDataItem, selectedPosition: Int) {
        when (item.missionType) {
            1 -> {
                val message = getString(R.string.program_end_video_mission_error)
                NotWeekDialog(message, item, selectedPosition)

            }
            2 -> {
                val link = item.missionLink
                if (link.isNullOrEmpty()) {
                    CoroutineScope(Dispatchers.Main).launch {
                        CheckMissionDate(item, selectedPosition)
                    }
                } else {
                    val message = getString(R.string.program_end_magazine_mission_error)
                    NotWeekDialog(message, item, selectedPosition)
                }
            }
            else -> {
                CoroutineScope(Dispatchers.Main).launch {
                    CheckMissionDate(item, selectedPosition)

                }
            }
        }
    }

    /**
     * The tapped row is recorded before anything else so whichever path follows can find it in
     * selectCurriculumItem and selectPosition.
     */
    suspend fun CheckMissionDate(item: CurriculumDataItem, position: Int) {
        selectCurriculumItem= item
        selectPosition = position

       // Type 44 and missions without set days open at once; all others wait for the view model's
       // date check, and a null missionId throws there.
       if(item.missionType == 44 || item.day.isEmpty()){
               showMission(item, position)

       }else{
           isCheckDate = true
           viewModel.CheckMissionDate(item.missionId!!)
       }

    }
    /**
     * Confirm opens the mission; cancel does nothing, leaving the user on the list.
     */
    fun NotWeekDialog(message: String, item: CurriculumDataItem, position: Int) {
        activity?.let {

            (it as WalkonBaseActivity).alertDialog(
                message, true, false,  object : WalkOnDialogListener {
                    override fun onConfirm() {
                        showMission(item, position)
                    }

                    override fun onCancel() {

                    }

                })

        }
    }
    fun initCheckdateObserve(){
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection lasts until the view is destroyed; each emitted state goes to
            // handleCheckDateState.
            viewModel.checkMissionStatus.collect { state ->
               handleCheckDateState(state)
            }

        }
        // Only a true value scrolls; false is ignored.
        viewModel.doScroll.observe(viewLifecycleOwner) { doScroll ->
           if (doScroll) scrollToMission()
        }
    }
    /**
     * Maps mission type to a screen. Types 31 and 32 open the assignment page for result with code
     * 300, 43 to 45 with code 400, 41 and 42 without a result, and any other type opens nothing.
     */
    internal fun showMission(item: CurriculumDataItem, position: Int) {
        when (item.missionType) {
            1 -> startVideo(item)
            2 -> {
                val missionLink = item.missionLink
                if (missionLink.isNullOrEmpty()) {
                    showMagazineMission(item, position)
                } else {
                    showExternalMagazine(item)
                }
            }
            31, 32 -> showAssignmentPage(item, position, 0, true)
            41, 42 -> showAssignmentPage(item, position, 1)
            43, 44, 45 -> showAssignmentPage(item, position, 0)
        }
    }

    /**
     * 비디오를 시작하는 함수입니다.
     *
     * @param item 시작할 커리큘럼 아이템
     */
    private fun startVideo(
        item: CurriculumDataItem // 시작할 커리큘럼 아이템
    ) {
        activity?.let {
            val intent = Intent(it, ProgramYoutubeFullActivity::class.java).apply {
                putExtra("videoId", item.missionLink)
            }
            // Only a current-week mission whose status is still false takes the mission path; the
            // rest open the player with input_data_check set and request code 100.
            if (item.isCurrentWeek && !item.missionStatus) {
                // 현재 주차이면서 발행 처리가 아닐 경우

                viewLifecycleOwner.lifecycleScope.launch {
                    startVideoWithMission(item, intent)
                }
            } else {
                // 현재 주차가 아니거나 발행 처리인 경우
                intent.putExtra("input_data_check", true)
                // 비디오 시작 Activity 실행
                it.startActivityForResult(
                    intent, 100
                )
            }
        }
    }


    /**
     * 매거진 미션을 보여줍니다.
     *
     * @param item  커리큘럼 아이템
     * @param position 아이템 위치
     */

    private fun showMagazineMission(item: CurriculumDataItem, position: Int) {
        activity?.let {
            val intent = Intent(
                it, MagazineActivity::class.java
            ).apply {
                with(item) {
                    putExtra("program_id", programId)
                    putExtra("mission_id", missionId)
                    putExtra("item_id", magazineId)
                    putExtra("position", position)
                    putExtra("is_mission", true)
                    putExtra("is_edit", isCurrentWeek)
                    putExtra("program_status", missionStatus)
                    // The same week status as the tap check (-1 before, 1 after) goes along so the
                    // magazine screen knows the mission's week position.
                    putExtra("mission_date_check", viewModel.WeekBeforeAfterCheck(item))
                }
            }
            // With missionStatus true the screen opens without a result; otherwise request code
            // 200 is used so a result can come back.
            if (item.missionStatus) {
                it.startActivity(intent)
            } else {
                it.startActivityForResult(
                    intent, 200
                )
            }
        }
    }

    /**
     * 외부 링크를 통해 매거진 미션을 보여줍니다.
     *
     * @param item 커리큘럼 아이템
     */
    private fun showExternalMagazine(item: CurriculumDataItem) {
        activity?.let {

            try {
                // showMission sends only non-empty links here; the BROWSABLE category restricts
                // handlers to apps that accept browser links.
                val uri = Uri.parse(item.missionLink)
                val intent = Intent(
                    Intent.ACTION_VIEW, uri
                ).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                }
                // Current-week missions whose status is still false go through the assignment
                // flow; others just open the link.
                if (item.isCurrentWeek && !item.missionStatus) {
                    // 현재 주차이면서 발행 처리가 아닐 경우
                    viewLifecycleOwner.lifecycleScope.launch {
                        showExternalMagazineAssignment(item, uri, it, intent)
                    }
                } else {
                    // 현재 주차가 아니거나 발행 처리인 경우
                    it.startActivity(intent)
                }
            } catch (e: ActivityNotFoundException) {
                // Shown when no installed app can handle the link.
                WalkOnToast.show(
                    it, getString(R.string.alert_dialog_api_error)
                )
            }
        }
    }


    private fun showAssignmentPage(
        item: CurriculumDataItem,
        position: Int,
        resultMode: Int,
        useAltRequestCode: Boolean = false
    ) {
        activity?.let { activity ->
            Intent(activity, ProgramAssignmentActivity::class.java).apply {
                putExtra("program_id", item.programId)
                putExtra("mission_id", item.missionId)
                putExtra("mission_type", item.missionType)
                putExtra("is_mission", item.isCurrentWeek)
                putExtra("program_status", item.missionStatus)
                putExtra("title", item.missionTitle)
                putExtra("desc", item.programTitle)
                putExtra("position", position)
                putExtra("count", item.missionAssignmentProgress)
                putExtra("is_update", item.isTodayComplete)
                putExtra("goal", item.missionAssignmentGoal)
                putExtra("walkon_nickname", viewModel.getUserAlias())
                putExtra("mission_date_check", viewModel.WeekBeforeAfterCheck(item))
                putExtra("week", item.programWeekCurrent)
                val dayOfWeekText = item.dayOfWeekString
                putExtra("date", dayOfWeekText)
                putExtra("time", item.certTime)
                // An empty day text counts as every day; otherwise containsAllDays decides, so a
                // mission set for all seven days is also sent as true.
                val isDateAll = if (dayOfWeekText.isEmpty()) true else item.containsAllDays()
                putExtra("is_date_all", isDateAll)
            }.also { intent ->
                val options = ActivityOptions.makeCustomAnimation(
                    requireContext(), R.anim.slide_in_right, R.anim.slide_out_left
                )
                // Mode 0 asks for a result, using code 300 when useAltRequestCode is set and 400
                // otherwise; any other mode opens the page without a result.
                when (resultMode) {
                    0 -> activity.startActivityForResult(
                        intent,
                        if (useAltRequestCode) 300
                        else 400,
                        options.toBundle()
                    )

                    else -> activity.startActivity(intent, options.toBundle())
                }
            }
        }
    }

    /**
     * 매거진을 보여줍니다.
     *
     * @param item 커리큘럼 아이템
     * @param position 아이템 위치
     */


    private fun showMagazine(item: CurriculumDataItem, position: Int) {
        activity?.let {

            val intent = Intent(
                it, MagazineActivity::class.java
            ).apply {
                with(item) {
                    putExtra("item_id", magazineId)
                    putExtra("is_mission", false)
                    putExtra("position", position)
                    putExtra("program_id", programId)
                }
            }
            // Started from the fragment with is_mission false and no result requested, so this
            // path records no mission progress.
            startActivity(intent)
        }
    }


    /**
     * 매거진 리스트 화면을 보여줍니다.
     *
     * @param viewId 뷰 ID
     */


    private fun showMagazines(viewId: Int) {
        activity?.let {
            // Only a click on buttonLayout opens the list; any other value does nothing.
            if (viewId == R.id.buttonLayout) {
                val intent = Intent(
                    it, MagazineListActivity::class.java
                ).apply {
                    putExtra("program_id", viewModel.programId)
                }
                it.startActivity(intent)
            }
        }
    }

    /**
     * 통계 아이템을 전환합니다.
     *
     * @param position 전환할 아이템의 위치
     */


    private fun switchStatistics(position: Int) {
        // Assumes the statistics row is the first adapter item; an empty adapter, or a position
        // outside subList, throws.
        val statisticsItem = curriculumDataAdapter.data[0]
        if (statisticsItem.subList.isNotEmpty()) {
            val selectedItem = statisticsItem.subList.find { it.isSelected }
            // At most one entry stays selected: the old one is cleared before the new one is
            // marked, and index is stored for loadWebViews.
            selectedItem?.isSelected = false
            statisticsItem.subList[position].isSelected = true
            statisticsItem.index = position
            statisticsItem.subAdapter?.notifyDataSetChanged()
        }
        // Row 0 is refreshed even when subList is empty.
        curriculumDataAdapter.notifyItemChanged(0)
    }

    /**
     * WebView에서 돌아왔을 때 호출되는 함수입니다.
     *
     * @param requestCode 요청 코드
     * @param resultCode 결과 코드
     * @param data 데이터
     */


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == Activity.RESULT_OK && requestCode == 80 -> {
                // Both a missing extra and null data fall back to position 1.
                val position = data?.getIntExtra("position", 1) ?: 1
                switchStatistics(position)
            }
        }
    }

    fun showCustomToast(context: Context, message: String, iconResId: Int) {
        // Inflate the custom toast layout
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.custom_toast_layout, null)

        // Set the toast message and icon
        val textView: TextView = layout.findViewById(R.id.toast_text)
        val imageView: ImageView = layout.findViewById(R.id.toast_icon)
        textView.text = message
        // An id of 0 leaves the icon defined in the layout unchanged.
        if (iconResId != 0) {
            imageView.setImageResource(iconResId)
        }

        // Show the toast
        with(Toast(context)) {
            duration = Toast.LENGTH_SHORT
            view = layout
            show()
        }
    }

    fun reloadMissions() {
        // Clears and refills the curriculum rows, then starts mission loading again.
        getCurriculumListData()
    }

    fun scrollToMission(){
        // The loop stops at the first mission list that has items. weeklyIndex keeps the last weekly
        // list seen before that point, or in the whole list if no such mission list exists. For
        // example, with a weekly list at 2, an empty mission list at 3 and a filled one at 5, the
        // scroll goes to 5.
        var weeklyIndex = -1;
        var missionIndex = -1;
        (activity as ProgramActivity).scroll()
        // Posting defers the search and scroll until the RecyclerView has handled pending layout,
        // so the indices match rows already laid out.
        binding.recyclerView.post {
            for (i in curriculumData.indices) {
                if (curriculumData[i].itemType == CurriculumDataItem.typeMissionList && !curriculumData[i].subList.isEmpty()) {
                    missionIndex = i
                    break  // 첫 번째 일치 항목을 찾으면 반복문 종료
                }   else if (curriculumData[i].itemType == CurriculumDataItem.typeWeeklyMissionList) {
                    weeklyIndex = i
                }
            }
            // Both branches scroll smoothly and then add a new scroll listener given the layout
            // manager, the target index and this fragment.
            if (missionIndex != -1) {
                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                binding.recyclerView.smoothScrollToPosition(missionIndex)
                val scrollListener = (ScrollToIndexListener(Ref.ObjectRef<LinearLayoutManager>().apply { element = layoutManager }, Ref.IntRef().apply { element = missionIndex }, this@ProgramCurriculumFragment))
                binding.recyclerView.addOnScrollListener(scrollListener)
            }else if( missionIndex == -1 && weeklyIndex != -1 ){
                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                binding.recyclerView.smoothScrollToPosition(weeklyIndex)
                val scrollListener = (ScrollToWeeklyMissionListener(Ref.ObjectRef<LinearLayoutManager>().apply { element = layoutManager }, Ref.IntRef().apply { element = weeklyIndex }, this@ProgramCurriculumFragment))
                binding.recyclerView.addOnScrollListener(scrollListener)

            }
        }
    }

    companion object

}
