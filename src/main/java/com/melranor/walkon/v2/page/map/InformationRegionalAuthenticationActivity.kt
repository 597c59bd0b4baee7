/*
 * Shows the regional authentication information screen by inflating its layout binding and
 * assigning itself to the inherited mContext field. No listeners or data are set up, and onResume
 * only calls through to the base class.
 */
package com.melranor.walkon.v2.page.map

import android.annotation.SuppressLint
import android.os.Bundle

import com.melranor.walkon.databinding.WalkonActivityInformationRegionalAuthenticationBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity

class InformationRegionalAuthenticationActivity : WalkonBaseActivity() {

    override fun onResume() {
        super.onResume()
    }

    @SuppressLint("HandlerLeak")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WalkonActivityInformationRegionalAuthenticationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mContext = this

    }
    private lateinit var binding: WalkonActivityInformationRegionalAuthenticationBinding

}
