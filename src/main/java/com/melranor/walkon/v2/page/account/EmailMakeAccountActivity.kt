/*
 * Runs the email sign-up screen: it sets up three text fields, validates them when the confirm
 * button is pressed and then sends a sign-up request over a Volley queue. Each field's text
 * watcher clears that field's red error styling as soon as the user edits it, so an error stays on
 * screen only until the next keystroke. confirm() shows only the first failing check. If the
 * request succeeds, the screen opens EmailCertificationActivity for a result. It closes itself
 * only when that activity reports RESULT_OK, so a cancelled certification brings the user back to
 * the filled-in form.
 */
package com.melranor.walkon.v2.page.account

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat

import com.android.volley.Response
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityEmailMakeAccountBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnTextUtils
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError


class EmailMakeAccountActivity : WalkonBaseActivity() {

    private lateinit var binding: WalkonActivityEmailMakeAccountBinding

    /**
     * Set by confirm() when a password check fails and cleared by the password watcher on the next
     * edit. passwordAlert always stays visible, so this flag is how the watcher knows to restore
     * its normal hint text and colours.
     */
    private var invalidPassword = false

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private val emailCertificationCode = 141

    companion object {

        /**
         * 공백 입력 금지
         */
        val spaceInputFilter: InputFilter
            get() = InputFilter { source, start, end, dest, dstart, dend ->
                val text = source.toString()
                // The getter builds a new filter on each access. The filter keeps only the
                // non-whitespace characters of the inserted text, so pasting "ab c" inserts "abc"
                // and a lone space inserts nothing.
                val sb = StringBuilder()
                for (i in source.indices) {
                    if (text[i].isWhitespace().not()) sb.append(text[i])
                }
                sb.toString()
            }

        /**
         * Null or empty input returns false before the platform email pattern is tried.
         */
        fun isValidEmail(target: String?): Boolean {
            return TextUtils.isEmpty(target).not() && Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.make_account)
        binding = WalkonActivityEmailMakeAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The email and password fields are single-line and use IME_ACTION_NEXT, so the keyboard
        // moves on to the next field instead of inserting a newline.
        binding.email.apply {
            setSingleLine(true)
            maxLines = 1
            imeOptions = EditorInfo.IME_ACTION_NEXT
        }
        binding.password.apply {
            setSingleLine(true)
            maxLines = 1
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            transformationMethod = AsteriskPasswordTransformationMethod()
        }
        binding.passwordAgain.apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            transformationMethod = AsteriskPasswordTransformationMethod()
        }



