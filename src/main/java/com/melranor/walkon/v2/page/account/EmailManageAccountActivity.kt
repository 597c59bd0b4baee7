/*
 * Lets a signed-in email user change their password: three masked, space-filtered fields feed a
 * confirm button that validates the input locally, then posts the current and new passwords to the
 * change-password endpoint. Each field's text watcher undoes the red error styling that a failed
 * check put on that field, so an error clears as soon as the user edits. The invalidPassword flag
 * is the state shared between the click handler and the new-password watcher, because that field's
 * alert stays on screen and only its colour and text change. On success the new password is stored
 * in PrefManager and a dialog closes the activity, while server result codes 100 and 101 are shown
 * on the field alerts.
 */
package com.melranor.walkon.v2.page.account

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityEmailManageAccountBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnTextUtils
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError

/**
 * Relies on WalkonBaseActivity for mContext, used for colours and the request, and for
 * alertDialog, used to show the completion message.
 */
class EmailManageAccountActivity : WalkonBaseActivity() {
    private lateinit var binding: WalkonActivityEmailManageAccountBinding

    /**
     * Set by each click-handler check that styles changePassword as an error, and cleared by the
     * changePassword watcher on the next edit after it restores the default look; the watcher
     * needs this flag because changePasswordAlert is never hidden, so its visibility cannot show
     * whether an error is active.
     */
    private var invalidPassword = false//changePassword 형식 다른 경우
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityEmailManageAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        PrefManager.getInstance().getString("my_account_email")

        // Every field gets a password input type and an AsteriskPasswordTransformationMethod in
        // place of the default transformation, so what is typed appears masked.
        binding.currentPassword.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        binding.currentPassword.setTransformationMethod(AsteriskPasswordTransformationMethod())

        binding.changePassword.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.changePassword.transformationMethod = AsteriskPasswordTransformationMethod()

        binding.changeConfirmPassword.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.changeConfirmPassword.transformationMethod = AsteriskPasswordTransformationMethod()


