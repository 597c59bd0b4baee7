/*
 * Shows the regional certification information screen by inflating its layout binding and
 * assigning itself to the inherited mContext field. No listeners or data are set up here.
 */
package com.melranor.walkon.v2.page.map

import android.annotation.SuppressLint
import android.os.Bundle

import com.melranor.walkon.databinding.WalkonActivityInformationRegionalCertificationBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity

class InformationRegionalCertificationActivity  : WalkonBaseActivity() {

    private lateinit var binding: WalkonActivityInformationRegionalCertificationBinding

    @SuppressLint("HandlerLeak")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WalkonActivityInformationRegionalCertificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mContext = this

    }

}
