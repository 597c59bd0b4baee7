/*
 * Entry screen whose buttons lead to email sign-in, phone sign-in, sign-up or a contact dialog.
 * Phone sign-in and sign-up both open SignUpActivity and differ only by a "login" extra set to
 * true for sign-in. On creation, a set "account_already_signed_in" flag triggers a duplicate-login
 * alert, and confirming that alert clears the flag.
 */
package com.melranor.walkon.v2.page.main

import android.content.Intent
import android.os.Bundle
import com.melranor.walkon.databinding.ActivityLandingBinding
import com.melranor.walkon.v2.page.account.SignInActivity
import com.melranor.walkon.v2.page.account.SignUpActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.view.WalkOnTextScrollableFragment

class LandingActivity: WalkonBaseActivity() {
    private lateinit var binding: ActivityLandingBinding

    /**
     * Opens a non-cancelable scrollable text dialog of type 3 with a contact button and a close
     * button. Confirming dismisses it and then starts the operation mail intent. Cancelling only
     * dismisses it.
     */
    private fun loadInfoDialog() {
        val bundle = Bundle().apply {
            putBoolean("cancel", true)
            putSerializable("button", "문의")
            putSerializable("cancel_text", "닫기")
            putInt("type", 3)
        }
        WalkOnTextScrollableFragment().apply {
            setListener(object : WalkOnDialogListener {
                override fun onCancel() {
                    this@apply.dismiss()
                }

                override fun onConfirm() {
                    this@apply.dismiss()
                    WalkOnUtils.operationMailIntent(this@LandingActivity, false)
                }
            })
            arguments = bundle
            isCancelable = false
            show(supportFragmentManager, "")
        }
    }

    private fun setClickListeners() {
        binding.btnSignInWithEmail.setOnClickListener {
            signInWithEmail()
        }
        binding.btnSignInWithPhone.setOnClickListener {
            signInWithPhone(true)
        }
        binding.btnSignUp.setOnClickListener {
            signInWithPhone(false)
        }
        binding.btnContact.setOnClickListener {
            loadInfoDialog()
        }
    }

    private fun signInWithEmail() {
        overridePendingTransition(0, 0)
        startActivity(Intent(applicationContext, SignInActivity::class.java))
    }

    private fun signInWithPhone(isLogin: Boolean) {
        Intent(applicationContext, SignUpActivity::class.java).apply {
            // Sign-up leaves the extra unset rather than putting false into it.
            if (isLogin) putExtra("login", true)
            startActivity(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLandingBinding.inflate(layoutInflater)
        binding.apply {
            setContentView(root)
        }
        setClickListeners()
        val alreadySignedInPhone = PrefManager.getInstance().getBoolean("account_already_signed_in")
        if(alreadySignedInPhone) {
            alertDialog(
                "중복 로그인이 발견되었습니다. 이 기기에서 워크온을 사용하려면, 로그인을 다시 진행해 주세요.",
                true, false,
                "로그인",
                object : WalkOnDialogListener {
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                        // Only confirming resets the flag. onCancel does nothing, so the alert
                        // shows again the next time this activity is created.
                        PrefManager.getInstance().putBoolean("account_already_signed_in", false)
                    }
                })
        }
    }


}
