/*
 * Runs a quiz-based identity check for a user whose phone number matches an existing account. The
 * quiz list comes from a JSON preference cache or from a network request, and each question is
 * shown as a checkbox. Checking a box records whether that answer is correct. The confirm button
 * calls next(), which either adds to a persisted failure counter and shows a dialog, or stores the
 * matched account's credentials and starts SyncAccountData. This activity is that task's listener,
 * so onTaskComplete moves on to MainActivity.
 */
package com.melranor.walkon.v2.page.account

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatCheckBox
import com.android.volley.Request
import com.google.gson.Gson
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.databinding.WalkonActivityCheckCommunityBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.task.SyncAccountData
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError

class CheckCommunityActivity : WalkonBaseActivity(), SyncAccountData.TaskListener {

    private lateinit var binding: WalkonActivityCheckCommunityBinding

    /**
     * Starts false, so next() treats the attempt as wrong unless a checked box has set it from its
     * quiz item.
     */
    private var checkType = false

    /**
     * Assigned from the intent in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var samePhonenoUser: WalkOnNet.Response.Parser.SignupSmsApply.SamePhonenoUser

    fun addQuizList(quizList: List<WalkOnNet.Response.Parser.QuizList.Quiz>) {
        quizList.forEach {
            // Inflated against contentLayout with attachToRoot false, so it gets that parent's
            // layout params but is only attached by the addView call below.
            val appCompatCheckBox =
                LayoutInflater.from(mContext)
                    .inflate(
                        R.layout.item_identity,
                        binding.contentLayout,
                        false
                    ) as AppCompatCheckBox
            // A null question shows as an empty label.
            appCompatCheckBox.text = it.question ?: ""
            binding.contentLayout.getChildAt(binding.contentLayout.childCount)

            // Every state change first resets all boxes to unchecked and the default background. A
            // box that becomes checked then stores its item's correct flag for next(), enables
            // confirm and takes the focus background.
            appCompatCheckBox.setOnCheckedChangeListener { _, isChecked ->
                clearCheckBox()
                if (isChecked) {
                    checkType = it.correct
                    binding.btnConfirm.isEnabled = true
                    appCompatCheckBox.setBackgroundResource(R.drawable.walkon_selector_focus)
                }
            }
            binding.contentLayout.addView(appCompatCheckBox)
        }
    }

    /**
     * Children that are not AppCompatCheckBox are skipped, so other views in contentLayout are
     * left untouched.
     */
    private fun clearCheckBox() {
        for (i in 0..binding.contentLayout.childCount) {
            if (binding.contentLayout.getChildAt(i) is AppCompatCheckBox) {
                (binding.contentLayout.getChildAt(i) as AppCompatCheckBox).apply {
                    isChecked = false
                    setBackgroundResource(R.drawable.walkon_selector_default)
                }
            }
        }
    }

