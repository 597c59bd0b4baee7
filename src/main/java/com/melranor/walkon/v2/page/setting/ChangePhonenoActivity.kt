/*
 * Changes the signed-in user's phone number through three network calls. Tapping the request
 * button sends the entered number to the SMS signup endpoint. When the reply carries an id, the
 * digits are kept in mMyPhoneNo and the id in mWalkonId. Tapping confirm sends the typed code, the
 * uid and the device id to the SMS apply endpoint. If that reply names another user with the same
 * number, a dialog asks whether to proceed, and confirming saves that user's id and tokens;
 * otherwise the final phone-number update runs at once. That update reads mMyPhoneNo and
 * samePhoneUserId, so it depends on the earlier steps, and on success it stores the number and
 * closes the screen.
 */
package com.melranor.walkon.v2.page.setting

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.InputType
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.volley.Request
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityChangePhonenoBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.DeviceUtils
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnDeviceUtils
import com.melranor.walkon.v2.utils.WalkOnTextUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError

@StabilityInferred(parameters = 0)
class ChangePhonenoActivity : WalkonBaseActivity() {
    private lateinit var binding: WalkonActivityChangePhonenoBinding
    /**
     * Id of the other account that already has this phone number. It is set only when the user
     * confirms the dialog, and is sent as an empty string otherwise.
     */
    private var samePhoneUserId: String? = null
    /**
     * Starts as the stored number formatted for display and is replaced by the digits-only number
     * once the SMS request returns an id. This is the value that notifyChangedNumber sends and
     * saves.
     */
    var mMyPhoneNo = ""
    var mWalkonId = ""

    /**
     * Validates the code field before sending it. Empty text shows the input prompt, non-numeric
     * text shows the certification alert, and only numeric text starts the request. The progress
     * bar stays up until the dialog is cancelled, an error arrives, or the number update finishes.
     */
    private fun changePhoneNumber() {
        if (binding.editNumber.text != null && 0 != binding.editNumber.text.toString().length) {
            // The trim happens after the emptiness check, so whitespace-only text passes that
            // check and reaches isNumber in trimmed form.
            val digits = binding.editNumber.text.trim().toString()
            if (WalkOnTextUtils.isNumber(digits)) {
                showProgressbar(binding.walkonProgressbar)
                val request = object : AuthRequest<WalkOnNet.Response.Parser.SignupSmsApply?>(
                    mContext,
                    WalkOnNet.Url.USER_SIGNUP_SMS_APPLY,
                    Request.Method.PUT
                ) {
                    override fun deliverResponse(response: WalkOnNet.Response.Parser.SignupSmsApply?) {
                        super.deliverResponse(response)
                        // A non-null samePhonenoUser means the number already belongs to another
                        // account, so the user must choose before the update. A null response also
                        // goes straight to the update.
                        if (response?.samePhonenoUser != null) {
                            loadDialog(response)
                        } else {
                            notifyChangedNumber()
                        }
                    }
                }
                // The code is sent as an Int, so leading zeros are dropped: "012345" becomes
                // 12345. A value longer than an Int can hold makes toInt throw here.
                request.setBodyArgs(
                    WalkOnAccountUtils.getWalkOnUid(mContext),
                    digits.toInt(),
                    WalkOnDeviceUtils.getDeviceId(mContext)
                )
                // Every error hides the progress bar, but only the invalid-code result shows a
                // toast. Other errors show nothing from here.
                request.setExtraErrorListener { error ->
                    hideProgressbar(binding.walkonProgressbar)
                    if (error is WalkOnVolleyError &&
                        error.resultCode == WalkOnNet.MelranorResponseCode.INVALID_CODE.code
                    ) {
                        WalkOnToast.show(mContext, R.string.alert_certification3)
                    }
                }
                NetworkManager.getInstance(mContext).queue.add(request)
            } else {
                WalkOnToast.show(mContext, R.string.alert_certification3)
            }
        } else {
            WalkOnToast.show(mContext, R.string.input_certification)
        }
    }

