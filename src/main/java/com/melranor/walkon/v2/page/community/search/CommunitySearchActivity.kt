/*
 * Runs a community search screen whose list starts with a recent-keywords row and then gets a
 * popular-keywords row fetched from the network. Recent keywords live in preferences under
 * "community_search_list" as a JSON string array. Typing a search or tapping a keyword chip saves
 * that keyword to the front of the history and opens the result screen. When that screen returns,
 * the history row at index 0 is rebuilt in place. onCreate calls initAdapter before
 * getPopularSearchKeyword, so the history row is already at index 0 when the popular row is
 * appended.
 */
package com.melranor.walkon.v2.page.community.search

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.VolleyError
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.chip.Chip
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityCommunitySearchBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CommunitySearchActivity: WalkonBaseActivity() {

    /**
     * Both launch paths use this request code, and onActivityResult refreshes the history only for
     * it.
     */
    private val searchRequestCode = 0x20
    /**
     * Position of the history row; it holds because initAdapter adds that row first and the
     * popular row is only ever appended after it.
     */
    private val searchHistoryIndex = 0

    private lateinit var binding: WalkonActivityCommunitySearchBinding
    private lateinit var itemAdapter: CommunityAdapter

    /**
     * The progress bar is hidden in both the error and the success callback; a null response or
     * null tags leaves the list with only the history row.
     */
    private fun getPopularSearchKeyword() {
        showProgressbar(binding.walkonProgressbar)
        val request = object : AuthRequest<WalkOnNet.Response.Parser.CommunityTagsResponse>(mContext) {
            override fun deliverError(error: VolleyError) {
                hideProgressbar(binding.walkonProgressbar)
                super.deliverError(error)
            }

            override fun deliverResponse(response: WalkOnNet.Response.Parser.CommunityTagsResponse?) {
                hideProgressbar(binding.walkonProgressbar)

                response?.tags?.let {
                    // The popular row is appended on the main thread 100 ms after the response
                    // arrives.
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(100L)
                        setPopularSearchList(it)
                    }
                }
            }
        }

        NetworkManager.getInstance(mContext).queue.add(request)
    }

    /**
     * With an empty history string the row gets no tags and both its button and bottom line are
     * hidden; otherwise all three are filled.
     */
    private fun getSearchHistoryList(history: String): CommunityItem {
        val popularSearchItem = CommunityItem(CommunityItem.COMMUNITY_LATEST_SEARCH)
        popularSearchItem.title = getString(R.string.search_keywords_recent_search)

        val isVisible = history.isNotEmpty()
        if (isVisible) {
            val type = object: TypeToken<Array<String>>() {}.type
            // For example, the stored text ["walk","park"] becomes a two-element array in the same
            // order.
            val popularSearchList: Array<String> = Gson().fromJson(history, type)
            popularSearchItem.tags = popularSearchList
        }

        popularSearchItem.isButtonVisible = isVisible
        popularSearchItem.bottomLine = isVisible

        return popularSearchItem
    }

    private fun initAdapter() {
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        itemAdapter = CommunityAdapter(this)
        // The first 3 items skip the load animation, and the alpha-in animation replays whenever
        // items come into view, not only the first time.
        itemAdapter.setNotDoAnimationCount(3)
        itemAdapter.isFirstOnly(false)
        itemAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)

        binding.list.adapter = itemAdapter
        binding.list.layoutManager = layoutManager
        binding.list.setNestedScrollingEnabled(false)

        val itemList: MutableList<CommunityItem> = ArrayList()
        val searchHistory = PrefManager.getInstance().getString("community_search_list")
        val item = getSearchHistoryList(searchHistory)
        itemList.add(item)
        itemAdapter.addData(itemList)

        // A chip's tag holds its keyword, so tapping it saves and searches exactly like a typed
        // query; the delete button stores an empty string and rebuilds row 0 as an empty history.
        itemAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (view is Chip) {
                val text = view.tag.toString()
                saveSearchHistory(text)

                val intent = Intent(mContext, CommunitySearchResultActivity::class.java)
                intent.putExtra("search_words", text)
                @Suppress("DEPRECATION")
                startActivityForResult(intent, searchRequestCode)
            } else if (view.id == R.id.delete) {
                PrefManager.getInstance().putString("community_search_list", "")
                refreshRecentSearchList()
            }
        })
    }

    /**
     * Replaces only row 0 and notifies only that position, so the popular row below is untouched.
     */
    private fun refreshRecentSearchList() {
        val searchHistory = PrefManager.getInstance().getString("community_search_list")
        val item = getSearchHistoryList(searchHistory)

        itemAdapter.setData(searchHistoryIndex, item)
        itemAdapter.notifyItemChanged(searchHistoryIndex)
    }

    /**
     * Removes every existing copy of the keyword and then puts it first, so the list stays
     * most-recent-first without duplicates; stored ["b","a"] plus "a" becomes ["a","b"].
     */
    private fun saveSearchHistory(newKeyword: String) {
        val searchHistory = PrefManager.getInstance().getString("community_search_list")
        val type = object: TypeToken<Array<String>>() {}.type

        if (searchHistory == null || searchHistory.isEmpty()) {
            var popularSearchList = arrayOf(newKeyword)
            PrefManager.getInstance().putString("community_search_list", Gson().toJson(popularSearchList, type))
        } else {
            val popularSearchList: Array<String> = Gson().fromJson(searchHistory, type)

            if (searchHistory.isNotEmpty()) {
                var changedList = popularSearchList.toMutableList()

                val iterator = changedList.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next() == newKeyword) {
                        iterator.remove()
                    }
                }

                changedList.add(0, newKeyword)

                PrefManager.getInstance().putString("community_search_list", Gson().toJson(changedList.toTypedArray(), type))
            }
        }
    }

    /**
     * Input is trimmed first, so text made only of spaces shows the hint toast and neither saves
     * nor launches anything.
     */
    private fun searchText() {
        val searchWords = binding.searchText.text.toString().trim()
        if (searchWords.isEmpty()) {
            WalkOnToast.show(mContext, R.string.hint_search_community)
            return
        }

        saveSearchHistory(searchWords)
        val intent = Intent(mContext, CommunitySearchResultActivity::class.java)
        intent.putExtra("search_words", searchWords)
        @Suppress("DEPRECATION")
        startActivityForResult(intent, searchRequestCode)
    }

    private fun setListeners() {
        // Returns true only for the keyboard's search action, which lets other editor actions keep
        // their default handling.
        binding.searchText.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchText()
                return@OnEditorActionListener true
            }
            return@OnEditorActionListener false
        })

        // The clear icon is visible only while the field has focus; INVISIBLE keeps its layout
        // space when hidden.
        binding.searchText.setOnFocusChangeListener { v, hasFocus ->
            binding.iconSearchRemove.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
        }

        binding.iconSearchRemove.setOnClickListener {
            binding.searchText.setText("")
        }
    }

    /**
     * Appends a second row that uses the same view type as the history row but carries the
     * top-search title and the fetched keywords.
     */
    fun setPopularSearchList(popularSearch: List<String>) {
        val itemList: MutableList<CommunityItem> = ArrayList()

        val popularSearchItem = CommunityItem(CommunityItem.COMMUNITY_LATEST_SEARCH)
        popularSearchItem.title = getString(R.string.search_keywords_top_search)
        popularSearchItem.tags = popularSearch.toTypedArray()
        itemList.add(popularSearchItem)

        itemAdapter.addData(itemList)
    }

    /**
     * History is saved before the result screen is launched, so the refresh runs whatever
     * resultCode comes back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == searchRequestCode) {
            refreshRecentSearchList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WalkonActivityCommunitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initAdapter()
        getPopularSearchKeyword()
        setSupportActionBar(binding.appbarIncluded.toolbar)
        binding.appbarIncluded.popTitle.setText("커뮤니티 검색")
        setListeners()
    }
}
