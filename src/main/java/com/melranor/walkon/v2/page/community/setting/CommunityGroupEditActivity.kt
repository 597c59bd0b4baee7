/*
 * Lets the user pick a group within a community and moves their membership to it. initAdapter
 * fetches the group list, records the current group in myGroupId and fills the list. Tapping a
 * different group asks the server which challenges the change would cancel, then shows a confirm
 * dialog naming them. On confirm, a user with no group is joined directly, while a user already in
 * a group first drops it, then joins, and the cancelled challenges are removed from the local
 * database. Each join reloads the list, and closing the screen always reports RESULT_OK.
 */
package com.melranor.walkon.v2.page.community.setting

import android.content.Intent
import android.os.Bundle
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityCommunityGroupEditBinding
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CancelChallenges
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityGroupList
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CompactChallengeList
import com.melranor.walkon.v2.constants.WalkOnNet.Url.COMMUNITY_GROUP_DROP
import com.melranor.walkon.v2.constants.WalkOnNet.Url.COMMUNITY_GROUP_JOIN
import com.melranor.walkon.v2.constants.WalkOnNet.Url.COMMUNITY_GROUP_UPDATE_CHECK
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.task.ChallengeHelper
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.layout.ListPaddingDecoration
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CommunityGroupEditActivity : WalkonBaseActivity() {

    private lateinit var binding : WalkonActivityCommunityGroupEditBinding
    private lateinit var communityId : String
    /**
     * An empty string means the user belongs to no group; loadDialog checks this to choose a plain
     * join over drop-then-join.
     */
    private var myGroupId : String = ""

    override fun finish() {
        // Every close, whether or not a group changed, returns RESULT_OK with an empty Intent.
        setResult(RESULT_OK, Intent())
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityCommunityGroupEditBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // initAdapter reads communityId straight after this, so the caller must pass the
        // community_id extra.
        intent.getStringExtra("community_id")?.let { communityId = it }
        initAdapter()
    }

    private fun initAdapter() {
        showProgressbar(binding.walkonProgressbar)
        NetworkManager.getInstance(mContext).queue.add(object : AuthRequest<CommunityGroupList?>(mContext) {
            override fun deliverResponse(list: CommunityGroupList?) {
                hideProgressbar(binding.walkonProgressbar)
                if (list != null) {
                    // A null groupId from the server is stored as an empty string, which marks the
                    // no-group case.
                    myGroupId = list.userGroup.groupId ?: ""
                    val adapter = CommunityAdapter(this@CommunityGroupEditActivity)
                    binding.list.layoutManager = LinearLayoutManager(mContext)
                    // initAdapter runs again after each join; this check keeps the padding
                    // decoration from being added a second time.
                    if (binding.list.itemDecorationCount == 0) {
                        binding.list.addItemDecoration(ListPaddingDecoration(mContext, 0))
                    }
                    binding.list.adapter = adapter
                    val data = ArrayList<CommunityItem>()
                    list.groups.forEach { group ->
                        data.add(CommunityItem(CommunityItem.COMMUNITY_GROUP_LIST).apply {
                            id = group.id
                            title = group.name
                            hasGroup = group.isJoined
                        })
                    }
                    adapter.replaceData(data)
                    // Clicks go only to checkForGroupChange, so tapping the current group does
                    // nothing.
                    adapter.setOnItemClickListener { _, _, position ->
                        adapter.getItem(position)?.let { item ->
                            checkForGroupChange(item)
                        }
                    }
                }
            }
        }.setBodyArgs(communityId, 999, 0))
    }

    private fun checkForGroupChange(item: CommunityItem) {
        val targetGroupId = item.id
        // 그룹 변경사항이 있을 때 참여 중인 챌린지를 조회
        if (myGroupId != targetGroupId) {
            // When the user has no group, the current id is sent as an empty string.
            NetworkManager.getInstance(mContext).queue.add(object : AuthRequest<CancelChallenges?>(mContext, COMMUNITY_GROUP_UPDATE_CHECK) {
                override fun deliverResponse(challenges: CancelChallenges?) {
                    super.deliverResponse(challenges)
                    // A null response shows no dialog, so the tap has no visible effect.
                    challenges?.let {
                        loadDialog(it, targetGroupId)
                    }
                }
            }.setBodyArgs(myGroupId, targetGroupId))
        }
    }

    private fun loadDialog(challenges: CancelChallenges, targetGroupId: String) {
        // For example, two cancelled challenges titled A and B give the delete-challenges notice
        // followed by the lines ' ∙ A' and ' ∙ B'. A null or empty list falls back to the plain
        // change notice.
        val msg = challenges.cancelChallenges?.let { cancelChallenges ->
            if(cancelChallenges.isNotEmpty()) {
                ArrayList<String>().let { list ->
                    cancelChallenges.forEach { item ->
                        list.add("\n ∙ " + item.challengeTitle)
                    }
                    getChallengePopupText(list)
                }
            } else {
                getString(R.string.alert_community_change)
            }
        } ?: getString(R.string.alert_community_change)
        alertDialog(msg, true, object : WalkOnDialogListener {
            override fun onConfirm() {
                // The bar shown here is hidden by the response handler of the join or drop
                // request.
                showProgressbar(binding.walkonProgressbar)
                if(myGroupId.isEmpty()) {
                    requestJoinGroup(targetGroupId)
                } else {
                    switchGroup(targetGroupId)
                }
            }

            override fun onCancel() {}
        })
    }

    private fun getChallengePopupText(list: ArrayList<String>): String {
        // Each entry already begins with a newline, so every challenge title lands on its own line
        // below the header.
        return StringBuilder()
            .append(getString(R.string.alert_community_change_delete_challenges))
            .append("\n").also { stringBuilder ->
                list.forEach { stringBuilder.append(it) }
            }.toString()
    }

    private fun deleteAttendedChallenges(cancelChallenges: List<CompactChallengeList>) {
        // Runs on a background dispatcher so the database deletes stay off the main thread; the
        // launch is not tied to the activity's lifecycle.
        CoroutineScope(Dispatchers.Default).launch {
            val challengeHelper = ChallengeHelper(walkonApplication)
            cancelChallenges.forEach { challenge ->
                val challengeData = Challenge().apply { challengeId = challenge.challengeId }
                challengeHelper.removeChallengeDataFromDB(challengeData, "when switching my community group@" + this.javaClass.simpleName)
            }
        }
    }

    private fun requestJoinGroup(selectId: String) {
        NetworkManager.getInstance(mContext).queue.add(object : AuthRequest<Any>(mContext, COMMUNITY_GROUP_JOIN) {
            override fun deliverResponse(response: Any?) {
                hideProgressbar(binding.walkonProgressbar)
                WalkOnToast.show(mContext, R.string.commit_change_group)
                // initAdapter then reloads the list and overwrites myGroupId with the server's
                // userGroup.
                myGroupId = selectId
                initAdapter()
            }
        }.setBodyArgs(selectId, WalkOnAccountUtils.getWalkOnUid(mContext)))
    }

    private fun switchGroup(targetGroupId: String) {
        NetworkManager.getInstance(mContext).queue.add(object : AuthRequest<CancelChallenges?>(mContext, COMMUNITY_GROUP_DROP) {
            override fun deliverResponse(challenges: CancelChallenges?) {
                super.deliverResponse(challenges)
                // The join is queued only once the drop has answered, so the two requests reach
                // the server in order.
                requestJoinGroup(targetGroupId)
                hideProgressbar(binding.walkonProgressbar)
                // Challenges the server reports as cancelled by the drop are removed from the
                // local database.
                challenges?.let { deleteAttendedChallenges(it.cancelChallenges) }
            }
        }.setBodyArgs(myGroupId, targetGroupId))
    }

    override fun onResume() {
        super.onResume()
    }
}
