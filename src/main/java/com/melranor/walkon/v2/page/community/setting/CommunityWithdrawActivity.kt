/*
 * Lets the current user leave a community after confirming an alert. The community ID comes from
 * the "community_id" intent extra and stays empty if the extra is absent. On confirm, a
 * member-delete request carries the community ID, the account's uid and an empty reason, and its
 * reply is parsed as a list of cancelled challenges. Each listed challenge is removed from the
 * local database and the community's new-member preference is cleared. Then a CommunityWithdraw
 * event is posted on the main thread and the activity finishes.
 */
package com.melranor.walkon.v2.page.community.setting

import android.os.Bundle
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityCommunityWithdrawBinding
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.CommunityUtil
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.task.ChallengeHelper
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class CommunityWithdrawActivity : WalkonBaseActivity() {
    lateinit var binding: WalkonActivityCommunityWithdrawBinding
    var communityId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityCommunityWithdrawBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent.getStringExtra("community_id")?.let {
            communityId = it
        }

        binding.btnAttend.setOnClickListener {

            val message = getString(R.string.alert_community_withdraw_program)
            alertDialog(message, true, object : WalkOnDialogListener {
                override fun onConfirm() {
                    showProgressbar(binding.walkonProgressbar)
                    val request = object : AuthRequest<WalkOnNet.Response.Parser.CancelChallenge>(mContext, WalkOnNet.Url.COMMUNITY_MEMBER_DELETE) {
                        override fun deliverResponse(response: WalkOnNet.Response.Parser.CancelChallenge?) {
                            // A null reply skips the local cleanup, but the progress bar is still
                            // hidden, the event is still posted and the screen still closes.
                            response?.let {
                                val taskHelper = ChallengeHelper(walkonApplication)
                                for (item in it.cancelChallenges) {
                                    // The new Challenge carries only the ID taken from the reply,
                                    // and that object is passed to the removal call.
                                    val challenge = Challenge()
                                    challenge.challengeId = item.CHALLENGE_ID
                                    taskHelper.removeChallengeDataFromDB(challenge, "when leaving a community@" + this::class.java.simpleName)
                                }
                                CommunityUtil().removeNewMemberPreference(communityId)
                            }
                            hideProgressbar(binding.walkonProgressbar)
                            EventBusManager.getEventBus().postAtMainThread(EventBusManager.CommunityWithdraw())
                            finish()
                        }
                    }
                    // The empty third argument fills the reason slot, which the reject dialog
                    // fills with its typed text.
                    request.setBodyArgs(communityId, WalkOnAccountUtils.getWalkOnUid(mContext), "")
                    NetworkManager.getInstance(mContext).queue.add(request)
                }

                override fun onCancel() {

                }

            })
        }


    }


    override fun onResume() {
        super.onResume()
    }


}
