/*
 * Shows one challenge post, taken from the fragment arguments, in the board list with the top area
 * hidden. onViewCreated sets up the adapter and base observers, puts the post at position 0, and
 * then watches for that item's updates or its deletion.
 */
package com.melranor.walkon.v2.page.challenge.board

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.post.ChallengePostListener
import com.melranor.walkon.v2.page.main.WalkonBaseActivity

class ChallengeSingleBoardFragment : ChallengeBoardFragment(), ChallengePostListener {
    private var postReply = false
    private var idx: Long = -1
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results for request codes 30 or 35 that carry data reload the post at position 0 by its
        // item_id, which is -1 if absent.
        if ((requestCode == 30 ||
                requestCode == 35) && data != null) {
            data.getIntExtra("position", 0)
            val itemId = data.getLongExtra("item_id", -1)
            viewModel.updatePostItem(itemId, 0, challengeId)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        challengeActivity = activity as WalkonBaseActivity
        binding.topArea.visibility = View.GONE

        initAdapter()
        binding.recyclerView.removeOnScrollListener(scrollListener)
        super.initObservers()

        // If arguments are null, no post is loaded and none of the observers below are registered.
        arguments?.let {
            @Suppress("DEPRECATION")
            val post = it.getSerializable("post")?.let { post ->
                post as WalkOnNet.Response.Parser.ChallengePost
            }
            challengeId = it.getString("challenge_id")
            postReply = it.getBoolean("post_reply")
            idx = it.getLong("idx")

            post?.let {
                viewModel.setSinglePostsIntoBoardItemsList(post)
            }

            viewModel.boardEvent.observe(viewLifecycleOwner) {
                // Once the only shown post is deleted, the host activity closes.
                if(it == ChallengeBoardViewModel.BoardEventType.ITEM_DELETED) {
                    activity?.finish()
                }
            }

            viewModel.challengeBoardItem.observe(viewLifecycleOwner) {
                adapter.updateItem(it, 0)
            }

            // When post_reply is set, the replies for idx open at once.
            if(postReply) viewReplies(idx, 0, post)
        }
    }
}
