/*
 * Collects a legal guardian's name, phone number and SMS code during an under-age sign-up, checks
 * them, and then finishes creating the account. getVerificationNumber requests an SMS for the
 * guardian's number and keeps that number in digits-only form, along with the returned guardianId.
 * confirmVerification checks every field again and calls proceedSmsVerification only if a code was
 * issued for the number now shown. A successful code check saves tokens and runs proceedSignUp,
 * which updates the user, may upload the profile image, stores profile values, posts the guardian
 * details and opens the location screen. The fields codeIssued, guardiansPhoneNo, guardiansUserId
 * and signupClicked carry state between these asynchronous steps.
 */
package com.melranor.walkon.v2.page.account

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import com.android.volley.AuthFailureError
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.databinding.WalkonActivityLegalGuardiansApprovementBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.map.ConfirmLocationActivity
import com.melranor.walkon.v2.utils.DeviceUtils
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnTextUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_framework.network.deprecated.api.UpdateUser
import com.melranor.walkon.walkon_framework.network.deprecated.api.UploadProfile
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError

import java.io.File

/**
 * Keeps the whole verification flow in mutable fields of the activity and reaches every view
 * through binding.
 */
@StabilityInferred(parameters = 0)
class LegalGuardiansApprovalActivity : WalkonBaseActivity() {

    /**
     * displayErrorMessages sends each value to one of three alert areas: name, phone or code.
     */
    enum class VerificationErrors {
        NAME_MISSING,
        NAME_INVALID,
        PHONE_MISSING,
        PHONE_INVALID,
        PHONE_IDENTICAL,
        VERIFICATION_MISSING,
        VERIFICATION_NOT_ISSUED,
        VERIFICATION_INVALID
    }

    /**
     * Assigned in onCreate before setListeners runs, so every listener and network callback can
     * use it.
     */
    private lateinit var binding: WalkonActivityLegalGuardiansApprovementBinding

    /**
     * Set only after every check in confirmVerification passes. It is cleared only by the
     * SMS-apply error listener or by a non-zero UpdateUser result, so after success the confirm
     * button stays inert.
     */
    private var signupClicked = false

    /**
     * The user's own number with the country code removed. It is force-unwrapped in the phone
     * comparisons and in postGuardiansInfo, so it must be non-null by then.
     */
    private var myPhoneNo: String? = null
    /**
     * The digits-only guardian number from the most recent SMS request. Confirmation compares it
     * with the current field, so a code issued for one number is not applied after the number is
     * edited.
     */
    private var guardiansPhoneNo: String? = null
    private lateinit var myInfo: UpdateUser.MyInfo
    private var profileImage: String? = ""
    /**
     * guardianId from the SMS response; it is sent together with the code to GUARDIANS_SMS_APPLY.
     */
    private var guardiansUserId: String? = null
    private var guardianApprovalChecked = false
    /**
     * Becomes true on the first non-null SMS response and is never reset, so only the
     * guardiansPhoneNo comparison detects a number edited afterwards.
     */
    private var codeIssued = false
    private var sensitiveDataAccessGranted: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityLegalGuardiansApprovementBinding.inflate(layoutInflater)

        val myNumber = WalkOnAccountUtils.getPhoneNo(mContext)
        myPhoneNo = WalkOnV2Util.removeCountryCode(myNumber)

        // The extra must be present and be a MyInfo; if it is missing, the cast throws and the
        // screen cannot open.
        myInfo = intent.getSerializableExtra("walkon_info") as UpdateUser.MyInfo
        profileImage = intent.getStringExtra("walkon_profile")
        sensitiveDataAccessGranted = intent.getBooleanExtra("sensitive_terms_granted", false)

        setContentView(binding.root)