    /**
     * Sends the entered number, reduced to digits, together with the SIM country ISO to request an
     * SMS code. No progress bar is shown for this request.
     */
    private fun getVerificationNumber() {
        if (binding.editMyPhoneno.text != null && !TextUtils.isEmpty(binding.editMyPhoneno.text
                .toString())
        ) {
            val number = binding.editMyPhoneno.text.toString()
            val digits = WalkOnV2Util.formatPhoneNumberDigitsOnly(number)
            val request = object : AuthRequest<WalkOnNet.Response.Parser.SignupSms?>(
                mContext, WalkOnNet.Url.USER_SIGNUP_SMS, null, Request.Method.PUT
            ) {
                override fun deliverResponse(response: WalkOnNet.Response.Parser.SignupSms?) {
                    // A null response or a null id leaves mMyPhoneNo and mWalkonId unchanged, so a
                    // later confirm uses the number loaded in onCreate.
                    var responseId: String? = ""
                    if (response != null) {
                        responseId = response.id
                        if (responseId == null) {
                            return
                        }
                        mWalkonId = responseId
                        // mMyPhoneNo is only updated here, so the update sends the number that
                        // received the code, not what the field shows now.
                        mMyPhoneNo = digits
                        WalkOnToast.show(
                            mContext, getString(R.string.input_certification_title, number)
                        )
                    }
                }
            }
            request.setBody(
                WalkOnNet.Param.Helper.getBody(
                    WalkOnNet.Url.USER_SIGNUP_SMS, digits, DeviceUtils.getSimCountryISO()
                )
            )
            request.setGsonParser(WalkOnNet.Response.Parser.SignupSms::class.java)
            NetworkManager.getInstance(mContext).queue.add(request)
        } else {
            WalkOnToast.show(mContext, R.string.input_phoneno)
        }
    }

    /**
     * Cancelling only hides the progress bar; nothing is stored and no update is sent.
     */
    private fun loadDialog(response: WalkOnNet.Response.Parser.SignupSmsApply?) {
        alertDialog(getString(R.string.account_already_exists),
            true,
            getString(R.string.proceed),
            object : WalkOnDialogListener {
                override fun onConfirm() {
                    // updateData must run first because notifyChangedNumber reads samePhoneUserId
                    // when it builds its body.
                    updateData(response)
                    notifyChangedNumber()
                }

                override fun onCancel() {
                    hideProgressbar(binding.walkonProgressbar)
                }
            })
    }

    /**
     * On success the number is stored with a country code under my_phone_no, the push server is
     * notified and the screen closes. On error only the progress bar is hidden and the screen
     * stays open.
     */
    private fun notifyChangedNumber() {
        val request = object : AuthRequest<Any?>(mContext, WalkOnNet.Url.USER_PHONENO, Request.Method.PUT) {
            override fun deliverResponse(response: Any?) {
                WalkOnToast.show(mContext, R.string.change_complete)
                PrefManager.getInstance()
                    .putString("my_phone_no", WalkOnV2Util.addCountryCode(mMyPhoneNo))
                WalkOnV2Util.notifyPushServer(mContext, true)
                // The screen is closed only on success.
                hideProgressbar(binding.walkonProgressbar)
                finish()
            }
        }
        request.setExtraErrorListener { _ ->
            hideProgressbar(binding.walkonProgressbar)
        }
        val requester = request.setBodyArgs(mMyPhoneNo, DeviceUtils.getSimCountryISO(), samePhoneUserId ?: "")
        NetworkManager.getInstance(mContext).queue.add(requester)
    }

    private fun updateData(response: WalkOnNet.Response.Parser.SignupSmsApply?) {
        // The dialog is only reached when samePhonenoUser was non-null, so the non-null assertion
        // holds for that path.
        samePhoneUserId = response!!.samePhonenoUser.userId
        // prefs 저장
        PrefManager.getInstance()
            .putString("walkon_refresh_token", response.samePhonenoUser.refreshToken)
        PrefManager.getInstance()
            .putString("walkon_access_token", response.samePhonenoUser.accessToken)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityChangePhonenoBinding.inflate(layoutInflater)
        val view: ConstraintLayout = binding.root
        setTitle(R.string.change_phoneno)
        setContentView(view)
        mContext = this
        val phoneNo = WalkOnAccountUtils.getPhoneNo(mContext)
        mMyPhoneNo = WalkOnV2Util.formatPhoneNumberForDisplay(phoneNo)
        // The watcher is attached before setText, so the initial number is formatted for the KR
        // region as well.
        binding.editMyPhoneno.addTextChangedListener(PhoneNumberFormattingTextWatcher("KR"))
        binding.editMyPhoneno.setText(mMyPhoneNo)
        binding.editMyPhoneno.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        binding.editMyPhoneno.setImeOptions(6)
        // Each click builds a new request; repeated taps queue repeated requests.
        binding.getVerificationNumber.setOnClickListener { getVerificationNumber() }
        binding.confirm.setOnClickListener { changePhoneNumber() }
    }
}
