/*
 * Shows one survey or quiz, chosen by the "item_id" extra, with its header, rules, period, goal
 * and a carousel of rewards. Loading runs in two server steps: a filter check sent with the
 * current location, then, only if that check returns the OK code, a detail request whose result
 * fills the views and sets the attend status. The confirm button opens the answering web view, or
 * first deletes old answers when a retry is allowed. A reward exchange goes through a confirm
 * dialog, an earn request and a result dialog, then refreshes the reward list in place. The fields
 * qnaId, qnaInfo, qnaItems, attendStatus and buttonEnabled are shared by these paths, and the
 * collapsing toolbar listener also reads qnaInfo.
 */
package com.melranor.walkon.v2.page.qna

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonObject
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityQnaBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.gift.GiftDetailActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.qna.adapter.QnaAdapter
import com.melranor.walkon.v2.page.qna.adapter.QnaDataItem
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.QnaInfo
import com.melranor.walkon.v2.utils.api.QnaReward
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import java.io.Serializable
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class QnaActivity : WalkonBaseActivity() {
  private lateinit var binding: ActivityQnaBinding
  val apiClient: WalkOnApiService = ApiService.client
  val TAG = "QNA"

  private val qnaItems: MutableList<QnaDataItem> = mutableListOf()
  private lateinit var rewardAdapter: QnaAdapter

  /**
   * Blocks repeat earn requests. getReward sets it, and loadRewardResultDialog clears it on the
   * main thread after the result dialog is shown.
   */
  private var isEarningReward = false

  /**
   * Starts as the intent extra and is replaced by the server's id once setQnaInfo runs.
   */
  private var qnaId: String? = null
  private var qnaInfo: QnaInfo? = null
  /**
   * Becomes true only when the detail response holds a QnaInfo, which is the same case in which
   * setQnaInfo assigns attendStatus. So the confirm click never reads the lateinit status before
   * it is set.
   */
  private var buttonEnabled = false

  private lateinit var attendStatus: QnaAttendStatus

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityQnaBinding.inflate(layoutInflater)
    val view = binding.root
    // Listeners are attached before any data arrives. The confirm handler stays inert until
    // buttonEnabled turns true.
    setContentView(view)

    qnaId = intent.getStringExtra("item_id")
    setTypeface()
    setListeners()


    checkQnaFilter()
    setupToolbar()
  }

  /**
   * 설문조사 참여를 위한 사전 필터링
   */
  private fun checkQnaFilter() {
    showProgressbar()

    // An invalid location is sent as 0,0 rather than skipping the filter call.
    WalkOnV2Util.getForegroundLocation().also {
      val gpsEnabled = WalkOnV2Util.isLocationValid(it)
      val latitude: Float = if (gpsEnabled) it.latitude.toFloat() else 0.0f
      val longitude: Float = if (gpsEnabled) it.longitude.toFloat() else 0.0f

      qnaId?.let { id ->
        CoroutineScope(Dispatchers.IO).launch {
          try {
            val response = apiClient.checkQnaFilter(id, latitude, longitude)
            if (response.isSuccessful) {
              response.body() ?. also { result ->
                val responseCode = result.statusCode ?: 0
                if (responseCode == WalkOnApiService.ApiResponseCode.RESULT_OK.responseCode ) {
                  getQnaInfo()
                }
                else {
                  // Passes a non-null code, so confirming this dialog closes the screen.
                  loadQnaDialog(responseCode, result.message)
                }

              }

            }
            else {
              loadErrorDialog()
            }
          }
          catch (e: Exception) {
            loadErrorDialog()
          }
        }
      }
    }
  }

  /**
   * 설문조사 상세 정보 가져오기
   */
  private fun getQnaInfo() {
    // Shows the progress bar again, because the filter step leads straight into this call.
    showProgressbar()
    qnaId?.let {id ->
      CoroutineScope(Dispatchers.IO).launch {

        try {
          val response = apiClient.getQnaInfo(id)
          if (response.isSuccessful) {
            // enable confirm button when quiz info is present
            buttonEnabled = response.body()?.qnaInfo != null
            // The view updates are moved to the main thread. hideProgressbar runs only on this
            // success path.
            CoroutineScope(Dispatchers.Main).launch {
              setQnaInfo(qnaInfo = response.body()?.qnaInfo)
              setRewards(rewards = response.body()?.qnaRewards)
              hideProgressbar()
            }
          }
          else {
            loadErrorDialog()
          }
        } catch (e: Exception) {
          loadErrorDialog()
        }
      }
    }
  }


  private fun setupToolbar() {
    setSupportActionBar(binding.toolbar)
    window.statusBarColor = Color.TRANSPARENT

    // The listener keeps references to the binding and the activity, so it can read qnaInfo for
    // the title on each scroll.
    binding.appBarLayout.addOnOffsetChangedListener(OffsetChangedListener(binding, this))
    binding.toolbarLayout.apply {
      backButton.setOnClickListener {
        onBackPressed()
      }
      backButtonBlack.setOnClickListener {
        onBackPressed()
      }

      // This screen uses neither of the two menu buttons.
      menuButtonBlack.visibility = View.GONE
      menuButton.visibility = View.GONE
    }
    binding.collapsingToolbar.isTitleEnabled = false
  }

  class OffsetChangedListener(private val binding: ActivityQnaBinding, private val activity: QnaActivity): AppBarLayout.OnOffsetChangedListener {
    /**
     * A value of -1 means the range has not been read yet. It is cached on the first callback and
     * never read again.
     */
    private var scrollRange = -1
    private var isShow = false
    /**
     * Cached as the header image height. It stays 0 and is retried on later callbacks until the
     * image has been laid out.
     */
    private var appBarLayoutPadding = 0
    /**
     * Holds the scroll distance at which the title first began fading in. It is reset to 0
     * whenever the title is hidden again.
     */
    private var titleOffset = 0f

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffsets: Int) {
      appBarLayout?.also {
        if (scrollRange == -1) {
          scrollRange = it.totalScrollRange
        }

        if (appBarLayoutPadding == 0) {
          appBarLayoutPadding = binding.backgroundImage.height
        }

        // Refreshed on every offset change. Before the info loads, qnaInfo is null and the title
        // falls back to the quiz string.
        binding.toolbarLayout.toolbarTitle.also { title ->
          title.setTextColor(Color.BLACK)
          val titleRes = if (activity.qnaInfo?.type == 1) R.string.qna_navigation_survey else R.string.qna_navigation_quiz
          title.text = activity.getString(titleRes)
        }

        val viewHeight = binding.backgroundImage.height - binding.toolbar.height

        // Alpha is 0 at half the view height and 1 at the full height, because viewHeight/2 is
        // integer division. Example: with viewHeight 600 and an offset of -450, the alpha is
        // 450/300 - 1 = 0.5.
        val alpha = abs(verticalOffsets.toFloat()/(viewHeight/2)) - 1

        // Past half the image height the white overlay and the black back button fade in. Example:
        // with viewHeight 600, this starts once the offset passes 300.
        if (abs(verticalOffsets.toFloat() / viewHeight) > 0.5) {
          binding.backgroundWhite.alpha = alpha
          binding.toolbarLayout.apply {
            backButtonBlack.visibility = View.VISIBLE
            backButtonBlack.alpha = alpha
            if (alpha >= 1.0) {
              titleLayout.setBackgroundColor(Color.WHITE)
            } else {
              titleLayout.setBackgroundColor(Color.TRANSPARENT)
            }

            // The title appears only when alpha reaches 1.7, and its own alpha is alpha-1.7. With
            // viewHeight 600 this needs an offset of 810.
            if (alpha-1.0f >= 0.7f) {
              toolbarTitle.alpha = alpha-1.7f
              if (titleOffset == 0f) {
                titleOffset = abs(verticalOffsets.toFloat())
              }

              // Slides the title up into place over 0.7 of its height. Example: with titleOffset
              // 810 and a title height of 40, the shift is 7 px just past 810, 2 px at 830, and 0
              // at 838. Negative values are ignored.
              val titleShift = -((abs(verticalOffsets.toFloat())-titleOffset-(toolbarTitle.height * 0.7))/4)
              if (abs(verticalOffsets.toFloat()) > titleOffset && titleShift >= 0) {
                toolbarTitle.translationY = titleShift.toFloat()
              }
            } else {
              toolbarTitle.alpha = 0f
              titleOffset = 0f
            }
          }

          isShow = true
        }
        else {
          binding.backgroundWhite.alpha = 0f

          binding.toolbarLayout.apply {
            backButtonBlack.alpha = 0f
            toolbarTitle.alpha = 0f
            backButtonBlack.visibility = View.GONE
            titleLayout.setBackgroundColor(Color.TRANSPARENT)
          }

          isShow = false
        }


        // Hides the header image and turns the status bar white once the remaining scroll is no
        // more than the image height. Example: with a range of 900 and an image height of 700,
        // this happens at an offset of -200.
        if (scrollRange + verticalOffsets - appBarLayoutPadding <= 0) {
          binding.backgroundImage.visibility = View.INVISIBLE
          activity.window.statusBarColor = Color.WHITE
        }
        else {
          binding.backgroundImage.visibility = View.VISIBLE
          activity.window.statusBarColor = Color.TRANSPARENT
        }

        val spaceHeight = activity.resources.getDimensionPixelSize(R.dimen.pt_80)
        // Adds top padding to the rewards block once the offset has scrolled the image layout up
        // to the toolbar. Example: with an image layout of 800 and a toolbar of 150, the padding
        // applies from an offset of -650.
        if (verticalOffsets + (binding.imageLayout.height - binding.toolbar.height) > 0) {
          binding.rewardsLayout.setPadding(0, 0, 0, 0)
        }
        else {
          binding.rewardsLayout.setPadding(0, spaceHeight, 0, 0)
        }
      }
    }
  }

  /**
   * 설문조사/퀴즈 기본 정보 설정
   */
  @Suppress("USELESS_CAST")
  private fun setQnaInfo(qnaInfo: QnaInfo?) {
    qnaInfo?.let {
      this.qnaId = it.id
      this.qnaInfo = it

      binding.title.text = it.title
      val memberCount = Utils.getFormattedValue(it.userCount)
      binding.memberCount.text = "${memberCount}명"

      // Type 1 is a survey, and any other type is labelled a quiz.
      val typeTitle = if (it.type == 1) R.string.qna_navigation_survey else R.string.qna_navigation_quiz
      val guideTitle = "${getString(typeTitle)} 안내"
      binding.guideTitle.text = guideTitle
      binding.guideText.text = it.description

      val startTime = it.startTime
      val endTime = it.endTime

      binding.valuePeriod.text = getPeriodText(startTime, endTime)

      binding.valueGoal.text = getGoalText(it.type, it.goal, it.total)

      with(this@QnaActivity) {
        val imageView: ImageView = binding.backgroundImage
        WalkOnV2Util.loadImageForceSquare(
          context = mContext,
          view = imageView,
          imageUrl = it.headerImagePath
        )
      }

      // An attended item becomes RETRY only when isRetryable is 1. Otherwise it is COMPLETE, and
      // an unattended item is ATTEND.
      attendStatus = if (it.attendStatus) {
        if (it.isRetryable == 1) QnaAttendStatus.RETRY else QnaAttendStatus.COMPLETE
      }
      else {
        QnaAttendStatus.ATTEND
      }

      // Runs after qnaInfo is set, because the button label reads its type.
      setButtonStatus()
    }
  }

  private fun setButtonStatus() {
    // Type 2 is a quiz, and anything else is labelled a survey. The mapping is the reverse test of
    // the one in setQnaInfo.
    val typeReference = if (qnaInfo?.type == 2) R.string.qna_navigation_quiz else R.string.qna_navigation_survey
    val type = getString(typeReference)

    binding.buttonConfirm.apply {
      when (attendStatus) {
        QnaAttendStatus.RETRY -> {
          isEnabled = true
          text = getString(R.string.cert_re_attend)
        }
        QnaAttendStatus.ATTEND -> {
          isEnabled = true
          text = getString(R.string.cert_attent)
        }
        QnaAttendStatus.COMPLETE -> {
          // A completed item disables the button and shows the type name in the alert string.
          isEnabled = false
          // complete
          text = getString(R.string.qna_button_alert, type)
        }
      }
    }
  }

  /**
   * 설문조사/퀴즈 기간 설정을 표현
   */
  private fun getPeriodText(startTime: Long, endTime: Long): String {
    return   WalkOnV2Util.convertDatePeriod(date = startTime) + getString(R.string.program_period_dash) + WalkOnV2Util.convertDatePeriod(date = endTime)
  }


  /**
   * Builds the goal line with a highlighted part. Type 1 uses the plain survey text. Type 2
   * requires both goal and total to be non-null, or the !! throws. Any other type leaves the text
   * null, and the final !! throws.
   */
  private fun getGoalText(type: Int, goal: Int?, total: Int?): SpannableString {
    var spannableText: SpannableString? = null
    val highlightColor = resources.getColor(R.color.clear_blue, null)
    when (type) {
      1 -> { // 설문조사
        // 설문조사 목표 설명
        spannableText = SpannableString(getString(R.string.qna_info_goal_description_survey))
      }
      2 -> { // 퀴즈
        // 퀴즈 목표 설명
        val goalValue = goal!!
        val totalValue = total!!
        if (goalValue == totalValue) {
          spannableText = SpannableString(getString(R.string.qna_info_goal_description_quiz_total, totalValue))
          val highlightLength = totalValue.toString().length
          // The span positions assume the layout of the resource string. Example: a total of 10
          // has length 2, so characters 5 to 7 are coloured.
          spannableText.setSpan(ForegroundColorSpan(highlightColor), highlightLength + 3, highlightLength + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
          spannableText = SpannableString(getString(R.string.qna_info_goal_description_quiz_partial, totalValue, goalValue))
          // Skips past the total's digits and the text that follows them. Example: with a total of
          // 10 and a goal of 7, characters 7 to 10 are coloured.
          val startIndex = totalValue.toString().length + 5
          val endIndex = startIndex + goalValue.toString().length + 2
          spannableText.setSpan(ForegroundColorSpan(highlightColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

      } else -> {
    }
    }

    return spannableText!!

  }

  private fun setRewards(rewards: List<QnaReward>?) {
    // hide reward views when there are no rewards
    if (rewards != null && rewards.isEmpty()) {
      binding.rewardInfoLayout.visibility = View.GONE
      binding.goalLayout.visibility = View.GONE
      binding.rewardsLayout.visibility = View.GONE
    }
    else {
      // The list is rebuilt in place, so qnaItems stays the same object while its contents change.
      if (qnaItems.isNotEmpty()) qnaItems.clear()
      val rewardList = convertItems(rewards)
      qnaItems.addAll(rewardList)

      val rewardPager = binding.rewardPager

      // Shared by the page callbacks below. After the first drag it stays true, so auto-rotation
      // stops for the rest of this screen's life.
      var isHandledByUser = false
      val handler = Handler()
      var runnable: Runnable? = null

      rewardPager.apply {

        clipToPadding = false
        clipChildren = false
        offscreenPageLimit = 3
        orientation = ViewPager2.ORIENTATION_HORIZONTAL

        (getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        (getChildAt(0) as RecyclerView).isNestedScrollingEnabled = false
      }

      val pageMargin = resources.getDimensionPixelOffset(R.dimen.communityChallengePageMargin)
      val pageOffset = resources.getDimensionPixelOffset(R.dimen.communityChallengeOffset)

      binding.rewardPager.setPageTransformer(ViewPager2.PageTransformer { page, position ->
        val pager = page.parent.parent as ViewPager2
        // Pulls neighbouring pages toward the current one so their edges show. Example: with an
        // offset of 20 and a margin of 10, the page at position 1 moves by -50 px. In RTL layouts
        // the sign is flipped.
        val offset = position * -(2 * pageOffset + pageMargin)
        if(pager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
          if(ViewCompat.getLayoutDirection(pager) == ViewCompat.LAYOUT_DIRECTION_RTL) page.translationX = -offset
          else page.translationX = offset
        } else {
          page.translationY = offset
        }
      })

      try {
        // Auto-rotation and the page counter callback are set up only when there are at least two
        // rewards.
        if (qnaItems.size > 1) {
          binding.rewardPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
              super.onPageSelected(position)

              binding.rewardCurrent.text = (position + 1).toString()

              val pagerAdapter = binding.rewardPager.adapter
              val itemCount: Int = pagerAdapter?.itemCount?.minus(0) ?: 0
              // Drops the previously posted advance, because posted runnables use message code 0.
              // This keeps only one pending advance at a time.
              handler.removeMessages(0)

              if (isHandledByUser) return@onPageSelected

              // After 3 seconds the pager moves to the next page, or wraps back to page 0 from the
              // last page. The runnable does nothing if the activity is finishing or destroyed.
              runnable = Runnable {
                if (isFinishing || isDestroyed) return@Runnable
                if (itemCount == binding.rewardPager.currentItem + 1) {
                  binding.rewardPager.setCurrentItem(0)
                }
                else {
                  binding.rewardPager.apply {
                    setCurrentItem(currentItem + 1)
                    setCurrentItem(currentItem)
                  }
                }
              }

              if (position < itemCount) {
                handler.postDelayed(runnable!!, 3000)
              }
            }

            override fun onPageScrollStateChanged(state: Int) {
              super.onPageScrollStateChanged(state)

              // 드래그 시
              if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                isHandledByUser = true
                // Cancels the pending advance as soon as the user starts dragging.
                handler.removeCallbacks(runnable!!)
              }
            }
          })
        }
      }
      catch (e: Exception) {
        // continue :)
      }

      // Row clicks report the view id that was tapped. buttonLayout opens the reward details and
      // buttonExchange asks to draw the reward.
      rewardAdapter = QnaAdapter(qnaItems, { item, position, button ->
        // button click listeners
        when (button) {
          R.id.buttonLayout -> {
            showRewardInfo(item, position)
          }

          R.id.buttonExchange -> {
            loadConfirmDialog(item)
          }
        }
      }, this)

      binding.rewardInfoLayout.visibility = View.VISIBLE
      binding.goalLayout.visibility = View.VISIBLE
      binding.rewardsLayout.visibility = View.VISIBLE

      // The counter starts at "1" and is updated in onPageSelected only when there is more than
      // one item.
      binding.rewardTotal.text = " / ${qnaItems.size}"
      binding.rewardCurrent.text = "1"

      binding.rewardPager.adapter = rewardAdapter
    }

  }

  /**
   * Maps each reward field by field onto a QnaDataItem, keeping the server order. A null or empty
   * input gives an empty list.
   */
  private fun convertItems(rewards: List<QnaReward>?): List<QnaDataItem> {

    var rewardItems = mutableListOf<QnaDataItem>()

    rewards?.run {
      if (isNotEmpty()) {

        rewards.forEach {

          val item = QnaDataItem(
            0,
            id = it.rewardId,
            name = it.rewardName,
            imagePath = it.imagePath,
            amount = it.rewardCount
          ).apply {
            this.useType = it.useType
            this.useSubType = it.useSubType
            this.type = it.giveType
            this.description = it.description
            this.haveLocation = it.haveLocation

            this.latitude = it.latitude
            this.longitude = it.longitude
            this.address = it.address
            this.enabled = it.itemAvailable
            this.earned = it.rewardDrawn
            this.score = it.score
            this.userCount = it.drawnCount
            this.goal = it.goal

            this.startTime = it.useStartTime
            this.endTime = it.useEndTime
          }

          rewardItems.add(item)
        }
      }
    }

    return rewardItems
  }

  private fun getReward(rewardItem: QnaDataItem) {
    if (isEarningReward) return
    isEarningReward = true
    // Every path, including exceptions, ends in loadRewardResultDialog, which is where
    // isEarningReward is cleared.
    CoroutineScope(Dispatchers.IO).async {

      try {
        val response = apiClient.earnQnaReward(
          JsonObject().apply {
            addProperty("qnaId", qnaId)
            addProperty("rewardId", rewardItem.id)
          })

        if (response.isSuccessful) {
          response.body()?.run {
            if (resultCode == WalkOnApiService.ApiResponseCode.RewardResponseCode.REWARD_WON.responseCode) {

              // show result
              loadRewardResultDialog(resultMessage ?: "")
              // refresh list
              updateRewards(qnaRewards)
            } else {

              loadRewardResultDialog(resultMessage ?: "")
            }
          } ?: loadRewardResultDialog(getString(R.string.program_alert_dialog_reward_error_server))
        } else {
          val message = getString(R.string.program_alert_dialog_reward_error_server)
          loadRewardResultDialog(message)
        }
      }
      catch (e: Exception) {
        val message = getString(R.string.alert_dialog_api_error)
        loadRewardResultDialog(message)
      }
    }
  }

  /**
   * Replaces items index by index, so the new list must not be longer than qnaItems. An empty
   * result leaves the list unchanged.
   */
  private fun updateRewards(qnaRewards: List<QnaReward>?) {
    CoroutineScope(Dispatchers.Main).launch {
      convertItems(qnaRewards).apply {
        if (isNotEmpty()) {
          this.forEachIndexed { index, item ->
            // update current item
            qnaItems[index] = item
          }

          rewardAdapter.notifyItemRangeChanged(0, this.size)
        }
      }
    }
  }

  private fun loadRewardResultDialog(message: String) {
    CoroutineScope(Dispatchers.Main).launch {
      alertDialog(message, false, null)
      isEarningReward = false
    }
  }

  private fun deleteAnswers() {
    CoroutineScope(Dispatchers.IO).launch {
      try {
        // Without an id, no request is sent and no dialog is shown.
        qnaId ?: return@launch
        val response = apiClient.deleteQnaAnswer(
          JsonObject().apply {
            addProperty("qnaId", qnaId)
          }
        )

        if (response.isSuccessful) {
          response.body()?.run {
            if (statusCode == WalkOnApiService.ApiResponseCode.RESULT_OK.responseCode) {
              // A successful delete leads straight into a new attempt.
              startQna()
            } else {
              showDeleteAnswersError()
            }
          } ?: showDeleteAnswersError()
        } else {
          showDeleteAnswersError()
        }
      } catch (exception: Exception) {
        exception.printStackTrace()
        showDeleteAnswersError()
      }
    }
  }

  private fun showDeleteAnswersError() {
    CoroutineScope(Dispatchers.Main).launch {
      alertDialog(getString(R.string.alert_dialog_api_error), false, null)
    }
  }

  // show reward information
  private fun showRewardInfo(item: QnaDataItem, position: Int) {
    // Repackages the reward in the form GiftDetailActivity reads, including its description
    // entries converted to ChallengeDescription.
    val reward = WalkOnNet.Response.Parser.GiftItemsList.GiftItems()
    // description
    val descriptions: MutableList<WalkOnNet.Response.Parser.ChallengeDescription> = mutableListOf()
    item.description?.run {
      if (isNotEmpty()) {

        this.forEach { item ->
          val tempDescription = WalkOnNet.Response.Parser.ChallengeDescription().apply {
            t = item.title
            c = item.description
            i = item.imagePath
          }
          descriptions.add(tempDescription)
        }
      }
    }

    reward.REWARD_ID = item.id
    reward.REWARD_TITLE = item.name
    reward.REWARD_IMGPATH_MAIN = item.imagePath
    reward.REWARD_USE_STIME = item.startTime
    reward.REWARD_USE_ETIME = item.endTime
    reward.REWARD_USED = 9999
    reward.REWARD_DESCRIPTION = descriptions

    reward.HAVE_LOCATION = item.haveLocation
    reward.REWARD_LOCATION_LAT = item.latitude
    reward.REWARD_LOCATION_LNG = item.longitude
    // The address is copied only when present. Otherwise the GiftItems default stays.
    item.address ?.let {
      reward.REWARD_ADDRESS = it
    }

    reward.REWARD_USE_TYPE = item.useType
    reward.REWARD_USE_SUBTYPE = item.useSubType

    Intent(this, GiftDetailActivity::class.java).apply {
      putExtra("title", getString(R.string.show_in_detail))
      putExtra("reward", reward)
      putExtra("reward_position", position)
      startActivity(this)
    }
  }

  /**
   * The dialog cannot be cancelled, and confirming it closes the screen. It is used for every load
   * failure.
   */
  private fun loadErrorDialog() {
    val message = getString(R.string.alert_dialog_api_error)
    alertDialog(title = message, cancel = false, cancelable = false, object: WalkOnDialogListener {
      override fun onConfirm() {
        finish()
      }
      override fun onCancel() { }
    })
  }

  /**
   * Confirming closes the screen only when an error code is given. The filter check always passes
   * one, and the reward-received warning passes null so the screen stays open.
   */
  private fun loadQnaDialog(errorCode: Int?, message: String?) {
    // The message must not be null, or the !! throws.
    alertDialog(title = message!!, cancel = false, object: WalkOnDialogListener {
      override fun onConfirm() {
        errorCode?.run {
          finish()
        }
      }
      override fun onCancel() { }
    })
  }


  private fun loadConfirmDialog(rewardItem: QnaDataItem) {
    // The reward name is wrapped in brackets inside the draw confirmation text.
    val message = getString(R.string.challenge_alert_coupon_draw, "[" + rewardItem.name +"]")
    alertDialog(title = message, cancel = true, object: WalkOnDialogListener{
      override fun onConfirm() {
        getReward(rewardItem)
      }
      override fun onCancel() {

      }
    })
  }

  private fun setListeners() {
    binding.buttonInvite.setOnClickListener {
      sendInvitation()
    }

    // Clicks are ignored until the detail response has arrived. RETRY asks for confirmation and
    // deletes the old answers, but only when no reward has been earned. ATTEND opens the questions
    // directly. COMPLETE does nothing.
    binding.buttonConfirm.setOnClickListener {

      if (buttonEnabled) {
        when (attendStatus) {
          QnaAttendStatus.RETRY -> {
            if (checkIfRewardWon()) {
              val message = getString(R.string.qna_alert_dialog_confirm_retry)
              alertDialog(message, true, object: WalkOnDialogListener {
                override fun onConfirm() {
                  deleteAnswers()
                }
                override fun onCancel() { }
              })
            }
          }

          QnaAttendStatus.ATTEND -> {
            startQna()
          }

          else -> {

          }
        }
      }
    }
  }

  /**
   * Returns true when no reward is marked earned. On the first earned reward it shows a warning
   * and stops looking.
   */
  private fun checkIfRewardWon(): Boolean {
    var noneEarned = true
    // This guard also avoids touching rewardAdapter when the reward list was empty, since the
    // adapter is only created when rewards are shown.
    if (qnaItems.isNotEmpty()) {
      for (reward in rewardAdapter.qnaData) {
        if (reward.earned) {
          noneEarned = false
          val message = getString(R.string.qna_alert_dialog_reward_received)
          loadQnaDialog(null, message)
          break
        }
      }
    }

    return noneEarned
  }

  private fun startQna() {
    // Nothing opens until the info has loaded. The current reward items are passed along with the
    // id.
    if (qnaInfo != null) {
      Intent(this, QnaWebViewActivity::class.java).apply {
        putExtra("item_id", qnaId)
        putExtra("reward", qnaItems as Serializable)
        resultLauncher.launch(this)
      }
    }
  }

  /**
   * Registered as a property initializer, so registration happens before the activity starts, as
   * the Activity Result API requires. A result code of 300 closes this screen, and any other code
   * is ignored.
   */
  private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    when (it.resultCode) {
      300 -> {
        finish()
      }
    }
  }

  private fun setTypeface() {
    // Labels get the regular weight and values get the medium weight.
    val regular = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)
    val medium = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)

    binding.textGoal.typeface = regular
    binding.valueGoal.typeface = medium
    binding.textPeriod.typeface = regular
    binding.valuePeriod.typeface = medium
    binding.textRewardInfo.typeface = regular
    binding.valueRewardInfo.typeface = medium
    binding.memberCount.typeface = medium
    binding.rewardCurrent.typeface = medium
    binding.rewardTotal.typeface = medium
  }

  private fun sendInvitation() {
    // Does nothing until the info has loaded. It passes 5 for type 1 and 4 otherwise, along with
    // the title and the full header image URL.
    qnaInfo?.run {
      val type = if (this.type == 1) 5 else 4
      WalkOnV2Util.createShortLinks(this@QnaActivity, type, qnaId, title, WalkOnNet.fileUrl(this.headerImagePath))
    }
  }

  /**
   * Chosen in setQnaInfo. It drives both the button label and the confirm click behaviour.
   */
  enum class QnaAttendStatus(var statusCode: Int) {
    ATTEND(1), RETRY(2), COMPLETE(3)
  }
}
