/*
 * Lets the user enter a community nickname, prefilled from the "community_name" extra, checks its
 * length, and posts it to the nickname endpoint through an authenticated request added to the
 * shared network queue. When the server response is delivered, the success flag is set and the
 * activity finishes. The overridden finish() then returns result code 93 with "is_update" set to
 * true. Closing without a successful save sets no result in this code.
 */
package com.melranor.walkon.v2.page.community.setting

import android.content.Intent
import android.os.Bundle
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityCommunityAliasCreateBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest

class CommunityAliasCreateActivity : WalkonBaseActivity() {

    private var isEdit = false

    /**
     * 닉네임이 생성되었을 때 <br></br>
     * * true
     */
    private var aliasCreated = false
    private lateinit var binding: ActivityCommunityAliasCreateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCommunityAliasCreateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.appbarIncluded.toolbar)
        isEdit = intent.getBooleanExtra("is_edit", false)

        // Populate default nickname
        val communityName = intent.getStringExtra("community_name")
        communityName?.let {
            binding.nicknameEditText.setText(it)
        }

        // Set Toolbar
        binding.appbarIncluded.popTitle.text = getString(R.string.navigation_community_alias_create)

        /* 이벤트 등록 */binding.buttonConfirm.setOnClickListener { confirm() }
    }

    /**
     * 확인 버튼 클릭될 때
     */
    private fun confirm() {
        val nickName = binding.nicknameEditText.text
        if (nickName != null) {
            // Length counts raw characters of the editable text without trimming. "ab" (2) is
            // saved, while a 1-character or 21-character entry only shows the length toast.
            if (nickName.length in 2..20) {
                saveAlias(nickName.toString())
            } else {
                WalkOnToast.show(mContext, getString(R.string.community_alias_toast_alias_characters))
            }
        }
    }

    /**
     * 닉네임을 저장한다
     *
     * @param nickName  신규 닉네임 또는 변경할 닉네임
     * @see .confirm
     */
    private fun saveAlias(nickName: String) {
        val request: WalkOnRequest<*> = object : AuthRequest<Any?>(mContext, WalkOnNet.Url.COMMUNITY_NICKNAME_NEW) {
            // Only the success callback is overridden here, so other outcomes fall to
            // AuthRequest's inherited handling and leave the screen open.
            override fun deliverResponse(responseObject: Any?) {
                super.deliverResponse(responseObject)
                WalkOnToast.show(this@CommunityAliasCreateActivity.mContext, getString(R.string.community_alias_toast_alias_saved))
                // Must be set before finish(), because the overridden finish() reads this flag to
                // decide whether to attach a result.
                aliasCreated = true
                finish()
            }
        }
        request.setBodyArgs(nickName)
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    override fun finish() {
        if (aliasCreated) {
            val intent = Intent()
            intent.putExtra("is_update", aliasCreated)
            // Runs only after a delivered response; the back button or toolbar exit reaches here
            // with the flag false and skips it.
            setResult(93, intent)
        }
        super.finish()
    }
}
