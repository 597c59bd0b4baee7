/*
 * Shows two switches, one for location and one for activity detection, and writes each change
 * straight to WalkonManager. The stored state is read back into the switches in updateModeView
 * when the screen is created. Activity detection is held off whenever location is off. Turning
 * location off needs a confirmed dialog and also disables activity mode, while turning it on needs
 * no prompt. Leaving with back always returns RESULT_OK with is_update set, whether or not
 * anything changed.
 */
package com.melranor.walkon.v2.page.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonGeoSettingsBinding
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.CusProgressDialog
import com.melranor.walkon.v2.utils.widget.WalkOnToast

class GeoModeSettingsActivity : WalkonBaseActivity() {
    lateinit var binding: WalkonGeoSettingsBinding
    enum class Mode(val value: Int) {
        STANDARD(0),
        BATTER_SAVE(1),
        DISABLED(2);

        companion object {
            /**
             * Turns a stored integer back into its constant; any value other than 0, 1 or 2 yields
             * null.
             */
            fun getMode(value: Int): Mode? =
                when (value) {
                    0 -> STANDARD
                    1 -> BATTER_SAVE
                    2 -> DISABLED
                    else -> null
                }
        }
    }

    private var mMode: Mode? = null
    private var mProgressDialog: CusProgressDialog? = null

    private fun updateModeView() {
        // GPS mode 105 means location is turned off
        val locationStatus = WalkonManager.getGpsMode(mContext) != 105
        // Activity mode is shown as stored unless the location check below overrides it.
        val activityStatus = WalkonManager.getEnableActivityMode(mContext)
        binding.locationEnable.isChecked = locationStatus
        binding.activityEnable.isChecked = activityStatus
        // Activity detection can never show as on while location is off, even if activity mode is
        // still stored as enabled.
        if (!binding.locationEnable.isChecked) {
            binding.activityEnable.isChecked = false
        }
    }

    @java.lang.Override
    override fun onBackPressed() {
        val intent: Intent = Intent()
        // The result is set before super.onBackPressed so the caller receives it when this
        // activity finishes.
        intent.putExtra("is_update", true)
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonGeoSettingsBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        mContext = this
        mProgressDialog = CusProgressDialog(mContext)
        // When nothing has been stored the value defaults to 1, which getMode maps to BATTER_SAVE.
        val modeValue = PrefManager.getInstance().getInt("setting_geo_mode", 1)
        mMode = Mode.getMode(modeValue)
        updateModeView()

        binding.locationEnable.setOnClickListener(View.OnClickListener {
            // In this branch location is switched off only after the dialog is confirmed;
            // cancelling changes neither the GPS mode nor either switch.
            if (binding.locationEnable.isChecked) {
                val msg: String = getString(R.string.request_location_recode)
                val confirm: String = getString(R.string.confirm)
                alertDialog(msg, true, confirm, object : WalkOnDialogListener {
                    override fun onConfirm() {
                        WalkonManager.setGpsMode(mContext, 105)
                        binding.locationEnable.isChecked = false
                        binding.activityEnable.isChecked = false
                        // Activity mode is cleared in storage as well as on screen, so it stays
                        // off when the screen is reopened.
                        WalkonManager.setEnableActivityMode(mContext, false)
                        WalkOnToast.show(mContext, R.string.setting_off_location)
                    }

                    override fun onCancel() {
                    }
                })
            } else {
                // The unchecked branch turns location back on at once with GPS mode 102, without
                // any confirmation.
                WalkonManager.setGpsMode(mContext, 102)
                binding.locationEnable.isChecked = true
            }
        })

        binding.activityEnable.setOnClickListener(View.OnClickListener {
            // While location is unchecked, tapping activity changes nothing in storage and only
            // forces the switch back off.
            if (!binding.locationEnable.isChecked) {
                binding.activityEnable.isChecked = false
                return@OnClickListener
            }
            // The switch and the stored activity flag are flipped together so they stay in step.
            if (binding.activityEnable.isChecked) {
                binding.activityEnable.isChecked = false
                WalkonManager.setEnableActivityMode(mContext, false)
            } else {
                binding.activityEnable.isChecked = true
                WalkonManager.setEnableActivityMode(mContext, true)
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }
}
