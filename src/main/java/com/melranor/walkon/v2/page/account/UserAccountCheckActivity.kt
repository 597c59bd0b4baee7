/*
 * Shows an existing account registered to the same phone number and lets the user either carry on
 * with that account or start a new sign-up. Input comes from the intent extras "walkon_profile"
 * and "same_phoneno_user", plus the phone number stored in PrefManager. Confirm calls signIn. When
 * imei is true, signIn saves the uid, the tokens, the account and the sign-up time, then runs
 * SyncAccountData. That task reports back through onTaskComplete, which moves to MainActivity.
 * When imei is false, signIn hands the same extras to DuplicateAccountActivity. The not-my-account
 * link opens a dialog whose confirm saves the profile image and opens TermsCheckActivity.
 */
package com.melranor.walkon.v2.page.account

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import androidx.core.content.res.ResourcesCompat
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.databinding.WalkonActivityUserAccountCheckBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.task.SyncAccountData
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

class UserAccountCheckActivity : WalkonBaseActivity(), SyncAccountData.TaskListener {

    private lateinit var binding: WalkonActivityUserAccountCheckBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityUserAccountCheckBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val profile = intent.getStringExtra("walkon_profile")
        var imei = intent.getBooleanExtra("imei", false)
        val user = intent.getSerializableExtra("same_phoneno_user")
                as WalkOnNet.Response.Parser.SignupSmsApply.SamePhonenoUser
        // The `!!` throws if "my_phone_no" was never stored, so that value must be saved before
        // this activity starts.
        val myPhoneno = PrefManager.getInstance().getString("my_phone_no")!!

        binding.textPhoneNo.text = WalkOnV2Util.formatPhoneNumberForDisplay(myPhoneno)

        // Only spaces are trimmed. A name longer than one character keeps its first character, or
        // its first two when it contains emojis, followed by "*". For example, " Kim " becomes
        // "K*". A one-character or empty name shows just "*".
        val strippedUserName = user.userName.trim(' ')
        if (strippedUserName.length > 1) {
            var nicknameLength = 1
            if (NicknameUtils.containsEmojis(strippedUserName)) {
                // take counts UTF-16 chars, so an emoji made of a surrogate pair spans two of
                // them.
                nicknameLength = 2
            }
            binding.name.text = strippedUserName.take(nicknameLength) + "*"
        } else {
            binding.name.text = "*"
        }

        // The stored timestamp is in seconds, and multiplying by 1000 gives milliseconds:
        // 1700000000 becomes 1700000000000. toLong throws if the string is not numeric.
        val signedUpTimestamp = user.timestamp.toLong() * 1000
        binding.date.text = "가입일: " + DateUtils.getDateformat(signedUpTimestamp, "yyyy/MM/dd")
        binding.date.typeface = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)

        WalkOnV2Util.loadImage(mContext, binding.profileImage, user.profile,
                WalkOnUtils.convertDpToPixel(17f, mContext).toInt())

        // Confirming always takes the duplicate-account path.
        imei = false
        binding.btnConfirm.setOnClickListener {
            signIn(imei, user, profile)
        }

        // Add underline style to the text.
        val spannableString = SpannableString(getString(R.string.not_my_account))
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
        binding.notMyAccount.text = spannableString

        binding.notMyAccount.setOnClickListener {
            // 새로 가입 alert 다이어로그 호출
            val message = getString(R.string.not_my_account_proceed_signup)
            alertDialog(message, true, "신규 가입", "닫기", object: WalkOnDialogListener {
                override fun onConfirm() {
                    saveProfileAndSignUp(profile)
                }

                override fun onCancel() {
                    // do nothing
                }
            })
        }
    }

    /**
     * With imei true, signIn stores the credentials from the matched user and syncs. With imei
     * false, it forwards the profile and the user to the duplicate-account screen.
     */
    private fun signIn(imei: Boolean, user: WalkOnNet.Response.Parser.SignupSmsApply.SamePhonenoUser, profile: String?) {
        if (imei) {
            showProgressbar(binding.walkonProgressbar)

            // The uid, both tokens, the email and the sign-up time are written before
            // SyncAccountData starts. Because this activity is passed as its listener, completion
            // comes back through onTaskComplete.
            WalkOnAccountUtils.putWalkOnUid(mContext, user.userId)

            PrefManager.getInstance().putString("walkon_access_token", user.accessToken)
            PrefManager.getInstance().putString("walkon_refresh_token", user.refreshToken)

            WalkOnAccountUtils.putAccount(mContext, user.email)
            val signedUpTimestamp = user.timestamp.toLong() * 1000
            WalkOnAccountUtils.putSignUpTime(mContext, signedUpTimestamp)

            val syncAccountData = SyncAccountData(mContext, this)
            syncAccountData.run()
        } else {
            val intent = Intent(mContext, DuplicateAccountActivity::class.java)
            intent.putExtra("walkon_profile", profile)
            // The user object travels as a Serializable extra, the same way this activity received
            // it.
            intent.putExtra("same_phoneno_user", user)
            startActivity(intent)
        }
    }

    /**
     * Saves the profile image passed in through the intent, then continues the new sign-up at the
     * terms screen. This activity stays on the back stack.
     */
    fun saveProfileAndSignUp(profile: String?) {
        WalkOnAccountUtils.putProfileImg(mContext, profile)
        startActivity(Intent(mContext, TermsCheckActivity::class.java))
    }

    /**
     * Runs when SyncAccountData finishes. It hides the progress bar started in signIn and starts
     * the step service before leaving.
     */
    override fun onTaskComplete() {
        hideProgressbar(binding.walkonProgressbar)
        (application as WalkONApplication).startStepService(mContext)

        val intent = Intent(mContext, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so MainActivity
        // becomes the root and Back cannot return to the sign-up screens.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

}
