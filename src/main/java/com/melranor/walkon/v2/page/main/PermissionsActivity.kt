/*
 * Shows a permission notice screen that records in preferences that it has been shown as soon as
 * it is created, closes on confirm, and reports its class name as the screen name on each resume.
 */
package com.melranor.walkon.v2.page.main

import android.os.Bundle
import com.melranor.walkon.databinding.WalkonActivityPermissionBinding
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics

class PermissionsActivity : WalkonBaseActivity() {

    private lateinit var binding: WalkonActivityPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WalkonActivityPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //퍼미션 안내 화면 표시 여부 저장
        PrefManager.getInstance().putBoolean("flag_asked_permission", true)

        // Tapping confirm only closes the screen, because the flag was already saved during
        // creation.
        binding.buttonConfirm.setOnClickListener {

            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        WalkOnGoogleAnalytics.setScreenName(PermissionsActivity::class.java.simpleName)
    }
}
