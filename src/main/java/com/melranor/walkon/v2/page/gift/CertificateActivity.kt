/*
 * Displays one reward certificate sent by the caller and reports back its position when the screen
 * closes. onCreate reads the serialized CertItems from the "reward" extra and fills in the title,
 * date, amount, description and image. It picks a badge from CERT_TYPE and turns each
 * CERT_DESCRIPTION entry into a CHALLENGE_INFO row in a ChallengeAdapter list. finish is
 * overridden, so every path that closes the activity through it sets a RESULT_OK Intent carrying
 * is_update and reward_position.
 */
package com.melranor.walkon.v2.page.gift

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityCertificateBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeAdapter
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeItem
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util

import java.util.Locale

import org.joda.time.format.DateTimeFormat

class CertificateActivity : WalkonBaseActivity() {

    private var isUpdate = false
    /**
     * This defaults to 0 when the caller sends no reward_position, and finish returns it
     * unchanged.
     */
    private var itemPosition = 0
    private lateinit var binding: WalkonActivityCertificateBinding

    /**
     * setResult runs before super.finish, so the result is attached before the activity starts
     * closing, whatever code path calls finish.
     */
    override fun finish() {
        Intent().also {
            it.putExtra("is_update", isUpdate)
            it.putExtra("reward_position", itemPosition)
            setResult(RESULT_OK, it)
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dtf = DateTimeFormat.forPattern("yyyy/MM/dd")
            .withLocale(Locale.KOREA)

        // The cast has no fallback: a missing extra, or one of another type, throws here before
        // any view is set up.
        val items = intent.getSerializableExtra("reward") as WalkOnNet.Response.Parser.CertItems

        binding = WalkonActivityCertificateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        itemPosition = intent.getIntExtra("reward_position", 0)

        binding.title.text = items.CERT_TITLE ?: ""
        val typeface = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)

        // The times-1000 step turns the seconds value into the milliseconds that Joda expects; for
        // example, 86400 becomes 86400000 ms, one day after the epoch, printed in yyyy/MM/dd form.
        binding.date.text = dtf.print(items.CERT_TIMESTAMP * 1000)
        binding.date.setTypeface(typeface)

        binding.step.text = items.CERT_UNIT
        binding.stepNum.text = Utils.getFormattedValue(items.CERT_AMOUNT.toDouble())
        binding.stepNum.setTypeface(typeface)

        binding.descriptionText.text = items.CERT_SUB_TITLE

        WalkOnV2Util.loadImage(mContext, binding.couponImage, items.CERT_IMGPATH_MAIN, WalkOnUtils.convertDpToPixel(50F, mContext).toInt())


        // Types 1 and 2 hide the unit and amount views. Any other value, including an unknown one,
        // gets the donation badge and shows them.
        when (items.CERT_TYPE) {
            1 -> {
                binding.badge.setImageResource(R.drawable.icon_reward_badge_health)
                binding.step.visibility = View.GONE
                binding.stepNum.visibility = View.GONE
            }
            2 -> {
                binding.badge.setImageResource(R.drawable.icon_reward_badge_commemorative)
                binding.step.visibility = View.GONE
                binding.stepNum.visibility = View.GONE
            }
            else -> {
                binding.badge.setImageResource(R.drawable.icon_reward_badge_donation)
                binding.step.visibility = View.VISIBLE
                binding.stepNum.visibility = View.VISIBLE
            }
        }

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = manager

        val adapter = ChallengeAdapter(this)
        val dataList = ArrayList<ChallengeItem>()
        // Each entry maps t to title, c to subTitle and i to imagePath. An empty list leaves the
        // RecyclerView with no rows.
        for (item in items.CERT_DESCRIPTION) {
            val data = ChallengeItem(ChallengeItem.CHALLENGE_INFO)
            data.title = item.t
            data.subTitle = item.c
            data.imagePath = item.i
            dataList.add(data)
        }
        // The list is filled before the adapter is attached, so the first layout already has every
        // row.
        adapter.replaceData(dataList)
        binding.recyclerView.adapter = adapter
    }
}
