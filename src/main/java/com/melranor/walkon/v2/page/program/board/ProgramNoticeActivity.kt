/*
 * Lists the notices of one program through ProgramNoticeViewModel and a CommunityAdapter, using
 * the program id and admin flag passed in the launching intent. Only admins see the floating
 * button that opens ProgramWriteActivity in notice mode. Tapping a row opens the detail screen.
 * Both child screens are started for a result, and when they return, onActivityResult reloads the
 * notices and broadcasts an EventBus Refresh.
 */
package com.melranor.walkon.v2.page.program.board

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityProgramNoticeBinding
import com.melranor.walkon.v2.deprecated.ChildActivityToolbarFragment
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.ViewModelFactory
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.layout.ListPaddingDecoration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProgramNoticeActivity : WalkonBaseActivity() {

    private val TAG = "programNoticeActivity"

    private lateinit var viewModel: ProgramNoticeViewModel
    lateinit var binding: WalkonActivityProgramNoticeBinding

    /**
     * Request codes that let onActivityResult tell a returning writer apart from a returning
     * detail screen.
     */
    private val requestPost = 8
    private val requestContent = 6

    var adapter: CommunityAdapter? = null

    private var isAdmin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this, ViewModelFactory(application)).get(
            ProgramNoticeViewModel::class.java)

        binding = WalkonActivityProgramNoticeBinding.inflate(layoutInflater)
        val view = binding.root

        // A missing extra leaves the view model's programId unchanged.
        intent.getStringExtra("program_id")?.let { viewModel.programId = it }
        isAdmin = intent.getBooleanExtra("admin", false)
        if(isAdmin){
            binding.floatingButton.visibility = View.VISIBLE
        }

        initAdapter()
        initObserver()

        // The first load starts before setContentView; the observer registered just above delivers
        // the result.
        CoroutineScope(Dispatchers.Main).launch {
            viewModel.getProgramNotice()
        }

        binding.floatingButton.setOnClickListener {
            writePost()
        }

        // Set after all binding setup, since the binding was inflated directly rather than from
        // the content view.
        setContentView(view)

        // Looked up only after setContentView, because the container is part of that layout; the
        // unchecked cast throws if it holds no ChildActivityToolbarFragment.
        val titleFragment: ChildActivityToolbarFragment = supportFragmentManager.findFragmentById(R.id.toolbarContainer) as ChildActivityToolbarFragment
        titleFragment.setTitle(getString(R.string.notice))
    }

    override fun onResume() {
        super.onResume()

    }


    /**
     * Opens the notice as non-fixed with a count of 0. When isLiked is true this screen also
     * finishes, but the only caller passes false.
     */
    private fun startDetailActivity(id: Int, isLiked: Boolean){
        val intent = Intent(mContext, ProgramNoticeDetailContentActivity::class.java)
        intent.putExtra("admin", isAdmin)
        intent.putExtra("program_id" , viewModel.programId)
        intent.putExtra("item_id", id)
        intent.putExtra("is_fixed", false)
        intent.putExtra("count", 0)
        startActivityForResult(intent, requestContent)
        if(isLiked){
            finish()
        }
    }

    private fun writePost(){
        val intent = Intent(this, ProgramWriteActivity::class.java)
        intent.putExtra("program_id", viewModel.programId)
        intent.putExtra("is_edit", false)
        intent.putExtra("NOTICE", true)
        startActivityForResult(intent, requestPost)
    }

    @SuppressLint("CheckResult")
    fun initAdapter(){
        adapter = CommunityAdapter(this)
        binding.apply {
            list.adapter = adapter
            list.layoutManager = LinearLayoutManager(mContext)
            list.addItemDecoration(ListPaddingDecoration(mContext, 0))
        }
        // The position indexes the view model's current list; a missing list or noticeId falls
        // back to id 0.
        adapter?.setOnItemClickListener { _, _, position ->
            val id = viewModel.programNoticeList.value?.get(position)?.noticeId?: 0
            startDetailActivity(id, false)
        }

    }

    fun initObserver(){
        // Each emission is converted to community items and replaces the whole adapter content.
        viewModel.programNoticeList.observe(this, { items ->
            adapter?.replaceData(viewModel.toCommunityItems(items))
        })

        //Coroutine for loadingState
        CoroutineScope(Dispatchers.Main).launch {
            // Each emitted loading flag shows or hides the shared progress bar.
            viewModel.isLoading().collect {
                if(it){
                    showProgressbar(binding.walkonProgressbar)
                }
                else{
                    hideProgressbar(binding.walkonProgressbar)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A return from the writer reloads regardless of resultCode, while a return from the
        // detail screen reloads only when it reports is_update true.
        if (requestCode == requestPost) {
                CoroutineScope(Dispatchers.Main).launch {
                    viewModel.refreshNotice()
                }
            // Other screens listening on the event bus are told to refresh as well.
            EventBusManager.getEventBus().postAtMainThread(EventBusManager.Refresh())
        }
        else if(requestCode == requestContent){
            if(data?.getBooleanExtra("is_update", false) == true){
                CoroutineScope(Dispatchers.Main).launch {
                    viewModel.refreshNotice()
                }
                EventBusManager.getEventBus().postAtMainThread(EventBusManager.Refresh())
            }

        }
    }
}
