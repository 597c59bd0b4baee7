/*
 * Runs the account page: it shows the profile and achievement counts, opens the related pages, and
 * starts invite, FAQ, bug-report and partner-request flows. In onCreate the profile is first drawn
 * from locally stored account data by setProfileData. loadData then fetches the dashboard, and
 * setRecordData overwrites those views with the server values and writes the nickname and
 * step-privacy flag back to local storage. joinDate, filled from that response, is the only value
 * shared with a later call (goToSettings). A background coroutine also prunes expired entries from
 * the stored program-hide list and their badge flags.
 */
package com.melranor.walkon.v2.page.account

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityMyAccountBinding
import com.melranor.walkon.v2.constants.TimeConstant
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.AppTerms
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.MyPageDashboardData
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.MyPageDashboardData.Notice
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.Profile
import com.melranor.walkon.v2.page.gift.GiftActivity
import com.melranor.walkon.v2.page.gift.brand.BrandPointActivity
import com.melranor.walkon.v2.page.main.InfoPopupFragment
import com.melranor.walkon.v2.page.main.WalkOnEtiquetteActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.main.notice.NoticeActivity
import com.melranor.walkon.v2.page.program.ProgramReportActivity
import com.melranor.walkon.v2.page.qna.QnaHistoryActivity
import com.melranor.walkon.v2.page.setting.BugReportFragment
import com.melranor.walkon.v2.page.setting.PartnerApplyFragment
import com.melranor.walkon.v2.page.setting.SettingsActivity
import com.melranor.walkon.v2.page.setting.WearableActivity
import com.melranor.walkon.v2.page.statistics.MyStatisticsActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_framework.network.deprecated.manager.VolleyBase
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class MyAccountActivity : WalkonBaseActivity() {
    /**
     * Join date from the dashboard response. It stays 0 until that response arrives, and
     * goToSettings passes whatever it holds at that moment as the "joined" extra.
     */
    private var joinDate: Long = 0
    private lateinit var binding: ActivityMyAccountBinding

    /**
     * Set only by sendReport. Reading it before a report has been opened throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reportFragment: BugReportFragment
    /**
     * Dispatches a click on the view's id. Ids not listed here fall through and do nothing.
     */
    fun navigateToPages(view: View) {
        when (view.id) {
            R.id.back -> finish()
            R.id.my_point -> startActivity(
                Intent(
                    mContext,
                    BrandPointActivity::class.java
                )
            )
            R.id.shortcutWearable -> startActivity(
                Intent(
                    mContext,
                    WearableActivity::class.java
                )
            )
            // Request code 1 is not handled by onActivityResult, which acts only on code 0, so the
            // result of the statistics page is ignored here.
            R.id.shortcutStatistics -> startActivityForResult(
                Intent(
                    mContext,
                    MyStatisticsActivity::class.java
                ), 1
            )
            R.id.shortcutPlace -> startActivity(
                Intent(
                    mContext,
                    MyPlaceActivity::class.java
                )
            )
            R.id.shortcutGift -> startActivity(
                Intent(
                    mContext,
                    GiftActivity::class.java
                )
            )
            R.id.myInterests -> startActivity(
                Intent(
                    mContext,
                    MyInterestsActivity::class.java
                )
            )
            R.id.myChallengeHistory -> startActivity(
                Intent(
                    mContext,
                    MyChallengeHistoryActivity::class.java
                )
            )
            R.id.myQnaHistory -> startActivity(
                Intent(
                    mContext,
                    QnaHistoryActivity::class.java
                )
            )
            R.id.etiquette -> startActivity(
                Intent(
                    mContext,
                    WalkOnEtiquetteActivity::class.java
                )
            )
            R.id.noticeTitle -> startActivity(
                Intent(
                    mContext,
                    NoticeActivity::class.java
                )
            )
            // The certificate and report entries both open ProgramReportActivity, differing only
            // in the "is_report" flag that startReportActivity sets.
            R.id.certificate -> startReportActivity(false)
            R.id.report -> startReportActivity(true)
        }
    }
    // true when the stored timestamp (in seconds) is older than TimeConstant.TWO_MONTHS
    private fun checkDate(millis: Long): Boolean {
        // The stored value is scaled by 1000, since converting 1 second to milliseconds gives
        // 1000. A stored 1,700,000,000 becomes 1,700,000,000,000 ms, and the method is true once
        // that plus TWO_MONTHS is below the current time.
        return millis * TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS) + TimeConstant.TWO_MONTHS < System.currentTimeMillis()
    }

    private fun checkRemovedProgramsPref() {
        // Runs on the IO dispatcher, so the preference read, parse and write stay off the main
        // thread while the page is created.
        CoroutineScope(Dispatchers.IO).launch {
            val pref = PrefManager.getInstance().getString("program_hide_dialog_list")
            if (!pref.isNullOrEmpty()) {
                // The preference holds a JSON object that maps each program key to a timestamp in
                // seconds.
                val list = JSONObject(pref)
                val iterator = list.keys()
                var key: String
                while (iterator.hasNext()) {
                    key = iterator.next()
                    // Each value is turned into its string form and parsed to a Long before the
                    // age check.
                    if (checkDate(list.get(key).toString().toLong())) {
                        deleteBadgePreference(key)
                        // Removing through the key iterator drops the entry from the JSON object
                        // itself, so the rewritten string keeps only entries that have not
                        // expired.
                        iterator.remove()
                    }
                }
                // The list is written back even when nothing was removed.
                PrefManager.getInstance()
                    .putString("program_hide_dialog_list", list.toString())
            }
        }
    }

    private fun deleteBadgePreference(key: String) {
        // The badge key is the program key with a fixed prefix, so key "42" gives
        // "badge_new_report:42".
        val prefKey = "badge_new_report" + ":" + key
        val instance = PrefManager.getInstance()
        if (instance.contains(prefKey)) {
            instance.remove(prefKey)
        }
    }

    /**
     * Fetches the dashboard and refreshes the views with it. A null response leaves the locally
     * drawn profile in place and joinDate at 0.
     */
    private fun loadData() {
        val req = object : AuthRequest<MyPageDashboardData>(
            mContext,
            WalkOnNet.Url.MYPAGE_DASHBOARD,
            0
        ) {
            override fun deliverResponse(response: MyPageDashboardData?) {
                super.deliverResponse(response)
                if (response != null) {
                    setRecordData(response.myProfile, response.notice)
                    joinDate = response.myProfile.joinDate
                }
            }
        }
        // The request only runs once it is added to the shared queue, and deliverResponse is
        // called when the reply comes back.
        NetworkManager.getInstance(mContext).queue.add(req)
    }

    fun editProfile(view: View) {
        // Request code 0 ties the result to the branch in onActivityResult that redraws the
        // profile.
        startActivityForResult(Intent(mContext, MyProfileActivity::class.java), 0)
    }

    fun goToNotifications(view: View) {}
    fun goToSettings(view: View) {
        val intent = Intent(mContext, SettingsActivity::class.java)
        intent.putExtra("joined", joinDate)
        startActivity(intent)
    }

    /**
     * Loads the app terms and opens the fourth term's URL in a browser. With three or fewer terms
     * the tap does nothing.
     */
    fun faq(view: View) {
        val doneRunnable: WalkOnRequest<AppTerms> =
            object : AuthRequest<AppTerms>(mContext, WalkOnNet.Url.APP_TERMS) {
                override fun deliverResponse(response: AppTerms) {
                    if (response.terms.size > 3) {
                        try {
                            // The term entry is passed through VolleyBase.getProfileUrl to build
                            // the address that is opened.
                            val url = VolleyBase.getProfileUrl(response.terms[3])
                            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            i.addCategory(Intent.CATEGORY_BROWSABLE)
                            this@MyAccountActivity.mContext.startActivity(i)
                        } catch (e: ActivityNotFoundException) {
                            WalkOnToast.show(this@MyAccountActivity.mContext, getString(R.string.error_requires_browser))
                        }
                    }
                }
            }.setGsonParser(AppTerms::class.java)
        NetworkManager.getInstance(mContext).queue.add(doneRunnable)
    }

    fun sendEmail(view: View) {
        WalkOnUtils.reportMailIntent(mContext)
    }

    fun sendReport(view: View) {
        reportFragment = BugReportFragment()
        // The dialog cannot be dismissed by back or an outside tap, so it must close itself.
        reportFragment.isCancelable = false
        reportFragment.setContext(this)
        reportFragment.show(supportFragmentManager, "BugReport")
    }

    /**
     * Share invite link to friends.
     *
     */
    private fun sendInvitation() {
        // Shows the progress bar before the share link is built. Nothing in this method hides it
        // again.
        showProgressbar(binding.walkonProgressbar)
        WalkOnV2Util.createShortLinks(
            this,
            0,
            null,
            getString(R.string.app_name),
            WalkOnNet.fileUrl("/v2/common/walkonshare.png")
        )
        addSelectLogEvent("sendInvitation", "sendInvitation", "MyAccountActivity")
    }

    /**
     * Draws the profile from locally stored account values, so the page has content before the
     * network reply. setRecordData later overwrites the same views.
     */
    private fun setProfileData() {
        val img = WalkOnAccountUtils.getProfileImg(mContext)
        if (img.isNullOrEmpty()) {
            // With no stored image URL, the bundled default avatar is shown.
            binding.profileImage.setImageDrawable(getDrawable(R.drawable.walkon_default_profile_80))
        } else {
            WalkOnV2Util.loadImage(
                mContext,
                binding.profileImage,
                img,
                WalkOnUtils.convertDpToPixel(32f, mContext).toInt()
            )
        }
        val description = WalkOnAccountUtils.getContent(mContext)
        // An empty description shows the edit prompt in its place. Exactly one of the two views is
        // visible at a time.
        if (description.isNullOrEmpty()) {
            binding.profileEditLayout.visibility = View.VISIBLE
            binding.profileDescription.visibility = View.GONE
        } else {
            binding.profileDescription.text = description
            binding.profileDescription.visibility = View.VISIBLE
            binding.profileEditLayout.visibility = View.GONE
        }
        binding.nickname.text = WalkOnAccountUtils.getActiveNickname(mContext) ?: ""

    }

    /**
     * Fills the achievement counts and profile views from the server response and syncs some
     * values back to local storage. A null profile or notice leaves the matching views unchanged.
     */
    private fun setRecordData(profile: Profile?, notice: Notice?) {
        if (profile != null) {
            binding.challengeValue.text = profile.challengeAttendCount.toString()
            // The yearly and monthly counts get a Korean day suffix, while the challenge count is
            // shown as a bare number.
            binding.yearlyValue.text = profile.yearlyAchievement.toString() + "일"
            binding.monthlyValue.text = profile.monthlyAchievement.toString() + "일"
            // A null server image keeps whatever image setProfileData already loaded.
            if (profile.profile != null) WalkOnV2Util.loadImage(
                mContext,
                binding.profileImage,
                profile.profile,
                WalkOnUtils.convertDpToPixel(32f, mContext).toInt()
            )
            if (profile.content.isNullOrEmpty()){
                binding.profileEditLayout.visibility = View.VISIBLE
                binding.profileDescription.visibility = View.GONE
            } else {
                binding.profileDescription.text = profile.content
                binding.profileDescription.visibility = View.VISIBLE
                binding.profileEditLayout.visibility = View.GONE
            }
            val getApi = profile.name
            val getPref = WalkOnAccountUtils.getActiveNickname(mContext) ?: ""
            binding.nickname.text = profile.name
            // The nickname is written to local storage only when it differs, so setProfileData
            // shows the server name the next time the page opens.
            if (getApi != getPref) {
                WalkOnAccountUtils.putActiveNickname(mContext, getApi as String)
            }
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
            // Calendar months start at 0, so January in the Seoul time zone reads 0 and the title
            // shows "1월".
            val month = calendar[Calendar.MONTH] + 1
            binding.monthlyTitle.text = "${month}월 만 걸음 달성 일수"
            // A hideStep of 0 stores true for the step-privacy setting, and any other value stores
            // false.
            PrefManager.getInstance()
                .putBoolean("setting_step_privacy", profile.hideStep == 0)
        }
        if (notice != null) binding.noticeTitle.text = notice.title
    }

    private fun setTypefaces() {
        val typefaceRegular = ResourcesCompat.getFont(this, R.font.spoqa_han_sans_neo_medium)
        val typefaceBold = ResourcesCompat.getFont(this, R.font.spoqa_han_sans_neo_bold)
        // Titles use the medium-weight font, and the values and the challenge unit use bold.
        binding.monthlyTitle.typeface = typefaceRegular
        binding.yearlyTitle.typeface = typefaceRegular
        binding.challengeTitle.typeface = typefaceRegular
        binding.monthlyValue.typeface = typefaceBold
        binding.yearlyValue.typeface = typefaceBold
        binding.challengeValue.typeface = typefaceBold
        binding.challengeUnit.typeface = typefaceBold
    }

    fun showDescription(view: View) {
        val title: String
        val message: String
        // Any other view id still opens the popup, with an empty title and message.
        when (view.id) {
            R.id.monthlyAchievementLayout -> {
                title = getString(R.string.profile_monthly_achievement_title)
                message = getString(R.string.profile_monthly_achievement_description)
            }
            R.id.yearlyAchievementLayout -> {
                title = getString(R.string.profile_yearly_achievement_title)
                message = getString(R.string.profile_yearly_achievement_description)
            }
            R.id.challengeAchievementLayout -> {
                title = getString(R.string.profile_challenge_achievement_title)
                message = getString(R.string.profile_challenge_achievement_description)
            }
            else -> {
                title = ""
                message = ""
            }
        }
        val popup = InfoPopupFragment()
        val bundle = Bundle()
        // Title and message are passed as fragment arguments under the keys "title" and "message".
        bundle.putString("title", title)
        bundle.putString("message", message)
        popup.arguments = bundle
        popup.show(supportFragmentManager, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setProfileData and loadData, because both write to
        // its views.
        binding = ActivityMyAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Hands the activity to the layout binding.
        binding.setActivity(this)
        setProfileData()
        loadData()
        setSupportActionBar(binding.toolbar)
        setTypefaces()
        // Started last, and it does not wait on the profile or network steps.
        checkRemovedProgramsPref()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only code 0 from editProfile is handled. The profile is redrawn from local storage only
        // when the result carries "is_update" set to true.
        if (resultCode == RESULT_OK && requestCode == 0) {
            if (data?.getBooleanExtra("is_update", false) == true) setProfileData()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun startReportActivity(isReport: Boolean) {
        val intent = Intent(mContext, ProgramReportActivity::class.java)
        // True opens the report mode and false the certificate mode, matching the two entries in
        // navigateToPages.
        intent.putExtra("is_report", isReport)
        startActivity(intent)
    }

    fun inviteFriends(view: View) {
        sendInvitation()
    }

    fun requestPartners(view: View) {
        val partnerApplyFragment = PartnerApplyFragment()
        // Shown with a null tag, so it cannot later be looked up by tag.
        partnerApplyFragment.show(supportFragmentManager, null)
    }

    companion object
}
