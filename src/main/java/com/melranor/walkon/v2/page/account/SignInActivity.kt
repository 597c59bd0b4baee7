/*
 * Runs the sign-in screen: it checks the typed email and password, posts them to the login
 * endpoint through the shared Volley queue, and routes server error codes back onto the matching
 * input field. On success it stores the user id, tokens, email, password and signup time, then
 * runs SyncAccountData with this activity as its listener. Only when that task calls
 * onTaskComplete does the screen start the step service and replace itself with MainActivity. The
 * progress bar shown at request time stays up across the whole chain until an error or
 * onTaskComplete hides it.
 */
package com.melranor.walkon.v2.page.account

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.volley.Response
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.databinding.WalkonActivitySigninBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.task.SyncAccountData
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError

class SignInActivity : WalkonBaseActivity(), SyncAccountData.TaskListener {

    /**
     * Assigned in onCreate before setListeners runs, so every listener and callback can rely on it
     * being initialised.
     */
    private lateinit var binding: WalkonActivitySigninBinding

    companion object {
        /**
         * Returns false for null or empty input before the pattern matcher is reached, so "" never
         * gets to the regex.
         */
        fun isValidEmail(target: String?): Boolean {
            return (!TextUtils.isEmpty(target) &&
                    Patterns.EMAIL_ADDRESS.matcher(target).matches())
        }
    }

    /**
     * Declaration order matters: displayErrorMessages sends PASSWORD_MISSING and everything after
     * it to the password field by ordinal, so inserting an email error after PASSWORD_MISSING
     * would show it under the wrong field.
     */
    enum class VerificationErrors {
        EMAIL_MISSING,
        EMAIL_INVALID,
        EMAIL_UNREGISTERED,
        PASSWORD_MISSING,
        PASSWORD_INCORRECT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.signin)

