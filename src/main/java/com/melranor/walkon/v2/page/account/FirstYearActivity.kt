/*
 * Collects the user's birth year as the final sign-up step, showing a ruler and a text field that
 * are kept in sync and checked against a range chosen by the stored under-age flag. onCreate reads
 * the nickname, gender, profile path and sensitive-terms flag from the intent, sets the ruler
 * range and wires both inputs to validation. On confirm, next() turns the year into a birthday and
 * builds a MyInfo. An adult then has the tokens saved and the account updated before moving to
 * ConfirmLocationActivity. A minor is sent to LegalGuardiansApprovalActivity with the same data.
 * The signUpClicked flag blocks repeat submissions and is cleared on validation failure, update
 * failure or onResume.
 */
package com.melranor.walkon.v2.page.account

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.android.volley.AuthFailureError
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.databinding.WalkonActivityFirstYearBinding
import com.melranor.walkon.v2.deprecated.ChildActivityToolbarFragment
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.map.ConfirmLocationActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.walkon_framework.network.deprecated.api.UpdateUser
import com.melranor.walkon.walkon_framework.network.deprecated.api.UploadProfile
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics
import java.io.File
import java.util.Calendar
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class FirstYearActivity : WalkonBaseActivity() {

    private lateinit var binding: WalkonActivityFirstYearBinding

    /**
     * Taken from the intent; shown in the title and sent as the nickname in MyInfo.
     */
    private var name: String? = ""
    private var gender = 0
    private var profileImage: String? = ""
    /**
     * Selects the valid year range, the alert text and which branch next() takes after validation.
     */
    private var isUnderAge = false
    private var sensitiveDataTermAccessValue = false

    /**
     * True while a submission is in flight, so repeated taps on the confirm button do nothing.
     */
    private var signUpClicked = false

    private val yearMinimum : Int = 1900

    private fun currentYear(): Int {
        // The year is read in the Asia/Seoul zone, so around New Year it can differ from the
        // device's local year.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
        return calendar[Calendar.YEAR]
    }

    /**
     * 성인/미성년자를 가르는 기준 출생년도를 알려준다 즉. "지금 년 - 14"
     */
    private val yearLimit : Int
        get() = currentYear() - 14

    /**
     * With Y as the current year, minors get the range yearLimit..Y (Y-14..Y) with a default of
     * Y-7, and adults get 1900..Y-14 with a default of Y-35; Y-14 is valid in both modes.
     */
    private fun setRulerRange() {
        if (isUnderAge) {
            binding.yearInput.maxValue = currentYear().toFloat()
            binding.yearInput.minValue = yearLimit.toFloat()
            setYearValue(currentYear() - 7)
        } else {
            binding.yearInput.maxValue = yearLimit.toFloat()
            binding.yearInput.minValue = yearMinimum.toFloat()
            setYearValue(currentYear() - 35)
        }
    }

    @SuppressLint("HandlerLeak")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityFirstYearBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mContext = this
        name = intent.getStringExtra("walkon_nickname")
        gender = intent.getIntExtra("walkon_gender", 0)
        profileImage = intent.getStringExtra("walkon_profile")
        // When no "under_age" key is stored, the user is treated as an adult.
        isUnderAge = if (PrefManager.getInstance().contains("under_age")) {
            PrefManager.getInstance().getBoolean("under_age")
        } else false
        sensitiveDataTermAccessValue = intent.getBooleanExtra("sensitive_terms_granted", false)
        binding.infoTitle.text = getString(R.string.input_birth_year, name)
        setRulerRange()

        // A ruler move writes the year into both the label and the text field; the text write also
        // runs the TextWatcher below, which validates it.
        binding.yearInput.setValueListener { value ->
            val yearValue = value.toInt()
            binding.yearSelectValue.text = yearValue.toString()
            binding.yearTextValue.setText(yearValue.toString())
        }

        binding.yearTextValue.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field shows the range alert for the current mode but leaves the ruler
                // as it is.
                if (s.isNullOrEmpty()) {
                    displayYearAlert(if (isUnderAge) getString(R.string.alert_age_below) else getString(R.string.alert_age_above))
                } else {
                    val value = s.toString().toFloat()
                    // isProperAge shows the alert itself on failure, so only the success path has
                    // to clear it here.
                    val isTextValid = isProperAge(s.toString())
                    if (isTextValid) {
                        if (binding.yearAlert.visibility == View.VISIBLE) {
                            binding.yearAlert.visibility = View.GONE
                            binding.yearTextValue.setBackgroundResource(R.drawable.walkon_edittext)
                            binding.yearTextValue.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                        }
                        // The ruler is moved only when the typed value lies inside its current
                        // min/max, so partial input such as "19" leaves the ruler where it was.
                        if (binding.yearInput.minValue <= value && binding.yearInput.maxValue >= value) {
                            // 범위 내이면 Ruler 업데이트
                            binding.yearInput.value = value
                            binding.yearSelectValue.text = s.toString()
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 툴바의 단계 표시를 세팅한다.
        val fragment = supportFragmentManager.findFragmentById(R.id.toolbarContainer) as ChildActivityToolbarFragment
        fragment.setTitleCount(3, 3)
        // next() sets signUpClicked itself, so only the first tap starts a submission until the
        // flag is reset.
        binding.btnConfirm.setOnClickListener {
            if(!signUpClicked) {
                next()
            }
        }

        setFont()
    }

    private fun setFont() {
        val font = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        binding.yearSelectValue.typeface = font
        binding.yearTextValue.typeface = font
        binding.yearTextUnit.typeface = font
    }

    // input value setter wrapper
    private fun setYearValue(yearValue: Int) {
        // Setting the text also fires the TextWatcher, so the default year goes through the same
        // validation as typed input.
        binding.yearInput.value = yearValue.toFloat()
        binding.yearTextValue.setText(yearValue.toString())
        binding.yearSelectValue.text = yearValue.toString()
    }

    /**
     * Set before validation; the click listener ignores taps while this is true.
     */
    fun next() {
        signUpClicked = true
        // Both the label and the text field are read, because next() requires each of them to pass
        // the range check.
        val yearValue = binding.yearSelectValue.text.toString()
        val textValue = binding.yearTextValue.text.toString()
        val koreanStandardTime = DateTimeZone.forID("Asia/Seoul")
        // Joda parses a bare year string such as "1990" as 1 January of that year at midnight in
        // the Asia/Seoul zone.
        val birthday = DateTime(yearValue, koreanStandardTime)

        // If either value fails, the alert is shown and the flag is reset below, so the user can
        // correct the year and tap again.
        if (isProperAge(yearValue) && isProperAge(textValue)) {
            var myInfo = UpdateUser.MyInfo()
            myInfo.nickName = name
            myInfo.gender = gender
            // The birthday is stored as epoch milliseconds of that midnight instant.
            myInfo.birthday = birthday.millis
            myInfo.sensitiveDataApproval = if (sensitiveDataTermAccessValue) 1 else 0

            // 성인 회원일 경우 토큰을 디바이스에 저장하고 회원 정보를 수정한 뒤 ConfirmLocationActivity 로 이동
            if (!isUnderAge) {
                // Tokens are stored before the update request is sent.
                saveTokens()
                finishSignUp(myInfo)
                // 미성년자일 경우 나의 정보와 함께 법정대리인에게 동의를 받는 절차를 마무리하기 위해 LegalGuardiansApprovalActivity 로 이동
            } else {
                // signUpClicked stays true on this path; onResume clears it when the user comes
                // back to this screen.
                val intent = Intent(mContext, LegalGuardiansApprovalActivity::class.java)
                intent.putExtra("walkon_info", myInfo)
                intent.putExtra("walkon_profile", profileImage)
                intent.putExtra("sensitive_terms_granted", sensitiveDataTermAccessValue)
                startActivity(intent)
            }
        } else {
            signUpClicked = false
        }
    }

    private fun saveTokens(){
        with(PrefManager.getInstance()) {
            // The tokens come from SignUpActivity.Tokens, which was set earlier in the flow.
            putString("walkon_refresh_token", SignUpActivity.Tokens.refreshToken)
            putString("walkon_access_token", SignUpActivity.Tokens.accessToken)
        }
    }

    private fun finishSignUp(myInfo: UpdateUser.MyInfo) {
        // A result where msg.what is 0 counts as success; any other value re-enables the confirm
        // button.
        UpdateUser(mContext, object : Handler() {
            override fun handleMessage(msg: Message) {
                if (msg.what == 0) {

                    // The profile upload is started but not awaited, so navigation below goes
                    // ahead whether it succeeds or not.
                    if (!profileImage.isNullOrEmpty()) {
                        try {
                            UploadProfile(mContext, object : Handler() {
                                override fun handleMessage(msg: Message) {
                                    if (msg.what == 0) {
                                        // On a successful upload, the returned URL is stored and a
                                        // MyProfileChanged event is posted on the main thread so
                                        // other screens refresh the photo.
                                        val responseData = msg.obj as UploadProfile.UploadProfileResponse
                                        val uploadedProfileURL = responseData.data.profile
                                        WalkOnAccountUtils.putProfileImg(mContext, uploadedProfileURL)
                                        EventBusManager.getEventBus().postAtMainThread(EventBusManager.MyProfileChanged())
                                    }
                                }
                            }, File(profileImage)).execute(false)
                        } catch (e: AuthFailureError) {
                            // An AuthFailureError thrown while starting the upload is only
                            // reported, and the rest of the success path still runs.
                            val location = javaClass.simpleName + "@handleMessageFromUpdateUserAPI"
                            WalkOnMaintenanceUtils.sendErrorReport(mContext, location, e.message ?: "")
                        }
                    }
                    // 회원 정보 데이터 수정이 끝났으므로 사용자 속성을 설정한다
                    setUserProperty("nickname", myInfo.nickName)
                    setUserProperty("gender", myInfo.gender.toString())
                    setUserProperty("birthday", myInfo.birthday.toString())

                    // Nickname, gender and birthday are also cached locally for later screens.
                    WalkOnAccountUtils.putActiveNickname(mContext, myInfo.nickName)
                    PrefManager.getInstance().putInt("my_gender", myInfo.gender)
                    PrefManager.getInstance().putLong("my_birth_day", myInfo.birthday)
                    (application as WalkONApplication).startStepService(mContext)
                    WalkOnV2Util.notifyPushServer(mContext, true)
                    // This runs only after the update succeeds, following the step service start
                    // and the push-server notification.
                    confirmLocation()
                } else {
                    signUpClicked = false
                }
            }
        }, myInfo, true).execute(false)
    }

    private fun confirmLocation() {
        val intent = Intent(mContext, ConfirmLocationActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes the sign-up screens from the back stack, and
        // finish() closes this one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("location", 82)
        startActivity(intent)
        finish()
    }

    private fun isProperAge(inputYear: String) : Boolean {
        // Empty input becomes 0, which is below 1900 and below yearLimit, so it always fails in
        // either mode.
        val value = if(inputYear.isEmpty()) 0 else inputYear.toInt()
        if(isUnderAge) {
            // A minor's year must lie in yearLimit..Y; for example Y-15 fails with the below-age
            // alert.
            if(value > currentYear() || yearLimit > value) {
                val errorMessage = getString(R.string.alert_age_below)
                displayYearAlert(errorMessage)
                return false
            }
        } else {
            // An adult's year must lie in 1900..yearLimit; for example Y-13 fails with the
            // above-age alert.
            if(value > yearLimit || yearMinimum > value) {
                val errorMessage = getString(R.string.alert_age_above)
                displayYearAlert(errorMessage)
                return false
            }
        }
        return true
    }

    /**
     * The alert stays visible until the TextWatcher sees a valid year and resets the field style.
     */
    private fun displayYearAlert(message: String) {
        binding.yearAlert.text = message
        binding.yearAlert.visibility = View.VISIBLE
        binding.yearTextValue.setBackgroundResource(R.drawable.walkon_edittext_red)
        binding.yearTextValue.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
    }

    override fun onResume() {
        super.onResume()
        // Re-enables submission when the user returns, for example after backing out of the
        // guardian approval screen.
        signUpClicked = false
        WalkOnGoogleAnalytics.setScreenName(FirstYearActivity::class.java.simpleName)
    }
}
