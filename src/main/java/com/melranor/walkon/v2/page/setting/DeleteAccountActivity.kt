/*
 * Deletes the user's account only after a confirmation checkbox is ticked. Confirming runs two
 * requests in a fixed order: first the data-deletion endpoint, then, only after it succeeds, the
 * withdraw endpoint. Once the withdrawal succeeds, local account data is cleared, a toast is
 * shown, and a second later the splash screen starts in a new, cleared task.
 */
package com.melranor.walkon.v2.page.setting

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityDeleteAccountBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.SplashActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountDataUtils
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class DeleteAccountActivity : WalkonBaseActivity() {

    private lateinit var binding: WalkonActivityDeleteAccountBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityDeleteAccountBinding.inflate(layoutInflater)
        setTitle(R.string.delete_account)

        setContentView(binding.root)

        // filling data
        val myAccountEmail = PrefManager.getInstance().getString("my_account_email")
        // Without a stored email, the account label keeps the text from the layout.
        if (!TextUtils.isEmpty(myAccountEmail)) {
            binding.tvAccount.text = myAccountEmail
        }

        // The box starts unchecked each time the screen is created, so the user must tick it
        // again.
        binding.cbDeleteAllData.isChecked = false

        binding.confirmBtn.setOnClickListener {
            confirm()
        }
    }

    override fun onResume() {
        super.onResume()
        WalkOnGoogleAnalytics.setScreenName(DeleteAccountActivity::class.java.simpleName)
    }


    /**
     * Without the tick only a toast is shown and no request is sent.
     */
    fun confirm() {
        if (!binding.cbDeleteAllData.isChecked) {
            WalkOnToast.show(mContext, R.string.delete_account_check_alert)
            return
        }

        deleteProgramData()
    }

    private fun deleteProgramData() {
        showProgressbar(binding.walkonProgressbar)

        val request = object : AuthRequest<Any?>(
            mContext,
            WalkOnNet.Url.USER_WITHDRAW_DELETE_HYPHEN_DATA
        ) {
            override fun deliverResponse(response: Any?) {
                // deleteAccount is reached only from a successful response here, so the withdrawal
                // never runs unless the data deletion succeeds.
                super.deliverResponse(response)
                deleteAccount()
            }
        }

        NetworkManager.getInstance(mContext).queue.add(request)
    }

    // 회원탈퇴
    private fun deleteAccount() {
        showProgressbar(binding.walkonProgressbar)

        val request = object : AuthRequest<Any?>(
            mContext,
            WalkOnNet.Url.USER_WITHDRAW
        ) {
            override fun deliverResponse(response: Any?) {
                // Local data is cleared as soon as the server confirms the withdrawal, before the
                // one-second delay begins.
                WalkOnAccountDataUtils(mContext).clearData(true)
                WalkOnToast.show(mContext, R.string.withdraw_success)

                // launch returns at once, so the progress bar below is hidden before this delay
                // ends.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1000)

                    val intent = Intent(mContext, SplashActivity::class.java)
                    // CLEAR_TASK takes effect only together with NEW_TASK. Combined, they remove
                    // this activity and the rest of its task, so Back cannot return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("flag_finish", true)

                    startActivity(intent)

                }

                hideProgressbar(binding.walkonProgressbar)
            }
        }

        NetworkManager.getInstance(mContext).queue.add(request)
    }
}
