/*
 * Shows whether two places, the residence row and the office row (filled from data.activity), are
 * location-confirmed, using data fetched from the server. onCreate inflates the binding, queues
 * the fetch and wires both rows. Each response redraws the rows through setLocationAuthData and is
 * also stored off the main thread. Tapping a row opens ConfirmLocationActivity with a location
 * code and that row's confirmed flag. When that screen returns RESULT_OK with is_update set to
 * true, the fetch runs again and the rows are redrawn.
 */
package com.melranor.walkon.v2.page.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityMyPlaceBinding
import com.melranor.walkon.v2.constants.TimeConstant
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.LocationAuthSyncData
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.map.ConfirmLocationActivity
import com.melranor.walkon.v2.utils.WalkOnTextUtils
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.v2.utils.WalkOnV2Util
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyPlaceActivity : WalkonBaseActivity() {

    private lateinit var binding: ActivityMyPlaceBinding

    /**
     * These flags become true only when a response marks that place confirmed, and nothing here
     * sets them back to false. After that, a later unconfirmed response still leaves them true.
     * Each flag is sent as the "expired" extra for its row.
     */
    private var officeConfirmed = false
    private var residenceConfirmed = false

    /**
     * startLocationConfirm uses this code and onActivityResult filters on it, so both sides must
     * keep the same value.
     */
    private val addressRequestCode = 23

    /**
     * 인증 날짜로부터 만료 시간을 계산하여 만료가 일주일 이내로 다가왔거나 지났는지 확인한다.
     * @param authDate 인증 날짜
     * @return 만료 날짜 (만료까지 일주일 넘게 남았다면 null, 아니라면 만료 날짜)
     */
    private fun getExpirationDate(authDate: Long): Long? {
        // The expiry is the auth time plus THIRTY_DAYS, and it is returned once now plus ONE_WEEK
        // passes it. A time already in the past is also returned. For example, if the constants
        // hold those spans in milliseconds, an auth 25 days old expires in 5 days and is returned,
        // while an auth 10 days old expires in 20 days and gives null.
        val nowTime = System.currentTimeMillis()
        val expiredTime = authDate + TimeConstant.THIRTY_DAYS // 30일 계산

        return if (nowTime + TimeConstant.ONE_WEEK > expiredTime) {
            expiredTime
        } else null
    }

    private fun getExpireDateInFormat(timeMillis: Long): String {
        // A new formatter is built on every call. DateFormat.format accepts the Long as a Number
        // and reads it as epoch milliseconds.
        return SimpleDateFormat(WalkOnTextUtils.DateFormatPattern.DAY_FORMAT_EXPIRE.pattern, Locale.KOREA).format(timeMillis).toString()
    }

    private fun getLocationAuthData() {
        // deliverResponse runs the base handling first, then redraws the rows and saves the data.
        // A null response changes nothing, so the rows keep what they last showed.
        val request = object : AuthRequest<LocationAuthSyncData>(mContext) {
            override fun deliverResponse(response: LocationAuthSyncData?) {
                super.deliverResponse(response)
                if (response != null) {
                    setLocationAuthData(response)
                    saveLocationAuthData(response)
                }
            }
        }

        // The request goes on the shared NetworkManager queue, so the rows update later, when the
        // response is delivered.
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    private fun saveLocationAuthData(data: LocationAuthSyncData) {
        // This scope is created fresh and is not tied to the activity, so the save keeps running
        // even after the screen is closed.
        CoroutineScope(Dispatchers.IO).launch {
            WalkOnV2Util.saveLocationAuthData(data)
        }
    }

    private fun setClickListener() {
        // The residence row sends 80 and the office row sends 81 as the "location" extra.
        binding.residenceLayout.setOnClickListener { startLocationConfirm(80, residenceConfirmed) }
        binding.officeLayout.setOnClickListener { startLocationConfirm(81, officeConfirmed) }
    }

    /**
     * Both blocks follow the same rules, one for the residence views and one for the office views.
     * authDate is multiplied by 1000 before the expiry check, so it is read as seconds; for
     * example, 1,700,000,000 becomes 1,700,000,000,000 ms.
     */
    private fun setLocationAuthData(data: LocationAuthSyncData) {
        /** 거주지 위치 인증 정보 Update **/
        data.residence.apply {
            // 인증된 경우
            if (authYN == LocationAuthSyncData.locationConfirmed) {
                binding.residenceName.text = place
                if (binding.residenceName.visibility == View.GONE) binding.residenceName.visibility = View.VISIBLE

                // 만료시간 노출
                val expireDate = getExpirationDate(authDate * 1000)
                // A null result leaves the expiration label's visibility and text as they were, so
                // the label appears only when the expiry is near or has passed.
                expireDate?.let {
                    binding.residenceExpiration.run {
                        visibility = View.VISIBLE
                        text = "${getExpireDateInFormat(it)}만료"
                    }
                }

                binding.residenceStatusIcon.run {
                    setImageResource(R.drawable.icn_status_checked)
                    visibility = View.VISIBLE
                }

                binding.residenceStatusText.run {
                    text = getString(R.string.confirm_location_status_confirmed)
                    setTextColor(ResourcesCompat.getColor(resources, R.color.clear_blue, null))
                }

                residenceConfirmed = true
            } else {
                // 미인증인 경우
                // 인증 날짜나 장소 정보가 남아 있으면 미인증 상태를 표시한다.
                if (authDate > 0 || !place.isNullOrEmpty()) {
                    binding.residenceStatusIcon.run {
                        setImageResource(R.drawable.icn_status_failed)
                        visibility = View.VISIBLE
                    }

                    binding.residenceStatusText.run {
                        text = getString(R.string.confirm_location_status_unconfirmed)
                        setTextColor(ResourcesCompat.getColor(resources, R.color.red, null))
                    }
                }

                if (!place.isNullOrEmpty()) {
                    binding.residenceName.visibility = View.VISIBLE
                    binding.residenceName.text = place
                } else binding.residenceName.visibility = View.GONE

                // The expiration label only applies to a confirmed place, so it is hidden here.
                if (binding.residenceExpiration.visibility == View.VISIBLE) {
                    binding.residenceExpiration.visibility = View.GONE
                }
            }
        }

        /** 회사 위치 인증 정보 Update **/
        data.activity.apply {
            // 인증된 경우
            if (authYN == LocationAuthSyncData.locationConfirmed) {
                // The office row mirrors the residence logic above, using data.activity and the
                // office views.
                binding.officeName.text = place
                if (binding.officeName.visibility == View.GONE) binding.officeName.visibility = View.VISIBLE

                // 만료시간 노출
                val expireDate = getExpirationDate(authDate * 1000)
                expireDate?.let {
                    binding.officeExpiration.run {
                        visibility = View.VISIBLE
                        text = "${getExpireDateInFormat(it)}만료"
                    }
                }

                binding.officeStatusIcon.run {
                    setImageResource(R.drawable.icn_status_checked)
                    visibility = View.VISIBLE
                }

                binding.officeStatusText.run {
                    text = getString(R.string.confirm_location_status_confirmed)
                    setTextColor(ResourcesCompat.getColor(resources, R.color.clear_blue, null))
                }
                officeConfirmed = true
            } else {
                // 미인증인 경우
                // 인증 날짜나 장소 정보가 남아 있으면 미인증 상태를 표시한다.
                if (authDate > 0 || !place.isNullOrEmpty()) {
                    binding.officeStatusIcon.run {
                        setImageResource(R.drawable.icn_status_failed)
                        visibility = View.VISIBLE
                    }
                    binding.officeStatusText.run {
                        text = getString(R.string.confirm_location_status_unconfirmed)
                        setTextColor(ResourcesCompat.getColor(resources, R.color.red, null))
                    }
                }

                if (!place.isNullOrEmpty()) {
                    binding.officeName.visibility = View.VISIBLE
                    binding.officeName.text = place
                } else binding.officeName.visibility = View.GONE

                if (binding.officeExpiration.visibility == View.VISIBLE) {
                    binding.officeExpiration.visibility = View.GONE
                }
            }
        }
    }

    private fun startLocationConfirm(location: Int, expired: Boolean) {
        val intent = Intent(mContext, ConfirmLocationActivity::class.java)

        // These keys must match the extras that ConfirmLocationActivity reads.
        intent.putExtra("location", location)
        intent.putExtra("expired", expired)

        startActivityForResult(intent, addressRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, a missing Intent or an is_update value of false leaves the rows
        // unchanged.
        if (requestCode == addressRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("is_update", false)) {
                // 위치 인증 정보를 업데이트 한다.
                getLocationAuthData()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be set before the fetch can deliver a response and before listeners are
        // attached, because reading the lateinit field before that would throw.
        binding = ActivityMyPlaceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        getLocationAuthData() // 거주지, 회사 위치 인증 정보를 가져온다.

        setClickListener()
    }
}
