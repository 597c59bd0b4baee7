/*
 * Runs a three-step guided tour over a program screen that is filled with fixed sample values and
 * a statistics web page. After the first layout, setListener starts showCustomTooltip(1). Each
 * step builds four popup windows and an overlay, then places some of them next to views in the
 * binding. The next and previous buttons close the current popups, scroll the root, and reopen the
 * method for the neighbouring step. Finishing step 3 saves a per-program completion flag and hands
 * off to ProgramActivity, forwarding the launch extras. Delayed popups go through one main-thread
 * handler, so each step change, back press and teardown clears that handler.
 */
package com.melranor.walkon.v2.page.program

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieAnimationView
import com.robinhood.ticker.TickerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityProgramTutorialBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.program.adapter.CurriculumDataItem
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.widget.CustomWebViewClient
import kotlin.math.min

/**
 * The tutorial screen. Layout sizes arrive through one-shot layout listeners, and the popups are
 * recreated on every step, so the fields always hold the latest step's windows.
 */
class ProgramTutorialActivity : WalkonBaseActivity() {
    private lateinit var binding : ActivityProgramTutorialBinding
    /**
     * Main step card holding the step number, title, text and next/prev buttons. Its dismiss
     * listener also removes that step's dark overlay, so it must be dismissed before a step is
     * left.
     */
    private lateinit var popupWindow: PopupWindow
    private lateinit var popupWindowBox: PopupWindow
    private lateinit var popupWindowButton: PopupWindow
    private lateinit var popupWindowContent: PopupWindow
    /**
     * Measured width of binding.buttonRecord, set once in setListener. It stays 0 until layout has
     * run, and the step 2 button popup uses it as its width.
     */
    private var buttonWidth = 0
    /**
     * Set once from the layout pass together with contentLayout2Height. Not read elsewhere in this
     * class.
     */
    private var contentLayoutHeight = 0
    private var contentLayout2Height = 0
    /**
     * Bound to the main looper, so delayed popup shows run on the UI thread. Clearing it with a
     * null token cancels every pending show at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Gives null when the item has no sub-items. Otherwise it gives the programType of the
     * sub-item at index, which the caller must keep within range.
     */
    private fun getProgramType(index: Int, item: CurriculumDataItem): Int? {
        return if (item.subList.isNotEmpty()) {
            item.subList[index].programType
        } else {
            null
        }
    }

    /**
     * Fills the notice and info rows with literal strings. Nothing here comes from the intent or
     * the network.
     */
    private fun setInfoData() {
        binding.noticeTitle.text = "[업데이트] 워크온 '체중감량 프로그램'런.."
        binding.communityName.text = "워크온"
        binding.programName.text = "워크온 건강 프로그램"
        binding.valueParticipants.text = "220 명"
        binding.valuePeriod.text = "2024/01/01 ~ 2022/01/31"
        binding.valuePrep.text = "가정 혈압 측정기, 체중계"
    }
    /**
     * Fills the report card with literal values. The achievement percent is derived from a cap of
     * 100.
     */
    private fun setReportData() {
        with(binding.reportCardView) {
            progressBar.isEnabled = false
            weekCurrent.text = "2주"
            weekTotal.text = " / 4주"
            // TickerView animates digit changes, and UP makes the digits roll upward when
            // myScore.text changes.
            myScore.setPreferredScrollingDirection(TickerView.ScrollingDirection.UP)
            myScore.text = "200"
            myGoal.text = " / 1,000"
            // min(100, 20) gives 20, so the bar receives 20f and the label reads "20%". The cap
            // keeps the value from passing 100.
            val achievement = min(100, 20).toFloat()
            progressBar.setProgress(0f, achievement)
            myAchievement.text = achievement.toInt().toString() + "%"
        }
    }

