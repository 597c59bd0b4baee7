/*
 * Shows one reward handed in through intent extras and carries out the user's actions on it:
 * exchanging it, copying text, dialling, opening links or a map, and filling in a reward form.
 * onCreate reads the extras, builds two view models over the application's challenge repository,
 * works out the title, subtitle and button texts, and hands them with the activity itself to
 * RewardDetailsContent for Compose rendering. An exchange runs confirmExchange, then
 * exchangeReward, which queues an ExchangeRewardRequest on NetworkManager; failures become dialogs
 * and logs, and the caller's click state and isLoading are reset. Every finish returns
 * rewardResultCode with an "is_update" flag to the caller.
 */
package com.melranor.walkon.v2.page.challenge.reward

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.constants.ErrorScreenStatusCode
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeInDetail
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeRewards
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.GiftItemsList.GiftItems
import com.melranor.walkon.v2.page.account.MyPlaceActivity
import com.melranor.walkon.v2.page.challenge.ChallengeMapActivity
import com.melranor.walkon.v2.page.challenge.audio.AudioViewModel
import com.melranor.walkon.v2.page.challenge.compose.theme.Walkon_v2_androidTheme
import com.melranor.walkon.v2.page.gift.GiftActivity
import com.melranor.walkon.v2.page.gift.GiftFormFragment
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem
import com.melranor.walkon.v2.task.ChallengeHelper
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.ChallengeViewModelFactory
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RewardDetailsActivity : WalkonBaseActivity() {

    /**
     * Defaults to 1 and is overwritten from the "type" extra in onCreate; it picks the subtitle
     * and is forwarded to the form fragment.
     */
    private var rewardType: Int = 1
    /**
     * Assigned in onCreate before any collector or preview call reads it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: RewardDetailsViewModel
    private val fragmentTag = "formFragment"
    lateinit var audioViewModel: AudioViewModel

    /**
     * Set from the "reward" extra in onCreate before openFormInfo can run, because openFormInfo
     * serialises it into the fragment arguments.
     */
    lateinit var reward: GiftItems
    /**
     * Forwarded to the form fragment, and when true the form button shows the view-only text.
     */
    var couponExpired = false
    private var position: Int = 0
    private var inputDataCheck = false
    /**
     * Compose state, so the UI redraws when it changes: exchangeReward sets it true and the error
     * listener sets it false for both kinds of error.
     */
    var isLoading = mutableStateOf(false)

    /**
     * Sent back as "is_update" in finish; only the form fragment's confirm callback sets it to
     * true.
     */
    var isUpdate = false
    var hasChanges = false
    var challengeType = 0
    private var challengeId: String? = null

    /**
     * On cancel, clickState goes back to true so the button works again; on confirm, the state
     * passes to exchangeReward, which resets it itself.
     */
    fun confirmExchange(reward: GiftItems, clickState: MutableState<Boolean>) {
        alertDialog(getString(R.string.coupon_check), true, false, object : WalkOnDialogListener {
            override fun onConfirm() {
                exchangeReward(reward, clickState)
            }

            override fun onCancel() {
                clickState.value = true
            }
        })
    }

    /**
     * A null text does nothing, so no toast appears; the toast wording depends on isAddress.
     */
    fun copyText(text: String?, isAddress: Boolean) {
        text?.let {
            val clipboard =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", text)
            clipboard.setPrimaryClip(clip)
            val message =
                if (isAddress) getString(R.string.challenge_board_address_copied) else getString(R.string.copy_success)
            WalkOnToast.show(this, message)
        }
    }

    /**
     * The request body is built from REWARD_ID, IDX and TYPE_FROM through WalkOnNet's helper for
     * USER_ITEM_SPEND_V2.
     */
    private fun exchangeReward(reward: GiftItems, state: MutableState<Boolean>) {
        val url = WalkOnNet.Url.USER_ITEM_SPEND_V2
        val params = WalkOnNet.Param.Helper.getBody(
            url, reward.REWARD_ID, reward.IDX, reward.TYPE_FROM
        )

        // Runs on the main dispatcher so the writes to isLoading and the Compose state happen on
        // the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            isLoading.value = true
            try {
                val request = ExchangeRewardRequest(url, this@RewardDetailsActivity, state, mContext)
                // Server result codes for an out-of-date, wrong or already-used gift each get
                // their own message, and any other WalkOnVolleyError code gets a generic coupon
                // error; every other error goes to the error-screen dialog and a Firebase log.
                request.setExtraErrorListener { error ->
                    when (error) {
                        is WalkOnVolleyError -> {
                            val message = when (error.resultCode) {
                                WalkOnNet.MelranorResponseCode.GIFT_OUT_OF_DATE.code -> getString(
                                    R.string.alert_spend_coupon1
                                )
                                WalkOnNet.MelranorResponseCode.GIFT_WRONG_CODE.code -> getString(
                                    R.string.alert_spend_coupon2
                                )
                                WalkOnNet.MelranorResponseCode.GIFT_ALREADY_USED.code -> getString(
                                    R.string.alert_spend_coupon3
                                )
                                else -> getString(R.string.challenge_alert_coupon_error)
                            }

                            alertDialog(message, false, null)
                            // Re-enables the caller's button after a server-side refusal so the
                            // user can try again.
                            state.value = true
                        }
                        else -> {
                            // With no HTTP response, for example on a timeout, the reported status
                            // falls back to 400 (HTTP_BAD_REQUEST).
                            val statusCode =
                                error.networkResponse?.statusCode
                                    ?: HttpURLConnection.HTTP_BAD_REQUEST
                            val message = getString(R.string.error_default_text)
                            showErrorDialog(
                                message,
                                ErrorScreenStatusCode.REWARD_EXCHANGE.screenCode,
                                statusCode
                            )
                            val uid = WalkOnAccountUtils.getWalkOnUid(application.applicationContext)
                            addFirebaseLogs(
                                "REWARD_USE_NETWORK_ERROR",
                                "statusCode:$statusCode,rewardId:${reward.REWARD_ID} ,uid:$uid"
                            )
                        }
                    }

                    isLoading.value = false
                }

                // The body has to be set before the request is queued, since the queue can send it
                // right away.
                request.setBody(params)
                NetworkManager.getInstance(mContext).queue.add(request)
            } catch (e: Exception) {
                WalkOnUtils.logException(e)
                val uid = WalkOnAccountUtils.getWalkOnUid(application.applicationContext)
                addFirebaseLogs("REWARD_USE_EXCEPTION_ERROR", "message:${e.message},uid:$uid")
            }
        }
    }

    fun loadExternalLink(url: String?) {
        WalkOnV2Util.loadExternalLink(this, url)
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call; a null
     * number does nothing, and when no app handles the intent the exception is swallowed.
     */
    fun makePhoneCall(phoneNumber: String?) {
        phoneNumber?.let {
            try {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:$phoneNumber")
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {

            }
        }
    }

    /**
     * hasChanges is set to true whatever the outcome, as soon as any result code arrives.
     */
    fun notifyRewardResult(code: Int, description: String, reward: ChallengeRewards) {
        val responseCode = ChallengeHelper.RewardResponseCode.getRewardResponse(code)
        hasChanges = true

        // SUCCESS and FAILED get their own analytics labels, and every other response code is
        // logged as an error.
        val actionType = when (responseCode) {
            ChallengeHelper.RewardResponseCode.SUCCESS -> {
                "rewardExchange_success"
            }
            ChallengeHelper.RewardResponseCode.FAILED -> {
                "rewardExchange_drawn_not_won"
            }
            else -> {
                "rewardExchange_error"
            }
        }

        addSelectLogEvent(reward.REWARD_TITLE, actionType, "reward")

        val giftType = ChallengeHelper.GiftTypes.getGiftType(
            reward.REWARD_USE_TYPE, reward.REWARD_USE_SUBTYPE
        )
        // Only a FORM-type reward with REWARD_GIVE_TYPE 0 and a SUCCESS result asks the user to
        // open GiftActivity with the reward_form flag and the reward id; every other case shows
        // the server's description in a plain dialog.
        if (giftType == ChallengeHelper.GiftTypes.FORM && reward.REWARD_GIVE_TYPE == 0 && responseCode == ChallengeHelper.RewardResponseCode.SUCCESS) {
            alertDialog(getString(R.string.challenge_alert_coupon_form),
                true,
                "입력",
                object : WalkOnDialogListener {
                    override fun onConfirm() {
                        val intent = Intent(this@RewardDetailsActivity, GiftActivity::class.java)
                        intent.putExtra("reward_form", true)
                        intent.putExtra("reward", reward.REWARD_ID)
                        startActivity(intent)
                    }

                    override fun onCancel() {

                    }
                })
        } else {
            alertDialog(description, false, null)
        }
    }

    /**
     * The default state is a throwaway, so onCreate can call this without arguments; the bundle
     * repeats the values this activity received, and a confirm in the fragment sets isUpdate and
     * finishes, which returns is_update true.
     */
    fun openFormInfo(state: MutableState<Boolean> = mutableStateOf(false)) {
        val bundle = Bundle()
        bundle.putSerializable("reward", reward)
        bundle.putBoolean("expired", couponExpired)
        bundle.putInt("type", rewardType)
        bundle.putBoolean("input_data_check", this.inputDataCheck)

        val fragment = GiftFormFragment()
        fragment.setListener(object : WalkOnDialogListener {
            override fun onConfirm() {
                isUpdate = true
                finish()
            }

            override fun onCancel() {

            }
        })
        fragment.arguments = bundle
        fragment.show(supportFragmentManager, fragmentTag)
        // Set to true after the fragment is shown, so the calling composable's click state is
        // re-enabled.
        state.value = true
    }

    fun registerLocation() {
        startActivity(Intent(this, MyPlaceActivity::class.java))
    }

    /**
     * A null delivery is ignored; the coordinates go as strings, the address fills both text
     * fields of LocationSearchItem, and type 1 goes to ChallengeMapActivity.
     */
    fun showPlaceInMap(delivery: ChallengeInDetail?) {
        delivery?.let {
            val lng = delivery.LOCATION_LNG.toString()
            val lat = delivery.LOCATION_LAT.toString()
            val data = LocationSearchItem(
                delivery.CHALLENGE_ADDRESS,
                delivery.CHALLENGE_ADDRESS,
                lng,
                lat
            )

            val intent = Intent(this, ChallengeMapActivity::class.java)
            intent.putExtra("location", data)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
    }

    /**
     * Each call logs one key/value pair through the application context, so it does not depend on
     * this activity's lifetime.
     */
    fun addFirebaseLogs(key: String, value: String?) {
        val bundle = Bundle()
        bundle.putString(key, value)
        FirebaseLog.addLog(WalkONApplication.getContext(), bundle)
    }

    /**
     * The result code is always rewardResultCode, so callers tell an updated reward apart only by
     * the "is_update" extra.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("is_update", isUpdate)
        setResult(rewardResultCode, intent)
        super.finish()
    }

    /**
     * collectEventFlow runs only while the activity is RESUMED; it is cancelled on pause and
     * started again on each resume.
     */
    fun initStateFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectEventFlow()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extras are read first because openFormInfo, called a few lines below, reads reward,
        // couponExpired, rewardType and inputDataCheck.
        rewardType = intent.getIntExtra("type", 1)
        // The "reward" extra is required: if it is missing, this cast throws and onCreate fails.
        reward = intent.getSerializableExtra("reward") as GiftItems
        position = intent.getIntExtra("reward_position", 0)
        couponExpired = intent.getBooleanExtra("expired", false)
        inputDataCheck = intent.getBooleanExtra("input_data_check", false)

        // Both view models come from the same factory and repository, and ViewModelProvider keeps
        // them across configuration changes.
        val repository = (application as WalkONApplication).challengeRepository
        audioViewModel = ViewModelProvider(
            this,
            ChallengeViewModelFactory(repository)
        ).get(AudioViewModel::class.java)

        viewModel = ViewModelProvider(
            this,
            ChallengeViewModelFactory(repository)
        ).get(RewardDetailsViewModel::class.java)

        val componentTitle = intent.getStringExtra("title") ?: getString(R.string.coupon)
        // A "reward_form" extra opens the form dialog as soon as the activity is created.
        if (intent.getBooleanExtra("reward_form", false)) {
            openFormInfo()
        }

        val isSurvey = intent.getBooleanExtra("sub_title", false)
        // Reward types not listed here get an empty subtitle.
        val subTitle = when (rewardType) {
            GiftItems.TYPE_CHALLENGE -> {
                getString(R.string.walkOnChallenge)
            }
            GiftItems.TYPE_PROGRAM -> {
                getString(R.string.navigation_program)
            }
            GiftItems.TYPE_QNA -> {
                if (isSurvey) getString(R.string.qna_navigation_quiz) else getString(R.string.qna_navigation_survey)
            }
            else -> {
                ""
            }
        }

        val giftText = ChallengeHelper.GiftTypes.getDateText(
            reward.REWARD_USE_TYPE,
            reward.REWARD_USE_SUBTYPE
        )
        // The check on useType keeps a null FORM useType from matching; a form that is not expired
        // and has REWARD_USED_TIME 0 gets the insert text, and one with REWARD_USED_TIME above 0
        // gets the edit text.
        val formText = if (ChallengeHelper.GiftTypes.FORM.useType != null && reward.REWARD_USE_TYPE == ChallengeHelper.GiftTypes.FORM.useType) {
            when {
                couponExpired -> getString(R.string.coupon_button_form_view)
                reward.REWARD_USED_TIME > 0 -> getString(R.string.coupon_button_form_edit)
                else -> getString(R.string.coupon_button_form_insert)
            }
        } else {
            ChallengeHelper.GiftTypes.getButtonText(
                reward.REWARD_USE_TYPE,
                reward.REWARD_USE_SUBTYPE
            )
        }
        val pointText = ChallengeHelper.GiftTypes.getPointText()
        // A REWARD_USED value above 9900 marks the reward as a preview
        val isPreview = reward.REWARD_USED > 9900
        // The preview path needs a "reward_item" extra of type ChallengeRewardsData, which the
        // view model takes before the challenge fields are read.
        if (isPreview) {
            val previewReward =
                intent.getSerializableExtra("reward_item") as ChallengeRewardsData
            viewModel.setRewardItem(previewReward)
            // A null data falls back to an empty id and type 0.
            this.challengeId =
                viewModel.challenge.value.data?.CHALLENGE_ID ?: ""

            challengeType =
                viewModel.challenge.value.data?.CHALLENGE_TYPE ?: 0

            // Only previews of LOCAL challenges start event collection and report the click to the
            // view model.
            if (this.challengeType == ChallengeManager.ChallengeType.LOCAL.typeCode) {
                initStateFlow()
                viewModel.rewardClick(this, reward.REWARD_ID)
            }
        }

        // Collects reward updates for the activity's lifecycle scope, after the view model has
        // been assigned.
        lifecycleScope.launch {
            viewModel.rewards.collect(RewardItemsCollector(this@RewardDetailsActivity))
        }

        // The activity is passed in so the composables can call its public methods;
        // RewardDetailsContent returns a composable that is then invoked with ().
        setContent {
            Walkon_v2_androidTheme {
                RewardDetailsContent(
                    this,
                    isPreview,
                    componentTitle,
                    subTitle,
                    giftText,
                    pointText,
                    formText
                )()
            }
        }
    }

    companion object {
        /**
         * Returned by finish as the result code for every result from this activity.
         */
        val rewardResultCode = 0x83
    }
}
