/*
 * Shows the etiquette screen and lets the user report misuse by email from its report row. Tapping
 * the row builds a send intent with a fixed subject, a prompt body and one recipient, then opens a
 * chooser.
 */
package com.melranor.walkon.v2.page.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityWalkOnEtiquetteBinding

class WalkOnEtiquetteActivity : WalkonBaseActivity() {

    lateinit var binding: ActivityWalkOnEtiquetteBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalkOnEtiquetteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.reportLayout.setOnClickListener {
            // The mailto SENDTO intent serves only as the selector below, so only email apps are
            // offered while the extras still travel on the SEND intent.
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse("mailto:")

            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                "[부정사용자 신고]"
            )
            intent.putExtra(
                Intent.EXTRA_TEXT, "" +
                        "-부정 사용자를 목격한 커뮤니티 또는 챌린지 정보\n" +
                        "-부정한 행위의 스크린샷(증거)\n" +
                        "-부정 사용자 닉네임\n" +
                        "\n" +
                        "위의 내용을 모두 작성하여 제보해주시면 확인 후 빠른 조치를 취하도록 하겠습니다."
            )
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
            intent.selector = emailIntent

            // The chooser is shown even when only one app can handle the intent.
            startActivity(Intent.createChooser(intent, getString(R.string.email_chooser_title)))
        }
    }
}