    /**
     * Loads each font weight once and assigns it to the info labels and report card fields.
     * Regular is used for captions, medium for values and bold for score numbers.
     */
    private fun setTypefaces() {
        val spoqaMedium = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        val spoqaRegular = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)
        val spoqaBold = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_bold)

        with(binding) {
            textParticipants.typeface = spoqaRegular
            valueParticipants.typeface = spoqaMedium
            textPeriod.typeface = spoqaRegular
            valuePeriod.typeface = spoqaMedium
            textPrep.typeface = spoqaRegular
            valuePrep.typeface = spoqaMedium
            with(reportCardView) {
                weekCurrent.typeface = spoqaMedium
                weekTotal.typeface = spoqaMedium
                myScore.typeface = spoqaBold
                myGoal.typeface = spoqaBold
                myAchievement.typeface = spoqaBold
            }
        }
    }
    /**
     * Fonts are set before the web view starts loading, both at onCreate time.
     */
    private fun setUIBinding() {
        setTypefaces()
        setWebView()
    }

    /**
     * Builds a one-entry curriculum item and derives the request parameters from it, then loads
     * the statistics page into binding.statisticsView.
     */
    private fun setWebView() {
        val linkBuilder = StringBuilder("https://app-v2.example")
        val analysisItem = CurriculumDataItem(CurriculumDataItem.typeStatistics)
        val warningItem = CurriculumDataItem(CurriculumDataItem.typeStatisticsType)

        analysisItem.programId = intent.getStringExtra("program_id")
        warningItem.programId = intent.getStringExtra("program_id")
        // This programType is what later unlocks the load. Without a sub-item carrying it,
        // getProgramType returns null and no page is requested.
        warningItem.programType = 1
        warningItem.programTypeName = "혈압"
        analysisItem.subList.add(warningItem)

        // The page path comes from the repository enum and is appended to the base host.
        linkBuilder.append(ProgramRepository.WebViewType.STATISTICS.link)

        with(binding.statisticsView) {
            // A fixed 100 stops the system font scale from resizing the page text.
            settings.textZoom = 100
            val client = CustomWebViewClient(
                context,
                binding.walkonProgressbar
            )
            val parameters: HashMap<String,String> = HashMap()
            // Index 0 is the warningItem added above, so this yields 1, and parameters gets
            // programType="1".
            val programType = getProgramType(0, analysisItem)
            programType?.let {
                parameters["programType"] = it.toString()
                // programId is added only when the launch intent carries "program_id"; otherwise
                // the page still loads with just programType.
                analysisItem.programId?.let { programId -> parameters["programId"] = programId }
                client.setParams(parameters)
                client.setHeader(ApiService.headerMap)
                webViewClient = client
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                clearCache(true)
                // Software layer rendering is applied together with a cleared cache before every
                // load from this method.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                loadUrl(linkBuilder.toString(), ApiService.headerMap)
            }
        }
    }

    /**
     * Builds the screen in a set order. Views are bound and filled first, and setListener runs
     * last so the tour starts only after the first layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProgramTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The activity window ignores touches. Only the popup windows, which are separate windows,
        // can be tapped during the tour.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        setUIBinding()
        setReportData()
        setInfoData()
        setListener()
    }

    /**
     * Shows tutorial step 1, 2 or 3. All four popups and an overlay are recreated on each call,
     * but only the ones that step needs are shown, and the button handlers wire next/prev back
     * into this method with the neighbouring step. Any other step value shows no popup, yet it
     * still adds the overlay.
     */
    @SuppressLint("InflateParams")
    fun showCustomTooltip(step: Int) {
        val inflater: LayoutInflater =
            this.layoutInflater
        val popupView: View = inflater.inflate(R.layout.layout_program_tutorial, null)
        popupView.findViewById<TextView>(R.id.tutorialStep).typeface = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        popupView.findViewById<TextView>(R.id.tutorialTotalStep).typeface = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        // Create a PopupWindow
        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The transparent background and non-focusable, non-outside-touchable settings keep the
        // popup open until code dismisses it.
        popupWindow.apply {
            setBackgroundDrawable(ColorDrawable(0))
            isOutsideTouchable = false
            isFocusable = false
            animationStyle = R.style.TutorialAnimation
        }

        val inflaterBox: LayoutInflater =
            this.layoutInflater
        val popupViewBox: View = inflaterBox.inflate(R.layout.layout_tool_tip_box, null)
        // Create a PopupWindow
        popupWindowBox = PopupWindow(
            popupViewBox,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindowBox.apply {
            setBackgroundDrawable(ColorDrawable(0))
            isOutsideTouchable = false
            isFocusable = false
            animationStyle = R.style.TutorialAnimation
        }

        // The button popup copies the real record button: same width, label and styling, with
        // elevation so it appears above the overlay during step 2.
        val popupViewButton: View = Button(this).apply {
            text = "기록하기"
            layoutParams = LinearLayout.LayoutParams(
                buttonWidth,
                44
            )
            background = getDrawable(R.drawable.blue_round_7_background)
            textSize = 16F
            setTextColor(getColor(R.color.clear_blue))
            typeface = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)
            elevation = 8f
        }
        // Create a PopupWindow
        popupWindowButton = PopupWindow(
            popupViewButton,
            buttonWidth,
            WalkOnUtils.convertDpToPixel(44f, this).toInt()
        )
        popupWindowButton.apply {
            setBackgroundDrawable(getDrawable(R.drawable.rounded_edit_text))
            isOutsideTouchable = false
            isFocusable = false
            animationStyle = R.style.TutorialAnimation
        }

        val inflaterBoxContent: LayoutInflater =
            this.layoutInflater
        val popupViewBoxContent: View = inflaterBoxContent.inflate(R.layout.layout_tool_tip_content, null)
        // Create a PopupWindow
        popupWindowContent = PopupWindow(
            popupViewBoxContent,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindowContent.apply {
            setBackgroundDrawable(ColorDrawable(0))
            isOutsideTouchable = false
            isFocusable = false
            animationStyle = R.style.TutorialAnimation
        }

        // getRealSize includes system bars, so the sizes below describe the whole physical screen.
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getRealSize(size)
        val screenWidth = size.x
        val screenHeight = size.y
        // Offsets below are multiplied by this factor. A 2340 px tall screen gives 1.0 and a 1170
        // px one gives 2.0, doubling the offsets.
        val screenScale = 2340f/screenHeight


        when (step) {
            1 -> {
                // Step 1 pins the card at half the screen height from the top and reveals the
                // down-arrow animation.
                popupWindow.showAtLocation(binding.root, Gravity.TOP, 0, (screenHeight / 2))
                popupView.findViewById<LottieAnimationView>(R.id.sliceDownArrow).visibility = View.VISIBLE
            }
            2 -> {
                popupView.findViewById<ConstraintLayout>(R.id.toolTipLayout).setBackgroundResource(R.drawable.program_tutorial_02)
                popupView.findViewById<TextView>(R.id.tutorialStep).text = "2"
                popupView.findViewById<TextView>(R.id.toolTipTitle).text = "건강 지표 기록하기"
                popupView.findViewById<TextView>(R.id.toolTipContent).text = "건강 통계가 있는 프로그램은 [기록하기] 버튼을 눌러 건강 지표를 기록해 주세요."
                popupView.findViewById<Button>(R.id.prevBtn).visibility = View.VISIBLE
                popupView.findViewById<View>(R.id.spacer).visibility = View.VISIBLE

                with(binding.buttonRecord) {
                    // The card appears above buttonRecord. For example, a height of 150 with
                    // screenScale 1.0 passes 260f to convertDpToPixel, and the negated result
                    // lifts the card.
                    popupWindow.showAsDropDown(
                        this,
                        0,
                        -WalkOnUtils.convertDpToPixel(
                            (height + 110) * screenScale,
                            this@ProgramTutorialActivity
                        ).toInt()
                    )
                }
                runOnUiThread {
                    // After 500 ms the box and button popups are added. The next/prev handlers
                    // cancel this post so it cannot fire after the step changes.
                    handler.postDelayed({
                        // The highlight box next to statisticsTitle appears only on screens
                        // narrower than 1800 px.
                        if (screenWidth < 1800) {
                            popupWindowBox.showAsDropDown(
                                binding.statisticsTitle,
                                -WalkOnUtils.convertDpToPixel(screenScale*8, this).toInt(),
                                -WalkOnUtils.convertDpToPixel(screenScale*40, this).toInt()
                            )
                        }
                        // The -44.5 offset places the copied button over buttonRecord itself
                        // instead of below it.
                        popupWindowButton.showAsDropDown(
                            binding.buttonRecord,
                            0,
                            WalkOnUtils.convertDpToPixel(-44.5f, this).toInt()
                        )
                    }, 500)
                }
            }
            3 -> {
                popupView.findViewById<TextView>(R.id.tutorialStep).text = "3"
                popupView.findViewById<Button>(R.id.prevBtn).visibility = View.VISIBLE
                popupView.findViewById<View>(R.id.spacer).visibility = View.VISIBLE
                popupView.findViewById<TextView>(R.id.toolTipTitle).text = "미션 참여하기"
                popupView.findViewById<TextView>(R.id.toolTipContent).text = "각 미션 항목을 눌러 시작해 보세요!"
                popupView.findViewById<Button>(R.id.nextBtn).text = "시작하기"

                with(binding.missionDate) {
                    // Screen width again chooses the order: narrow screens show the card first and
                    // add the content popup 500 ms later, while wide screens show both at once.
                    if (screenWidth < 1800) {
                        popupWindow.showAsDropDown(
                            binding.title,
                            WalkOnUtils.convertDpToPixel(25f, this@ProgramTutorialActivity)
                                .toInt(),
                            -WalkOnUtils.convertDpToPixel(
                                screenScale*200f,
                                this@ProgramTutorialActivity
                            ).toInt(),
                            Gravity.CENTER
                        )
                        // Runs after the delay. It shows the content popup 16 below missionDate,
                        // then repeats the same card placement.
                        runOnUiThread {
                            handler.postDelayed({
                                popupWindowContent.showAsDropDown(
                                    this,
                                    0,
                                    WalkOnUtils.convertDpToPixel(16f, this@ProgramTutorialActivity)
                                        .toInt()
                                )
                                popupWindow.showAsDropDown(
                                    binding.title,
                                    WalkOnUtils.convertDpToPixel(25f, this@ProgramTutorialActivity)
                                        .toInt(),
                                    -WalkOnUtils.convertDpToPixel(
                                        screenScale*200f,
                                        this@ProgramTutorialActivity
                                    ).toInt(),
                                    Gravity.CENTER
                                )
                            }, 500)
                        }

                    } else {
                        // The content popup spans the full width because it was created with
                        // MATCH_PARENT.
                        popupWindowContent.showAsDropDown(
                            this,
                            0,
                            WalkOnUtils.convertDpToPixel(16f, this@ProgramTutorialActivity)
                                .toInt()
                        )
                        popupWindow.showAsDropDown(
                            binding.title,
                            WalkOnUtils.convertDpToPixel(25f, this@ProgramTutorialActivity)
                                .toInt(),
                            -WalkOnUtils.convertDpToPixel(
                                screenScale*200f,
                                this@ProgramTutorialActivity
                            ).toInt(),
                            Gravity.CENTER
                        )

                        // The same card placement is posted again after 500 ms, as in the narrow
                        // branch.
                        runOnUiThread {
                            handler.postDelayed({
                                popupWindow.showAsDropDown(
                                    binding.title,
                                    WalkOnUtils.convertDpToPixel(25f, this@ProgramTutorialActivity)
                                        .toInt(),
                                    -WalkOnUtils.convertDpToPixel(
                                        screenScale*200f,
                                        this@ProgramTutorialActivity
                                    ).toInt(),
                                    Gravity.CENTER
                                )
                            }, 500)
                        }
                    }
                }
            }
        }

        // Get the decor view of the activity window
        val rootView = window.decorView.rootView

        // Create a semi-transparent overlay view
        val overlayView = View(this)
        // Alpha 0x80 dims the screen to about half. The view goes into the decor view so it covers
        // the whole activity.
        overlayView.setBackgroundColor(Color.parseColor("#80000000")) // Set color with transparency

        // Add the overlay view to the decor view, covering the whole screen
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        (rootView as ViewGroup).addView(overlayView, params)

        // Consume clicks on the overlay view
        overlayView.setOnClickListener { }

        // The handler is cleared first so a delayed show from this step cannot appear over the
        // next one.
        popupView.findViewById<Button>(R.id.nextBtn).setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            when (step) {
                1 -> {
                    popupWindow.dismiss()
                    with(binding) {
                        // Scrolls by buttonLayout.bottom minus the root height. For example, 2600
                        // − 2000 scrolls 600, then opens step 2. Prev on step 2 passes the
                        // negation, −600, to undo it.
                        root.scrollToRelativePosition(buttonLayout.bottom - binding.root.height) { showCustomTooltip(2) }
                    }
                }
                2 -> {
                    popupWindow.dismiss()
                    popupWindowBox.dismiss()
                    popupWindowButton.dismiss()

                    with(binding) {
                        // The distance from buttonLayout's bottom to contentLayout3's top. Prev on
                        // step 3 passes its negation.
                        root.scrollToRelativePosition(contentLayout3.top - buttonLayout.bottom) { showCustomTooltip(3) }
                    }
                }
                3 -> {
                    // The finish path runs only while the card is still showing.
                    if (popupWindow.isShowing) {
                        popupWindow.dismiss()
                        popupWindowContent.dismiss()
                        // Saves completion under a key that includes the program id. With no
                        // extra, the id part is the text "null".
                        PrefManager.getInstance().putBoolean("program_tutorial_complete_${intent.getStringExtra("program_id")}", true)
                        finish()
                        val intent = Intent(this, ProgramActivity::class.java)
                        intent.putExtra("program_id", this.intent.getStringExtra("program_id"))
                        intent.putExtra("community_id", this.intent.getStringExtra("community_id"))
                        // When the launch intent has no status, ACTIVE's status code is forwarded.
                        intent.putExtra("program_status", this.intent.getIntExtra("program_status",WalkOnNet.Response.Parser.CommunityProgram.ProgramStatus.ACTIVE.statusCode))
                        intent.putExtra("title", this.intent.getStringExtra("title"))
                        intent.putExtra("program_tutorial_complete", true)

                        startActivity(intent)
                    }
                }
            }
        }
        // The previous button mirrors the next button's scrolls with negated distances, so
        // stepping back returns to the earlier position. Step 1 has no prev branch.
        popupView.findViewById<Button>(R.id.prevBtn).setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            when (step) {
                2 -> {
                    popupWindow.dismiss()
                    popupWindowBox.dismiss()
                    popupWindowButton.dismiss()
                    with(binding) {
                        root.scrollToRelativePosition(-buttonLayout.bottom + binding.root.height) { showCustomTooltip(1) }
                    }
                }
                3 -> {
                    popupWindow.dismiss()
                    popupWindowContent.dismiss()
                    with(binding) {
                        root.scrollToRelativePosition(-contentLayout3.top + buttonLayout.bottom) { showCustomTooltip(2) }
                    }
                }
            }
        }
        // Each call adds a new overlay, and this listener removes it. Every step transition
        // dismisses popupWindow first, so only one overlay stays in place.
        popupWindow.setOnDismissListener {
            // Remove the overlay view when the popup is dismissed
            (rootView as ViewGroup).removeView(overlayView)
        }
    }

    /**
     * Back is ignored while any tutorial popup is showing. Back clears pending delayed popups only
     * when it actually closes the screen. Assumes showCustomTooltip has run, since the popups
     * are lateinit.
     */
    override fun onBackPressed() {
        if (popupWindow.isShowing) {
        } else if (popupWindowBox.isShowing) {
        } else if (popupWindowButton.isShowing) {
        } else if (popupWindowContent.isShowing) {
        } else {
            super.onBackPressed()
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Pending delayed shows are cancelled before dismissing, so no popup is shown after teardown.
     * Dismissing popupWindow also removes its overlay through the dismiss listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        if (popupWindow.isShowing) popupWindow.dismiss()
        if (popupWindowBox.isShowing) popupWindowBox.dismiss()
        if (popupWindowButton.isShowing) popupWindowButton.dismiss()
        if (popupWindowContent.isShowing) popupWindowContent.dismiss()
    }

    /**
     * Registers four layout listeners. Each removes itself on first call, so every one runs only
     * once per activity instance.
     */
    fun setListener() {
        // Step 1 starts only after the root is laid out, because the popups need the root's window
        // to anchor to.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 리스너 해제: 한 번만 실행되도록 함
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                showCustomTooltip(1)
            }
        })
        // Captures the record button width for the step 2 copy, which is built later from
        // buttonWidth.
        binding.buttonRecord.viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 리스너 해제: 한 번만 실행되도록 함
                binding.buttonRecord.viewTreeObserver.removeOnGlobalLayoutListener(this)
                buttonWidth = binding.buttonRecord.width
            }
        })
        // Stores the two content heights from their first layout pass.
        binding.contentLayout.viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 리스너 해제: 한 번만 실행되도록 함
                binding.contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                contentLayoutHeight = binding.contentLayout.height
            }
        })

        binding.contentLayout2.viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 리스너 해제: 한 번만 실행되도록 함
                binding.contentLayout2.viewTreeObserver.removeOnGlobalLayoutListener(this)
                contentLayout2Height = binding.contentLayout2.height
            }
        })
    }
}
