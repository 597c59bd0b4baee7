/*
 * Collects an email address, trims and validates it, and on confirmation asks the server to send a
 * password-reset email. In onCreate the confirm button is wired to showAlert, and a text watcher
 * clears the error styling that showAlert applies. showAlert works in stages: empty input gets a
 * prompt dialog, an invalid address gets inline error styling, and a valid address gets a
 * confirmation dialog. Only confirming that dialog builds an AuthRequest and adds it to the
 * NetworkManager queue. Success shows a completion dialog that closes the screen, and a server
 * result code 101 shows the unregistered-account message.
 */
package com.melranor.walkon.v2.page.account

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import com.android.volley.Response
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityFindpasswordBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError

class FindPasswordActivity : WalkonBaseActivity() {

    private lateinit var binding: WalkonActivityFindpasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.find_password)
        binding = WalkonActivityFindpasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.email.isSingleLine = true
        binding.email.maxLines = 1
        binding.email.imeOptions = EditorInfo.IME_ACTION_NEXT
        // The watcher does work only while the mismatch label is visible, so it undoes the red
        // styling from showAlert on the first edit and does nothing on later keystrokes.
        binding.email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (binding.emailMismatch.visibility == View.VISIBLE) {
                    binding.emailMismatch.visibility = View.GONE
                    binding.email.setBackgroundResource(R.drawable.walkon_edittext)
                    binding.email.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                }
            }
        })

        binding.btnConfirm.setOnClickListener { showAlert() }
    }

    private fun showAlert() {
        var email = binding.email.text.toString()
        if (!TextUtils.isEmpty(email)) {
            // strip leading and trailing whitespace/control characters
            var st = 0
            var en = email.length - 1
            var off = 0
            while (st <= en) {
                val ci = if (off == 0) st else en
                // Any character with a code at or below space counts as trimmable, which covers
                // control characters such as tab and newline as well as the space itself.
                val check = email[ci].code <= ' '.code

                if (off == 0) {
                    if (check) {
                        st++
                    } else {
                        off = -1
                    }
                } else {
                    if (check) en-- else break
                }
            }
            // The end index passed to subSequence is exclusive, hence en + 1; if every character
            // was trimmed, st ends past en and the result is empty.
            email = email.subSequence(st, en + 1).toString()
        }
        // This check also catches input that was only whitespace, because the trimmed string is
        // tested rather than the raw text.
        if (TextUtils.isEmpty(email)) {
            val msg = getString(R.string.input_email_for_find_pw)
            alertDialog(msg, false, null)
            return
        }

        // Invalid addresses get inline feedback instead of a dialog, and no request is built.
        if (!isValidEmail(email)) {
            binding.emailMismatch.visibility = View.VISIBLE
            binding.emailMismatch.text = getString(R.string.alert_email_invalid)
            binding.email.setBackgroundResource(R.drawable.walkon_edittext_red)
            binding.email.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
            return
        }

        val msgPopup = getString(R.string.send_password, email)
        val data = email
        alertDialog(msgPopup, true, object : WalkOnDialogListener {
            override fun onCancel() {}
            override fun onConfirm() {
                val request = object : AuthRequest<Any?>(
                    mContext,
                    WalkOnNet.Url.USER_ACCOUNT_LOSTPW,
                    Response.ErrorListener { error ->
                        if (error is WalkOnVolleyError) {
                            // Errors that are not a WalkOnVolleyError, or that carry any other
                            // result code, show nothing to the user.
                            if (error.resultCode == 101) {
                                val msg = getString(R.string.login_failed_unregistered_account)
                                alertDialog(msg, false, null)
                            }
                        }
                    }
                ) {
                    // Any successful response triggers the completion dialog, whatever its
                    // content, and confirming that dialog finishes the activity.
                    override fun deliverResponse(response: Any?) {
                        val msg = getString(R.string.complete_send_email)
                        alertDialog(msg, false, object : WalkOnDialogListener {
                            override fun onCancel() {}
                            override fun onConfirm() {
                                finish()
                            }
                        })
                    }
                }
                    .setBody(
                        WalkOnNet.Param.Helper.getBody(
                            WalkOnNet.Url.USER_ACCOUNT_LOSTPW,
                            data
                        )
                    )
                // Adding the request to the shared queue is what sends it, and the result arrives
                // later through the listeners above.
                NetworkManager.getInstance(mContext).queue.add(request)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The screen name is set on every resume, so analytics records a return to this screen as
        // well as the first entry.
        WalkOnGoogleAnalytics.setScreenName(FindPasswordActivity::class.java.simpleName)
    }

    companion object {
        /**
         * Null or empty input is rejected before matching, and matches() needs the whole string to
         * fit the pattern, so a trailing space makes the address fail.
         */
        fun isValidEmail(target: String?): Boolean {
            return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }
}
