/*
 * Shows a masked preview of an existing account that shares the signing-up user's phone number.
 * The user can then prove ownership through a quiz or go on with a new sign-up. onCreate reads the
 * account from the intent and asks the server which quiz types that userId allows. It reveals the
 * matching fields and records the focused one in checkType. Confirm forwards the account and the
 * "walkon_profile" extra to that type's check screen, while the "not my account" link stores the
 * profile image and opens the terms screen.
 */
package com.melranor.walkon.v2.page.account

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat

import com.android.volley.Request
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityVerificationIdentityBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError

class IdentityVerificationActivity : WalkonBaseActivity() {

    lateinit var binding: WalkonActivityVerificationIdentityBinding


    /**
     * Set from the "same_phoneno_user" extra at the start of onCreate; reading it earlier throws
     * because it is lateinit.
     */
    private lateinit var samePhonenoUser: WalkOnNet.Response.Parser.SignupSmsApply.SamePhonenoUser
    /**
     * Quiz type picked by focus: 1 year of birth, 2 region, 3 community; -1 means nothing picked,
     * so confirm starts no screen.
     */
    var checkType = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityVerificationIdentityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // set samePhonenoUser
        samePhonenoUser =  intent.getSerializableExtra("same_phoneno_user") as
                WalkOnNet.Response.Parser.SignupSmsApply.SamePhonenoUser

        // Indexed by quiz type minus one, so this order must match the server's type numbers 1 to
        // 3; any other type throws IndexOutOfBoundsException.
        val edtList: List<AppCompatEditText> = listOf(binding.yearOfBirth, binding.myRegion, binding.myCommunuty)


        // masked user name and sign-up date
        samePhonenoUser.userName.trim().let { name ->
            val name = if (name.length > 1) {
                // For "Minsu" this gives "M*", and a trimmed name of one character or none becomes
                // just "*"; when NicknameUtils reports emojis, two chars are kept instead of one.
                name.take(if (NicknameUtils.containsEmojis(name)) {
                    2
                } else {
                    1
                }) + "*"
            } else {
                "*"
            }
            binding.name.text = name

            // The timestamp is multiplied by 1000, so it is read as seconds and formatted as
            // milliseconds, e.g. 1700000000 becomes 1700000000000.
            binding.date.text = "가입일: " +
                    DateUtils.getDateformat(samePhonenoUser.timestamp.times(1000) ,"yyyy/MM/dd")

        }
        binding.date.typeface = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        WalkOnV2Util.loadImage(
            mContext,
            binding.profileImage,
            samePhonenoUser.profile,
            WalkOnUtils.convertDpToPixel(17f, mContext).toInt()
        )

        // Checks if available quiz
        val params = HashMap<String, String>()
        params["userId"] = samePhonenoUser.userId

        val request = object :
            AuthRequest<WalkOnNet.Response.Parser.QuizAvailable>(mContext, WalkOnNet.Url.USER_SIGNUP_QUIZ_AVAILABLE, Request.Method.GET, params) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.QuizAvailable?) {
                super.deliverResponse(response)
                // Hides the spinner shown before the request was queued; a null response or null
                // type list leaves every quiz field hidden.
                hideProgressbar()
                response?.let { quiz ->
                    quiz.type?.forEach { type ->
                        edtList[type-1].visibility = View.VISIBLE
                        val typeIndex = type
                        // TYPE_NULL requests no soft keyboard, so the field only takes focus, and
                        // gaining focus is what selects the type and enables confirm.
                        edtList[type-1].inputType = InputType.TYPE_NULL
                        edtList[type-1].setOnFocusChangeListener { _, hasFocus ->
                            if (hasFocus) {
                                // Confirm stays enabled after focus leaves; only the background
                                // switches back to default.
                                checkType = typeIndex
                                binding.btnConfirm.isEnabled = true
                                edtList[type-1].setBackgroundResource(R.drawable.walkon_selector_focus)
                            } else {
                                edtList[type-1].setBackgroundResource(R.drawable.walkon_selector_default)
                            }
                        }

                    }
                }
            }
        }
        // On failure only the spinner is hidden, so no quiz field appears.
        request.setExtraErrorListener { error ->
            hideProgressbar()
            if (error is WalkOnVolleyError) {

            }
        }
        showProgressbar()
        NetworkManager.getInstance(mContext).queue.add(request)

        val content = getString(R.string.not_my_account)
        val text = SpannableString(content)
        // The underline spans the whole string, from 0 to its length.
        text.setSpan(UnderlineSpan(), 0, text.length, 0)
        binding.notMyAccount.text = text
        binding.notMyAccount.setOnClickListener {
            val messageContent = getString(R.string.not_my_account_proceed_signup)
            alertDialog(messageContent, true, "신규 가입", "닫기", object : WalkOnDialogListener {
                override fun onConfirm() {
                    // The profile extra is read at tap time and passed on even when null.
                    saveProfileAndSignUp(intent.getStringExtra("walkon_profile"))
                }

                override fun onCancel() {

                }

            })
        }
        binding.btnConfirm.setOnClickListener {
            // go to the check page of the selected quiz type
            val verifyIntent = Intent()
            verifyIntent.putExtra("same_phoneno_user", samePhonenoUser)
            val walkonProfile = intent.getStringExtra("walkon_profile")
            verifyIntent.putExtra("walkon_profile", walkonProfile)

            // Any other value, including the initial -1, starts nothing.
            when (checkType) {
                1 -> {
                    verifyIntent.setClass(mContext, CheckYearActivity::class.java)
                    startActivity(verifyIntent)
                }
                2 -> {
                    verifyIntent.setClass(mContext, CheckRegionActivity::class.java)
                    startActivity(verifyIntent)
                }
                3 -> {
                    verifyIntent.setClass(mContext, CheckCommunityActivity::class.java)
                    startActivity(verifyIntent)
                }
                else -> {}
            }
        }
    }

    /**
     * This activity is not finished here, so going back from the terms screen returns to it.
     */
    fun saveProfileAndSignUp(profile: String?) {
        WalkOnAccountUtils.putProfileImg(mContext, profile)
        // sign up page
        // 이용약관
        startActivity(Intent(mContext, TermsCheckActivity::class.java))

    }

}