        binding = WalkonActivitySigninBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        setListeners()
    }

    override fun onResume() {
        super.onResume()
        WalkOnGoogleAnalytics.setScreenName(SignInActivity::class.java.simpleName)
    }

    private fun confirmSignIn() {
        var emailText = binding.email.getText().toString()
        if (!TextUtils.isEmpty(emailText)) {
            emailText = emailText.trim { it <= ' ' }
        }

        if (TextUtils.isEmpty(emailText)) {
            displayErrorMessages(VerificationErrors.EMAIL_MISSING)
            return
        }

        // The checks stop at the first failure, so an empty password is reported before a badly
        // formed email is; only one message shows per attempt.
        if (TextUtils.isEmpty(binding.password.getText().toString())) {
            displayErrorMessages(VerificationErrors.PASSWORD_MISSING)
            return
        }

        if (!isValidEmail(emailText)) {
            displayErrorMessages(VerificationErrors.EMAIL_INVALID)
            return
        }

        requestSignIn(emailText, false)
    }

    private fun displayErrorMessages(type: VerificationErrors) {
        val message = when (type) {
            VerificationErrors.EMAIL_MISSING -> getString(R.string.input_email)
            VerificationErrors.EMAIL_INVALID -> getString(R.string.alert_email_invalid)
            VerificationErrors.EMAIL_UNREGISTERED -> getString(R.string.login_failed_unregistered_account)
            VerificationErrors.PASSWORD_MISSING -> getString(R.string.input_password)
            VerificationErrors.PASSWORD_INCORRECT -> getString(R.string.alert_passowrd)
        }

        // Ordinals 3 and 4 (PASSWORD_MISSING, PASSWORD_INCORRECT) mark the password field red;
        // ordinals 0 to 2 mark the email field.
        if (type.ordinal >= VerificationErrors.PASSWORD_MISSING.ordinal) {
            binding.passwordMismatch.setVisibility(View.VISIBLE)
            binding.passwordMismatch.setText(message)
            binding.password.setBackgroundResource(R.drawable.walkon_edittext_red)

            binding.password.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
        } else {
            binding.emailMismatch.setVisibility(View.VISIBLE)
            binding.emailMismatch.setText(message)
            binding.email.setBackgroundResource(R.drawable.walkon_edittext_red)

            binding.email.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
        }
    }

    /**
     * Reached only for ACCOUNT_ALREADY_IN_USE. The message must be non-null because of the !!
     * operator, and confirming resends the same email with forceSignIn set to true.
     */
    private fun loadDialog(emailText: String, dialogMessage: String?) {
        val proceed = getString(R.string.proceed)
        alertDialog(dialogMessage!!, true, proceed, object : WalkOnDialogListener {
            override fun onConfirm() {
                requestSignIn(emailText, true)
            }
            override fun onCancel() {
            }
        })
    }

    /**
     * forceSignIn is false from the confirm button and true only after the user accepts the
     * already-in-use dialog. The password is read from the field when this is called.
     */
    private fun requestSignIn(emailText: String, forceSignIn: Boolean) {
        val walkonProgressbar = binding.walkonProgressbar
        showProgressbar(walkonProgressbar)

        val request = WalkOnRequest<WalkOnNet.Response.Parser.SignIn>(WalkOnNet.Url.USER_LOGIN_ACCOUNT)
        // The body arguments go in the order email, password, force flag.
        request.setBodyArgs(emailText, binding.password.getText().toString(), java.lang.Boolean.valueOf(forceSignIn))
        // Every error path hides the progress bar first, because the success path leaves it
        // visible.
        request.setExtraErrorListener {
            val walkonProgressbar = binding.walkonProgressbar
            hideProgressbar(walkonProgressbar)
            val detailMessage = it.message
            if (it is WalkOnVolleyError) {
                // Result codes other than the three handled here change nothing on screen; they
                // are still passed to the error report below.
                when (WalkOnNet.Response.Parser.SignErrorCode.fromInt(it.resultCode)) {
                    WalkOnNet.Response.Parser.SignErrorCode.PW_MISMATCH -> displayErrorMessages(VerificationErrors.PASSWORD_INCORRECT)
                    WalkOnNet.Response.Parser.SignErrorCode.UNREGISTERED_ACCOUNT -> displayErrorMessages(VerificationErrors.EMAIL_UNREGISTERED)
                    WalkOnNet.Response.Parser.SignErrorCode.ACCOUNT_ALREADY_IN_USE -> loadDialog(emailText, detailMessage)
                    else -> {
                    }
                }
            } else if (it.cause != null) {
                // A toast appears only for errors that are not WalkOnVolleyError and carry a
                // cause; other errors are only reported.
                WalkOnToast.show(mContext, getString(R.string.network_error))
            }
            // Called for every error, with an empty string in place of a null message.
            WalkOnMaintenanceUtils.sendErrorReport(mContext, "requestSignIn", it.message ?: "")
        }

        request.setSuccessListener(Response.Listener<WalkOnNet.Response.Parser.SignIn> { signin ->
            proceedSignIn(signin, emailText)
        })
        request.setGsonParser(WalkOnNet.Response.Parser.SignIn::class.java)
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    /**
     * The password is read from the field again here, so it is whatever the field holds when the
     * response arrives.
     */
    private fun proceedSignIn(signin: WalkOnNet.Response.Parser.SignIn, emailText: String) {
        WalkOnAccountUtils.putWalkOnUid(mContext, signin.id)

        PrefManager.getInstance().putBoolean("account_already_signed_in", false)
        PrefManager.getInstance().putString("walkon_refresh_token", signin.refreshToken)
        PrefManager.getInstance().putString("walkon_access_token", signin.accessToken)

        // keep the logged in account info locally
        WalkOnAccountUtils.putAccount(mContext, emailText)
        WalkOnAccountUtils.putWalkOnPw(mContext, binding.password.getText().toString())

        // The server value is multiplied by 1000 before storing, e.g. 1700 becomes 1700000.
        WalkOnAccountUtils.putSignUpTime(mContext, signin.signupDate * 1000) // Unix signup time
        // This must come last, because syncUserData leads to onTaskComplete, which finishes this
        // activity.
        syncUserData()
    }

    private fun setListeners() {
        binding.email.setSingleLine(true)
        binding.email.setMaxLines(1)
        binding.email.setImeOptions(EditorInfo.IME_ACTION_NEXT)

        binding.password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
        binding.password.setTransformationMethod(AsteriskPasswordTransformationMethod())
        binding.password.setImeOptions(EditorInfo.IME_ACTION_DONE)
        // Pressing Done or a hardware Enter key clicks the confirm button, so keyboard submits go
        // through the same checks in confirmSignIn. Returning true consumes the event.
        binding.password.setOnEditorActionListener(TextView.OnEditorActionListener { view, actionId, event ->
            if ((actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                binding.btnConfirm.performClick()
                return@OnEditorActionListener true
            }
            false
        })

        binding.email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The red styling is cleared only while the error label is visible, so ordinary
                // typing does not reset the background and colour again on every keystroke.
                if (binding.emailMismatch.getVisibility() == View.VISIBLE) {
                    binding.emailMismatch.setVisibility(View.GONE)
                    binding.email.setBackgroundResource(R.drawable.walkon_edittext)
                    binding.email.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // reset error message
                if (binding.passwordMismatch.getVisibility() == View.VISIBLE) {
                    binding.passwordMismatch.setVisibility(View.GONE)
                    binding.password.setBackgroundResource(R.drawable.walkon_edittext)
                    binding.password.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                }

                // no letter spacing while the field is empty
                if (s != null && s.isEmpty()) {
                    binding.password.setLetterSpacing(0f)
                } else {
                    // Letter spacing is in ems, so the masked characters are spread by 0.7 of the
                    // text size.
                    binding.password.setLetterSpacing(0.7f)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.btnConfirm.setOnClickListener{ confirmSignIn() }
        binding.forgotPassword.setOnClickListener(View.OnClickListener {
            val goIntent = Intent(mContext, FindPasswordActivity::class.java)
            startActivity(goIntent)
        })
    }


    /**
     * Callback from SyncAccountData. It hides the progress bar left up since requestSignIn and
     * starts the step service.
     */
    override fun onTaskComplete() {
        val walkonProgressbar = binding.walkonProgressbar
        hideProgressbar(walkonProgressbar)
        (application as WalkONApplication).startStepService(mContext)

        val mainIntent = Intent(mContext, MainActivity::class.java)
        // Clearing the task makes MainActivity the new root, so Back does not return to this
        // screen. finish() then ends this activity as well.
        mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(mainIntent)
        finish()
    }

    private fun syncUserData() {
        // Passes this activity as the listener, which links the task back to onTaskComplete.
        val task = SyncAccountData(mContext, this)
        task.run()
    }
}
