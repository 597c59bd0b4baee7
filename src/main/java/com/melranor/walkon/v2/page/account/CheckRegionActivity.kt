/*
 * Runs an identity check in which the user must pick the right answer from a list of quiz choices
 * before signing in to an account that shares their phone number. The account data arrives as an
 * intent extra. The choices come from preferences when cached for the same user id, and otherwise
 * from a network request whose result is then cached. A correct pick stores the account's ids and
 * tokens and runs SyncAccountData. Its onTaskComplete callback then opens MainActivity. Wrong
 * picks are counted in preferences, and the check is blocked after the second one.
 */
package com.melranor.walkon.v2.page.account

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatCheckBox
import com.android.volley.Request
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.databinding.WalkonActivityCheckRegionBinding
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.QuizList
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.QuizList.Quiz
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.SignupSmsApply.SamePhonenoUser
import com.melranor.walkon.v2.constants.WalkOnNet.Url
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.task.SyncAccountData
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError

class CheckRegionActivity : WalkonBaseActivity(), SyncAccountData.TaskListener {

    private lateinit var binding: WalkonActivityCheckRegionBinding
    /**
     * Set in onCreate from the "same_phone_user" extra, so the activity needs that extra when it
     * starts. The cast fails if the extra is absent.
     */
    lateinit var samePhonenoUser: SamePhonenoUser
    /**
     * Holds the correct flag of the most recently checked choice. It stays false until a box is
     * checked, so confirming without a pick counts as a failure.
     */
    private var checkType = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityCheckRegionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        samePhonenoUser = intent.getSerializableExtra("same_phoneno_user") as SamePhonenoUser
        val jsonQuizLit = PrefManager.getInstance().getString("identity_region")
        // A missing or empty stored string yields a null list, which forces the network path
        // below.
        val quizList = if (jsonQuizLit != null && jsonQuizLit.isNotEmpty()) {
            Gson().fromJson(jsonQuizLit, QuizList::class.java)
        } else {
            null
        }

        // The cache is reused only when it was saved for this same userId. Otherwise a list saved
        // for another account would be shown.
        if (quizList?.quizList != null && quizList.id == samePhonenoUser.userId) {
            addQuizList(quizList.quizList)
        } else {
            // UserSignupQuizList : 회원 인증 퀴즈 요청
            val params: HashMap<String, String> = HashMap()
            params["userId"] = samePhonenoUser.userId
            params["type"] = "2"
            val request: WalkOnRequest<*> =
                object : AuthRequest<QuizList?>(mContext, Url.USER_SIGNUP_QUIZ_LIST, Request.Method.GET, params) {
                    override fun deliverResponse(response: QuizList?) {
                        super.deliverResponse(response)
                        hideProgressbar()
                        if (response != null) {
                            if (response.quizList != null) {
                                // Tags the response with the user id before caching, so the check
                                // in onCreate can match it on later launches.
                                response.id = samePhonenoUser.userId
                                val json: String = Gson().toJson(response)
                                PrefManager.getInstance().putString("identity_region", json)
                                addQuizList(response.quizList)
                            }
                        }
                    }
                }
            request.setExtraErrorListener { volleyError: VolleyError ->
                hideProgressbar()
                if (volleyError is WalkOnVolleyError) {
                }
            }
            // The progress bar is hidden again in both the response callback and the error
            // listener.
            showProgressbar()
            NetworkManager.getInstance(mContext).queue.add(request)
        }

