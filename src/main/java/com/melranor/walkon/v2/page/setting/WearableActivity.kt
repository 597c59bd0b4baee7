/*
 * Settings screen that lists wearable and fitness sources and opens a separate activity for each
 * entry: the Samsung Health, InLab and Google Fit entries start SamsungHealthActivity,
 * InlabWatchActivity and GoogleFitnessActivity. No result is awaited, and the screen keeps no
 * state beyond its view binding.
 */
package com.melranor.walkon.v2.page.setting

import android.content.Intent
import android.os.Bundle

import com.melranor.walkon.databinding.ActivityWearableBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity

class WearableActivity : WalkonBaseActivity() {
  private lateinit var binding: ActivityWearableBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityWearableBinding.inflate(layoutInflater)
    setContentView(binding.root)

    binding.samsungHealthLayout.setOnClickListener {
      startActivity(Intent(mContext, SamsungHealthActivity::class.java))
    }

    binding.inLab.setOnClickListener {
      startActivity(Intent(mContext, InlabWatchActivity::class.java))
    }

    binding.googleFitLayout.setOnClickListener {
      startActivity(Intent(mContext, GoogleFitnessActivity::class.java))
    }
  }
}
