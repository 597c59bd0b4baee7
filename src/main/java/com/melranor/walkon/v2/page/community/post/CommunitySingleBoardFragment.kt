/*
 * Shows one community post full-screen, reusing the board fragment's adapter and view model.
 * Arguments supply the community, the post, its index and a reply flag, and the community and post
 * are pushed into the view model. With the reply flag set, the reply screen opens at once. A
 * board-refresh event refetches only this post and swaps it into the list, while a post-deleted
 * event closes the host activity.
 */
package com.melranor.walkon.v2.page.community.post

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.CommunityViewModel
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

/**
 * A [CommunityBoardsFragment] dedicated to display a single post that allows the users to post
 * reply to the post.
 */
class CommunitySingleBoardFragment : CommunityBoardsFragment() {
    /**
     * When true, the reply screen is launched as soon as the view is created.
     */
    private var postReply = false
    /**
     * Post index sent in refresh requests; it stays -1 only when no arguments were passed, since
     * getLong gives 0 for a missing key.
     */
    private var idx: Long = -1

    // region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Makes the root fill its parent before the base setup runs.
        binding.root.layoutParams.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            binding.root.layoutParams = this
        }

        super.onViewCreated(view, savedInstanceState)

        arguments?.apply {
            val community = getSerializable("community") as WalkOnNet.Response.Parser.Community?
            val post = getSerializable("post") as WalkOnNet.Response.Parser.CommunityPostList.CommunityPost?
            postReply = getBoolean("post_reply")
            idx = getLong("idx")

            community?.let { viewModel.setCommunity(it) }
            post?.let { viewModel.setSinglePostsIntoBoardItemsList(it) }
            // Extras are read from the community and post, so any missing one is sent as null;
            // position is 0 because this list holds one post.
            if (postReply) {
                activity?.apply {
                    val intent = Intent(this, CommunityReplyActivity::class.java)
                    intent.putExtra("is_official", community?.isOfficial)
                    intent.putExtra("admin", community?.creatorId)
                    intent.putExtra("item_id", post?.idx)
                    intent.putExtra("position", 0)
                    intent.putExtra("is_admin", community?.isAdmin)
                    intent.putExtra("community_post", post)
                    intent.putExtra("community_id", community?.id)
                    startActivityForResult(intent, 14)
                }
            }
            viewModel.boardsLiveEvent.observe(viewLifecycleOwner) { event ->
                when (event) {
                    CommunityViewModel.EventType.BOARD_REFRESH -> {
                        val request = object: AuthRequest<WalkOnNet.Response.Parser.CommunitySinglePostList>(context) {
                            override fun deliverResponse(response: WalkOnNet.Response.Parser.CommunitySinglePostList?) {
                                super.deliverResponse(response)
                                // The adapter is emptied first so the refreshed post replaces the
                                // old one instead of adding a copy; a null response or post leaves
                                // the list unchanged.
                                response?.post?.also { post ->
                                    communityAdapter.data.clear()
                                    viewModel.setSinglePostsIntoBoardItemsList(post)
                                }
                            }
                        }
                        // The community id comes from the view model, set earlier from the
                        // arguments.
                        request.setBodyArgs(viewModel.community?.id, idx)
                        NetworkManager.getInstance(context).queue.add(request)
                    }

                    CommunityViewModel.EventType.POST_DELETED -> {
                        activity?.finish()
                    }
                }
            }
        }
    }

    /**
     * Only hands the result on to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    //endregion
}
