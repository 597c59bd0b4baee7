/*
 * Renders the rows of a curriculum screen from a flat list of CurriculumDataItem, choosing a view
 * holder class by each item's itemType. Rows that hold a list (statistics, mission list, weekly
 * mission list, magazine list) each build a nested CurriculumDataAdapter over item.subList and
 * store it in item.subAdapter. Each nested adapter wraps the click callback so that the outer
 * row's position replaces its third argument. Leaf rows (statistics chip, mission, magazine
 * thumbnail) report a tap with their own position in the viewId slot, while buttons report their
 * R.id there. The statistics row loads a web page with request headers, and the mission list row
 * keeps its collapsed state through MyProgramListHelper and rebinds itself through
 * notifyItemChanged.
 */
package com.melranor.walkon.v2.page.program.adapter

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ItemBlank0Binding
import com.melranor.walkon.databinding.ItemBorderHeight8dpBinding
import com.melranor.walkon.databinding.ItemMagazineThumbnailBinding
import com.melranor.walkon.databinding.ItemProgramMagazineBinding
import com.melranor.walkon.databinding.ItemProgramMissionBinding
import com.melranor.walkon.databinding.ItemProgramMissionListBinding
import com.melranor.walkon.databinding.ItemProgramMissionListWeeklyBinding
import com.melranor.walkon.databinding.ItemProgramStatisticsBinding
import com.melranor.walkon.databinding.ItemProgramStatisticsTypeBinding
import com.melranor.walkon.v2.page.program.MyProgramListHelper
import com.melranor.walkon.v2.page.program.ProgramRepository
import com.melranor.walkon.v2.page.program.adapter.ProgramAssignmentItem.AssignmentType
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.layout.RecyclerDecoration
import com.melranor.walkon.v2.utils.widget.CustomWebViewClient
import kotlin.math.min

/**
 * Serves both the top-level list and every nested list, since child adapters are this same class
 * built over a subList. getItemCount, getItemViewType and onBindViewHolder read data directly.
 */
