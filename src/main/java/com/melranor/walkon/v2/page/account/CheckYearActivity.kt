/*
 * Asks a user whose phone number matches an existing account to confirm a birth year, checks it
 * against a quiz answer fetched from the server, and on a match signs in as that existing account.
 * onCreate reads the matched account from the launching intent, sets the ruler's range and default
 * year, wires the ruler and text field to mirror each other, and requests the quiz whose answer is
 * kept in state. next() compares the selected year once the quiz has loaded and keeps a failure
 * count in preferences. On a match it stores the account's credentials and runs SyncAccountData;
 * on a miss it shows failure dialogs. onTaskComplete, called when that sync task finishes, starts
 * the step service and restarts the task stack at MainActivity.
 */
package com.melranor.walkon.v2.page.account

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.android.volley.Request
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.databinding.WalkonActivityCheckYearBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.task.SyncAccountData
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone

class CheckYearActivity : WalkonBaseActivity(), SyncAccountData.TaskListener {

    /**
     * Expected year from the quiz response; it is compared with the selected year only after
     * quizLoaded is set.
     */
    private var type1Answer: Int = 0
    /**
     * Gate for next(): taps before the quiz response arrives do nothing, so the default answer of
     * 0 is never compared.
     */
    private var quizLoaded: Boolean = false
    /**
     * Picks which of two year ranges and alert texts apply; read by setRulerRange, isProperAge and
     * the empty-field alert.
     */
    private var underAge: Boolean = false
    private var name: String = ""
    private var profileImage: String = ""

    private val yearMinimum: Int = 1900
    /**
     * Latest accepted birth year in the default range: the current year minus 14, so an accepted
     * year lies at least 14 calendar years back.
     */
    private val yearLimit: Int
        get() {
            // Both year getters read the calendar in the same fixed time zone, so the year
            // boundary does not follow the device's own zone.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
            return calendar[Calendar.YEAR] - 14
        }
    private val currentYear: Int
        get() {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
            return calendar[Calendar.YEAR]
        }


    private lateinit var binding: WalkonActivityCheckYearBinding
    private lateinit var samePhonenoUser: WalkOnNet.Response.Parser.SignupSmsApply.SamePhonenoUser

    @SuppressLint("HandlerLeak")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WalkonActivityCheckYearBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mContext = this

        // Every later step reads userId, model and tokens from this object, so the launcher must
        // supply this extra.
        samePhonenoUser = intent.getSerializableExtra("same_phoneno_user") as WalkOnNet.Response.Parser.SignupSmsApply.SamePhonenoUser

        // Runs before the listeners below are attached, so setting the default year here does not
        // trigger validation or alerts.
        setRulerRange()

        // A ruler change writes the year to both the label and the text field; the field's watcher
        // then validates that text.
        binding.yearInput.valueListener = { value: Float ->
            val valueInt = value.toInt()
            binding.yearSelectValue.text = valueInt.toString()
            binding.yearTextValue.setText(valueInt.toString())
        }

        binding.yearTextValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Non-empty text is checked by isProperAge, which shows an alert and stops when out of
            // range; an in-range value clears any shown alert, then moves the ruler and label.
            // Empty text shows the range alert.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    val number = s.toString().toFloat()

                    if (!isProperAge(s.toString())) return

