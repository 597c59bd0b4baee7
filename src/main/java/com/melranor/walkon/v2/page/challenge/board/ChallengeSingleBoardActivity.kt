/*
 * Hosts ChallengeSingleBoardFragment in a single container and hands it the post, list index and
 * challenge id read from the launching intent as arguments. setDataAndListener must run before the
 * fragment is built, because those fields feed the argument bundle. After recreation, the restored
 * fragment is looked up again rather than added a second time. Finishing always sets RESULT_OK
 * with an empty intent, and activity results are forwarded to the hosted fragment.
 */
package com.melranor.walkon.v2.page.challenge.board

import android.content.Intent
import android.os.Bundle
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivitySingleBoardBinding
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengePost
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.page.program.adapter.ProgramPostItem
import java.io.Serializable

class ChallengeSingleBoardActivity: WalkonBaseActivity() {
    private lateinit var binding: WalkonActivitySingleBoardBinding
    private var post: Serializable? = null
    private var challengeId: String? = null
    private var idx: Long = -1
    private var boardType = 0
    private var fragment: WalkonFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivitySingleBoardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.appbarIncluded.toolbar)
        setDataAndListener()
        // The fragment manager restores the fragment itself, so adding a new one here would stack
        // a duplicate in the container.
        if (savedInstanceState != null) {
            fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? WalkonFragment
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        fragment = ChallengeSingleBoardFragment()
        val args = Bundle()
        // The fragment reads its arguments under the keys "post", "idx" and "challenge_id".
        args.putSerializable("post", post)
        args.putLong("idx", idx)
        args.putString("challenge_id", challengeId)
        fragment?.apply {
            arguments = args
            transaction.add(R.id.fragment_container, this)
            transaction.commit()
        }
    }

    @Suppress("DEPRECATION")
    private fun setDataAndListener() {
        val postSerializable = intent.getSerializableExtra("post")
        // boardType is never changed from 0 in this class, so the ChallengePost branch is the one
        // taken.
        post = if (boardType == 0) postSerializable as ChallengePost? else postSerializable as ProgramPostItem?
        challengeId = intent.getStringExtra("item_id")
        // Falls back to -1 when the launching intent carries no "list_idx".
        idx = intent.getLongExtra("list_idx", -1)
    }

    override fun finish() {
        setResult(RESULT_OK, Intent())
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When fragment is null, the safe call makes this a no-op. Otherwise, the result is
        // forwarded only while the fragment is attached.
        if (fragment == null || fragment?.isDetached == false) {
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Sets the result before super.onBackPressed, which may finish the activity. The explicit
        // finish that follows sets RESULT_OK again.
        setResult(RESULT_OK, Intent())
        super.onBackPressed()
        finish()
    }
}
