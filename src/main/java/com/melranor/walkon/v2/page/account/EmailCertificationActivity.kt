/*
 * Handles the final step of email sign-up. It shows the email passed in the launching intent, lets
 * the user resend a verification number, and submits the number the user types. onCreate reads the
 * email and password from intent extras and wires the two buttons to retry and confirm. confirm
 * checks the input locally before queuing an authenticated request, and both requests report their
 * outcome through dialogs. After a successful apply, the credentials are saved to preferences, and
 * the activity finishes with RESULT_OK once the user confirms the dialog.
 */
package com.melranor.walkon.v2.page.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.android.volley.Response
import com.android.volley.VolleyError
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityEmailCertificationBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnTextUtils
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError

class EmailCertificationActivity : WalkonBaseActivity() {
    private lateinit var binding: WalkonActivityEmailCertificationBinding

    companion object

    /**
     * Both start empty and are replaced in onCreate by intent extras, which may be null. They are
     * sent in the resend body and written to preferences after a successful apply.
     */
    private var mEmail : String? = ""
    private var mPassword : String? = ""





    /**
     * Input is checked locally first: an empty field shows alert_certification, and non-numeric
     * text such as "12a" shows alert_certification3. Either case marks the field red and returns
     * without any network call.
     */
    fun confirm() {
        val certiNumber : String? = binding.editVerificationNumber.text.toString()

        if(TextUtils.isEmpty(certiNumber)){
            binding.numberMismatch.setVisibility(View.VISIBLE)
            binding.numberMismatch.setText(getString(R.string.alert_certification))
            binding.editVerificationNumber.setBackgroundResource(R.drawable.walkon_edittext_red)
            binding.editVerificationNumber.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
            return
        }

        if(!WalkOnTextUtils.isNumber(certiNumber)) {
            binding.numberMismatch.setVisibility(View.VISIBLE)
            binding.numberMismatch.setText(getString(R.string.alert_certification3))
            binding.editVerificationNumber.setBackgroundResource(R.drawable.walkon_edittext_red)
            binding.editVerificationNumber.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
            return
        }

        // Reaching this line means the text passed isNumber. toInt drops leading zeros, so "0123"
        // is sent as 123.
        val number = certiNumber!!.toInt()

        val apply = object : AuthRequest<Any>(
            mContext,
            WalkOnNet.Url.USER_SIGNUP_EMAIL_APPLY,
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError?) {
                    if(error is WalkOnVolleyError) {
                        // Result code 1 is shown the same way as the local non-numeric check. Any
                        // other code, or an error that is not a WalkOnVolleyError, gives the user
                        // no feedback.
                        if(error.resultCode == 1) {
                            binding.numberMismatch.setVisibility(View.VISIBLE)
                            binding.numberMismatch.setText(getString(R.string.alert_certification3))
                            binding.editVerificationNumber.setBackgroundResource(R.drawable.walkon_edittext_red)
                            binding.editVerificationNumber.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
                        }
                    }
                }
            }
        ){
            // The success callback stores the credentials under fixed preference keys before any
            // dialog is shown. The isFinishing check skips the dialog if the activity is already
            // closing, but the credentials are still saved.
            override fun deliverResponse(response: Any?) {
                PrefManager.getInstance().putString("my_account_email", mEmail);
                PrefManager.getInstance().putString("my_account_password", mPassword);

                if (!isFinishing) {
                    val msg = getString(R.string.certi_complete_body, mEmail);
                    alertDialog(msg, false, object : WalkOnDialogListener {
                        override fun onCancel() {
                        }

                        override fun onConfirm() {
                            val intent = Intent()
                            // An empty intent with RESULT_OK tells the caller that verification
                            // succeeded.
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }

                    })
                }
            }
        }.setBody(
            WalkOnNet.Param.Helper.getBody(
                WalkOnNet.Url.USER_SIGNUP_EMAIL_APPLY,
                number
            )
        )

        // The queue sends the request asynchronously, so confirm returns at once. Each tap queues
        // a new request.
        NetworkManager.getInstance(mContext).queue.add(apply)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.email_certification)
        binding = WalkonActivityEmailCertificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // getStringExtra returns null when an extra is absent, and the null then flows into the
        // text view and both request bodies.
        mEmail = intent.getStringExtra("extra_data")
        mPassword = intent.getStringExtra("extra_data2")
        binding.textEmail.setText(mEmail)

        binding.getVerificationNumber.setOnClickListener {
            retry()
        }

        binding.btnConfirm.setOnClickListener {
            confirm()
        }

        binding.editVerificationNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The error state is reset only while the mismatch message is visible, so typing
                // with no error shown does not restyle the field.
                if(binding.numberMismatch.getVisibility() == View.VISIBLE) {
                    binding.numberMismatch.setVisibility(View.GONE)
                    binding.editVerificationNumber.setBackgroundResource(R.drawable.walkon_edittext)
                    binding.editVerificationNumber.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                }

            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen name on every resume, including returning from another screen.
        WalkOnGoogleAnalytics.setScreenName(EmailCertificationActivity::class.java.simpleName)
    }






    /**
     * Resends the sign-up request with the same email and password so that a new verification
     * number is issued. Success shows sent_success, result code 10 shows make_account_email_fail,
     * and any other error is ignored.
     */
    fun retry(){
        val msg = object : AuthRequest<Any>(
            mContext,
            WalkOnNet.Url.USER_SIGNUP_EMAIL,
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError?) {
                    if(error is WalkOnVolleyError){
                        if(error.resultCode == 10){
                            alertDialog(getString(R.string.make_account_email_fail), false, null)
                        }
                    }
                }
            }
        ) {
            override fun deliverResponse(response: Any?) {
                alertDialog(getString(R.string.sent_success), false, null)
            }
        }.setBody(WalkOnNet.Param.Helper.getBody(
            WalkOnNet.Url.USER_SIGNUP_EMAIL,
            mEmail,
            mPassword
        ))

        NetworkManager.getInstance(mContext).queue.add(msg)
    }
}