        setListeners()
    }

    private fun setListeners() {
        binding.guardianCheckbox.setOnCheckedChangeListener { _, checked ->
            guardianApprovalChecked = checked
        }

        // Inserts separators while the user types, so the field text is not digits only; later
        // steps normalise it before comparing or sending it.
        binding.editGuardianPhoneno.addTextChangedListener(PhoneNumberFormattingTextWatcher("KR"));
        binding.editGuardianPhoneno.imeOptions = EditorInfo.IME_ACTION_DONE

        // The underline turns blue when the field has focus and grey when it loses focus.
        binding.editGuardianPhoneno.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.line.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.clear_blue
                    )
                )
            } else {
                binding.line.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.pale_grey
                    )
                )
            }
        }

        binding.editGuardianPhoneno.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Any edit removes a shown phone error and restores normal styling. The underline goes
            // back to blue because editing implies the field has focus.
            override fun afterTextChanged(editable: Editable?) {
                if (binding.phoneNumberAlert.visibility == View.VISIBLE) {
                    binding.phoneNumberAlert.visibility = View.GONE
                    binding.editGuardianPhoneno.setBackgroundResource(R.drawable.walkon_edittext)
                    binding.editGuardianPhoneno.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.black
                        )
                    )
                    binding.line.setBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.clear_blue
                        )
                    )
                }
            }
        })

        binding.editAuthenticationNo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Any change clears a shown code error, so a new attempt starts with neutral
                // styling.
                if (binding.authenticationNoAlert.visibility == View.VISIBLE) {
                    binding.authenticationNoAlert.visibility = View.GONE
                    binding.editAuthenticationNo.setBackgroundResource(R.drawable.walkon_edittext)
                    binding.editAuthenticationNo.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.black
                        )
                    )
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        binding.editTextName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (binding.guardianNameAlert.visibility == View.VISIBLE) {
                    binding.guardianNameAlert.visibility = View.GONE
                    binding.editTextName.setBackgroundResource(R.drawable.walkon_edittext)
                    binding.editTextName.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.black
                        )
                    )
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        binding.getVerificationNumber.setOnClickListener {
            getVerificationNumber()
        }

        // Ignores taps while a confirmation is in flight or after it has succeeded.
        binding.btnConfirm.setOnClickListener {
            if (!signupClicked) {
                confirmVerification()
            }
        }
    }

    /**
     * Runs the checks in a fixed order; the first one that fails shows its alert and returns, so
     * only one error appears at a time. A missing checkbox is shown as a toast, not an inline
     * alert.
     */
    private fun confirmVerification() {
        if (!guardianApprovalChecked) {
            WalkOnToast.show(mContext, getString(R.string.legal_guardians_approval_required))
            return
        }

        // This is true when the text is null or empty.
        if (binding.editTextName.text?.isEmpty() != false) {
            displayErrorMessages(VerificationErrors.NAME_MISSING)
            return
        }
        if (!WalkOnTextUtils.isValidName(binding.editTextName.text.toString())) {
            displayErrorMessages(VerificationErrors.NAME_INVALID)
            return
        }
        if (binding.editGuardianPhoneno.text?.isEmpty() != false) {
            displayErrorMessages(VerificationErrors.PHONE_MISSING)
            return
        }
        // A number starting with "+" skips the format check but still goes through the
        // identical-number check below.
        if (!binding.editGuardianPhoneno.text.toString().startsWith("+")) {
            if (!WalkOnV2Util.isValidCellPhoneNumber(binding.editGuardianPhoneno.text.toString())) {
                displayErrorMessages(VerificationErrors.PHONE_INVALID)
                return
            }
        }
        if (areNumbersIdentical(myPhoneNo!!, binding.editGuardianPhoneno.text.toString())) {
            displayErrorMessages(VerificationErrors.PHONE_IDENTICAL)
            return
        }

        if (binding.editAuthenticationNo.text == null || TextUtils.isEmpty(binding.editAuthenticationNo.text.toString())) {
            displayErrorMessages(VerificationErrors.VERIFICATION_MISSING)
            return
        }

        // If the number was changed after the code was requested, its normalised form no longer
        // equals guardiansPhoneNo, and the user is told to request a code for the number shown.
        if (!codeIssued || guardiansPhoneNo != WalkOnV2Util.formatPhoneNumberDigitsOnly(binding.editGuardianPhoneno.text.toString())) {
            displayErrorMessages(VerificationErrors.VERIFICATION_NOT_ISSUED)
            return
        }

        // Both proceedSmsVerification and postGuardiansInfo call toInt on this text and rely on
        // this check having passed.
        if (!WalkOnTextUtils.isNumber(binding.editAuthenticationNo.text.toString())) {
            displayErrorMessages(VerificationErrors.VERIFICATION_INVALID)
            return
        }

        // Block further confirm taps only once the input is valid and verification starts
        signupClicked = true
        proceedSmsVerification()
    }

    /**
     * The two sides are normalised differently: the user's own number goes through
     * removeCountryCode and the typed guardian number through formatPhoneNumberDigitsOnly.
     */
    private fun areNumbersIdentical(firstPhoneNo: String, secondPhoneNo: String): Boolean {
        return WalkOnV2Util.removeCountryCode(firstPhoneNo) == WalkOnV2Util.formatPhoneNumberDigitsOnly(secondPhoneNo)
    }

    private fun displayErrorMessages(errors: VerificationErrors) {
        when (errors) {
            VerificationErrors.NAME_INVALID -> displayNameError(getString(R.string.alert_guardians_name_invalid))
            VerificationErrors.NAME_MISSING -> displayNameError(getString(R.string.alert_guardians_name_missing))
            VerificationErrors.PHONE_INVALID -> displayPhoneError(getString(R.string.alert_guardians_phone_invalid))
            VerificationErrors.PHONE_MISSING -> displayPhoneError(getString(R.string.alert_guardians_phone_missing))
            VerificationErrors.PHONE_IDENTICAL -> displayPhoneError(getString(R.string.alert_guardians_phone_identical))
            VerificationErrors.VERIFICATION_MISSING -> displayCodeError(getString(R.string.input_certification))
            // The message is formatted with the guardian number as currently typed.
            VerificationErrors.VERIFICATION_NOT_ISSUED -> displayCodeError(
                getString(
                    R.string.input_certification_title,
                    binding.editGuardianPhoneno.text
                )
            )
            VerificationErrors.VERIFICATION_INVALID -> displayCodeError(getString(R.string.alert_guardians_code_not_match))
        }
    }

    private fun displayNameError(errorMessage: String) {
        binding.guardianNameAlert.visibility = View.VISIBLE
        binding.guardianNameAlert.text = errorMessage
        binding.editTextName.setBackgroundResource(R.drawable.walkon_edittext_red)
        binding.editTextName.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
    }

    /**
     * Also turns the underline red; the phone text watcher undoes all of this on the next edit.
     */
    private fun displayPhoneError(errorMessage: String) {
        binding.phoneNumberAlert.visibility = View.VISIBLE
        binding.phoneNumberAlert.text = errorMessage
        binding.editGuardianPhoneno.setBackgroundResource(R.drawable.walkon_edittext_red)
        binding.editGuardianPhoneno.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))

        binding.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
    }

    private fun displayCodeError(errorMessage: String) {
        binding.authenticationNoAlert.visibility = View.VISIBLE
        binding.authenticationNoAlert.text = errorMessage
        binding.editAuthenticationNo.setBackgroundResource(R.drawable.walkon_edittext_red)
        binding.editAuthenticationNo.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.pinkish_red
            )
        )
    }

    /**
     * Repeats only the phone checks from confirmVerification (empty, format, identical to own
     * number) before asking the server to send an SMS code.
     */
    private fun getVerificationNumber() {
        val guardianPhoneNo = binding.editGuardianPhoneno.text.toString()

        if (guardianPhoneNo.isEmpty()) {
            displayErrorMessages(VerificationErrors.PHONE_MISSING)
            return
        }

        if (!guardianPhoneNo.startsWith("+") && !WalkOnV2Util.isValidCellPhoneNumber(guardianPhoneNo)) {
            displayErrorMessages(VerificationErrors.PHONE_INVALID)
            return
        }

        if (areNumbersIdentical(myPhoneNo!!, binding.editGuardianPhoneno.text.toString())) {
            displayErrorMessages(VerificationErrors.PHONE_IDENTICAL)
            return
        }

        // Stored before the request is sent, so it holds the last requested number even if the
        // request fails; codeIssued changes only on a response.
        guardiansPhoneNo = WalkOnV2Util.formatPhoneNumberDigitsOnly(guardianPhoneNo)

        val request = object :
            AuthRequest<WalkOnNet.Response.Parser.GuardianSms>(mContext, WalkOnNet.Url.GUARDIANS_SMS) {
            override fun deliverResponse(sms: WalkOnNet.Response.Parser.GuardianSms?) {
                super.deliverResponse(sms)
                // A null response leaves codeIssued and guardiansUserId unchanged and shows
                // nothing.
                sms?.let {
                    guardiansUserId = it.guardianId
                    codeIssued = true
                    alertDialog(getString(R.string.complete_send_number), false, null)
                    binding.editAuthenticationNo.requestFocus()
                }
            }
        }
        request.setBodyArgs(guardiansPhoneNo)

        NetworkManager.getInstance(mContext).queue.add(request)
    }

    /**
     * Reads the three fields again at send time. It is called only from the UpdateUser success
     * branch, and its response does not affect navigation, because confirmLocation runs right
     * after the request is queued.
     */
    private fun postGuardiansInfo() {
        val name = binding.editTextName.text.toString()
        val guardianPhoneNo = binding.editGuardianPhoneno.text.toString()
        val code = binding.editAuthenticationNo.text.toString()

        val childInfo = WalkOnNet.Response.Parser.ChildInfo().apply {
            childName = myInfo.nickName
            // The country code is added back, since myPhoneNo was stored without it.
            childPhoneno = WalkOnV2Util.addCountryCode(myPhoneNo!!)
        }

        val guardiansInfoRequest = object : AuthRequest<Any>(mContext, WalkOnNet.Url.GUARDIANS) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
            }
        }
        // The code text has already passed the isNumber check in confirmVerification before it is
        // converted here.
        guardiansInfoRequest.setBody(
            WalkOnNet.Param.Helper.guardiansInfo(
                name,
                WalkOnV2Util.addCountryCode(guardianPhoneNo),
                DeviceUtils.getSimCountryISO(),
                code.toInt(),
                1, childInfo
            )
        )

        NetworkManager.getInstance(mContext).queue.add(guardiansInfoRequest)
    }

    /**
     * Sends guardiansUserId from the SMS response together with the code as an integer; on success
     * the whole sign-up continues from here.
     */
    private fun proceedSmsVerification() {
        val code = binding.editAuthenticationNo.text.toString().toInt()
        // The progress bar is hidden either in the error listener or in the UpdateUser
        // handler.
        showProgressbar(binding.walkonProgressbar)

        val request = object :
            AuthRequest<Any>(mContext, WalkOnNet.Url.GUARDIANS_SMS_APPLY) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)

                // Tokens are written to preferences before the user update that proceedSignUp
                // starts.
                saveTokens()
                proceedSignUp()
            }
        }

        // Only INVALID_CODE shows a code error; every error hides the progress bar and clears
        // signupClicked.
        request.setExtraErrorListener { error ->
            if (error is WalkOnVolleyError) {
                // Any other result code shows no inline error; the user sees only the progress bar
                // close and can tap confirm again.
                when (error.resultCode) {
                    WalkOnNet.MelranorResponseCode.INVALID_CODE.code -> {
                        displayErrorMessages(VerificationErrors.VERIFICATION_INVALID)
                    }
                }
            }
            hideProgressbar(binding.walkonProgressbar)
            signupClicked = false
        }

        request.setBodyArgs(guardiansUserId, code)

        NetworkManager.getInstance(mContext).queue.add(request)
    }

    /**
     * Copies the refresh and access tokens held in SignUpActivity.Tokens into preferences under
     * fixed keys.
     */
    private fun saveTokens() {
        PrefManager.getInstance().putString("walkon_refresh_token", SignUpActivity.Tokens.refreshToken)
        PrefManager.getInstance()
            .putString("walkon_access_token", SignUpActivity.Tokens.accessToken)
    }

    /**
     * Marks the account as under age with guardian approval, and stores the sensitive-data
     * approval as 1 or 0 from the intent flag before UpdateUser sends myInfo.
     */
    private fun proceedSignUp() {
        myInfo.underAge = 1
        myInfo.legalGuardiansApproval = 1
        myInfo.sensitiveDataApproval = if (sensitiveDataAccessGranted) 1 else 0

        val updateUserHandler: Handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                // A what of 0 means the update succeeded; any other value re-enables confirm so
                // the user can retry.
                when (msg.what) {
                    0 -> { /* 저장 성공 */

                        // The image upload runs on its own. Its handler stores the new profile
                        // path and posts MyProfileChanged only when that upload reports 0. An
                        // AuthFailureError is printed, and sign-up continues either way.
                        if (!profileImage.isNullOrEmpty()) {
                            try {
                                UploadProfile(
                                    mContext,
                                    object : Handler() {
                                        override fun handleMessage(msg: Message) {
                                            when (msg.what) {
                                                0 -> { /* 업로드 완료 */
                                                    val newProfilePath = (msg.obj as UploadProfile.UploadProfileResponse).data.profile
                                                    WalkOnAccountUtils.putProfileImg(mContext, newProfilePath)
                                                    EventBusManager.getEventBus().postAtMainThread(EventBusManager.MyProfileChanged())
                                                }
                                            }
                                        }
                                    },
                                    File(profileImage)
                                ).execute(false)
                            } catch (e: AuthFailureError) {
                                e.printStackTrace()
                            }

                        }

                        // Gender and birthday are passed as strings here but stored in preferences
                        // as Int and Long below.
                        setUserProperty("nickname", myInfo.nickName)
                        setUserProperty("gender", myInfo.gender.toString())
                        setUserProperty("birthday", myInfo.birthday.toString())

                        WalkOnAccountUtils.putActiveNickname(mContext, myInfo.nickName)

                        PrefManager.getInstance().putInt("my_gender", myInfo.gender)
                        PrefManager.getInstance().putLong("my_birth_day", myInfo.birthday)

                        (application as WalkONApplication).startStepService(mContext)

                        WalkOnV2Util.notifyPushServer(mContext, true)
                        // Posting guardian info and opening the next screen happen after the local
                        // profile data has been stored.
                        postGuardiansInfo()
                        confirmLocation()
                    }
                    else -> signupClicked = false
                }

                // Runs for every result, so the progress bar shown in proceedSmsVerification is
                // always closed once UpdateUser answers.
                hideProgressbar(binding.walkonProgressbar)
            }
        }
        // The handler above receives the result of this update.
        UpdateUser(mContext, updateUserHandler, myInfo, true).execute(false)
    }

    /**
     * Opens ConfirmLocationActivity in a new, cleared task, so the sign-up screens cannot be
     * reached with Back, and then finishes this activity.
     */
    private fun confirmLocation() {
        val intent = Intent(mContext, ConfirmLocationActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("location", 82)
        startActivity(intent)
        finish()
    }
}
