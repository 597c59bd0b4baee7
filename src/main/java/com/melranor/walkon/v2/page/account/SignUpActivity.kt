/*
 * Runs phone-number verification by SMS and then sends the user on to sign-up or sign-in. Tapping
 * the request button calls getVerificationCode, which posts the digits-only number and, on a
 * non-null id, stores that id as the uid and sets isAuthenticationNo. Tapping confirm calls
 * joinMember, which checks both fields and that flag, then posts the uid, the numeric code and the
 * device id. On success the returned tokens go into the companion Tokens, and the reply together
 * with the "login" extra picks the next screen. The code cannot be confirmed until a request has
 * succeeded.
 */
package com.melranor.walkon.v2.page.account

import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivitySignupBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.DeviceUtils
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnDeviceUtils
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.WalkOnTextUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError

class SignUpActivity : WalkonBaseActivity() {

    /**
     * The order of the constants matters: displayErrorMessages compares ordinals, so PHONE_* must
     * come before VERIFICATION_FAILED, which must come before the other VERIFICATION_* values, or
     * messages land under the wrong field.
     */
    enum class VerificationErrors {
        PHONE_MISSING,
        PHONE_INVALID,
        VERIFICATION_FAILED,
        VERIFICATION_MISSING,
        VERIFICATION_INVALID,
        VERIFICATION_NOT_ISSUED,
    }

    /**
     * Lives on the class rather than the instance, so the tokens outlive this screen and are
     * readable by later screens; only saveTokensTemp writes them.
     */
    companion object Tokens {
        var accessToken: String? = null
            private set
        var refreshToken: String? = null
            private set
    }

    private lateinit var binding: WalkonActivitySignupBinding

    /**
     * Becomes true only when the SMS request returns a non-null id, and is never set back to false
     * on this screen.
     */
    private var isAuthenticationNo = false
    private var isSignIn = false
    /**
     * Starts as the device's own number and is replaced by the digits-only text each time a code
     * is requested.
     */
    private var mMyPhoneNo: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When true, a verified number with no existing account asks for confirmation before
        // sign-up instead of going straight to it.
        isSignIn = intent.getBooleanExtra("login", false)
        setTitle(R.string.phone_authentication)

        binding = WalkonActivitySignupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mContext = this