        binding.btnConfirm.setOnClickListener {
            next()
        }
    }

    /**
     * Inflates one checkbox per quiz item into contentLayout. A null question shows as empty text.
     */
    fun addQuizList(quizList: List<Quiz>) {

        for (quiz in quizList) {
            val layoutInflater = LayoutInflater.from(mContext)
            val checkBox: AppCompatCheckBox =
                layoutInflater.inflate(R.layout.item_identity, binding.contentLayout, false) as AppCompatCheckBox

            checkBox.text = quiz.question ?: ""
            binding.contentLayout.getChildAt(binding.contentLayout.childCount)
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                clearCheckBox()
                if (isChecked) {
                    // Records whether this choice is correct and enables the confirm button, which
                    // next() then evaluates.
                    checkType = quiz.correct
                    binding.btnConfirm.isEnabled = true
                    checkBox.setBackgroundResource(R.drawable.walkon_selector_focus)
                }
            }
            binding.contentLayout.addView(checkBox)
        }
    }

    private fun clearCheckBox() {
        // The range runs to childCount inclusive. The index past the end is skipped by the type
        // check, as are children that are not checkboxes.
        for (i in 0..binding.contentLayout.childCount) {
            if (binding.contentLayout.getChildAt(i) is AppCompatCheckBox) {
                val checkBox = binding.contentLayout.getChildAt(i) as AppCompatCheckBox
                checkBox.isChecked = false
                checkBox.setBackgroundResource(R.drawable.walkon_selector_default)
            }
        }
    }

    /**
     * The fail counter persists in preferences across launches. It starts at 0, the first wrong
     * answer makes it 1, and the second makes it 2.
     */
    fun next() {
        var failCount = PrefManager.getInstance().getInt("identity_verification_fail_count", 0)
        // Once the count reaches 2, every later confirm goes straight to the blocked dialog
        // without checking the answer.
        if (failCount > 1) {
            alertFailCountOver(failCount)
            return
        }
        if (checkType) {
            // If the stored model differs from this device, the user must confirm in a dialog
            // before sign-in continues.
            if (isSameDevice(samePhonenoUser.model)) {
                completeSignIn(samePhonenoUser)
            } else {
                alertDialog(
                    getString(R.string.alert_account_already_in_use),
                    true,
                    getString(R.string.proceed),
                    object : WalkOnDialogListener {
                        override fun onConfirm() {
                            completeSignIn(samePhonenoUser)
                        }

                        override fun onCancel() {}
                    })
            }
        } else {
            // The count is saved before the dialog is chosen. For example, 0 becomes 1 and shows
            // the region-failed notice, while 1 becomes 2 and shows the blocked dialog.
            PrefManager.getInstance().putInt("identity_verification_fail_count", ++failCount)
            alertFailCountOver(failCount)
        }
    }

    private fun alertFailCountOver(failCount: Int) {
        // Matches the threshold in next(). Its confirm action opens sendEmail, while the other
        // branch only acknowledges the failure.
        if (failCount > 1) {
            alertDialog(
                getString(R.string.check_failed_identity_verification),
                true,
                "문의",
                "취소",
                object : WalkOnDialogListener {
                    override fun onConfirm() {
                        sendEmail()
                    }

                    override fun onCancel() {}
                })
        } else {
            alertDialog(
                getString(R.string.check_failed_region_identity_verification),
                false,
                "확인",
                object : WalkOnDialogListener {
                    override fun onConfirm() {}
                    override fun onCancel() {}
                })
        }
    }

    /**
     * Writes the uid, token, access and refresh tokens, account email and signup time before
     * starting the sync. SyncAccountData receives this activity as its listener.
     */
    private fun completeSignIn(samePhonenoUser: SamePhonenoUser) {
        showProgressbar(binding.walkonProgressbar)
        // 아이디 관련
        WalkOnAccountUtils.putWalkOnUid(mContext, samePhonenoUser.userId)
        WalkOnAccountUtils.putWalkOnToken(mContext, samePhonenoUser.token)
        PrefManager.getInstance().putString("walkon_access_token", samePhonenoUser.accessToken)
        PrefManager.getInstance().putString("walkon_refresh_token", samePhonenoUser.refreshToken)
        WalkOnAccountUtils.putAccount(mContext, samePhonenoUser.email)
        // The timestamp is scaled by 1000 before it is stored.
        WalkOnAccountUtils.putSignUpTime(mContext, samePhonenoUser.timestamp * 1000)
        val syncAccountData = SyncAccountData(mContext, this)
        syncAccountData.run()
    }

    /**
     * Called through SyncAccountData.TaskListener once the sync ends. It starts the step service
     * and replaces the whole task with MainActivity.
     */
    override fun onTaskComplete() {
        hideProgressbar(binding.walkonProgressbar)
        (application as WalkONApplication).startStepService(mContext)
        startActivity(
            Intent(mContext, MainActivity::class.java).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        )
        finish()
    }

    /**
     * Compares only the part before the first '('. For example, "ABC-1(x)" becomes "ABC-1", which
     * must equal Build.MODEL. A name without '(' is compared whole.
     */
    private fun isSameDevice(deviceName: String): Boolean {
        return deviceName.substringBefore('(') == Build.MODEL
    }

    private fun sendEmail() {
        val selectorIntent = Intent(Intent.ACTION_SENDTO)
        selectorIntent.data = Uri.parse("mailto:")
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("help@mailbox.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "닉네임 문의")
        try {
            val sb = StringBuilder()
            sb.append("닉네임 앞자리 정보와 휴대폰 번호를 함께 작성하여 보내주세요. ").append("\n\n\n\n\n")
            emailIntent.putExtra(Intent.EXTRA_TEXT, sb.toString())
            // The ACTION_SENDTO selector with a mailto: URI limits the chooser to apps that handle
            // mailto links, while the ACTION_SEND intent carries the recipient, subject and body.
            emailIntent.selector = selectorIntent
        } catch (e: Exception) {
            WalkOnUtils.logException(e)
        }
        // The chooser starts even if an exception was logged above, in which case the selector or
        // body may be missing.
        startActivity(Intent.createChooser(emailIntent, "mail"))
    }
}