    private fun sendEmail() {
        val selectorIntent = Intent(Intent.ACTION_SENDTO)
        selectorIntent.data = Uri.parse("mailto:")

        val emailIntent = Intent(Intent.ACTION_SEND)

        emailIntent.apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
            putExtra(Intent.EXTRA_SUBJECT, "닉네임 문의")
            try {
                putExtra(
                    Intent.EXTRA_TEXT,
                    "닉네임 앞자리 정보와 휴대폰 번호를 함께 작성하여 보내주세요. \n\n\n\n\n"
                )

                // The ACTION_SENDTO mailto selector limits the chooser to apps that handle mailto
                // while the ACTION_SEND intent still carries the address, subject and body extras.
                selector = selectorIntent
            } catch (error: Exception) {
                WalkOnUtils.logException(error)
            }
        }
        startActivity(Intent.createChooser(emailIntent, "mail"))
    }

    /**
     * With a count of 2 or more the dialog offers an inquiry button that opens sendEmail(); with 1
     * only a plain confirm dialog is shown.
     */
    private fun alertFailCountOver(failCount: Int) {
        if (failCount > 1) {
            alertDialog(
                getString(R.string.check_failed_identity_verification),
                confirmText = "문의",
                cancelText = "취소",
                isCancelVisible = true,
                listener = object : WalkOnDialogListener {
                    override fun onConfirm() {
                        sendEmail()
                    }

                    override fun onCancel() {
                    }
                }
            )
        } else {
            alertDialog(getString(R.string.check_failed_community_identity_verification),
                isCancelVisible = false,
                confirmText = "확인",
                listener = object : WalkOnDialogListener {
                    override fun onConfirm() {
                    }

                    override fun onCancel() {
                    }
                })
        }
    }

    /**
     * The failure counter lives in preferences, so it survives restarts. Trace from 0: a first
     * wrong answer stores 1 and shows the plain dialog. A second stores 2 and shows the inquiry
     * dialog. Every later confirm sees 2 > 1 and returns before the answer is checked.
     */
    fun next() {
        val currentFailCount = PrefManager.getInstance()
                .getInt(
                    "identity_verification_fail_count",
                    0
                )

        if (currentFailCount > 1) {
            alertFailCountOver(currentFailCount)
            return
        }

        if (checkType) {
            // 기존 사용자의 기기와 로그인하려는 기기가 다를 경우 알럿 노출
            val isSameDevice = isSameDevice(samePhonenoUser.model)
            if (isSameDevice) {
                // If the model matches, sign-in proceeds at once. Otherwise the user must confirm
                // in the dialog first, and cancelling does nothing.
                completeSignIn(samePhonenoUser)
            } else {
                alertDialog(
                    getString(R.string.alert_account_already_in_use),
                    isCancelVisible = true,
                    confirmText = getString(R.string.proceed),
                    listener = object : WalkOnDialogListener {
                        override fun onConfirm() {
                            completeSignIn(samePhonenoUser)
                        }

                        override fun onCancel() {
                        }
                    }
                )
            }
        } else {
            PrefManager.getInstance()
                .putInt(
                    "identity_verification_fail_count",
                    currentFailCount + 1
                )
            alertFailCountOver(currentFailCount + 1)
        }
    }

    /**
     * All credentials are written before SyncAccountData is created and run. Its completion is
     * delivered to onTaskComplete through this activity as listener.
     */
    private fun completeSignIn(
        users: WalkOnNet.Response.Parser.SignupSmsApply.SamePhonenoUser
    ) {
        showProgressbar(binding.walkonProgressbar)

        WalkOnAccountUtils.putWalkOnUid(mContext, users.userId)
        WalkOnAccountUtils.putWalkOnToken(mContext, users.token)
        PrefManager.getInstance()
                .putString(
                    "walkon_access_token",
                    users.accessToken
                )
        PrefManager.getInstance()
                .putString(
                    "walkon_refresh_token",
                    users.refreshToken
                )
        WalkOnAccountUtils.putAccount(mContext, users.email)
        // The timestamp is multiplied by 1000 before storing; for example, 1500 is stored as
        // 1500000.
        WalkOnAccountUtils.putSignUpTime(mContext, users.timestamp * 1000)
        SyncAccountData(mContext, this@CheckCommunityActivity).run()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityCheckCommunityBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // The cast throws if the extra is missing or of another type, so the starting intent must
        // carry "same_phoneno_user".
        samePhonenoUser =
            intent.getSerializableExtra("same_phoneno_user") as WalkOnNet.Response.Parser.SignupSmsApply.SamePhonenoUser

        // A null or empty string skips Gson parsing and leaves quiz null, which forces a network
        // fetch below.
        val quizJson = PrefManager.getInstance().getString("identity_community")
        val quiz: WalkOnNet.Response.Parser.QuizList? =
            if (quizJson != null && quizJson.isNotEmpty())
                Gson().fromJson(
                quizJson, WalkOnNet.Response.Parser.QuizList::class.java
            )
        else null

        // The cache is used only when it parsed, holds a list and was tagged with this user's id.
        // A cache written for a different user triggers a new request.
        if (quiz == null || quiz.quizList == null || quiz.id != samePhonenoUser.userId) {
            val request = object : AuthRequest<WalkOnNet.Response.Parser.QuizList>(
                mContext, WalkOnNet.Url.USER_SIGNUP_QUIZ_LIST,
                Request.Method.GET,
                HashMap<String, String>().apply {
                    put("userId", samePhonenoUser.userId)
                    put("type", "3")
                }
            ) {
                // The progress bar is hidden on any delivered response. Only a non-null list is
                // tagged with the user id, cached as JSON and shown; otherwise no questions
                // appear.
                override fun deliverResponse(response: WalkOnNet.Response.Parser.QuizList?) {
                    super.deliverResponse(response)
                    this@CheckCommunityActivity.hideProgressbar()
                    response?.let {
                        if (it.quizList != null) {
                            it.id = this@CheckCommunityActivity.samePhonenoUser.userId
                            PrefManager.getInstance().putString(
                                "identity_community",
                                Gson().toJson(it)
                            )
                            this@CheckCommunityActivity.addQuizList(it.quizList)
                        }
                    }
                }
            }
            // On failure only the progress bar is hidden, and nothing is cached or shown.
            request.setExtraErrorListener { error ->
                hideProgressbar()
                if (error is WalkOnVolleyError) {
                }
            }
            request.apply {
                showProgressbar()
                NetworkManager.getInstance(mContext).queue.add(this)
            }
        }

        else addQuizList(quiz.quizList)

        // Registered after the quiz is shown or requested, so it is in place even while the
        // network request is pending.
        binding.btnConfirm.setOnClickListener {
            next()
        }
    }

    /**
     * Compares the part of deviceName before the first '(' with Build.MODEL. "ABC-100(x)" gives
     * "ABC-100". A name without '(' is compared whole.
     */
    private fun isSameDevice(deviceName: String): Boolean {
        var result = false

        if (deviceName.substringBefore('(') == Build.MODEL) {
            result = true
        }

        return result
    }

    override fun onTaskComplete() {
        val intent = Intent(mContext, MainActivity::class.java)
        // Clearing the task and starting a new one leaves MainActivity as the only activity, so
        // back does not return to this check.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

        hideProgressbar(binding.walkonProgressbar)
        (application as WalkONApplication).startStepService(mContext)
        startActivity(intent)
        finish()
    }
}
