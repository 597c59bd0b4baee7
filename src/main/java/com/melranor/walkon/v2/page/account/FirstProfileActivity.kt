/*
 * Collects a nickname and an optional profile picture, checks the nickname's length, then starts
 * FirstGenderActivity with the nickname, the picture and the sensitive-terms flag it was launched
 * with. Picture picking is handed to ProfileClickListenerV2, which also receives successful
 * activity results. A text watcher removes the warning styling that next() applies as soon as the
 * user edits the name.
 */
package com.melranor.walkon.v2.page.account

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityFirstProfileBinding
import com.melranor.walkon.v2.deprecated.ChildActivityToolbarFragment
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics

class FirstProfileActivity : WalkonBaseActivity() {

    private lateinit var binding: WalkonActivityFirstProfileBinding

    /**
     * Read from the launching intent in onCreate (false when the extra is absent) and forwarded
     * unchanged to the next screen.
     */
    private var sensitiveDataAccessGranted: Boolean = false
    /**
     * One instance serves both the upload text and the image layout, so the picked image and any
     * later activity result reach the same object.
     */
    private var mProfileListener: ProfileClickListenerV2? = null

    @SuppressLint("HandlerLeak")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityFirstProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mContext = this
        sensitiveDataAccessGranted = intent.getBooleanExtra("sensitive_terms_granted", false)

        binding.firstProfileNameEdit.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.firstProfileNameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            // Acts only while the warning is visible, restoring the focus background and black
            // text so a corrected name no longer looks rejected.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (binding.nicknameMismatch.visibility == View.VISIBLE) {
                    binding.nicknameMismatch.visibility = View.GONE
                    binding.firstProfileNameEdit.setBackgroundResource(R.drawable.walkon_edittext_focus)
                    binding.firstProfileNameEdit.setTextColor(ContextCompat.getColor(mContext!!, R.color.black))
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        mProfileListener = ProfileClickListenerV2(this, binding.myImage, true)
        binding.imageUploadText.setOnClickListener(mProfileListener)
        binding.myImageLayout.setOnClickListener(mProfileListener)

        // The cast throws if the toolbar container holds no ChildActivityToolbarFragment.
        val fragment = supportFragmentManager.findFragmentById(R.id.toolbarContainer) as ChildActivityToolbarFragment
        fragment.setTitleCount(1, 3)

        binding.btnConfirm.setOnClickListener { next() }
    }

    /**
     * Checks run on the trimmed text: empty shows the name warning, and a length outside 2..20
     * shows nick_alert. For example, " A " trims to "A" (length 1) and is rejected, while "Al"
     * passes and moves on.
     */
    fun next() {
        // Trims every character up to and including the space, like Java's String.trim()
        val nickname = binding.firstProfileNameEdit.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(nickname)) {
            binding.nicknameMismatch.visibility = View.VISIBLE
            binding.nicknameMismatch.text = getString(R.string.first_profile_name_warning)
            binding.firstProfileNameEdit.setBackgroundResource(R.drawable.walkon_edittext_red)
        } else if (nickname.length < 2 || nickname.length > 20) {
            binding.nicknameMismatch.visibility = View.VISIBLE
            binding.nicknameMismatch.text = getString(R.string.nick_alert)
            binding.firstProfileNameEdit.setBackgroundResource(R.drawable.walkon_edittext_red)
        } else {
            val intent = Intent(mContext, FirstGenderActivity::class.java)
            intent.putExtra("sensitive_terms_granted", sensitiveDataAccessGranted)
            intent.putExtra("walkon_nickname", nickname)
            // The extra is null if the listener was never created.
            intent.putExtra("walkon_profile", mProfileListener?.getProfileImage())
            startActivity(intent)
        }
    }

    public override fun onResume() {
        super.onResume()
        WalkOnGoogleAnalytics.setScreenName(FirstProfileActivity::class.java.simpleName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results go to the listener; the non-null assertion relies on onCreate
        // having run first.
        if (resultCode == RESULT_OK) {
            mProfileListener!!.onActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
