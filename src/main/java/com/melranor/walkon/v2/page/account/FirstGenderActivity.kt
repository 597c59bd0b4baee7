/*
 * Sign-up step where the user picks a gender before moving on to FirstYearActivity. onCreate reads
 * the nickname, profile image and sensitive-terms flag from the launching intent and shows the
 * nickname in the title. The two buttons act as toggles that clear each other, so at most one is
 * selected at a time. The confirm button calls next, which requires a selection and passes all the
 * received values plus the gender to the next screen.
 */
package com.melranor.walkon.v2.page.account

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityFirstGenderBinding
import com.melranor.walkon.v2.deprecated.ChildActivityToolbarFragment
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics

/**
 * 회원가입 성별 선택 화면
 */
class FirstGenderActivity : WalkonBaseActivity() {

    private lateinit var binding: WalkonActivityFirstGenderBinding

    /**
     * Set only in next: 1 when the man button is selected and 0 when the woman button is.
     */
    private var gender: Int = 0

    private var sensitiveDataAccessGranted = false

    /**
     * The empty default is replaced in onCreate by getStringExtra, which yields null when the
     * extra is absent.
     */
    private var name: String? = ""

    private var profileImage: String? = ""

    fun next() {

        // Both buttons can be unselected, because tapping a selected button toggles it off again.
        if (!binding.manButton.isSelected && !binding.womanButton.isSelected) {
            this.alertDialog("성별을 선택해 주세요.", false, null)
            return
        }

        gender = if (binding.manButton.isSelected) 1 else 0;

        val intent = Intent(mContext, FirstYearActivity::class.java)
        intent.putExtra("sensitive_terms_granted", sensitiveDataAccessGranted)
        intent.putExtra("walkon_nickname", name)
        intent.putExtra("walkon_gender", gender)
        intent.putExtra("walkon_profile", profileImage)
        // The activity is not finished here, so it stays on the back stack beneath the next step.
        startActivity(intent)
    }

    /**
     * 성별을 선택 할 수 있다. 1: male, 0: female
     */
    @SuppressLint("HandlerLeak")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityFirstGenderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mContext = this

        name = intent.getStringExtra("walkon_nickname")
        profileImage = intent.getStringExtra("walkon_profile")
        sensitiveDataAccessGranted = intent.getBooleanExtra("sensitive_terms_granted", false)

        binding.infoTitle.text = getString(R.string.input_gender, name)

        // Each button flips its own state and clears the other, so selecting one always leaves the
        // other unselected.
        binding.manButton.setOnClickListener {
            binding.manButton.isSelected = !binding.manButton.isSelected
            if (binding.womanButton.isSelected) {
                binding.womanButton.isSelected = false
            }
        }

        binding.womanButton.setOnClickListener {
            binding.womanButton.isSelected = !binding.womanButton.isSelected
            if (binding.manButton.isSelected) {
                binding.manButton.isSelected = false
            }
        }

        // The cast is to a non-null type, so it throws if the container holds no fragment or a
        // different fragment type.
        val fragment = supportFragmentManager.findFragmentById(R.id.toolbarContainer) as ChildActivityToolbarFragment
        fragment.setTitleCount(2, 3)

        binding.btnConfirm.setOnClickListener { next() }

    }

    override fun onResume() {
        super.onResume()
        WalkOnGoogleAnalytics.setScreenName(FirstGenderActivity::class.java.simpleName)
    }
}