class CurriculumDataAdapter(
    val data: List<CurriculumDataItem>,
    private val onClick: ((item: CurriculumDataItem, viewId : Int, index: Int) -> Unit),
    private val context: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Inflated for typeEmpty. onBindViewHolder has no branch for that type, so the row is never
     * bound and stays as inflated.
     */
    class EmptyViewHolder(private val binding: ItemBlank0Binding): RecyclerView.ViewHolder(binding.root) {
    }
    /**
     * Used for typeBorder and also as the fallback for any unknown view type. Binding leaves it
     * untouched.
     */
    class BorderViewHolder(private val binding: ItemBorderHeight8dpBinding): RecyclerView.ViewHolder(binding.root) {
    }
    class StatisticsViewHolder(private val binding: ItemProgramStatisticsBinding): RecyclerView.ViewHolder(binding.root) {

        /**
         * Returns the programType of the subList entry at index. It gives null only when subList
         * is empty, and in that case bind skips all of the web view setup and never loads the
         * page.
         */
        private fun getProgramType(index: Int, item : CurriculumDataItem): Int? {
            return if(item.subList.isNotEmpty()) item.subList[index].programType else null
        }
        fun bind(item: CurriculumDataItem, onClick: ((item: CurriculumDataItem, viewId: Int, index: Int) -> Unit), context: Context, index: Int){
            // Chips come from a nested adapter over item.subList. Its wrapper forwards the tapped
            // chip item and the chip's viewId, but replaces the chip's own index with this row's
            // position.
            binding.apply {

                // Statistics Type Chip Binding
                var adapter = CurriculumDataAdapter(data = item.subList,
                    onClick = { curriculumDataItem, viewId, i ->
                        onClick(curriculumDataItem, viewId, index)
                    },context)
                // A new manager is made on every bind, because one LayoutManager can be attached
                // to only one RecyclerView.
                var manager = getSubLayoutManager(context,RecyclerView.HORIZONTAL)
                statisticsTypes.apply{
                    this.adapter = adapter
                    this.layoutManager = manager
                    // replace any previous decoration
                    while (statisticsTypes.itemDecorationCount > 0) {
                        // addItemDecoration appends rather than replaces. Without this loop, each
                        // rebind of a recycled holder would stack one more decoration and widen
                        // the spacing.
                        statisticsTypes.removeItemDecorationAt(0)
                    }
                    // The four spacing values come from dimension resources, so they scale with
                    // the device's density.
                    var decoration = RecyclerDecoration(
                        context.resources.getDimensionPixelSize(R.dimen.pt_60),
                        context.resources.getDimensionPixelSize(R.dimen.pt_20),
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.pt_60),
                    )
                    this.addItemDecoration(decoration)
                }
                // Keeps the chip adapter on the item so that code holding the item can reach the
                // adapter that is currently shown.
                item.subAdapter = adapter

                // See more btn binding
                buttonShowMore.setOnClickListener{
                    // Buttons send their own view id as viewId and 0 as the index, so the handler
                    // can tell them apart from chip taps, which send a position there.
                    onClick(item, R.id.buttonShowMore, 0)
                }

                // activity record btn binding
                buttonRecord.setOnClickListener{
                    onClick(item, R.id.buttonRecord, 0)
                }

                // WebView Binding
                var baseUrl = "https://webview.example"
                var link = ProgramRepository.WebViewType.STATISTICS.link
                // The link of WebViewType.STATISTICS is appended to the base URL as is, with no
                // separator added.
                var url = baseUrl+link
                // Fixes the page's text zoom at 100 percent.
                statisticsView.settings.textZoom = 100

                // set webview client
                var webViewClient = CustomWebViewClient(
                    context,
                    binding.walkonProgressbar
                )

                // instantiate params
                var params = HashMap<String,String>()
                // Uses item.index to pick the subList entry whose programType is sent. The client,
                // its settings and loadUrl are all inside this block, so a null type leaves the
                // web view unloaded.
                getProgramType(item.index, item)?.let {
                    params.put("programType", it.toString())
                    // programId is optional; when it is null, only programType is put in the
                    // params.
                    item.programId?.let {pid->
                        params.put("programId",pid)
                    }
                    // Params and headers go onto the client before it is attached and before
                    // loadUrl runs. The same header map is also passed to loadUrl itself.
                    webViewClient.setParams(params)
                    webViewClient.setHeader(ApiService.headerMap)

                    // apply webview client
                    statisticsView.webViewClient = webViewClient

                    // apply client web view
                    statisticsView.settings.javaScriptEnabled = true
                    statisticsView.settings.domStorageEnabled = true
                    // Runs on every bind, so each rebind drops the cached content (including disk
                    // files) and fetches the page again.
                    statisticsView.clearCache(true)

                    // software layer rendering
                    statisticsView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

                    // load url with header
                    statisticsView.loadUrl(url, ApiService.headerMap)

                }
            }
        }
    }
    /**
     * A single selectable chip, used as an item of the statistics row's nested list.
     */
    class StatisticsTypeViewHolder(private val binding: ItemProgramStatisticsTypeBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CurriculumDataItem, onClick: ((item: CurriculumDataItem, viewId: Int, index: Int) -> Unit), index:Int){
            binding.apply{
                chip.text = item.programTypeName
                // The checked state mirrors item.isSelected on every bind, so a selection survives
                // only if the click handler updates isSelected and the list is rebound.
                chip.isChecked = item.isSelected
                chip.setOnClickListener{
                    // Passes the position as viewId. When nested under a statistics row at
                    // position 4, tapping the chip at position 2 reaches the outer callback as
                    // onClick(chip, 2, 4).
                    onClick(item, index, 0)
                }
            }
        }
    }
    /**
     * An inner class, so that it can use the adapter's context and call NotificationSet on the
     * adapter that created it.
     */
    inner class MissionListViewHolder(private val binding: ItemProgramMissionListBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * Made once per holder. It reads and writes the saved collapsed state, keyed by programId.
         */
        private val helper: MyProgramListHelper = MyProgramListHelper(context)
        /**
         * Kept per holder, not per program, and a recycled holder keeps its value. It is true
         * until the first show-more tap on this holder.
         */
        private var isfirst=true

        fun bind(item: CurriculumDataItem, onClick: ((item: CurriculumDataItem, viewId: Int, index: Int) -> Unit), context: Context, index: Int){
            binding.apply{
                if(item.subList.isNotEmpty()) {
                    // 저장된 펼침 상태 확인
                    var programId = item.subList[0].programId ?: ""
                    // In this holder, true means collapsed: isAppendButtonSet hides the mission
                    // list when it is given true.
                    var isAppend = helper.getProgramAppendStatus(programId)

                    // 최초 접속시 전부 완료한 과제들은 기본적으로 접기 제공
                    if(isfirst && isAppend == false ) {
                        // true only when every entry has missionStatus true. For example, statuses
                        // [true, true] collapse the list on first display, while [true, false]
                        // keep the saved expanded state.
                        var completeAll = item.subList.none { !it.missionStatus }
                        isAppend = completeAll
                    }

                    // Visibility, and the layout params a few lines below, are both reset here. A
                    // recycled holder may last have shown an empty row, which set them to GONE and
                    // 0 by 2.
                    missionRoot.visibility = View.VISIBLE
                    // mission title setting
                    missionTitle.text =
                        context.getString(R.string.program_mission_general_goal, item.programWeekTotal)

                    // mission subTitle setting

                    if(item.subList.isNotEmpty()) {

                        // apply font
                        var missionStartDate = item.subList[0].startDate
                        // Multiplies the stored value by 1000 before passing it to
                        // convertDatePeriodDate; for example, 60 becomes 60000. The context
                        // parameter is not used.
                        fun formatDateText(date: Long, context: Context) : String {
                            return WalkOnV2Util.convertDatePeriodDate(date*1000)
                        }
                        // The range runs from the first entry's startDate to the last entry's
                        // endDate, so the order of subList decides the dates shown.
                        var start = formatDateText(missionStartDate,context)
                        var endDate = item.subList[item.subList.size-1].endDate
                        var end = formatDateText(endDate,context)

                        var typeface = ResourcesCompat.getFont(context,R.font.spoqa_han_sans_neo_medium)
                        missionDate.text = "$start - $end"
                        missionDate.typeface = typeface


                    }


                    // Missions come from a nested vertical adapter. A tap inside it reaches the
                    // outer callback with this row's position as the third argument.
                    var adapter = CurriculumDataAdapter(data = item.subList,
                        onClick = { curriculumDataItem, viewId, i ->
                            onClick(curriculumDataItem, viewId, index)
                        }, context)
                    var manager = getSubLayoutManager(context,RecyclerView.VERTICAL)
                    missionRecyclerView.apply{
                        this.adapter = adapter
                        this.layoutManager = manager
                    }
                    // Kept on the item so that callers can reach the mission adapter that is
                    // currently shown.
                    item.subAdapter = adapter

                    // set view group params
                    missionRoot.layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                    // The click listener captures this bind's state. Each rebind installs a new
                    // listener with a fresh value.
                    var isAppendSet = isAppend

                    // see more btn binding
                    showMoreButton.setOnClickListener {
                        // Saves the opposite state and asks the outer adapter to rebind this row,
                        // and that rebind reads the saved state back. For example, saved false
                        // (expanded) becomes saved true after the tap, and the row collapses.
                        if(programId.isNotEmpty()) {
                            helper.saveProgramAppendStatus(programId, !isAppendSet)
                            NotificationSet(index)
                        }

                        // 최초 접속시 전부 완료한 과제들은 기본적으로 접기 제공
                        if(isfirst) {
                            isfirst = false
                        }
                    }

                    // Applies the chosen state to the label, the icon, the list visibility and the
                    // divider line in one place.
                    isAppendButtonSet(binding, isAppendSet)



                } else {
                    // set view group params
                    missionRoot.visibility = View.GONE
                    // An empty row is hidden and given 0 width and 2 pixels of height, instead of
                    // keeping its inflated size.
                    missionRoot.layoutParams = RecyclerView.LayoutParams(
                        0,
                        2
                    )
                }
            }
        }

        /**
         * true hides the mission list, shows the expand icon and shows showMoreLine. false shows
         * the list with the collapse icon and hides the line.
         */
        fun isAppendButtonSet(binding : ItemProgramMissionListBinding, isAppendSet: Boolean) {
            if(isAppendSet){
                binding.showMoreText.text = "더보기"
                binding.showMoreIcon.setImageResource(R.drawable.icon_arrow_expand_program)
                binding.missionRecyclerView.visibility= View.GONE
                binding.showMoreLine.visibility = View.VISIBLE
            } else {
                binding.showMoreText.text = "접기"
                binding.showMoreIcon.setImageResource(R.drawable.icon_arrow_collapse_program)
                binding.missionRecyclerView.visibility= View.VISIBLE
                binding.showMoreLine.visibility = View.GONE
            }
        }
    }
    /**
     * A week's missions under a week selector, shown as a nested vertical list with no collapse
     * state.
     */
    class MissionWeeklyListViewHolder(private val binding: ItemProgramMissionListWeeklyBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CurriculumDataItem, onClick: ((item: CurriculumDataItem, viewId: Int, index: Int) -> Unit), context: Context, index: Int){
            binding.apply{

                // Current Week Title Binding
                weekSelectionText.text = context.getString(R.string.program_mission_weekly_selection,item.programWeekCurrent)

                // Current Week Title Change Binding
                weekSelectionButton.setOnClickListener{
                    // The listener is on weekSelectionButton, but it reports
                    // R.id.weekSelectionText, so handlers must match that id.
                    onClick(item, R.id.weekSelectionText, 0)
                }

                // Current Week Tag Binding
                var typeface = ResourcesCompat.getFont(context,R.font.spoqa_han_sans_neo_medium)
                currentWeekTag.typeface = typeface
                // The tag is visible only for the current week and is hidden for every other week.
                currentWeekTag.visibility = if(item.isCurrentWeek) View.VISIBLE else View.GONE

                // Mission Title Binding
                if(item.missionCurriculumTitle.isNullOrEmpty()) {
                    // Both null and empty titles hide the view rather than showing blank space.
                    missionTitle.visibility = View.GONE
                } else {
                    missionTitle.visibility = View.VISIBLE
                    missionTitle.text = item.missionCurriculumTitle
                }

                // Mission List RecyclerView Binding
                var adapter = CurriculumDataAdapter(data = item.subList,
                    onClick = { curriculumDataItem, viewId, i ->
                        onClick(curriculumDataItem, viewId, index)
                    }, context)
                // The nested adapter forwards inner taps with this row's position as the index,
                // like the other list rows.
                var manager = getSubLayoutManager(context,RecyclerView.VERTICAL)
                missionRecyclerView.apply{
                    this.adapter = adapter
                    this.layoutManager = manager
                }
                // Kept on the item so that callers can reach the adapter that is currently shown.
                item.subAdapter = adapter
            }
        }
    }
    /**
     * A single mission card. Its status tag, icon and type-specific sections are chosen from
     * missionType and missionStatus.
     */
    class MissionViewHolder(private val binding: ItemProgramMissionBinding): RecyclerView.ViewHolder(binding.root) {


        // program mission icon setting
        private fun SetProgramMissionIcon (binding: ItemProgramMissionBinding, item: CurriculumDataItem, context: Context) {
            // 이미지설정
            var icon: Drawable? = null
            // Stays 0 unless missionType matches one of the branches below.
            var resId = 0

            // A completed mission (missionStatus true) gets the inactive icon, and an open one
            // gets the active icon. Types 31 and 32 share the survey icons, and 41 to 45 each have
            // their own assignment icon.
            when (item.missionType) {

                // 동영상 시청
                1 -> resId = if (item.missionStatus) R.drawable.icon_program_mission_video_inactive else  R.drawable.icon_program_mission_video_active
                2 -> resId = if (item.missionStatus) R.drawable.icon_program_mission_magazine_inactive else  R.drawable.icon_program_mission_magazine_active

            // Survey
            31 -> resId = if (item.missionStatus) R.drawable.icon_program_mission_survey_inactive else  R.drawable.icon_program_mission_survey_active
                32 -> resId = if (item.missionStatus) R.drawable.icon_program_mission_survey_inactive else  R.drawable.icon_program_mission_survey_active

            // Assignments
            41 -> resId = if (item.missionStatus) R.drawable.icon_program_mission_photo_inactive else  R.drawable.icon_program_mission_photo_active
            42 -> resId = if (item.missionStatus) R.drawable.icon_program_mission_post_inactive else  R.drawable.icon_program_mission_post_active
            43 -> resId = if (item.missionStatus) R.drawable.icon_program_mission_simple_inactive else  R.drawable.icon_program_mission_simple_active
            44 -> resId = if (item.missionStatus) R.drawable.icon_program_mission_auto_inactive else  R.drawable.icon_program_mission_auto_active
            45 -> resId = if (item.missionStatus) R.drawable.icon_program_mission_code_inactive else  R.drawable.icon_program_mission_code_active
            }

            icon = AppCompatResources.getDrawable(context, resId)
            var typeface = ResourcesCompat.getFont(context,R.font.spoqa_han_sans_neo_medium)

            // set icon
            binding.assignmentIcon.setImageDrawable(icon)

            // set mission type text
            binding.assignmentType.text = AssignmentType.getTypeName(item.missionType)
            // The same medium font is used for the type label and the score label.
            binding.assignmentType.typeface = typeface

            // set mission score text setting
            var scoreString = item.successScore.toString()+"점"
            // The score text is successScore followed by a fixed suffix.
            binding.assignmentScore.text = scoreString
            binding.assignmentScore.typeface = typeface
        }

        /**
         * Colors the progress count and the bar for assignment types. All five listed types map to
         * clear_blue for both the text and the bar.
         */
        private fun setMissionAssignmentData(binding: ItemProgramMissionBinding, item: CurriculumDataItem, context: Context, typeface: Typeface?) {
            var progressId = 0
            var fontId = 0
            when(item.missionType) {
                AssignmentType.TYPE_CAMERA.type -> { progressId = R.color.clear_blue
                    fontId = R.color.clear_blue }
                AssignmentType.TYPE_POST.type -> { progressId = R.color.clear_blue
                    fontId = R.color.clear_blue}
                AssignmentType.TYPE_SIMPLE.type -> { progressId = R.color.clear_blue
                    fontId = R.color.clear_blue }
                AssignmentType.TYPE_AUTO.type -> { progressId = R.color.clear_blue
                    fontId = R.color.clear_blue }
                AssignmentType.TYPE_CODE.type -> { progressId = R.color.clear_blue
                    fontId = R.color.clear_blue }
            }

            // Assignment progress indicator binding
            binding.assignmentProgress.setTypeface(typeface)
            var coloredText = item.missionAssignmentProgress.toString()
            // For progress 3 and goal 10, fullText is "3 / 10".
            var fullText = "$coloredText / ${item.missionAssignmentGoal}"
            var spannable = SpannableString(fullText)
            var color = context.getResources().getColor(fontId,null)
            // Only the progress digits are colored. The span covers the length of the progress
            // number, so "12 / 20" colors the first two characters.
            spannable.setSpan(ForegroundColorSpan(color),0,item.missionAssignmentProgress.toString().length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.assignmentProgress.setText(spannable)
            // For 3 out of 4 this gives 75. A goal of 0 with positive progress gives an infinite
            // quotient, which the min below caps at 100.
            var progressPercent = (item.missionAssignmentProgress.toFloat()/item.missionAssignmentGoal.toFloat()) * 100f

            // Caps overshoot, so 6 out of 4 (150) is drawn as 100.
            var progress = min(progressPercent,100f)
            binding.assignmentProgressbar.setProgress(0f,progress)
            binding.assignmentProgressbar.setProgressColor(context.getColor(progressId))
            binding.assignmentProgressbar.isEnabled=false

        }

        /**
         * Fills the three avatar slots from the start of the list. Entries after the third are
         * ignored.
         */
        private fun setParticipantsData(binding: ItemProgramMissionBinding, list: List<String>, context: Context){
            // get pic ids
            var firstid : String? = null
            var secondid : String? = null
            var thirdid : String? = null
            // Writes by index, so a list with fewer than three entries leaves the later ids null.
            list
                .onEachIndexed { idx, it ->
                    when(idx) {
                        0 -> firstid = it
                        2 -> thirdid = it
                        1 -> secondid = it
                    }
                }
            binding.apply{

                // A null id is passed as the elvis fallback, so all three slots are loaded on
                // every bind.
                WalkOnV2Util.loadCircularImage(context,firstProfile,firstid?:"")
                WalkOnV2Util.loadCircularImage(context,secondProfile,secondid?:"")
                WalkOnV2Util.loadCircularImage(context,thirdProfile,thirdid?:"")

            }
        }

        /**
         * Sets the tag's text, visibility, background and text color. Defaults are the blue style.
         */
        private fun setStatusTag(binding:ItemProgramMissionBinding, item: CurriculumDataItem,context: Context, typeface: Typeface?) {
            binding.apply{
                var statusText = ""
                var drawableBg = R.drawable.clear_blue_12_round_4
                var textColor = R.color.clear_blue
                // For type 32, the tag is shown once any progress exists, even when the mission is
                // not complete, and the text says complete or fail.
                if(item.missionType == 32) {
                    statusText = if(item.missionStatus) context.getString(R.string.complete) else context.getString(R.string.fail)
                    statusTag.visibility = if(item.missionAssignmentProgress > 0) View.VISIBLE else View.GONE
                    if(item.isRepeated == 1 && !item.missionStatus){
                        statusText = context.getString(R.string.program_curriculum_repeat)
                    }
                    // With isRepeated 1 and the mission not complete, the tag gets the repeat text
                    // on green. When it is not complete otherwise, it is gray with the fail text,
                    // and a completed mission keeps the blue default.
                    drawableBg = if(item.isRepeated ==1 && !item.missionStatus) R.drawable.chipgreen_12_round_4 else if(!item.missionStatus) R.drawable.pale_gray_round_4 else drawableBg
                    textColor = if(item.isRepeated ==1 && !item.missionStatus) R.color.chip_green_text else if(!item.missionStatus) R.color.gray_g_750 else textColor

                } else if(item.missionType == 31){
                    statusText = context.getString(R.string.complete)
                    // Type 31, like the other types below, shows the complete tag only when
                    // missionStatus is true.
                    statusTag.visibility = if(item.missionStatus) View.VISIBLE else View.GONE
                } else {
                    // for video, magazine, assignment
                    statusText = context.getString(R.string.complete)
                    statusTag.visibility = if(item.missionStatus) View.VISIBLE else View.GONE
                }

                // set text, icon
                statusTag.text = statusText
                statusTag.typeface = typeface
                statusTag.background = ResourcesCompat.getDrawable(context.resources,drawableBg,null)
                statusTag.setTextColor(context.getColor(textColor))

            }
        }

        fun bind(item: CurriculumDataItem, onClick: ((item: CurriculumDataItem, viewId: Int, index: Int) -> Unit), context: Context, index: Int) {
            // Only the item at index 0 gets the white-to-pale-grey gradient. Index is the position
            // in this adapter, so inside a nested list it marks the first mission.
            binding.apply{

                //top gradient setting
                if(index == 0) {
                    // gradient generation
                    var gradient = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                        context.getColor(R.color.white),
                        context.getColor(R.color.pale_grey)
                    ))
                    gradient.gradientType = GradientDrawable.LINEAR_GRADIENT
                    binding.rootBg.background=gradient
                }else{
                    binding.rootBg.setBackgroundColor(context.getColor(R.color.pale_grey))
                }

                // apply font
                var typeface = ResourcesCompat.getFont(context,R.font.spoqa_han_sans_neo_medium)

                // Sends the position as viewId. A mission list row then replaces the third
                // argument with its own position.
                titleLayout.setOnClickListener{
                    onClick(item, index, 0)
                }
                // title
                missionTitle.text = item.missionTitle
                // Title color is set on every bind, so a recycled view never keeps an earlier
                // color.
                missionTitle.setTextColor(ResourcesCompat.getColor(context.resources,R.color.gray_g_900,null))

                // 진행상태 UI binding
                setStatusTag(binding, item, context, typeface)

                // set Icon
                SetProgramMissionIcon (binding, item, context)

                // Mission Specified Data Set
                when(item.missionType) {
                    // Only video missions show videoLayout. Its tap is reported like a title tap,
                    // with the position as viewId.
                    1 -> {
                        // apply video layout
                        videoLayout.visibility = View.VISIBLE
                        videoLayout.setOnClickListener{
                            onClick(item, index, 0)
                        }

                        // set thumbnail
                        item.missionThumbnail?.let {
                            // The thumbnail loads only for a non-null, non-empty path, using an
                            // 11dp corner radius converted to pixels.
                            if (it.isNotEmpty()) videoThumbnail.let { view ->
                                WalkOnV2Util.loadImage(context, view, it, WalkOnUtils.convertDpToPixel(11f, context).toInt())
                            }
                        }

                        // hide assignment layout
                        assignmentLayout.visibility = View.GONE
                    } //video
                    // Magazine missions hide both the video and the assignment sections.
                    2 -> {
                        // hide video layout
                        videoLayout.visibility = View.GONE

                        // hide assignment layout
                        assignmentLayout.visibility = View.GONE
                    } // magazine
                    // Survey missions hide both the video and the assignment sections.
                    31,32 -> {
                        // hide video layout
                        videoLayout.visibility = View.GONE

                        // hide assignment layout
                        assignmentLayout.visibility = View.GONE
                    } // survey
                    // Only assignment types show the progress section, filled in by
                    // setMissionAssignmentData.
                    41,42,43,44,45 -> {
                        // hide video layout
                        videoLayout.visibility = View.GONE

                        // show assignment layout
                        assignmentLayout.visibility = View.VISIBLE
                        setMissionAssignmentData(binding, item, context, typeface)
                    } // assignment
                }

                // day of week setting
                if(item.day.isNullOrEmpty()) {
                    // Visibility depends on item.day, while the text comes from dayOfWeekString
                    // and certTime.
                    dayOfweekLayout.visibility = View.GONE
                } else {
                    dayOfweekLayout.visibility = View.VISIBLE
                    dayOfweekText2.text = item.dayOfWeekString + " " + item.certTime
                    dayOfweekText2.setLineSpacing(0f, 1f)
                }

                // mission data setting

                if(!item.missionParticipantsProfiles.isNullOrEmpty()) {
                    // 참여자가 존재하는 경우
                    memberProgressLayout.visibility=View.VISIBLE
                    emptyProgressLayout.visibility = View.GONE
                    // missionProgressText feeds whichever of the two layouts is visible.
                    progressText.text = item.missionProgressText
                    progressText.setTypeface(typeface)

                    var list = item.missionParticipantsProfiles
                    // Null profile entries are dropped before the three slots are filled.
                    setParticipantsData(binding, list.filterNotNull(), context)
                } else {
                    // 참여자가 없는 경우
                    emptyProgressLayout.visibility = View.VISIBLE
                    memberProgressLayout.visibility=View.GONE
                    // With no participants, the same progress text goes into the empty layout
                    // instead.
                    emptyText.text = item.missionProgressText
                    emptyText.setTypeface(typeface)

                }

            }
        }
    }
    /**
     * A horizontal strip of magazine thumbnails with a button; the strip is hidden when subList is
     * empty.
     */
    class MagazineListViewHolder(private val binding: ItemProgramMagazineBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * Holds the inflated layout params so that a non-empty bind can restore them after an
         * empty bind has replaced them with 0 by 0 params.
         */
        private val magazineRootParams = binding.magazineRoot.layoutParams
        fun bind(item: CurriculumDataItem, onClick: ((item: CurriculumDataItem, viewId: Int, index: Int) -> Unit), context: Context, index: Int){
            binding.apply{

                // check sub list data
                if(item.subList.isNotEmpty()) {
                    magazineRoot.visibility = View.VISIBLE
                    // Restores the size saved at construction, undoing any earlier empty bind on
                    // this recycled holder.
                    magazineRoot.layoutParams = magazineRootParams
                    divider.visibility = View.VISIBLE
                    // create adapter
                    var adapter = CurriculumDataAdapter(data = item.subList,
                        onClick = { curriculumDataItem, viewId, i ->
                            onClick(curriculumDataItem, viewId, index)
                        },context)
                    // A new manager is made on each bind, because a LayoutManager can be attached
                    // to only one RecyclerView.
                    var manager = getSubLayoutManager(context,RecyclerView.HORIZONTAL)
                    magazineRecyclerView.apply{
                        this.adapter = adapter
                        this.layoutManager = manager
                        // replace any previous decoration
                        while (magazineRecyclerView.itemDecorationCount > 0) {
                            // addItemDecoration appends, so old decorations are removed first to
                            // keep the spacing from growing on rebinds.
                            magazineRecyclerView.removeItemDecorationAt(0)
                        }
                        var decoration = RecyclerDecoration(
                            context.resources.getDimensionPixelSize(R.dimen.pt_60),
                            context.resources.getDimensionPixelSize(R.dimen.pt_20),
                            0,
                            context.resources.getDimensionPixelSize(R.dimen.pt_60),
                        )
                        this.addItemDecoration(decoration)

                    }

                    // Reports R.id.buttonLayout as viewId and 0 as the index.
                    buttonLayout.setOnClickListener{
                        onClick(item,R.id.buttonLayout, 0)
                    }
                } else {
                    magazineRoot.visibility = View.GONE
                    divider.visibility = View.GONE
                    // Zero-size params plus GONE keep an empty row from taking up any space.
                    magazineRoot.layoutParams = ConstraintLayout.LayoutParams(
                        0,
                        0
                    )
                }
            }

        }
    }
    /**
     * One magazine cover inside a magazine list row.
     */
    class MagazineThumbnailViewHolder(private val binding: ItemMagazineThumbnailBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CurriculumDataItem, onClick: ((item: CurriculumDataItem, viewId: Int, index: Int) -> Unit), context: Context, index: Int) {
            binding.apply {

                // magazine thumbnail image setting
                fun getThumbnailHorizontalSize(context: Context): Int {
                    return WalkOnUtils.convertDpToPixel(192f, context).toInt()
                }

                fun getThumbnailVerticalSize(context: Context): Int {
                    var size = getThumbnailHorizontalSize(context)
                    // Height is width times 116 / 87 in integer arithmetic. At a density of 3, the
                    // width of 192dp is 576px, giving 576 * 116 / 87 = 768px.
                    return (size * 116 / 87)
                }

                // Size is set on every bind, so recycled covers keep the same size.
                var width = getThumbnailHorizontalSize(context)
                var height = getThumbnailVerticalSize(context)

                // apply width and height to layout
                binding.image.layoutParams = ConstraintLayout.LayoutParams(width, height)

                // binding title text
                binding.title.text = item.magazineTitle ?: ""

                // binding magazine image
                item.magazineImagePath?.let {
                    // The image loads only when magazineImagePath is non-null, with a 10dp corner
                    // radius.
                    binding.image.let { view ->
                        val cornerRadius = WalkOnUtils.convertDpToPixel(10f, context).toInt()
                        WalkOnV2Util.loadImage(context, view, it, cornerRadius)
                    }
                }
                // Sends the position as viewId. The magazine list row's wrapper then sets the
                // third argument to the list row's position.
                image.setOnClickListener {
                    onClick(item, index, 0)
                }
            }
        }
    }

    /**
     * The false payload marks a partial change. Only the two-argument onBindViewHolder is
     * overridden, so the row still gets a full bind.
     */
    fun NotificationSet(position: Int) {
        notifyItemChanged(position, false)
    }
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The view type is the item's own itemType, and onCreateViewHolder picks the holder class from
     * it.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item is read at bindingAdapterPosition, while each bind receives position as its
        // index. The two are equal during a normal bind.
        var item = data[holder.bindingAdapterPosition]
        // The branches match onCreateViewHolder, so every cast gets the holder made for that type.
        // typeEmpty and unknown types fall through, and nothing is bound for them.
        when(item.itemType) {
            // Border rows have nothing to bind.
            CurriculumDataItem.typeBorder -> {
                (holder as BorderViewHolder).apply {
                }
            }
            CurriculumDataItem.typeStatistics -> {
                (holder as StatisticsViewHolder).bind(item, onClick, context, position)
            }
            CurriculumDataItem.typeStatisticsType -> {
                (holder as StatisticsTypeViewHolder).bind(item, onClick, index = position)
            }
            CurriculumDataItem.typeMissionList -> {
                (holder as MissionListViewHolder).bind(item, onClick, context, index = position)
            }
            CurriculumDataItem.typeWeeklyMissionList -> {
                (holder as MissionWeeklyListViewHolder).bind(item, onClick, context, index = position)
            }
            CurriculumDataItem.typeMission -> {
                (holder as MissionViewHolder).bind(item, onClick, context, position)
            }
            CurriculumDataItem.typeMagazineList -> {
                (holder as MagazineListViewHolder).bind(item, onClick, context, position)
            }
            CurriculumDataItem.typeMagazine -> {
                (holder as MagazineThumbnailViewHolder).bind(item, onClick, context, position)
            }
        }
    }

    /**
     * Each view type inflates its own binding with attachToRoot false, so the RecyclerView adds
     * the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        when (viewType) {
            CurriculumDataItem.typeEmpty -> {
                return EmptyViewHolder(
                    ItemBlank0Binding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            CurriculumDataItem.typeBorder -> {
                return BorderViewHolder(
                    ItemBorderHeight8dpBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            CurriculumDataItem.typeStatistics -> {
                return StatisticsViewHolder(
                    ItemProgramStatisticsBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            CurriculumDataItem.typeStatisticsType -> {
                return StatisticsTypeViewHolder(
                    ItemProgramStatisticsTypeBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            CurriculumDataItem.typeMissionList -> {
                return MissionListViewHolder(
                    ItemProgramMissionListBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            CurriculumDataItem.typeWeeklyMissionList -> {
                return MissionWeeklyListViewHolder(
                    ItemProgramMissionListWeeklyBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            CurriculumDataItem.typeMission -> {
                return MissionViewHolder(
                    ItemProgramMissionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            CurriculumDataItem.typeMagazineList -> {
                return MagazineListViewHolder(
                    ItemProgramMagazineBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            CurriculumDataItem.typeMagazine -> {
                return MagazineThumbnailViewHolder(
                    ItemMagazineThumbnailBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> {
                // Any itemType with no branch above falls back to a border row.
                return BorderViewHolder(
                    ItemBorderHeight8dpBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }
    companion object {
        /**
         * Builds a non-reversed LinearLayoutManager in the given orientation. Each call returns a
         * new instance, so every nested list gets its own.
         */
        fun getSubLayoutManager(context: Context, orientation:Int): LinearLayoutManager {
            return LinearLayoutManager(
                context,
                orientation,
                false
            )
        }

    }
}
