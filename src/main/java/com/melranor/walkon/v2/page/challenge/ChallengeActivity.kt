/*
 * Hosts the Compose challenge detail screen and turns the actions raised from it into dialogs,
 * navigation intents and calls on ChallengeViewModel. onCreate builds the view model from the
 * application's challenge repository and resolves the challenge id from the launch extra or a deep
 * link. It then collects challenge events while resumed and sets the content. Photo posting passes
 * through isPostWriteable and then locationChecked before any editor is opened. Three result
 * launchers route returning screens back into the view model: resultLauncher refreshes the board,
 * galleyLauncher forwards a picked image and communityJoinresult attends the challenge. finish
 * reports hasChanges to the caller.
 */
package com.melranor.walkon.v2.page.challenge

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengePost
import com.melranor.walkon.v2.page.account.MyPlaceActivity
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeRankFilter
import com.melranor.walkon.v2.page.challenge.audio.AudioContentsListActivity
import com.melranor.walkon.v2.page.challenge.board.BoardReplyActivity
import com.melranor.walkon.v2.page.challenge.board.ChallengeSingleBoardActivity
import com.melranor.walkon.v2.page.challenge.compose.theme.Walkon_v2_androidTheme
import com.melranor.walkon.v2.page.challenge.hunt.HuntLogActivity
import com.melranor.walkon.v2.page.challenge.local.ChallengeLocalMapActivity
import com.melranor.walkon.v2.page.challenge.local.LocalLogActivity
import com.melranor.walkon.v2.page.challenge.post.ChallengeGalleyActivity
import com.melranor.walkon.v2.page.challenge.post.ChallengePhotoActivity
import com.melranor.walkon.v2.page.challenge.post.ChallengePostListener
import com.melranor.walkon.v2.page.challenge.post.ChallengePostSettingFragment
import com.melranor.walkon.v2.page.challenge.post.ToastData
import com.melranor.walkon.v2.page.challenge.ranking.FilterDialogFragment
import com.melranor.walkon.v2.page.challenge.ranking.RankingsActivity
import com.melranor.walkon.v2.page.challenge.reward.AvailableRewardsActivity
import com.melranor.walkon.v2.page.challenge.reward.RewardDetailsActivity
import com.melranor.walkon.v2.page.community.search.CommunitySearchResultActivity
import com.melranor.walkon.v2.page.gift.GiftActivity
import com.melranor.walkon.v2.page.image.SelectImagesActivity
import com.melranor.walkon.v2.page.main.InfoPopupFragment
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.main.notice.NoticeActivity
import com.melranor.walkon.v2.page.map.LocationInfoActivity
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem
import com.melranor.walkon.v2.task.ChallengeHelper
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.ChallengeViewModelFactory
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.view.CustomLayoutFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogCheckboxFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogCheckboxListener
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.view.WalkOnFilterSelectListener
import com.melranor.walkon.v2.utils.view.WalkOnTermsScrollableFragment
import com.melranor.walkon.v2.utils.widget.CustomSnackBar
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ChallengeActivity : WalkonBaseActivity() {
    /**
     * Assigned in onCreate before anything else reads it; any member called earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ChallengeViewModel

    /**
     * Request code passed to startActivityForResult for the app settings screen, and the only code
     * onRequestPermissionsResult acts on.
     */
    private val permissionCode = 300
    /**
     * Set to true by notifyRewardResult and sent back to the caller as the "is_update" extra in
     * finish.
     */
    var hasChanges = false
    /**
     * Once true, loadChallengeCompleteDialog does nothing; this class never sets it back to false.
     */
    internal var isCompletionDialogLoaded = false
    /**
     * A null item logs nothing; a challenge without a title is logged under a fixed fallback label
     * so the event still has a value.
     */
    internal fun addLogEvent(name: String?, item: ChallengeInDetailData?) {
        item?.let {
            addSelectLogEvent(name, "TabSelected", it.CHALLENGE_TITLE ?: "challenge w/ no title")
        }

    }

    /**
     * Builds a short share link from the challenge id, title and main image, with the image path
     * turned into a full URL by WalkOnNet.fileUrl; a null item skips the link.
     */
    internal fun createLink(item: ChallengeInDetailData?) {
        item?.let {
            WalkOnV2Util.createShortLinks(
                this,
                1,
                it.CHALLENGE_ID,
                it.CHALLENGE_TITLE,
                WalkOnNet.fileUrl(it.CHALLENGE_IMGPATH_MAIN),
            )
        }
    }

    /**
     * Reopens ChallengePhotoActivity in edit mode with the existing post and its list position. If
     * no challenge is loaded, the challenge extras are sent as null. The editor returns through
     * resultLauncher, where code 2429 shows the edit snackbar and reloads the board.
     */
    private fun editPost(item: ChallengePost?, position: Int) {
        val challengeItem = viewModel.challenge.value.data

        val intent = Intent(this, ChallengePhotoActivity::class.java)
        intent.putExtra("is_edit", true)
        intent.putExtra("challenge_id", challengeItem?.CHALLENGE_ID)
        intent.putExtra("type", challengeItem?.CHALLENGE_TYPE)
        intent.putExtra("title", challengeItem?.CHALLENGE_TITLE)
        intent.putExtra("desc", item?.contentText)
        intent.putExtra("challenge_post", item)
        intent.putExtra("position", position)
        intent.putExtra("additional_data", challengeItem?.PHOTO_CERT)
        resultLauncher.launch(intent)
    }

    internal fun filterdialog( ) {
        // The filter list is filled the first time the dialog opens and reused after that.
        if (viewModel.BottomFilterList.value.isEmpty()) viewModel.SetBottomFilterData()
        val list = viewModel.BottomFilterList.value
        val select = viewModel.SelectBottomFilter.value
        val listener = object : WalkOnFilterSelectListener {
            // The rank status is reloaded for the rank type already selected, so a new filter
            // applies without changing the rank tab.
            override fun onSelect(filter: ChallengeRankFilter) {
                viewModel.SetSelectBottomFilter(filter)
                val rankType = viewModel.selectedRankType.value
                viewModel.updateRankStatus(rankType)
            }
        }

        val fs = FilterDialogFragment(
            list,
            select,
            listener
        )
        fs.show(supportFragmentManager, "FilterFragment")
    }

    /**
     * Non-photo challenges always pass. For a photo challenge the checks run in a fixed order: the
     * start time (CheckNowDate), attendance (IS_ATTENDED 1 and ATTEND_STATUS not 2), then
     * DAY_AVAILABLE, TIME_AVAILABLE and POST_AVAILABLE. The first failing check shows its toast
     * and returns false. For example, IS_ATTENDED 1 with ATTEND_STATUS 2 shows the attend toast. A
     * null item returns false without a toast.
     */
    private fun isPostWriteable(item: ChallengeInDetailData?): Boolean {
        item?.let {
            if (it.CHALLENGE_TYPE != ChallengeManager.ChallengeType.PHOTO.typeCode) return true
            if (viewModel.CheckNowDate(it.CHALLENGE_ATTEND_STIME)) {
                WalkOnToast.show(this, getString(R.string.challenge_toast_photo_reserve))
                return false
            }
            if (it.IS_ATTENDED == 1 && it.ATTEND_STATUS != 2) {
                if (it.PHOTO_CERT.DAY_AVAILABLE) {
                    if (it.PHOTO_CERT.TIME_AVAILABLE) {
                        if (it.PHOTO_CERT.POST_AVAILABLE) {
                            return true
                        } else {
                            // TIME_OPTION is compared with true, so both false and null pick the
                            // unavailable message.
                            WalkOnToast.show(
                                this,
                                if (it.PHOTO_CERT.TIME_OPTION == true) getString(R.string.challenge_toast_photo_time_option_try_again) else getString(
                                    R.string.challenge_toast_photo_time_option_unavailable
                                )
                            )
                            return false
                        }
                    } else {
                        WalkOnToast.show(this, getString(R.string.challenge_toast_photo_time))
                        return false
                    }
                } else {
                    WalkOnToast.show(this, getString(R.string.challenge_toast_photo_time_day))
                    return false
                }
            } else {
                WalkOnToast.show(this, getString(R.string.challenge_toast_photo_attend))
                return false
            }
        }
        return false
    }

    /**
     * Taps made while canRetry is false are dropped; setDelay runs before each like request is
     * sent with the post's current like state.
     */
    internal fun likePost(item: ChallengeBoardItem?, position: Int) {
        item?.let {
            if(viewModel.canRetry){
                viewModel.setDelay()
                viewModel.likePost(it.id, it.hasLiked, position)
            }
        }

    }
    /**
     * Shows the non-cancelable terms dialog with type 0. The custom popup text becomes the title
     * only when CHALLENGE_CUSTOM_POPUP_DELETED is 0, and null text becomes empty. Confirm attends
     * the challenge. Cancel re-enables the clicks that validateChallenge disabled.
     */
    private fun loadAgreementDialog(challengeData: ChallengeInDetailData) {
        val bundle = Bundle()
        bundle.putInt("type", 0)

        if (challengeData.CHALLENGE_CUSTOM_POPUP_DELETED == 0) {
            bundle.putString("title", challengeData.CHALLENGE_CUSTOM_POPUP_TXT?:"")
        }

        val f = WalkOnTermsScrollableFragment()
        f.isCancelable = false
        f.setListener(object : WalkOnDialogListener {
            override fun onCancel() {
                viewModel.updateClickState(true)
            }
            override fun onConfirm() {
                startChallenge(challengeData.CHALLENGE_ID)
            }
        })
        f.arguments = bundle
        f.show(supportFragmentManager, "termsFragment")
    }

    internal fun loadBoardSettings(
        item: ChallengePost?,
        listId: Int,
        boardItem: ChallengeBoardItem,
    ) {
        // Delete asks for confirmation through PostDeleteListener, and link taps record the ad for
        // this challenge before the URL opens.
        val listener = object : ChallengePostListener {
            override fun onPostDelete(item: ChallengePost?) {
                val message = getString(R.string.challenge_post_confirm_delete)
                alertDialog(message, true, PostDeleteListener(this@ChallengeActivity, item))
            }

            override fun onPostEdit(item: ChallengePost?, position: Int) {
                editPost(item, position)
            }

            override fun onPostLink(item: ChallengePost?) {
                val challengeItem = viewModel.challenge.value.data
                viewModel.trackAds(challengeItem?.CHALLENGE_ID, item?.advertisementId)
                loadExternalLink(item?.actionButtonUrl)
            }

            override fun onPostReport(item: ChallengePost?, position: Int) {
                // The post must be non-null here; a null item throws NullPointerException.
                val isReported = item!!.isReport

                // A post already reported only shows a toast, so the report is never sent twice.
                if (isReported) {
                    WalkOnToast.show(mContext, mContext.getString(R.string.post_reply_exist))
                } else {
                    viewModel.reportPost(item, position)
                }

            }

            override fun onPostShare(item: ChallengePost?) {
                // Type 1 shares the image inside a lifecycle-bound coroutine, type 2 shares the
                // action button URL as text, and any other or null type does nothing.
                when (item?.postType) {
                    1 -> {
                        lifecycleScope.launch{
                            sharePostImage(this@ChallengeActivity, item)
                        }
                    }

                    2 -> {
                        shareLink(item.actionButtonUrl)
                    }

                    else -> return
                }
            }
        }

        val bundle = Bundle()
        // The challenge id comes from the loaded challenge; if none is loaded, a null string is
        // stored.
        bundle.putString("challenge_id", viewModel.challenge.value.data?.CHALLENGE_ID)
        bundle.putSerializable("challenge_post", item)
        bundle.putInt("position", listId)
        bundle.putBoolean("post_blocked", boardItem.postBlocked)
        // The is_admin key carries the result of the board item's ownership check.
        bundle.putBoolean("is_admin", boardItem.isPostMine())

        val f = ChallengePostSettingFragment()
        f.setListener(listener)
        f.arguments = bundle
        f.show(supportFragmentManager, "boardSettingFragment")
    }

    /**
     * The flag is set before the dialog is shown, so repeated calls show it only once per activity
     * instance. The "show no more" checkbox appears only when hasHide is true. On confirm, the
     * checkbox state is stored for this dialog type.
     */
    internal fun loadChallengeCompleteDialog(type: Int, title: String?, hasHide: Boolean) {
        if (!isCompletionDialogLoaded) {
            isCompletionDialogLoaded = true
            val newFrag = WalkOnDialogCheckboxFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            if (hasHide) bundle.putString("agreement", getString(R.string.show_no_more))
            newFrag.setListener(object : WalkOnDialogCheckboxListener {
                override fun onConfirm(isAgree: Boolean) {
                    viewModel.setHideDialogPreference(type, isAgree)
                }
            })
            newFrag.arguments = bundle
            newFrag.show(supportFragmentManager, "checkBoxDialog")
        }
    }

    internal fun loadChallengeSettings(item: ChallengeInDetailData?) {
        item?.let {
            val intent = Intent(this, ChallengeHistoryActivity::class.java)
            val bundle = Bundle()
            // A rank is passed only for an attended challenge whose status is not 2. For example,
            // IS_ATTENDED 1, ATTEND_STATUS 1 and USE_RANK 3 give 3, while ATTEND_STATUS 2 gives 0.
            val challengeRank = if (it.IS_ATTENDED == 1 && it.ATTEND_STATUS != 2) it.USE_RANK else 0

            bundle.putString("challenge_id", it.CHALLENGE_ID)
            bundle.putInt("challenge_rank", challengeRank)
            bundle.putInt("private", it.USER_IS_PRIVATE)
            bundle.putInt("is_official", it.CHALLENGE_IS_PRIVATE)

            // The history intent is not started here; it is handed to ChallengeSettingsListener
            // together with the challenge item. The non-cancelable fragment must be closed through
            // its own buttons.
            val fragment = ChallengeSettingFragment()
            fragment.arguments = bundle
            fragment.isCancelable = false
            fragment.setListener(
                ChallengeSettingsListener(
                    it,
                    this@ChallengeActivity,
                    intent,
                    item,
                )
            )

            fragment.show(supportFragmentManager, "challengeSettings")
        }
    }

    /**
     * Shows the photo certification progress as a dismissible custom toast dialog for 5000 ms,
     * with the step taken from getWatermarkProgress. It is used after a photo post returns result
     * code 2428.
     */
    private fun loadCustomToastDialog() {
        val title = getString(R.string.challenge_post_complete_photo_cert)
        val content = getString(R.string.challenge_progress_photo_count)
        val step = viewModel.getWatermarkProgress()
        val duration = 5000L

        val customToast = ToastData(
            R.layout.walkon_widget_toast_custom_challenge,
            title,
            content,
            step,
            duration
        )

        val dialog =
            CustomLayoutFragment(
                customToast
            )
        dialog.isCancelable = true
        dialog.show(supportFragmentManager, "customDialog")
    }

    /**
     * Picks one of two labels for the media permission group, the second from API 33 (TIRAMISU)
     * upward, and formats it into the denial message. Confirm opens this app's system settings
     * page.
     */
    private fun loadDialog(showMandatory: Boolean = false) {
        var text = "파일 및 미디어"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            text = "사진 및 동영상"
        }
        val message = getString(R.string.walkOnMediaDenied, text)
        // Returns before any fragment transaction when the activity is already finishing.
        if (isFinishing) return

        val bundle = Bundle()
        bundle.putSerializable("title", message)
        bundle.putBoolean("cancel", true)
        bundle.putString("button", getString(R.string.setting))

        val newFrag = WalkOnDialogFragment()
        newFrag.setListener(object : WalkOnDialogListener {
            override fun onCancel() {}

            override fun onConfirm() {
                StartPermissionSetting()
            }

        })
        newFrag.arguments = bundle
        newFrag.isCancelable = false
        newFrag.show(supportFragmentManager, "permissionsDialog")
    }

    internal fun loadExternalLink(url: String?) {
        WalkOnV2Util.loadExternalLink(this, url)
    }

    fun loadInfoDialog(title: String?, message: String?) {
        val newFrag = InfoPopupFragment()
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("message", message)
        newFrag.arguments = bundle
        newFrag.show(supportFragmentManager, "infoDialog")
    }

    /**
     * Confirm closes the screen through the overridden finish, so the caller still receives
     * is_update.
     */
    internal fun localChallengeRewardDialog() {
        val message = getString(R.string.challenge_local_not_reward)
        alertDialog(message, false, false, object : WalkOnDialogListener {
            override fun onCancel() {}
            override fun onConfirm() {
                finish()
            }
        })
    }

    /**
     * Only photo challenges that require location certification are checked against device
     * location; every other challenge passes.
     */
    private fun locationChecked(item: ChallengeInDetailData): Boolean {
        if (
            item.CHALLENGE_TYPE == ChallengeManager.ChallengeType.PHOTO.typeCode
            && item.PHOTO_CERT.IS_LOCATION_CERT
        ) {
            return WalkOnV2Util.checkChallengeLocationEnable(
                this,
                item.CHALLENGE_TYPE
            )
        }
        return true
    }

    /**
     * Maps the server result to SUCCESS, FAILED or another code and marks hasChanges whatever the
     * outcome. It logs an event named by that outcome. A successful form-type gift with
     * REWARD_GIVE_TYPE 0 gets a dialog that opens GiftActivity in form mode for this reward; every
     * other case shows the server message.
     */
    internal fun notifyRewardResult(result: Int, message: String, item: ChallengeRewardsData) {
        val rewardResult = ChallengeHelper.RewardResponseCode.getRewardResponse(result)
        hasChanges = true
        val logEvent = when (rewardResult) {
            ChallengeHelper.RewardResponseCode.SUCCESS -> "rewardExchange_success"
            ChallengeHelper.RewardResponseCode.FAILED -> "rewardExchange_drawn_not_won"
            else -> "rewardExchange_error"
        }
        addSelectLogEvent(item.REWARD_TITLE, logEvent, "reward")


        val rewardType = ChallengeHelper.GiftTypes.getGiftType(item.REWARD_USE_TYPE, item.REWARD_USE_SUBTYPE)
        if (rewardType == ChallengeHelper.GiftTypes.FORM
            && item.REWARD_GIVE_TYPE == 0
            && rewardResult == ChallengeHelper.RewardResponseCode.SUCCESS
        ) {
            val alertMessage = getString(R.string.challenge_alert_coupon_form)
            alertDialog(
                alertMessage, true, "입력", object : WalkOnDialogListener {
                    override fun onCancel() {}
                    override fun onConfirm() {
                        val intent = Intent(this@ChallengeActivity, GiftActivity::class.java)
                        intent.putExtra("reward_form", true)
                        intent.putExtra("reward", item.REWARD_ID)
                        startActivity(intent)
                    }
                })
        } else {
            alertDialog(message, false, null)
        }
    }

    private fun openGalley(item: ChallengeInDetailData?, path: String?) {
        // A null challenge counts as unusable, so no editor opens.
        val canUse = if(item != null) locationChecked(item) else false
        if(canUse){
            // Sends the picked image path together with the watermark step and goal to the gallery
            // post editor, whose result returns through resultLauncher.
            val intent = Intent(this, ChallengeGalleyActivity::class.java)
            intent.putExtra("selectedImage", path)
            intent.putExtra("challenge_id", item!!.CHALLENGE_ID)
            intent.putExtra("type", item.CHALLENGE_TYPE)
            intent.putExtra("title", item.CHALLENGE_TITLE)
            intent.putExtra("challenge_step", viewModel.getWatermarkStepProgress())
            intent.putExtra("goal", viewModel.getWatermarkProgress())
            intent.putExtra("walkon_nickname", item.NICKNAME)
            intent.putExtra("additional_data", item.PHOTO_CERT)
            resultLauncher.launch(intent)
        }
    }

    /**
     * resetData runs before the posts of the current challenge are fetched again.
     */
    private fun refreshBoard() {
        viewModel.resetData()
        val item = viewModel.challenge.value.data
        viewModel.getChallengePosts(item?.CHALLENGE_ID)
    }

    internal fun registerLocation() {
        val intent = Intent(this, MyPlaceActivity::class.java)
        startActivity(intent)
    }

    /**
     * Returns silently for a null URL or when no content URI can be made. The URI is produced in
     * an async job; later awaits return the same completed value, so the URI is computed only
     * once.
     */
    internal suspend fun shareImage(imageUrl: String?) {
        if (imageUrl == null) return
        val shareFile = GlobalScope.async { challengeShareImageUri(imageUrl) }
        if (shareFile.await() == null) return
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, shareFile.await())
        intent.type = "image/*"

        val sharedIntent = Intent.createChooser(intent, null)
        // The same send intent is used to find the matching activities, so only apps that can
        // receive it get the grant.
        val resInfoList =
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

        // Every app that resolves the share intent is granted read and write access to the content
        // URI. Without this grant the chosen target could not open the shared image.
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            grantUriPermission(
                packageName,
                shareFile.await(),
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        startActivity(sharedIntent)
    }

    private fun shareLink(url: String?) {
        if (url == null) return
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, url)
        intent.type = "text/plain"
        val shareIntent = Intent.createChooser(intent, null)
        startActivity(shareIntent)
    }

    internal fun showAudio() {
        startActivity(Intent(this, AudioContentsListActivity::class.java))
    }

    internal fun showCommunities(id: String?) {
        id?.let {
            val intent = Intent(this, CommunitySearchResultActivity::class.java)
            intent.putExtra("challenge", it)
            startActivity(intent)
        }
    }

    internal fun showCommunitiesJoin(id: String?) {
        id?.let {
            val intent = Intent(this, ChallengeJoinCommunityActivity::class.java)
            intent.putExtra("challenge", it)
            communityJoinresult.launch(intent)
        }
    }

    internal fun showHistory(item: ChallengeInDetailData?) {
        item?.let {
            val intent = Intent(this, HuntLogActivity::class.java)
            intent.putExtra("challenge_id", item.CHALLENGE_ID)
            intent.putExtra("type", 0)
            startActivity(intent)
        }
    }

    internal fun showHistoryLocal(item: ChallengeInDetailData?) {
        item?.let {
            val intent = Intent(this, LocalLogActivity::class.java)
            intent.putExtra("challenge_id", item.CHALLENGE_ID)
            intent.putExtra("type", 0)
            startActivity(intent)
        }
    }

    internal fun showNotices() {
        val intent = Intent(this, NoticeActivity::class.java)
        val item = viewModel.challenge.value.data
        intent.putExtra("challenge_id", item?.CHALLENGE_ID)
        // The cast requires the notices value to be Serializable; any other value throws
        // ClassCastException.
        intent.putExtra("challenge_notice", viewModel.notices.value as Serializable)
        startActivity(intent)
    }

    internal fun showPlaceInMap(item: ChallengeInDetailData?, type: Int) {
        item?.let {
            // A missing address becomes an empty string and is used both as the place name and as
            // the address; longitude is passed before latitude.
            val address = it.CHALLENGE_ADDRESS ?: ""
            val place = LocationSearchItem(address, address, it.LOCATION_LNG.toString(), it.LOCATION_LAT.toString())
            val intent = Intent(this, ChallengeMapActivity::class.java)
            intent.putExtra("location", place)
            intent.putExtra("type", type)
            intent.putExtra("item_id", it.CHALLENGE_FIELD_ID)
            startActivity(intent)
        }
    }

    internal fun showPostPlaceInMap(item: ChallengePost?) {
        // No navigation happens when the post has no location or the location has an empty title.
        val position = item?.location ?: return
        val title = position.mapCardTitle
        if (title.isNullOrEmpty()) return

        val address = position.mapCardAddress
        val tmX = position.mapCardX
        val tmY = position.mapCardY
        val place = LocationSearchItem(title, address, tmX, tmY)

        val intent = Intent(this, LocationInfoActivity::class.java)
        intent.putExtra("location", place)
        startActivity(intent)
    }

    internal fun showRankings(item: ChallengeInDetailData?) {
        item?.let {
            val intent = Intent(this, RankingsActivity::class.java)
            // Counts as joined only with ATTEND_STATUS 1, which is stricter than the "not 2" test
            // used by loadChallengeSettings and isPostWriteable.
            val joined = it.IS_ATTENDED == 1 && it.ATTEND_STATUS == 1
            val img = WalkOnAccountUtils.getProfileImg(this)
            intent.putExtra("challenge_id", item.CHALLENGE_ID)
            intent.putExtra("joined", joined)
            intent.putExtra("count", it.PHOTO_CERT.PHOTO_CERT_COUNT)
            intent.putExtra("img_path", img)
            intent.putExtra("walkon_nickname", it.NICKNAME)
            startActivity(intent)
        }
    }

    internal fun showRewardInfo(reward: ChallengeRewardsData, position: Int, item: ChallengeInDetailData?) {
        // Both the converted detail model and the raw reward are sent, along with the reward's
        // position.
        val rewardData = viewModel.convertRewardItem(reward)
        val intent = Intent(this, RewardDetailsActivity::class.java)
        intent.putExtra("title", getString(R.string.show_in_detail))
        intent.putExtra("reward", rewardData)
        intent.putExtra("reward_position", position)
        intent.putExtra("reward_item", reward)
        startActivity(intent)
    }

    internal fun showRewards() {
        val intent = Intent(this, AvailableRewardsActivity::class.java)
        startActivity(intent)
    }

    internal fun showRewardsLocal() {
        val intent = Intent(this, ChallengeLocalMapActivity::class.java)
        // Opens the local map at the reward page currently selected in the view model.
        intent.putExtra("reward_position", viewModel.selectedrewardPage.value)
        startActivity(intent)
    }

    internal fun showSinglePost(listId: Long, challengeId: String?, item: ChallengePost?) {
        val intent = Intent(this, ChallengeSingleBoardActivity::class.java)

        intent.putExtra("list_idx", listId)
        intent.putExtra("item_id", challengeId)
        intent.putExtra("position", 0)
        intent.putExtra("post", item)
        intent.putExtra("type", 0)
        intent.putExtra("post_reply", true)
        // REORDER_TO_FRONT brings an existing instance of the post screen forward instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

        // Sets the board reload flag before launching the post screen, which then returns through
        // resultLauncher.
        viewModel.loadChallengeBoard.value = true
        resultLauncher.launch(intent)
    }

    private fun startChallenge(id: String?) {
        viewModel.attendChallenge(id)
    }

    /**
     * Disables clicks first; they are re-enabled by the agreement dialog's cancel or by
     * updateClickState. Nothing further happens when no challenge is loaded or the location check
     * fails.
     */
    internal fun validateChallenge(type: String?) {
        viewModel.updateClickState(false)
        val item = viewModel.challenge.value.data ?: return
        if (WalkOnV2Util.checkChallengeLocationEnable(
                this,
                item.CHALLENGE_TYPE,
                true
            )
        ) {
            // A start time later than the end time, or an empty id, removes the challenge and
            // shows a toast instead of the agreement dialog.
            if (item.CHALLENGE_ATTEND_STIME > item.CHALLENGE_ATTEND_ETIME) {
                viewModel.removeChallenge()
                WalkOnToast.show(this, getString(R.string.challenge_toast_invalid_period))
                return
            }

            if (item.CHALLENGE_ID.isNullOrEmpty()) {
                viewModel.removeChallenge()
                WalkOnToast.show(this, getString(R.string.challenge_toast_invalid_null))
                return
            }

            loadAgreementDialog(item)
        }
    }

    internal fun viewReplies(listId: Long, position: Int, item: ChallengePost?) {
        val challengeItem = viewModel.challenge.value.data
        val intent = Intent(this, BoardReplyActivity::class.java)
        intent.putExtra("list_idx", listId)
        intent.putExtra("item_id", challengeItem?.CHALLENGE_ID)
        intent.putExtra("position", position)
        intent.putExtra("post", item)
        intent.putExtra("type", 0)
        resultLauncher.launch(intent)
    }

    private fun writePost(item: ChallengeInDetailData?) {
        // A null challenge returns at once, so the item used below is non-null.
        if(locationChecked(item ?: return)){
            // Opens the new-post editor with watermark progress; code 2428 from it refreshes the
            // challenge and the board.
            val intent = Intent(this, ChallengePhotoActivity::class.java)
            intent.putExtra("challenge_id", item!!.CHALLENGE_ID)
            intent.putExtra("type", item.CHALLENGE_TYPE)
            intent.putExtra("title", item.CHALLENGE_TITLE)
            intent.putExtra("challenge_step", viewModel.getWatermarkStepProgress())
            intent.putExtra("goal", viewModel.getWatermarkProgress())
            intent.putExtra("walkon_nickname", item.NICKNAME)
            intent.putExtra("additional_data", item.PHOTO_CERT)
            resultLauncher.launch(intent)
        }
    }

    /**
     * After the writeability check, lets the user pick exactly one image; galleyLauncher then
     * hands it to the gallery post editor.
     */
    fun StartAlbum() {
        if(isPostWriteable(viewModel.challenge.value.data)){
            val intent = Intent(this, SelectImagesActivity::class.java)
            intent.putExtra("total", 1)
            intent.putExtra("limit", 1)
            galleyLauncher.launch(intent)
        }

    }

    /**
     * Opens this app's system details page so the user can grant the denied media permission by
     * hand.
     */
    fun StartPermissionSetting() {
        val myAppSettings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT)
        myAppSettings.data = uri
        startActivityForResult(myAppSettings, permissionCode)
    }

    /**
     * Runs both gates: isPostWriteable shows a toast on refusal, and writePost then checks
     * location.
     */
    fun StartPhoto() {
        if (isPostWriteable(viewModel.challenge.value.data)
        ) {
            writePost(viewModel.challenge.value.data)
        }
    }

    /**
     * On RESULT_OK, forwards the first selected image path; if the extra is missing, the path is
     * null.
     */
    private val galleyLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                val path = data?.getStringArrayListExtra("selectedImages")
                openGalley(viewModel.challenge.value.data, path?.get(0))
            }
        }

    /**
     * Shared by the edit, reply, single-post and new-post screens. RESULT_OK reloads the board.
     * Code 2428 refreshes challenge data and shows the progress toast for photo challenges, then
     * for every type selects page 1 and reloads the board. Code 2429 shows the edit snackbar and
     * reloads. Other codes, including cancel, are ignored.
     */
    private val resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    refreshBoard()
                }
                2428 -> {
                    val item = viewModel.challenge.value.data
                    item?.let {
                        if (it.CHALLENGE_TYPE == ChallengeManager.ChallengeType.PHOTO.typeCode) {
                            loadCustomToastDialog()
                            viewModel.getChallengeData(item.CHALLENGE_ID)
                        }
                        viewModel.updateSelectedPage(1)
                        refreshBoard()
                    }
                }
                2429 -> {
                    val view = window.decorView
                    val message = getString(R.string.challenge_post_edit_complete)
                    CustomSnackBar.make(view, message).show()
                    refreshBoard()
                }
            }
        }

    private val communityJoinresult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    // On RESULT_OK, the returned intent must carry data; without it the non-null
                    // assertion throws.
                    val joined = result.data?.getBooleanExtra("join_community", false)!!
                    if (joined) {
                        val challengeId = result.data?.getStringExtra("challenge_id")
                        // Attends the challenge only when the result includes a challenge id; a
                        // missing community id is sent as an empty string.
                        val communityId = result.data?.getStringExtra("community_id") ?: ""
                        challengeId?.let { viewModel.attendChallenge(it, communityId) }
                    }
                }
            }
        }

    /**
     * Every close path, including the back stack and localChallengeRewardDialog, returns RESULT_OK
     * with the current hasChanges value.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("is_update", hasChanges)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModel 초기화
        val repository = (application as WalkONApplication).challengeRepository
        val factory = ChallengeViewModelFactory(repository)
        // The factory supplies the repository to ChallengeViewModel; ViewModelProvider keeps the
        // same instance across configuration changes.
        viewModel = ViewModelProvider(this, factory)[ChallengeViewModel::class.java]

        // 데이터 세팅
        var challengeId = intent.getStringExtra("challenge_id")
        // Deep link query values replace the extra. A link without a challenge_id parameter leaves
        // challengeId null even if the extra had one. handleDeeplink runs only when idx is
        // non-empty.
        val uri: Uri? = intent?.data
        if (uri != null) {
            challengeId = uri.getQueryParameter("challenge_id")
            val id = uri.getQueryParameter("idx")
            if(!id.isNullOrEmpty()) viewModel.handleDeeplink(id, challengeId)
        }

        lifecycleScope.launch {
            // Events are collected only while the activity is resumed; collection stops on pause
            // and starts again on the next resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectChallengeEvents(this@ChallengeActivity)
            }
        }

        setContent {
            Walkon_v2_androidTheme {
                ChallengeScreen(
                    this@ChallengeActivity,
                    challengeId
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Acts only on this class's request code with a non-empty result. Every permission must be
        // granted: for example, [GRANTED, DENIED] folds to false and shows the settings dialog.
        // When all are granted, CheckUseAlbum chooses between the post dialog and the camera flow.
        if (requestCode == permissionCode && grantResults.isNotEmpty()) {
            var permissionCheck = true
            for (result in grantResults) permissionCheck = permissionCheck && (result == PackageManager.PERMISSION_GRANTED)
            if (!permissionCheck) loadDialog() else {
                if (viewModel.CheckUseAlbum()) viewModel.showPostDialog.value = true else StartPhoto()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads walkway data each time the screen comes back to the foreground.
        viewModel.updateWalkway()
    }

    override fun onStop() {
        super.onStop()
        // Saves the card expand state whenever the activity leaves the screen.
        viewModel.setCardExpandPreferences()
    }

    /**
     * Public entry point for re-enabling clicks that validateChallenge disabled.
     */
    fun updateClickState() {
        viewModel.updateClickState(true)
    }

    companion object

}
