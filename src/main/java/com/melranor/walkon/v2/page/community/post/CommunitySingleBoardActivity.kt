/*
 * Hosts CommunitySingleBoardFragment for a single community post. onCreate reads the community,
 * the post, the reply flag and the index from the intent. Only on a fresh start does it pass them
 * to a new fragment as arguments and add it to the container. After recreation, it looks the
 * existing fragment up instead, so onActivityResult can still forward results to it. Every exit
 * returns RESULT_OK with an empty intent.
 */
package com.melranor.walkon.v2.page.community.post

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivitySingleBoardBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.main.WalkonFragment

class CommunitySingleBoardActivity : WalkonBaseActivity() {
    private var community: WalkOnNet.Response.Parser.Community? = null
    private var post: WalkOnNet.Response.Parser.CommunityPostList.CommunityPost? = null
    private var fragment: WalkonFragment? = null
    private var postReply = false
    private var idx = -1L

    private lateinit var binding: WalkonActivitySingleBoardBinding

    private fun setDataAndListener() {
        // Both casts are to non-null types, so the intent must carry "community" and
        // "community_post".
        community = intent.getSerializableExtra("community") as WalkOnNet.Response.Parser.Community
        post = intent.getSerializableExtra("community_post") as WalkOnNet.Response.Parser.CommunityPostList.CommunityPost
        postReply = intent.getBooleanExtra("post_reply", false)
        // A missing "idx" gives -1L, which is passed to the fragment as is.
        idx = intent.getLongExtra("idx", -1L);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding = WalkonActivitySingleBoardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.appbarIncluded.toolbar)

        setDataAndListener()

        val transaction = supportFragmentManager.beginTransaction()

        // The fragment manager restores its fragments after recreation, so adding a new one here
        // would stack a duplicate. Looking up the existing one keeps this reference valid.
        fragment = if (savedInstanceState == null) CommunitySingleBoardFragment()
            else supportFragmentManager.findFragmentById(R.id.fragment_container) as? WalkonFragment
        // Built on every call but attached only on a fresh start; a restored fragment keeps the
        // arguments it was first given.
        val bundle = Bundle()

        bundle.putSerializable("community", community)
        bundle.putSerializable("post", post)
        bundle.putLong("idx", idx);
        bundle.putBoolean("post_reply", postReply)

        if (savedInstanceState == null) fragment?.let {
            it.arguments = bundle
            transaction.add(R.id.fragment_container, it)
            transaction.commit()
        }
    }

    override fun finish() {
        // 이전 화면에 결과를 전달
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, Intent())
        super.onBackPressed()
        finish()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only while a fragment reference exists and it is not detached.
        if (fragment != null && !fragment!!.isDetached) {
            fragment!!.onActivityResult(requestCode, resultCode, data)
        }

    }
}
