/*
 * Shows a contact screen. Its contact button opens a fixed web address through an ACTION_VIEW
 * intent, and its close button just finishes the activity.
 */
package com.melranor.walkon.v2.page.community.setting

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityCommunityContractBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.widget.WalkOnToast

class CommunityContractActivity : WalkonBaseActivity() {

    private lateinit var binding: ActivityCommunityContractBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCommunityContractBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnContact.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/19"))
            // startActivity throws ActivityNotFoundException when no installed app can handle the
            // view intent. Catching it keeps the screen open and shows a toast asking for a
            // browser instead of crashing.
            try {
                startActivity(intent)
            } catch (ignored: ActivityNotFoundException) {
                WalkOnToast.show(mContext, getString(R.string.error_requires_browser))
            }
        }
        binding.close.setOnClickListener { finish() }
    }
}
