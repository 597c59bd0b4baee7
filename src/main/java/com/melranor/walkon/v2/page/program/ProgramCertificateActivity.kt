/*
 * Shows a completion certificate for one program report that arrives in the launching intent under
 * the key "reward". onCreate inflates the view binding and sets it as the content view before
 * filling it, because setCertificateData writes into the binding's views. The report's dates,
 * image, title, the user's nickname, and its achievement against goal are written into the layout.
 */
package com.melranor.walkon.v2.page.program

import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityProgramCertificateBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.program.adapter.ProgramReportItem
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util

class ProgramCertificateActivity : WalkonBaseActivity() {

    private lateinit var binding: ActivityProgramCertificateBinding

    private var certificateItem: ProgramReportItem? = null

    /**
     * Integer division drops the fraction, so achievement 37 and goal 50 give 3700 / 50 = 74.
     */
    private fun getPercent(achievement: Int, goal: Int) = (achievement * 100) / goal

    private fun setCertificateData() {
        // Loaded once and applied only to the percentage and date views below.
        val font = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)

        // If there is no extra, this is null, certificateItem stays null, and every view keeps its
        // layout defaults.
        val reward = intent.getSerializableExtra("reward") as ProgramReportItem?
        certificateItem = reward
        if (reward != null) {
            val period =
                WalkOnV2Util.convertDatePeriod(reward.startTime) + getString(R.string.program_period_dash) + WalkOnV2Util.convertDatePeriod(
                    reward.endTime
                )
            binding.dateValue.text = period
            WalkOnV2Util.loadImage(
                mContext,
                binding.programImage,
                reward.imagePath,
                WalkOnUtils.convertDpToPixel(44f, mContext).toInt()
            )
            binding.programTitle.text = reward.programTitle
            // If the nickname lookup throws, an empty name is used, so the label still shows.
            val userName: String = try {
                WalkOnAccountUtils.getActiveNickname(mContext)
            } catch (e: Exception) {
                ""
            }
            binding.programUser.text = "${userName}님의 달성률"
            // Shows the truncated whole percent, for example 74%.
            binding.achievementInPercent.text = getPercent(reward.achievement, reward.goal).toString() + "%"
            binding.achievementInScore.text = "건강 점수 : ${reward.achievement} / ${reward.goal}"
            binding.achievementInPercent.typeface = font
            binding.dateText.typeface = font
            binding.dateValue.typeface = font
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProgramCertificateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setCertificateData()


    }

}
