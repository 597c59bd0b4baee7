/*
 * Shows the replies of one board post and lets the user add or delete replies. The intent's type
 * extra picks the back end: type 0 sends AuthRequest objects through the NetworkManager queue, and
 * any other value calls apiClient inside IO coroutines. onCreate reads the extras and builds the
 * adapter, then loads the replies when a list index was given. Every successful post or delete
 * reloads the whole list and scrolls it to the end. showProgressbar posts to the main thread, so
 * the network callbacks may call it from any thread, and finish hands the position, index and
 * change flag back to the caller.
 */
package com.melranor.walkon.v2.page.challenge.board

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonObject
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityCommunityReplyBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeAdapter
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeItem
import com.melranor.walkon.v2.page.community.post.ReplyListener
import com.melranor.walkon.v2.page.community.post.ReplySettingFragment
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.program.adapter.ProgramPostItem
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.Reply
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.Serializable

class BoardReplyActivity : WalkonBaseActivity() {
    private val TAG: String = "boardReplyActivity"
    private val apiClient: WalkOnApiService = ApiService.client
    /**
     * Index from the list_idx extra; -1 means none was passed, and then onCreate skips the first
     * load. It is sent as the request body for challenge fetches and program deletes, and returned
     * as item_id on finish.
     */
    private var idx: Long = -1
    /**
     * String id from the item_id extra, passed unchanged to the profile loader when an avatar is
     * tapped.
     */
    private var id: String? = null
    /**
     * Holds a ChallengePost when boardType is 0 and a ProgramPostItem otherwise. It is cast back
     * to ProgramPostItem in submitProgramReply and handed to the settings sheet.
     */
    private var post: Serializable? = null
    private var itemPosition: Int = -1
    private var boardType: Int = 0
    /**
     * Returned as is_update on finish. Only a successful program reply submit or program reply
     * delete sets it to true; the challenge paths leave it unchanged.
     */
    private var hasChange: Boolean = false
    private lateinit var challengeAdapter: ChallengeAdapter
    /**
     * Size of the last fetched reply list, shown in the toolbar title as 댓글(n).
     */
    var replyCount: Int = 0

    lateinit var binding: WalkonActivityCommunityReplyBinding


    /**
     * Every close goes through here, so the caller always gets RESULT_OK with the item's list
     * position, the list index and whether a program reply was added or removed.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("position", itemPosition)
        intent.putExtra("item_id", idx)
        intent.putExtra("is_update", hasChange)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityCommunityReplyBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // onCreate already runs on the UI thread, so runOnUiThread runs this block at once. That
        // makes idx hold the list_idx extra before the check below reads it.
        runOnUiThread {
            setAdapter()
            setDataAndListener()
        }
        setSupportActionBar(binding.appbarIncluded.toolbar)

        if (idx != -1L) {
            getReplyList(false)
        }

        // Starts disabled; the text watcher turns it on once the input is edited to non-empty
        // text.
        binding.btnConfirm.isEnabled = false
    }

    /**
     * set adapter properties
     */
    private fun setAdapter() {
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        challengeAdapter = ChallengeAdapter(this)
        challengeAdapter.isFirstOnly(true)
        challengeAdapter.openLoadAnimation(1)
        binding.recyclerView.adapter = challengeAdapter
        // Two child views react to clicks. The avatar opens the author's profile, using mode 3 for
        // challenge boards and 4 for other boards. The dots button opens the reply settings sheet
        // for that row.
        challengeAdapter.setOnItemChildClickListener { adapter, view, pos ->
            when (view.id) {
                R.id.profile_image -> {
                    val item = challengeAdapter.getItem(pos)
                    val type = if (boardType == 0) 3 else 4
                    WalkOnV2Util.loadUserProfile(this, item?.id, type, id)
                }
                R.id.dots -> {
                    loadSettingsFragment(pos)
                }
            }
        }
    }

    /**
     * set data and listener for view
     */
    private fun setDataAndListener() {
        idx = intent.getLongExtra("list_idx", -1)
        id = intent.getStringExtra("item_id")
        itemPosition = intent.getIntExtra("position", 0)
        boardType = intent.getIntExtra("type", 0)
        // The cast must match boardType: a type-0 intent must carry a ChallengePost and any other
        // type a ProgramPostItem. A mismatched extra throws ClassCastException during onCreate.
        val postExtra = intent.getSerializableExtra("post")
        post = if (boardType == 0) postExtra as WalkOnNet.Response.Parser.ChallengePost
        else postExtra as ProgramPostItem

        binding.btnConfirm.setOnClickListener {
            // Checks again on click even though the watcher disables the button for empty text,
            // showing a toast instead of posting.
            if (!binding.postText.text.isNullOrEmpty()) postReply()
            else WalkOnToast.show(mContext, R.string.walkOnMustEnterComment)
        }

        setTextWatcherListener()
    }

