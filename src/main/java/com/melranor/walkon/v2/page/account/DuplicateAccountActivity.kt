/*
 * Shown when a phone number already belongs to an account: the user proves ownership by completing
 * the masked nickname, and the activity then adopts that account. Data flows from the intent
 * extras in onCreate into the setListeners click handlers. A match on the same device model calls
 * completeSignIn at once; a match on another model asks for confirmation first. completeSignIn
 * stores the account's credentials and starts SyncAccountData. SyncAccountData then calls back
 * onTaskComplete, which opens MainActivity. A "forgot" link sends the same extras to
 * IdentityVerificationActivity instead.
 */
package com.melranor.walkon.v2.page.account

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.databinding.WalkonActivityDuplicateAccountBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.task.SyncAccountData
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The TaskListener role lets SyncAccountData report back through onTaskComplete once
 * completeSignIn has started it.
 */
class DuplicateAccountActivity : WalkonBaseActivity(), SyncAccountData.TaskListener {
    private lateinit var binding: WalkonActivityDuplicateAccountBinding

    /**
     * Assigned in onCreate before any listener is attached, so the click handlers can read it
     * safely.
     */
    lateinit var samePhonenoUser: WalkOnNet.Response.Parser.SignupSmsApply.SamePhonenoUser
    private var profile: String? = null

    private fun isSameDevice(registeredDevice: String): Boolean {
        // The device string is cut at the first '(', so "SM-X100(abc)" compares as "SM-X100". A
        // string with no '(' is compared whole.
        val lastModel = registeredDevice.substringBefore('(')
        return lastModel == Build.MODEL
    }

    /**
     * Every credential is written to preferences before the sync starts, so the sync sees the
     * adopted account. The spinner stays up until onTaskComplete hides it.
     */
    fun completeSignIn(selectedUser: WalkOnNet.Response.Parser.SignupSmsApply.SamePhonenoUser) {
        showProgressbar(binding.walkonProgressbar) // show spinner
        WalkOnAccountUtils.putWalkOnUid(mContext, selectedUser.userId)
        WalkOnAccountUtils.putWalkOnToken(mContext, selectedUser.token)
        PrefManager.getInstance().putString(
            "walkon_access_token",
            selectedUser.accessToken
        )
        PrefManager.getInstance()
            .putString("walkon_refresh_token", selectedUser.refreshToken)
        WalkOnAccountUtils.putAccount(mContext, selectedUser.email)
        // The stored timestamp is scaled by 1000 to milliseconds, so 1500 becomes 1500000.
        WalkOnAccountUtils.putSignUpTime(mContext, selectedUser.timestamp * 1000)
        SyncAccountData(mContext, this).run()
    }

    private fun setListeners(displayNickName: String, nicknameDropLast: String) {
        binding.nicknameAdd.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.nicknameAdd.setBackgroundResource(R.drawable.walkon_edittext_focus)
            } else {
                binding.nicknameAdd.setBackgroundResource(R.drawable.walkon_edittext_default)
            }
        }
        binding.btnConfirm.setOnClickListener {
            // Empty input is rejected before any comparison, with the red error styling.
            if (binding.nicknameAdd.text.isNullOrEmpty()) {
                binding.nicknameMismatch.visibility = View.VISIBLE
                binding.nicknameMismatch.text = getString(R.string.first_profile_name_warning)
                binding.nicknameAdd.setBackgroundResource(R.drawable.walkon_edittext_red)
                binding.nicknameAdd.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
                return@setOnClickListener
            }

            // The user types only the hidden tail, so the full name is rebuilt as the visible
            // prefix plus the input. Example: displayNickName "walker" gives the prefix "walke",
            // and typing "r" yields "walker", which matches.
            var enteredNickname = StringBuilder()
            enteredNickname.append(nicknameDropLast)
                .append(binding.nicknameAdd.text.toString())

            if (displayNickName == enteredNickname.toString()) {
                if (isSameDevice(samePhonenoUser.model)) {
                    completeSignIn(samePhonenoUser)
                } else {
                    // On another model the user must confirm first; cancelling leaves them on this
                    // screen with nothing stored.
                    alertDialog(getString(R.string.alert_account_already_in_use), true, getString(R.string.proceed), object : WalkOnDialogListener {
                        override fun onConfirm() {
                            completeSignIn(samePhonenoUser)
                        }

                        override fun onCancel() {
                        }
                    })
                }
            } else {
                binding.nicknameMismatch.visibility = View.VISIBLE
                binding.nicknameMismatch.text = getString(R.string.alert_validate_nickname)
                binding.nicknameAdd.setBackgroundResource(R.drawable.walkon_edittext_red)
                binding.nicknameAdd.setTextColor(ContextCompat.getColor(mContext, R.color.pinkish_red))
            }
        }
        binding.nicknameAdd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears a shown error and restores the focused styling; it does nothing
                // when no error is visible.
                if (binding.nicknameMismatch.visibility == View.VISIBLE) {
                    binding.nicknameMismatch.visibility = View.GONE
                    binding.nicknameAdd.setBackgroundResource(R.drawable.walkon_edittext_focus)
                    binding.nicknameAdd.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        var stringForgot = SpannableString(getString(R.string.forgot_nickname))
        stringForgot.setSpan(UnderlineSpan(), 0, stringForgot.length, 0)
        binding.forgetNickname.setText(stringForgot)
        // Forwards the same account and profile extras so identity verification can continue from
        // here.
        binding.forgetNickname.setOnClickListener {
            val informationInputIntent = Intent(mContext, IdentityVerificationActivity::class.java)
            informationInputIntent.putExtra("same_phoneno_user", samePhonenoUser)
            informationInputIntent.putExtra("walkon_profile", profile)
            startActivity(informationInputIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityDuplicateAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The activity cannot start without this extra, because a missing value throws here.
        samePhonenoUser = intent.getSerializableExtra("same_phoneno_user")!! as WalkOnNet.Response.Parser.SignupSmsApply.SamePhonenoUser
        profile = intent.getStringExtra("walkon_profile")

        // Only the part of userName before the first space is checked.
        val displayNickName = samePhonenoUser.userName.substringBefore(' ')
        var nicknameDropLast = ""
        // Names of 0 or 1 characters get no masking: the prefix stays "" and the user must type
        // the whole name.
        if(displayNickName.length > 1) {
            // When NicknameUtils.containsEmojis is true, two chars are hidden instead of one. The
            // visible text ends with "*" in place of the hidden tail.
            nicknameDropLast = displayNickName.dropLast(if(NicknameUtils.containsEmojis(displayNickName)) { 2 } else { 1 })
            binding.nickname.setText("$nicknameDropLast*")
        }
        setListeners(displayNickName, nicknameDropLast)
    }

    override fun onTaskComplete() {
        // The spinner is hidden through a coroutine on the main dispatcher, whichever thread this
        // callback runs on.
        CoroutineScope(Dispatchers.Main).launch {
            hideProgressbar(binding.walkonProgressbar)
        }
        (application as WalkONApplication).startStepService(mContext)
        val startMainActivity = Intent(mContext, MainActivity::class.java).apply {
            // Clearing the task removes this screen and the screens before it, so Back does not
            // return to sign-in.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(startMainActivity)
        finish()
    }
}