        // Hides the email alert and restores normal styling on the first change after confirm()
        // marked the field red; later changes do nothing because the alert is already GONE.
        binding.email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (binding.emailAlert.visibility == View.VISIBLE) {
                    binding.emailAlert.visibility = View.GONE
                    binding.email.apply {
                        setBackgroundResource(R.drawable.walkon_edittext)
                        setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // The same whitespace filter is set on both password fields, so neither can ever contain
        // spaces and the comparison in confirm() is made on filtered text.
        binding.password.apply {
            filters = arrayOf(spaceInputFilter)
        }
        binding.password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Resets the alert to the plain password_pattern hint in warm grey instead of hiding
            // it, because this alert doubles as the permanent format hint.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (invalidPassword) {
                    binding.password.let {
                        it.setBackgroundResource(R.drawable.walkon_edittext)
                        it.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    }
                    binding.passwordAlert.setTextColor(ContextCompat.getColor(mContext, R.color.warm_grey))
                    binding.passwordAlert.text = getString(R.string.password_pattern)
                    invalidPassword = false
                }

                // An empty field keeps 0 letter spacing, and any content switches to 0.7.
                if (s?.length == 0) {
                    binding.password.letterSpacing = 0.0f
                } else {
                    binding.password.letterSpacing = 0.7f
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        binding.passwordAgain.apply {
            filters = arrayOf(spaceInputFilter)
        }
        binding.passwordAgain.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Works like the email watcher: the confirm-password alert is hidden only if confirm()
            // had shown it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (binding.passwordAgainAlert.visibility == View.VISIBLE) {
                    binding.passwordAgainAlert.visibility = View.GONE
                    binding.passwordAgain.apply {
                        setBackgroundResource(R.drawable.walkon_edittext)
                        setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    }
                }

                if (s?.length == 0) {
                    binding.passwordAgain.letterSpacing = 0.0f
                } else {
                    binding.passwordAgain.letterSpacing = 0.7f
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.btnConfirm.setOnClickListener {
            confirm()
        }

    }

    override fun onResume() {
        super.onResume()
        WalkOnGoogleAnalytics.setScreenName(EmailMakeAccountActivity::class.java.simpleName)
    }

    /**
     * Validates the form in a fixed order and either marks the first failing field or sends the
     * sign-up request; nothing is sent while any check fails.
     */
    fun confirm() {
        var email = binding.email.text.toString()

        if (TextUtils.isEmpty(email).not()) {

            // strip leading and trailing characters up to ' '
            var start = 0
            var end = email.length - 1

            var isWord = false

            // First the start index advances past the leading blanks; once a non-blank is found,
            // isWord switches the loop to moving end backwards.
            while (start <= end) {

                if (isWord) {
                    val isSpace = email[end].code <= ' '.code
                    if (isSpace) {
                        if (start <= end) {
                            end--
                            continue
                        }
                    } else {
                        break
                    }
                } else {
                    val isSpace = email[start].code <= ' '.code
                    if (isSpace) {
                        if (start <= end) {
                            start++
                            continue
                        }
                    } else {
                        isWord = true
                    }
                }
            }
            // For all-blank input, start passes end and the substring is empty, so the first check
            // below reports a missing email.
            email = email.subSequence(start, end + 1).toString()
        }

        val password = binding.password.text.toString()
        val passwordAgain = binding.passwordAgain.text.toString()

        // Only the first matching branch runs. Empty email comes first, then empty password,
        // password pattern and empty confirmation. The email format and the password mismatch are
        // checked only after all fields are filled.
        when {
            TextUtils.isEmpty(email) -> {
                binding.emailAlert.visibility = View.VISIBLE
                binding.emailAlert.text = getString(R.string.input_email)
                binding.email.let {
                    it.setBackgroundResource(R.drawable.walkon_edittext_red)
                    it.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
                }
            }
            TextUtils.isEmpty(password) -> {
                invalidPassword = true
                binding.passwordAlert.text = getString(R.string.input_password)
                binding.passwordAlert.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
                binding.password.apply {
                    setBackgroundResource(R.drawable.walkon_edittext_red)
                    setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
                }
            }
            // The rule for a valid password lives in WalkOnTextUtils.isValidPassword. Here a
            // failure only swaps the alert to the examples text in red.
            WalkOnTextUtils.isValidPassword(password).not() -> {
                invalidPassword = true
                binding.passwordAlert.apply {
                    run { text = getString(R.string.password_pattern_examples) }
                    setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
                }
                binding.password.apply {
                    setBackgroundResource(R.drawable.walkon_edittext_red)
                    setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
                }
            }
            TextUtils.isEmpty(passwordAgain) -> {
                binding.passwordAgainAlert.let {
                    it.visibility = View.VISIBLE
                    it.text = getString(R.string.input_confirm_password)
                }
                binding.passwordAgain.let {
                    it.setBackgroundResource(R.drawable.walkon_edittext_red)
                    it.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
                }
            }

            // Runs on the trimmed email, so surrounding spaces alone never make the format check
            // fail.
            isValidEmail(email).not() -> {
                binding.emailAlert.visibility = View.VISIBLE
                binding.emailAlert.text = getString(R.string.alert_email_invalid)
                binding.email.let {
                    it.setBackgroundResource(R.drawable.walkon_edittext_red)
                    it.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
                }
            }
            password != passwordAgain -> {
                binding.passwordAgainAlert.let {
                    it.visibility = View.VISIBLE
                    it.text = getString(R.string.alert_passowrd)
                }
                binding.passwordAgain.let {
                    it.setBackgroundResource(R.drawable.walkon_edittext_red)
                    it.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
                }
            }
            else -> {
                // The body is built from the URL together with the trimmed email and the password,
                // and the request is an AuthRequest with an anonymous error listener and success
                // override.
                WalkOnNet.Url.USER_SIGNUP_EMAIL.let { url ->
                    val request = object : AuthRequest<Any>(mContext, url, Response.ErrorListener { error ->
                        if (error is WalkOnVolleyError) {
                            // Only result codes 10 and 20 of a WalkOnVolleyError open a dialog
                            // (the make_account_email_fail and make_account_email_exist strings).
                            // Other codes and other error types show nothing here.
                            when (error.resultCode) {
                                10 -> {
                                    val msg = getString(R.string.make_account_email_fail)
                                    alertDialog(msg, false, null)
                                }
                                20 -> {
                                    val msg = getString(R.string.make_account_email_exist)
                                    alertDialog(msg, false, null)
                                }
                            }
                        }
                    }) {
                        // On any delivered response, whatever its content, the trimmed email and
                        // the password go to the certification screen under "extra_data" and
                        // "extra_data2".
                        override fun deliverResponse(response: Any?) {
                            val intent = Intent(mContext, EmailCertificationActivity::class.java)
                            intent.putExtra("extra_data", email)
                            intent.putExtra("extra_data2", password)
                            startActivityForResult(intent, emailCertificationCode)
                        }

                    }.setBody(WalkOnNet.Param.Helper.getBody(url, email, password))

                    // Sending is asynchronous through the shared queue, and the outcome comes back
                    // only through the listener and deliverResponse above.
                    NetworkManager.getInstance(mContext).queue.add(request)
                }

            }
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            emailCertificationCode -> {
                // Any other result code for this request, including a cancel, leaves this screen
                // open with its fields intact.
                if (resultCode == RESULT_OK) {
                    finish()
                }
            }
        }

    }


}