        // Assigning filters replaces the whole filter array, so the shared spaceInputFilter from
        // EmailMakeAccountActivity becomes the only filter on this field.
        binding.currentPassword.filters = arrayOf<InputFilter>(EmailMakeAccountActivity.spaceInputFilter)
        binding.currentPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The styling is reset only while the alert is showing, so ordinary typing does
                // not set the background and colour again on every keystroke.
                if (binding.passwordAlert.visibility == View.VISIBLE) {
                    binding.passwordAlert.visibility = View.GONE
                    binding.currentPassword.setBackgroundResource(R.drawable.walkon_edittext)
                    binding.currentPassword.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.black
                        )
                    )
                }

                // Letter spacing is in ems, so the first typed character widens the text from 0f
                // to 0.7f, and deleting back to empty returns it to 0f; a null s takes the else
                // branch and gets the wide spacing.
                if (s != null && s.isEmpty()) {
                    binding.currentPassword.setLetterSpacing(0f)
                } else {
                    binding.currentPassword.setLetterSpacing(0.7f)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.changePassword.filters = arrayOf<InputFilter>(EmailMakeAccountActivity.spaceInputFilter)
        binding.changePassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Unlike the other two fields, recovery here does not hide the alert: it restores
                // the warm_grey password_pattern hint, which stays visible as guidance.
                if (invalidPassword) {
                    binding.changePassword.setBackgroundResource(R.drawable.walkon_edittext)
                    binding.changePassword.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.black
                        )
                    )
                    binding.changePasswordAlert.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.warm_grey
                        )
                    )
                    binding.changePasswordAlert.text = getString(R.string.password_pattern)
                    invalidPassword = false
                }

                if (s != null && s.isEmpty()) {
                    binding.changePassword.setLetterSpacing(0f)
                } else {
                    binding.changePassword.setLetterSpacing(0.7f)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.changeConfirmPassword.filters = arrayOf<InputFilter>(EmailMakeAccountActivity.spaceInputFilter)
        binding.changeConfirmPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // passwordAgainAlert is used both by the local confirm checks and by server code
                // 101, so any edit here clears either kind of message.
                if (binding.passwordAgainAlert.visibility == View.VISIBLE) {
                    binding.passwordAgainAlert.visibility = View.GONE
                    binding.changeConfirmPassword.setBackgroundResource(R.drawable.walkon_edittext)
                    binding.changeConfirmPassword.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.black
                        )
                    )
                }
                if (s != null && s.isEmpty()) {
                    binding.changeConfirmPassword.setLetterSpacing(0f)
                } else {
                    binding.changeConfirmPassword.setLetterSpacing(0.7f)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // The checks run in a fixed order and return at the first failure, so each click flags
        // only one error: current password empty, new password empty, new password failing
        // isValidPassword, confirmation empty, confirmation differing, and new password equal to
        // the current one. For example, if the new password passes isValidPassword but the
        // confirmation differs, the mismatch branch returns before the same-password comparison
        // runs.
        binding.btnConfirm.setOnClickListener {
            val currentPasswordString = binding.currentPassword.getText().toString()
            val changePasswordString = binding.changePassword.getText().toString()
            val changeConfirmPasswordString = binding.changeConfirmPassword.getText().toString()
            if (TextUtils.isEmpty(currentPasswordString)) {
                binding.passwordAlert.visibility = View.VISIBLE
                binding.passwordAlert.text = getString(R.string.input_password)
                binding.currentPassword.setBackgroundResource(R.drawable.walkon_edittext_red)
                binding.currentPassword.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.pinkish_red
                    )
                )
                return@setOnClickListener
            }
            // Setting invalidPassword lets the next edit in changePassword bring back the normal
            // hint text and colours.
            if (TextUtils.isEmpty(changePasswordString)) {
                invalidPassword = true
                binding.changePasswordAlert.text = getString(R.string.input_password)
                binding.changePasswordAlert.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.pinkish_red
                    )
                )
                binding.changePassword.setBackgroundResource(R.drawable.walkon_edittext_red)
                binding.changePassword.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.pinkish_red
                    )
                )

                return@setOnClickListener
            }
            // The pattern rules are in WalkOnTextUtils.isValidPassword; on failure the alert shows
            // the example text rather than the plain input prompt used for an empty field.
            if (!WalkOnTextUtils.isValidPassword(changePasswordString)) {
                invalidPassword = true
                binding.changePasswordAlert.text = getString(R.string.password_pattern_examples)
                binding.changePasswordAlert.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.pinkish_red
                    )
                )
                binding.changePassword.setBackgroundResource(R.drawable.walkon_edittext_red)
                binding.changePassword.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.pinkish_red
                    )
                )

                return@setOnClickListener
            }
            if (TextUtils.isEmpty(changeConfirmPasswordString)) {
                binding.passwordAgainAlert.visibility = View.VISIBLE
                binding.passwordAgainAlert.text = getString(R.string.input_pw_change_again_hint)
                binding.changeConfirmPassword.setBackgroundResource(R.drawable.walkon_edittext_red)
                binding.changeConfirmPassword.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.pinkish_red
                    )
                )
                return@setOnClickListener
            }
            // The comparison is exact and case-sensitive.
            if (changePasswordString != changeConfirmPasswordString) {
                binding.passwordAgainAlert.visibility = View.VISIBLE
                binding.passwordAgainAlert.text = getString(R.string.alert_change_passowrd)
                binding.changeConfirmPassword.setBackgroundResource(R.drawable.walkon_edittext_red)
                binding.changeConfirmPassword.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.pinkish_red
                    )
                )
                return@setOnClickListener
            }
            // This check runs last, after the two new-password fields agree, so a reused password
            // is reported on the new-password field. It is the only branch that explicitly makes
            // changePasswordAlert visible.
            if (currentPasswordString == changePasswordString) {
                invalidPassword = true
                binding.changePasswordAlert.visibility = View.VISIBLE
                binding.changePasswordAlert.text = getString(R.string.same_password_error)
                binding.changePassword.setBackgroundResource(R.drawable.walkon_edittext_red)
                binding.changePassword.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.pinkish_red
                    )
                )
                return@setOnClickListener
            }

            // The error lambda passed to AuthRequest reacts only to a WalkOnVolleyError whose
            // result code is 100 or 101; any other error or code leaves the form as it is and
            // shows nothing.
            val url = WalkOnNet.Url.USER_ACCOUNT_CHANGEPW
            // setBody is chained onto the anonymous request, and its result is what gets queued.
            // The body is built from the url followed by the current and the new password, in that
            // order.
            val request: WalkOnRequest<Any> =
                object : AuthRequest<Any>(mContext, url, { error ->
                    if (error is WalkOnVolleyError) {
                        when (error.getResultCode()) {
                            100 -> {
                                //기존 비밀번호 불일치
                                binding.passwordAlert.visibility = View.VISIBLE
                                binding.passwordAlert.text =
                                    getString(R.string.login_failed_wrong_password)
                                binding.currentPassword.setBackgroundResource(R.drawable.walkon_edittext_red)
                                binding.currentPassword.setTextColor(
                                    ContextCompat.getColor(
                                        mContext, R.color.pinkish_red
                                    )
                                )
                            }

                            // Code 101 is shown under the confirmation field by reusing
                            // passwordAgainAlert, as there is no separate alert for account
                            // errors.
                            101 -> {
                                //등록되지 않은 계정
                                binding.passwordAgainAlert.visibility = View.VISIBLE
                                binding.changeConfirmPassword.setBackgroundResource(R.drawable.walkon_edittext_red)
                                binding.changeConfirmPassword.setTextColor(
                                    ContextCompat.getColor(
                                        mContext, R.color.pinkish_red
                                    )
                                )

                                binding.passwordAgainAlert.text =
                                    getString(R.string.login_failed_unregistered_account)
                            }
                        }
                    }

                }) {
                    // Called on success. The captured changePasswordString is saved under
                    // my_account_password before the dialog appears, so the stored value is
                    // already updated even if the user cancels the dialog.
                    override fun deliverResponse(response: Any?) {
                        PrefManager.getInstance().putString(
                            "my_account_password",
                            changePasswordString
                        )
                        // Only onConfirm finishes the activity; onCancel does nothing, which
                        // leaves the screen open with the fields still filled in.
                        alertDialog(
                            getString(R.string.change_password_complete),
                            false,
                            object : WalkOnDialogListener {
                                override fun onConfirm() {
                                    finish()
                                }

                                override fun onCancel() {}
                            })
                    }
                }.setBody(
                    WalkOnNet.Param.Helper.getBody(
                        url,
                        currentPasswordString,
                        changePasswordString
                    )
                )
            // Adding the request to the shared Volley queue sends it asynchronously, so the click
            // handler returns at once, and every further click that passes validation queues
            // another request.
            NetworkManager.getInstance(mContext).queue.add(request)


        }


    }

    public override fun onResume() {
        super.onResume()
        // The screen name is reported under the class's simple name each time the activity comes
        // to the foreground, not only when it is created.
        WalkOnGoogleAnalytics.setScreenName(EmailManageAccountActivity::class.java.simpleName)
    }
}