                    if (binding.yearAlert.visibility == View.VISIBLE) {
                        binding.yearAlert.visibility = View.GONE
                        binding.yearTextValue.setBackgroundResource(R.drawable.walkon_edittext)
                        binding.yearTextValue.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    }
                    if (binding.yearInput.minValue > number) return
                    if (binding.yearInput.maxValue < number) return
                    binding.yearInput.value = number
                    // The label, not the text field, is what next() reads as the answer.
                    binding.yearSelectValue.text = s.toString()

                } else {
                    val string = if (underAge) getString(R.string.alert_age_below) else getString(R.string.alert_age_above)
                    displayYearAlert(string)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        val activity = this

        binding.btnConfirm.setOnClickListener { next() }
        setFont()

        // GET request carrying the matched userId and type "1"; its response supplies the year to
        // compare against.
        val body = HashMap<String, String>()
        body["userId"] = samePhonenoUser.userId
        body["type"] = "1"
        val api = object : AuthRequest<WalkOnNet.Response.Parser.QuizList>(mContext, WalkOnNet.Url.USER_SIGNUP_QUIZ_LIST, Request.Method.GET, body) {

            // Only a non-null response stores the answer and sets quizLoaded; otherwise the
            // confirm button keeps doing nothing.
            override fun deliverResponse(response: WalkOnNet.Response.Parser.QuizList?) {
                super.deliverResponse(response)
                hideProgressbar()
                if (response != null) {
                    type1Answer = response.type1Answer
                    quizLoaded = true
                }
            }
        }
        // Errors only hide the progress bar, so quizLoaded stays false and next() keeps returning
        // early.
        api.setExtraErrorListener { error -> activity.hideProgressbar(); if (error is WalkOnVolleyError) {} }

        showProgressbar()
        NetworkManager.getInstance(mContext)!!.queue.add(api)
    }

    override fun onResume() {
        super.onResume()
        WalkOnGoogleAnalytics.setScreenName(CheckYearActivity::class.java.simpleName)
    }

    /**
     * Sets the ruler, editable field and label to the same year.
     */
    private fun setYearValue(year: Int) {
        binding.yearInput.value = year.toFloat()
        binding.yearTextValue.setText(year.toString())
        binding.yearSelectValue.text = year.toString()
    }

    private fun setFont() {
        val typeface = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        binding.yearSelectValue.typeface = typeface
        binding.yearTextValue.typeface = typeface
        binding.yearTextUnit.typeface = typeface
    }

    private fun displayYearAlert(string: String) {

        binding.yearAlert.text = string
        binding.yearAlert.visibility = View.VISIBLE
        binding.yearTextValue.setBackgroundResource(R.drawable.walkon_edittext_red)
        binding.yearTextValue.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))

    }

    /**
     * The under-age range runs from yearLimit to the current year with a default of seven years
     * back; otherwise it runs from 1900 to yearLimit with a default of 35 years back, which lies
     * inside that range because 35 is more than 14.
     */
    private fun setRulerRange() {
        if (underAge) {
            binding.yearInput.maxValue = currentYear.toFloat()
            binding.yearInput.minValue = yearLimit.toFloat()
            setYearValue(currentYear - 7)
        } else {
            binding.yearInput.maxValue = yearLimit.toFloat()
            binding.yearInput.minValue = yearMinimum.toFloat()
            setYearValue(currentYear - 35)
        }
    }


    /**
     * Reads the label, so a typed value the watcher rejected does not become the answer.
     */
    fun next() {
        val answerText = binding.yearSelectValue.text.toString()
        if (!quizLoaded) return
        // The failure count survives restarts because it lives in preferences; with two or more
        // stored failures the comparison is skipped.
        val failCount = PrefManager.getInstance().getInt("identity_verification_fail_count", 0)
        if (failCount > 1) {
            alertFailCountOver(failCount)
            return
        }

        // On a match, a stored model equal to this device signs in at once; otherwise a dialog
        // must be confirmed first, and cancelling leaves the user here.
        if (answerText.toInt() == type1Answer) {
            if (isSameDevice(samePhonenoUser.model)) {
                completeSignIn(samePhonenoUser)
            } else {
                val message = getString(R.string.alert_account_already_in_use)
                val confirmText = getString(R.string.proceed)
                alertDialog(message, true, confirmText, object : WalkOnDialogListener {
                    override fun onConfirm() {
                        completeSignIn(samePhonenoUser)
                    }

                    override fun onCancel() {

                    }
                })
            }
        } else {
            // A wrong answer raises the stored count: count 1 shows a plain notice, count 2 shows
            // the contact dialog, and later taps hit the early return above.
            val count = failCount + 1
            PrefManager.getInstance().putInt("identity_verification_fail_count", count)
            alertFailCountOver(count)
        }
    }

    /**
     * A count above 1 offers a dialog whose confirm opens an email composer; otherwise a
     * single-button notice is shown.
     */
    private fun alertFailCountOver(count: Int) {
        if (count > 1) {

            val string = getString(R.string.check_failed_identity_verification)
            alertDialog(string, true, "문의", "취소", object : WalkOnDialogListener {

                override fun onConfirm() {
                    sendEmail()
                }

                override fun onCancel() {

                }
            })

        } else {
            val string = getString(R.string.check_failed_year_identity_verification)
            alertDialog(string, false, "확인", object : WalkOnDialogListener {

                override fun onConfirm() {

                }

                override fun onCancel() {

                }
            })
        }
    }

    private fun sendEmail() {
        val emailTitle = "닉네임 문의"

        val adminMail = arrayOf("support@mail.example")

        val emailBody = StringBuilder()
        emailBody.append("닉네임 앞자리 정보와 휴대폰 번호를 함께 작성하여 보내주세요. \n\n\n\n\n")

        // The SENDTO intent with a bare mailto URI becomes the selector, so only email apps handle
        // the SEND intent that carries recipient, subject and body.
        var emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")

        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, adminMail)
        intent.putExtra(Intent.EXTRA_SUBJECT, emailTitle)

        try {
            intent.putExtra(Intent.EXTRA_TEXT, emailBody.toString())
            intent.selector = emailIntent
        } catch (e: Exception) {
            WalkOnUtils.logException(e)
        }

        emailIntent = Intent.createChooser(intent, "mail")
        startActivity(emailIntent)
    }

    /**
     * Stores uid, token, access and refresh tokens, account email and sign-up time, then runs
     * SyncAccountData with this activity as listener; onTaskComplete continues the flow.
     */
    private fun completeSignIn(samePhonenoUser: WalkOnNet.Response.Parser.SignupSmsApply.SamePhonenoUser) {
        showProgressbar(binding.walkonProgressbar)
        WalkOnAccountUtils.putWalkOnUid(mContext, samePhonenoUser.userId)
        WalkOnAccountUtils.putWalkOnToken(mContext, samePhonenoUser.token)

        PrefManager.getInstance().putString("walkon_access_token", samePhonenoUser.accessToken)
        PrefManager.getInstance().putString("walkon_refresh_token", samePhonenoUser.refreshToken)

        WalkOnAccountUtils.putAccount(mContext, samePhonenoUser.email)
        // Multiplied by 1000, which turns a seconds timestamp into milliseconds.
        WalkOnAccountUtils.putSignUpTime(mContext, samePhonenoUser.timestamp * 1000)
        SyncAccountData(mContext, this).run()
    }

    override fun onTaskComplete() {
        hideProgressbar(binding.walkonProgressbar)
        (application as WalkONApplication).startStepService(mContext)
        val intent = Intent(mContext, MainActivity::class.java)
        // CLEAR_TASK with NEW_TASK leaves MainActivity as the only activity, so back does not
        // return to these sign-up screens.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

        startActivity(intent)
        finish()
    }

    /**
     * Compares only the text before the first '(' with Build.MODEL, so "ABC-1(x)" matches a device
     * whose model is "ABC-1"; a string with no '(' is compared whole.
     */
    private fun isSameDevice(samePhonenoUser: String): Boolean {
        val user = samePhonenoUser.substringBefore('(')
        return user == Build.MODEL
    }

    /**
     * Returns false and shows the matching alert when the year is outside the active range; both
     * bounds are inclusive, so yearLimit itself passes in either mode, and an empty string counts
     * as 0.
     */
    private fun isProperAge(stringValue: String): Boolean {
        val number = if (stringValue.isEmpty()) 0 else stringValue.toInt()

        if (underAge) {
            if (number > currentYear || yearLimit > number) {
                val string = getString(R.string.alert_age_below)
                displayYearAlert(string)
                return false
            }
        } else {
            if (number > yearLimit || yearMinimum > number) {
                val string = getString(R.string.alert_age_above)
                displayYearAlert(string)
                return false
            }
        }

        return true
    }
}
