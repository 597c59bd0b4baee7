/*
 * Lets the user search for an address, pick one of the results and return it to the calling
 * screen. A search, started from the search icon or the keyboard's search action, posts the
 * trimmed text as an authenticated request, and the response fills the adapter with items carrying
 * each result's display text and id. Picking an item stores both in myInfo, asks for confirmation
 * only when it differs from the saved address, and then finishes with RESULT_OK and an intent
 * holding myInfo and the community checkbox state.
 */
package com.melranor.walkon.v2.page.account

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melranor.walkon.R
import com.melranor.walkon.adapter.AccountAdapter
import com.melranor.walkon.databinding.WalkonActivityAddressBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.account.adapter.AccountItem
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.layout.ListPaddingDecoration
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_framework.network.deprecated.api.UpdateUser
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest

class AddressActivity : WalkonBaseActivity() {
    private lateinit var binding: WalkonActivityAddressBinding
    /**
     * Holds the picked address and its code until updateNewInfo returns it as the my_info extra.
     */
    private val myInfo = UpdateUser.MyInfo()
    private lateinit var accountAdapter: AccountAdapter
    /**
     * The saved address read in onCreate, compared with a picked result to decide whether to ask
     * before changing it.
     */
    private var currentAddress: String? = null

    private fun getAddress(address: String) {
        showProgressbar(binding.walkonProgressbar)
        val request: WalkOnRequest<WalkOnNet.Response.Parser.AddressSearchResponse> = object : AuthRequest<WalkOnNet.Response.Parser.AddressSearchResponse>(mContext) {
            public override fun deliverResponse(response: WalkOnNet.Response.Parser.AddressSearchResponse?) {
                hideProgressbar(binding.walkonProgressbar)
                // A null response only hides the progress bar, leaving the earlier results and
                // header as they were.
                if (response == null) {
                    return
                }
                binding.searchInfo.visibility = View.VISIBLE
                val search = binding.searchText.text.toString().trim()
                // The header echoes the search box as it reads when the reply arrives, which may
                // differ from the text that was sent if the user kept typing.
                binding.searchTextInfo.text = "‘$search’ 검색 결과"
                val item: MutableList<AccountItem> = ArrayList()
                for (amd: WalkOnNet.Response.Parser.AddressSearchResponse.Address in response.amd) {
                    // Results without display text are dropped, so the list may hold fewer rows
                    // than amd.
                    if (amd.Display != null) {
                        val account = AccountItem(AccountItem.ADDRESS)
                        account.title = amd.Display
                        account.code = amd.Id
                        item.add(account)
                    }
                }
                // Replaces rather than appends, so each search shows only its own results.
                accountAdapter.replaceData(item)
            }
        }
        // The trimmed address is sent as the request body and the request is queued on the
        // NetworkManager queue; the reply comes back through deliverResponse.
        request.setBodyArgs(address)
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    private fun searchText() {
        val address = binding.searchText.text.toString().trim()
        // Blank or whitespace-only input shows a hint toast and sends nothing.
        if (address.isEmpty()) {
            WalkOnToast.show(mContext, R.string.address_hint)
            return
        }
        getAddress(address)
        // The keyboard is hidden only after a request has been queued.
        val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.searchText.windowToken, 0)
    }

    private fun setAdapter() {
        val layoutManager = LinearLayoutManager(this)
        binding.searchList.layoutManager = layoutManager
        binding.searchList.addItemDecoration(ListPaddingDecoration(mContext, 0))
        accountAdapter = AccountAdapter(this@AddressActivity)
        // Rows fade in, and only on their first appearance, not each time they scroll back into
        // view.
        accountAdapter.isFirstOnly(true)
        accountAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        binding.searchList.adapter = accountAdapter
        accountAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
            val item: AccountItem = accountAdapter.data[position]
            // The display text becomes the address and the id becomes amd; the search box then
            // shows the choice and the result header is hidden.
            myInfo.address = item.title
            myInfo.amd = item.code
            binding.searchText.setText(item.title)
            binding.searchInfo.visibility = View.GONE
            // Choosing the already saved address returns at once; any other choice waits for the
            // dialog, and cancelling leaves the screen open with the choice still held in myInfo.
            if (myInfo.address == currentAddress) {
                updateNewInfo()
            } else {
                val message = getString(R.string.alert_location_change)
                alertDialog(message, true, object : WalkOnDialogListener {
                    override fun onConfirm() {
                        updateNewInfo()
                    }

                    override fun onCancel() {}
                })
            }
        }
    }

    fun updateNewInfo() {
        showProgressbar(binding.walkonProgressbar)
        // The checkbox state is stored as 1 or 0 in isAmdChecked and travels back with the
        // address.
        if (binding.communityCheck.isChecked) {
            myInfo.isAmdChecked = 1
        } else {
            myInfo.isAmdChecked = 0
        }
        val intent = Intent()
        // The caller reads is_update and my_info from the result; this screen saves nothing
        // itself.
        intent.putExtra("is_update", true)
        intent.putExtra("my_info", myInfo)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @SuppressLint("HandlerLeak")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // mContext must be set before currentAddress is read and setAdapter runs, as both use it.
        mContext = this
        currentAddress = WalkOnAccountUtils.getAddress(mContext)
        setAdapter()
        binding.iconSearch.setOnClickListener { searchText() }
        // Tapping the whole row toggles the checkbox, which also fires the change listener below.
        binding.communityCheckLayout.setOnClickListener { binding.communityCheck.toggle() }
        // Turning the checkbox off warns with a toast but does not block the change.
        binding.communityCheck.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (!isChecked) {
                WalkOnToast.show(mContext, R.string.my_community_off_alert)
            }
        }
        // Only the keyboard's search action is consumed; other actions return false and get
        // default handling.
        binding.searchText.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchText()
                return@setOnEditorActionListener true
            }
            false
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen name to analytics each time the screen comes to the front.
        WalkOnGoogleAnalytics.setScreenName(AddressActivity::class.java.simpleName)
    }
}
