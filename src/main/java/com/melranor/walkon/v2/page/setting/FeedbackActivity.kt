/*
 * Collects a feedback message and an email from two text fields and, when confirm is tapped,
 * checks them and posts the text to the feedback URL through the shared network request queue. The
 * click listener rejects empty content first, then an email that is present but malformed. It
 * builds a request only when an email remains after trimming. A successful response shows a toast
 * and closes the screen.
 */
package com.melranor.walkon.v2.page.setting

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityFeedbackBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest

class FeedbackActivity : WalkonBaseActivity() {
    private lateinit var binding: WalkonActivityFeedbackBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.cs_feedback_sub1)
        binding = WalkonActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        binding.btnConfirm.setOnClickListener(
            View.OnClickListener {
                var email = binding.email.getText().toString()
                val content = binding.content.getText().toString()

                if (!TextUtils.isEmpty(email)) {
                    // Trimming strips every leading and trailing character at or below the space
                    // character, so an email of only spaces becomes empty and is treated as
                    // missing.
                    email = email.trim { it <= ' ' }
                }

                if (TextUtils.isEmpty(content)) {
                    WalkOnToast.show(mContext, R.string.input_body)
                    return@OnClickListener
                }

                // An empty email skips the format check here and is only caught by the else branch
                // further down.
                if (!TextUtils.isEmpty(email) && !isValidEmail(email)) {
                    WalkOnToast.show(mContext, R.string.alert_email_invalid)
                    return@OnClickListener
                }

                val sb = StringBuilder()
                if (!TextUtils.isEmpty(email)) {
                    sb.append("[").append(email).append("] ").append(content)

                    val requestBuilder: WalkOnRequest<Any?> =
                        object : AuthRequest<Any?>(mContext, WalkOnNet.Url.APP_FEEDBACK_UPLOAD) {
                            // Runs only for a delivered response, so the screen closes only after
                            // the upload succeeds.
                            override fun deliverResponse(response: Any?) {
                                WalkOnToast.show(mContext, R.string.sent_success)
                                finish()
                            }
                        }.setBodyArgs(sb.toString())
                    NetworkManager.getInstance(mContext).queue.add(requestBuilder)
                } else {
                    // Reached when content is present but the email is empty, so no request is
                    // built.
                    WalkOnToast.show(mContext, R.string.input_email)
                }
            }
        )
    }

    companion object {
        fun isValidEmail(target: String?): Boolean {
            // Null or empty input returns false before the pattern is consulted.
            return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches())
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