        mMyPhoneNo = DeviceUtils.getOwnPhoneNumber()
        // The formatting watcher is attached before setText, so the prefilled device number is
        // formatted for region "KR" as well as anything typed later.
        binding.editMyPhoneno.addTextChangedListener(PhoneNumberFormattingTextWatcher("KR"))
        binding.editMyPhoneno.setText(mMyPhoneNo)
        binding.editMyPhoneno.imeOptions = EditorInfo.IME_ACTION_DONE
        setListeners()
    }

    /**
     * Called only after the code request succeeds, so mMyPhoneNo holds the number that was sent
     * rather than what the field may show by then; it also resets the listed settings to their
     * starting values.
     */
    private fun setAccountPreferences(uid: String) {
        WalkOnAccountUtils.putWalkOnUid(mContext, uid)

        val formattedPhoneNumber = WalkOnV2Util.addCountryCode(mMyPhoneNo!!)
        WalkOnAccountUtils.putPhoneNo(mContext, formattedPhoneNumber)
        WalkOnAccountUtils.putSignUpTime(mContext, System.currentTimeMillis())

        PrefManager.getInstance().putBoolean("setting_cheerup", true)
        PrefManager.getInstance().putBoolean("setting_invitation", true)
        PrefManager.getInstance().putBoolean("setting_event_end", true)
        PrefManager.getInstance().putBoolean("setting_step_privacy", true)
        PrefManager.getInstance().putInt("setting_geo_mode", 1)
        PrefManager.getInstance().putInt("pedometer_step_count", 0)
    }

    private fun joinMember() {
        // Checks run in a fixed order and stop at the first failure, so only one message shows per
        // tap.
        if (binding.editMyPhoneno.text == null || binding.editMyPhoneno.text!!.isEmpty()) {
            displayErrorMessages(VerificationErrors.PHONE_MISSING)
            return
        }
        // A number containing "+" is taken as international and skips the cell-phone format check.
        if (!binding.editMyPhoneno.text.toString().contains("+")) {
            if (!WalkOnV2Util.isValidCellPhoneNumber(binding.editMyPhoneno.text.toString())) {
                displayErrorMessages(VerificationErrors.PHONE_INVALID)
                return
            }
        }
        if (binding.editAuthenticationNo.text == null
            || TextUtils.isEmpty(binding.editAuthenticationNo.text.toString())
        ) {
            displayErrorMessages(VerificationErrors.VERIFICATION_MISSING)
            return
        }
        // Comes after the empty check, so an empty code field reports the missing code even if
        // none was ever requested.
        if (!isAuthenticationNo) {
            displayErrorMessages(VerificationErrors.VERIFICATION_NOT_ISSUED)
            return
        }
        if (!WalkOnTextUtils.isNumber(binding.editAuthenticationNo.text.toString())) {
            displayErrorMessages(VerificationErrors.VERIFICATION_INVALID)
            return
        }

        showProgressbar(binding.walkonProgressbar)

        val applySmsAuth = object :
            WalkOnRequest<WalkOnNet.Response.Parser.SignupSmsApply>(
                WalkOnNet.Url.USER_SIGNUP_SMS_APPLY
            ) {
        }

        // The uid is the one stored by setAccountPreferences when the code was issued.
        applySmsAuth.setBodyArgs(
            WalkOnAccountUtils.getWalkOnUid(mContext),
            Integer.parseInt(binding.editAuthenticationNo.text.toString()),
            WalkOnDeviceUtils.getDeviceId(mContext)
        )

        applySmsAuth.setExtraErrorListener { error ->
            hideProgressbar(binding.walkonProgressbar)
            // An INVALID_CODE result is shown under the code field, other errors with a cause show
            // a network toast, and every error is sent as a report.
            if (error is WalkOnVolleyError
                && error.resultCode == WalkOnNet.MelranorResponseCode.INVALID_CODE.code
            ) {
                displayErrorMessages(VerificationErrors.VERIFICATION_INVALID)
            } else if (error.cause != null) {
                WalkOnToast.show(mContext, getString(R.string.network_error))
            }
            WalkOnMaintenanceUtils.sendErrorReport(mContext, "joinMember", error?.message ?: "")
        }

        applySmsAuth.setSuccessListener { response ->

            hideProgressbar(binding.walkonProgressbar)

            // Tokens are stored before branching so whichever screen opens next can read them from
            // Tokens.
            saveTokensTemp(response)

            // A reply naming another user with the same number always leads to sign-in, whatever
            // the "login" extra says; otherwise the extra picks between the dialog and direct
            // sign-up.
            if (response.samePhonenoUser != null && !TextUtils.isEmpty(response.samePhonenoUser!!.userId)) {
                // Another user already has this phone number:
                // clear the stored community & region
                PrefManager.getInstance().putString("identity_community", "")
                PrefManager.getInstance().putString("identity_region", "")

                proceedSignIn(response)

            } else if (isSignIn) {
                loadDialog(response)
            } else {
                proceedSignUp(response)
            }
        }
        NetworkManager.getInstance(mContext).queue.add(applySmsAuth)
    }

    private fun saveTokensTemp(responseApply: WalkOnNet.Response.Parser.SignupSmsApply?) {
        if (responseApply != null) {
            accessToken = responseApply.accessToken
            refreshToken = responseApply.refreshToken
        }
    }

    /**
     * Sign Up
     */
    private fun proceedSignUp(responseApply: WalkOnNet.Response.Parser.SignupSmsApply) {
        // Marks the account as not already signed in and keeps the returned profile image before
        // the terms screen opens.
        PrefManager.getInstance().putBoolean("account_already_signed_in", false)
        WalkOnAccountUtils.putProfileImg(mContext, responseApply.profile)
        startActivity(Intent(mContext, TermsCheckActivity::class.java))
    }

    /**
     * Sign In
     */
    private fun proceedSignIn(responseApply: WalkOnNet.Response.Parser.SignupSmsApply) {
        // Hands the token, the same-IMEI flag and the matching user to the account check screen.
        val intent = Intent(mContext, UserAccountCheckActivity::class.java)
        intent.putExtra("walkon_token", responseApply.accessToken)
        intent.putExtra("imei", responseApply.hasSameImei)
        intent.putExtra("same_phoneno_user", responseApply.samePhonenoUser)
        startActivity(intent)
    }

    /**
     * Confirm continues to sign-up; cancel does nothing and leaves the user on this screen.
     */
    private fun loadDialog(response: WalkOnNet.Response.Parser.SignupSmsApply) {
        alertDialog(
            getString(R.string.no_existing_account),
            true,
            object : WalkOnDialogListener {
                override fun onConfirm() {
                    proceedSignUp(response)
                }

                override fun onCancel() {}
            }
        )
    }

    private fun displayErrorMessages(error: VerificationErrors) {
        val errorMessage: String = when (error) {
            VerificationErrors.PHONE_MISSING -> getString(R.string.input_phone_no)
            VerificationErrors.PHONE_INVALID -> getString(R.string.input_phone_no_not_valid)
            VerificationErrors.VERIFICATION_FAILED -> getString(R.string.certification_fail)
            VerificationErrors.VERIFICATION_MISSING -> getString(R.string.input_certification)
            VerificationErrors.VERIFICATION_INVALID -> getString(R.string.alert_certification3)
            // The message includes the phone field's current text.
            VerificationErrors.VERIFICATION_NOT_ISSUED -> getString(R.string.input_certification_title,
                binding.editMyPhoneno.text)
        }
        // Example: VERIFICATION_INVALID has ordinal 4, which is at least 3, so the code field is
        // marked. PHONE_INVALID (1) marks the phone field and, being below 2, also tints the
        // underline. VERIFICATION_FAILED (2) marks the phone field but leaves the underline alone.
        if (error.ordinal >= VerificationErrors.VERIFICATION_MISSING.ordinal) {
            binding.authenticationNoMismatch.visibility = View.VISIBLE
            binding.authenticationNoMismatch.text = errorMessage
            binding.editAuthenticationNo.setBackgroundResource(R.drawable.walkon_edittext_red)
            binding.editAuthenticationNo.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
        } else {
            binding.phoneNumberAlert.visibility = View.VISIBLE
            binding.phoneNumberAlert.text = errorMessage
            binding.editMyPhoneno.setBackgroundResource(R.drawable.walkon_edittext_red)
            binding.editMyPhoneno.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
            if (error.ordinal < VerificationErrors.VERIFICATION_FAILED.ordinal) {
                binding.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
            }
        }
    }

    private fun setListeners() {
        // The underline shows focus: blue while editing, grey otherwise.
        binding.editMyPhoneno.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.clear_blue))
            } else {
                binding.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pale_grey))
            }
        }

        binding.editMyPhoneno.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears error styling, but only while an alert is showing, so normal
                // typing doesn't keep resetting the view; the line goes back to blue because the
                // field has focus.
                if (binding.phoneNumberAlert.visibility == View.VISIBLE) {
                    binding.phoneNumberAlert.visibility = View.GONE
                    binding.editMyPhoneno.setBackgroundResource(R.drawable.walkon_edittext)
                    binding.editMyPhoneno.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    binding.line.setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.clear_blue))
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        binding.editAuthenticationNo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Clears the code field's error styling on the first edit after an error.
                if (binding.authenticationNoMismatch.visibility == View.VISIBLE) {
                    binding.authenticationNoMismatch.visibility = View.GONE
                    binding.editAuthenticationNo.setBackgroundResource(R.drawable.walkon_edittext)
                    binding.editAuthenticationNo.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        binding.getVerificationNumber.setOnClickListener { getVerificationCode() }

        binding.btnConfirm.setOnClickListener { joinMember() }
    }

    private fun getVerificationCode() {
        // Applies the same phone checks as joinMember, so a number that passes here also passes
        // there.
        if (binding.editMyPhoneno.text == null || TextUtils.isEmpty(binding.editMyPhoneno.text.toString())) {
            displayErrorMessages(VerificationErrors.PHONE_MISSING)
            return
        }
        if (!binding.editMyPhoneno.text.toString().contains("+")) {
            if (!WalkOnV2Util.isValidCellPhoneNumber(binding.editMyPhoneno.text.toString())) {
                displayErrorMessages(SignUpActivity.VerificationErrors.PHONE_INVALID)
                return
            }
        }

        val formatPhoneNo = binding.editMyPhoneno.text.toString()
        val phoneNumber = WalkOnV2Util.formatPhoneNumberDigitsOnly(formatPhoneNo)
        // Captured before the request is sent, so setAccountPreferences saves the number actually
        // used even if the field changes while the request is pending.
        mMyPhoneNo = WalkOnV2Util.formatPhoneNumberDigitsOnly(binding.editMyPhoneno.text.toString())

        val url = WalkOnNet.Url.USER_SIGNUP_SMS
        val getSmsAuth = object :
            AuthRequest<WalkOnNet.Response.Parser.SignupSms>(mContext, url, null) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.SignupSms) {

                val uId = response.id
                // A reply without an id is treated as failure and leaves isAuthenticationNo
                // unchanged, so confirm stays blocked.
                if (uId == null) {
                    displayErrorMessages(SignUpActivity.VerificationErrors.VERIFICATION_FAILED)
                    return
                }

                // Lets joinMember past its code-issued check; the uid is stored next for use in
                // the confirm request.
                isAuthenticationNo = true
                alertDialog(getString(R.string.complete_send_number), false, null)
                setAccountPreferences(uId)
                binding.editAuthenticationNo.requestFocus()
            }
        }

        // The body is built from the URL, the digits-only number and region "KR".
        getSmsAuth.setBody(WalkOnNet.Param.Helper.getBody(url, phoneNumber, "KR"))
        getSmsAuth.setGsonParser(WalkOnNet.Response.Parser.SignupSms::class.java)

        // A FAIL result code is shown as a blocked-account dialog; otherwise only errors with a
        // cause produce a network toast, and every error is reported.
        getSmsAuth.setExtraErrorListener { error ->
            if (error is WalkOnVolleyError
                && error.resultCode == WalkOnNet.MelranorResponseCode.FAIL.code
            ) {
                alertDialog(getString(R.string.blocked_account), false, null)
            } else if (error.cause != null) {
                WalkOnToast.show(mContext, getString(R.string.network_error))
            }
            WalkOnMaintenanceUtils.sendErrorReport(mContext, "getVerificationCode", error?.message ?: "")
        }

        NetworkManager.getInstance(mContext).queue.add(getSmsAuth)
    }

    override fun onResume() {
        super.onResume()
        // Reports this screen's class name to analytics each time it comes to the front.
        WalkOnGoogleAnalytics.setScreenName(SignUpActivity::class.java.simpleName)
    }
}