    private fun setTextWatcherListener() {
        binding.postText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The button is enabled unless the text is known to be empty. A null Editable
                // counts as non-empty, and the grey colour is used only for the disabled state.
                binding.btnConfirm.isEnabled = !(s != null && s.isEmpty())
                binding.btnConfirm.setTextColor(getColor(if(s != null && s.isEmpty()) R.color.brownish_grey else R.color.white))
            }

        })
    }

    /**
     * post reply
     */
    private fun postReply() {
        showProgressbar(true)
        if (boardType == 0) submitChallengeReply()
        else submitProgramReply()
    }


    /**
     * get replies
     */
    private fun getReplyList(bottomScroll: Boolean) {
        showProgressbar(true)
        if (boardType == 0) getChallengeReplies(bottomScroll)
        else getProgramReplies(bottomScroll)
    }

    /**
     * Runs on an IO coroutine. On a successful response with a body, setReplies takes over hiding
     * the progress bar and the coroutine returns early. A failed response, an empty body or any
     * exception hides the progress bar here and leaves the current list in place.
     */
    private fun getProgramReplies(isBottomScroll: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                apiClient.getReplies(idx).also {
                    if (it.isSuccessful) {
                        it.body()?.let { body ->
                            setReplies(body.replies, isBottomScroll)
                            return@launch
                        }
                    }
                }
                showProgressbar(false)
            }
            catch (_:Exception){
                showProgressbar(false)
            }
        }
    }

    private fun getChallengeReplies(isBottomScroll: Boolean) {
        val request: WalkOnRequest<*> =
            object : AuthRequest<WalkOnNet.Response.Parser.ChallengePostReplies?>(mContext) {
                override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengePostReplies?) {
                    showProgressbar(false)
                    if (response != null) {
                        replyCount = response.replies.size
                        binding.appbarIncluded.popTitle.text = "댓글($replyCount)"

                        val boardReplyList = ArrayList<ChallengeItem>()
                        for (item in response.replies) {
                            val replyItem = ChallengeItem(ChallengeItem.CHALLENGE_BOARD_POST_REPLY)
                            replyItem.idx = item.idx
                            replyItem.id = item.id
                            replyItem.title = item.name
                            replyItem.subTitle = item.txt
                            replyItem.imagePath = item.profile
                            replyItem.timestamp = item.timestamp
                            // The integer idx is also stored as idxLong because the delete flow
                            // reads idxLong to identify the reply.
                            replyItem.idxLong = item.idx.toLong()
                            boardReplyList.add(replyItem)
                        }

                        // An empty reply list shows the placeholder and clears the adapter without
                        // scrolling, even when a bottom scroll was asked for.
                        if (boardReplyList.isEmpty()) {
                            binding.noReplyLayout.visibility = View.VISIBLE
                            setReplyItems(arrayListOf(), false)
                        }
                        else {
                            binding.noReplyLayout.visibility = View.GONE
                            setReplyItems(boardReplyList, isBottomScroll)
                        }
                    }
                }
            }
        // The challenge fetch sends only the list index as its body argument.
        request.setBodyArgs(idx)
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    /**
     * Called from the IO coroutine, so all view work is launched on Dispatchers.Main. replyCount
     * is set before that switch, on the calling thread.
     */
    private fun setReplies(replies:List<Reply>, isBottomScroll: Boolean) {
        replyCount = replies.size
        if(replyCount > 0){
            CoroutineScope(Dispatchers.Main).launch {
                binding.noReplyLayout.visibility = View.GONE
                val replyList = arrayListOf<ChallengeItem>()
                for(reply in replies){
                    val replyItem = ChallengeItem(ChallengeItem.CHALLENGE_BOARD_POST_REPLY).apply {
                        id = reply.userId
                        title = reply.userName
                        subTitle = reply.content
                        imagePath = reply.profileImage ?: ""
                        // The timestamp is multiplied by 1000 before display; for example, 5
                        // becomes 5000. The challenge path copies its timestamp unchanged.
                        timestamp = reply.timestamp * 1000
                        // replyId becomes idxLong, which the delete flow later sends back as the
                        // reply to remove.
                        idxLong = reply.replyId
                    }

                    replyList.add(replyItem)
                }

                CoroutineScope(Dispatchers.Main).launch {
                    binding.appbarIncluded.popTitle.text = "댓글($replyCount)"
                    showProgressbar(false)
                    setReplyItems(replyList, isBottomScroll)
                }
            }
        }
        else {
            CoroutineScope(Dispatchers.Main).launch {
                showProgressbar(false)
                setReplyItems(arrayListOf(), isBottomScroll)
                binding.noReplyLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Replaces the adapter's whole data set, then scrolls to the last row if asked. For an empty
     * list the target is -1, and any exception thrown by the scroll is ignored.
     */
    fun setReplyItems(array: List<ChallengeItem>, bottomScroll: Boolean) {
        challengeAdapter.replaceData(array)
        if (bottomScroll) try {
            binding.recyclerView.smoothScrollToPosition(array.size - 1)
        } catch (_: Exception) {
        }
    }

    /**
     * notify reply is added
     */
    private fun notifyAddition() {
        // Clearing the input triggers the text watcher, which disables and greys the confirm
        // button again.
        CoroutineScope(Dispatchers.Main).launch {
            showProgressbar(false)
            WalkOnUtils.hideKeyboard(this@BoardReplyActivity)
            binding.postText.setText("")
        }
        // Refetches the full list with bottom scroll on, so the new reply shows at the end.
        // showProgressbar posts to main, so calling this from the IO thread is allowed.
        getReplyList(true)
    }

    /**
     * submit reply to challenge board post
     */
    private fun submitChallengeReply() {
        val request: WalkOnRequest<*> = object : AuthRequest<Any>(mContext, WalkOnNet.Url.CHALLENGE_POST_REPLY_NEW) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                notifyAddition()
            }
        }
        // The body arguments go in order: list index first, then the reply text.
        val requestArg = arrayOfNulls<Any?>(2)
        requestArg[0] = idx
        requestArg[1] = binding.postText.text.toString()
        request.setBodyArgs(*requestArg)
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    /**
     * submit reply for program participation box.
     */
    private fun submitProgramReply() {
        // The program submit identifies the post by the ProgramPostItem's id and programId, not by
        // idx. A false result, a failed response or an exception only hides the progress bar.
        val body = JsonObject()
        val post = post as ProgramPostItem
        body.addProperty("text", binding.postText.text.toString())
        body.addProperty("postId", post.id)
        body.addProperty("program_id", post.programId)

        CoroutineScope(Dispatchers.IO).launch {
            try {
                apiClient.submitReply(body).also {
                    if(it.isSuccessful){
                        it.body()?.let{
                            if(it.result) {
                                hasChange = true
                                notifyAddition()
                                return@launch
                            }
                        }
                    }
                }
                showProgressbar(false)
            }
            catch (_:Exception){
                showProgressbar(false)
            }
        }
    }


    /**
     * delete reply.
     */
    private fun deleteReply(replyId: Long) {
        showProgressbar(true)
        if (boardType == 0) deleteChallengeReply(replyId)
        else deleteProgramReply(replyId)
    }

    private fun deleteProgramReply(replyId: Long){
        val body = JsonObject()
        // The program delete sends idx as postId together with the idxLong of the chosen reply.
        body.addProperty("postId", idx)
        body.addProperty("replyId", replyId)

        CoroutineScope(Dispatchers.IO).launch {
                try {
                    apiClient.deleteReply(body).also {
                        if(it.isSuccessful){
                            it.body()?.let {
                                if(it.result) {
                                    hasChange = true
                                    notifyDeletion()
                                    return@launch
                                }
                            }
                        }
                    }
                    showProgressbar(false)
                }
                catch (_:Exception){
                    showProgressbar(false)
                }
        }

    }

    private fun deleteChallengeReply(replyId: Long){
        val request: WalkOnRequest<*> = object : AuthRequest<Any>(mContext, WalkOnNet.Url.CHALLENGE_POST_REPLY_DELETE) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                notifyDeletion()
            }
        }
        // The challenge delete sends only the reply's idxLong as its body argument.
        request.setBodyArgs(replyId)
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    /**
     * notify reply is deleted
     */
    private fun notifyDeletion(){
        // Runs on main, shows the deleted toast, then reloads the list and scrolls it to the end.
        CoroutineScope(Dispatchers.Main).launch {
            showProgressbar(false)
            WalkOnToast.show(
                mContext,
                getString(R.string.challenge_post_reply_deleted)
            )
            getReplyList(true)
        }
    }

    /**
     * show / hide progess bar
     */
    private fun showProgressbar(visible:Boolean){
        // Launches on Dispatchers.Main so the IO coroutines and request callbacks can call it
        // directly. The call is queued rather than run at once, so a show and a hide keep their
        // order only through the main dispatcher's queue.
        CoroutineScope(Dispatchers.Main).launch {
            if(visible) showProgressbar()
            else hideProgressbar()
        }
    }

    /**
     * open setting fragment to delete reply
     */
    private fun loadSettingsFragment(position: Int) {
        val bottomSheetFrag = ReplySettingFragment()
        // The sheet reports a row index. A negative index or an index with no adapter item is
        // ignored; otherwise that item's idxLong is deleted through the path chosen by boardType.
        bottomSheetFrag.setReplyListener(object : ReplyListener {
            override fun onReplyDelete(index: Int) {
                if(index >= 0){
                    challengeAdapter.getItem(index)?.let {
                        deleteReply(it.idxLong)
                    }
                }
            }
        })
        val args = Bundle()
        // The sheet receives the post, the tapped row, a challenge flag that is always true, and
        // the board type.
        args.putSerializable("challenge_post", post)
        args.putInt("position", position)
        args.putBoolean("challenge", true)
        args.putInt("type", boardType)
        bottomSheetFrag.arguments = args
        bottomSheetFrag.show(supportFragmentManager, "")
    }

}
