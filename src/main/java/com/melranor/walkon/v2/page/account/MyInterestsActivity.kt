/*
 * Loads the user's health interest items from the server, shows them in a three-column grid, lets
 * the user toggle them up to a limit and posts the chosen indices back. onCreate starts the fetch
 * in getInterestsInfo, and its response goes to setInterestsData. That method seeds
 * selectedIndicesList and selectedCount from the saved items, turns the catalogue into
 * InterestsItem rows and builds the adapter, whose click callback toggles a selection. The add and
 * remove helpers keep the count, the list and the counter text in step. The confirm button sends
 * selectedIndicesList and closes the screen once the server replies.
 */
package com.melranor.walkon.v2.page.account

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityMyInterestsBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.account.adapter.InterestsAdapter
import com.melranor.walkon.v2.page.account.adapter.InterestsItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest

class MyInterestsActivity : WalkonBaseActivity() {

    private lateinit var adapter: InterestsAdapter
    private lateinit var binding: ActivityMyInterestsBinding
    var maxCount: Int = 2               // 건강 항목 최대 선택가능 갯수
        private set
    var selectedCount: Int = 0          // 선택된 건강 항목 갯수.
        private set
    /**
     * Holds the idx values of the selected items in the order they were added, saved ones first.
     * This list is the body sent on confirm.
     */
    private val selectedIndicesList: MutableList<Int> = mutableListOf()

    private fun addToSelectedItemList(selected: Int) {
        selectedCount++
        selectedIndicesList.add(selected)
        resetSelectedItemCount()
    }
    private fun convertHealthItems(healthItems: ArrayList<WalkOnNet.Response.Parser.MyInterests.HealthItem>): MutableList<InterestsItem> {
        val interests = mutableListOf<InterestsItem>()
        healthItems.forEach {
            val item = InterestsItem(it.idx, it.uri, it.name)

            // Flags items the user already has, so convertHealthItems must run after
            // selectedIndicesList is filled from the response.
            if (selectedIndicesList.contains(it.idx)) {
                item.selected = true
            }
            interests.add(item)
        }

        return interests
    }

    private fun getInterestsInfo() {
        val request = object : AuthRequest<WalkOnNet.Response.Parser.MyInterests>(mContext, WalkOnNet.Url.MYPAGE_HEALTH, 0) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.MyInterests?) {
                super.deliverResponse(response)

                // A null response is ignored, so the grid stays empty and the adapter stays
                // uninitialized, which keeps confirm a no-op.
                response?.let { this@MyInterestsActivity.setInterestsData(it) }
            }
        }
        NetworkManager.getInstance(mContext).queue.add(request)
    }
    private fun removeFromSelectedItemList(selected: Int) {
        selectedCount--
        selectedIndicesList.remove(selected)
        resetSelectedItemCount()
    }

    private fun resetSelectedItemCount() {
        binding.countSelected.text = selectedCount.toString()
    }

    private fun setInterestsData(body: WalkOnNet.Response.Parser.MyInterests) {
        // The count comes from the saved items, not from maxCount. With three saved items the
        // count is 3, so any tap on an unselected item shows the toast until removals bring the
        // count below 2.
        selectedCount = body.userHealthItems.size
        selectedIndicesList.addAll(body.userHealthItems)
        resetSelectedItemCount()

        val healthItems = body.healthItems
        val interests = convertHealthItems(healthItems)
        adapter = InterestsAdapter(interests) { item ->
            item?.let {
                // The selected branch is checked first, so deselecting works even at the limit.
                // With maxCount 2 and two items selected, tapping a third item only shows the
                // toast and changes nothing.
                when {
                    it.selected -> {
                        it.selected = false
                        removeFromSelectedItemList(it.idx)
                    }

                    selectedCount >= maxCount -> {
                        // 더 이상 선택 불가능
                        WalkOnToast.show(mContext, getString(R.string.profile_interests_alert, maxCount))
                    }

                    else -> {
                        it.selected = true
                        addToSelectedItemList(it.idx)
                    }
                }

                // Rebuilds the title from the selected flags of the whole list, so it reflects
                // every toggle.
                showSelectedItemsTitle(interests)
            }
        }
        val layoutManager = GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        // On first load the title appears only if saved items exist. After any tap it is shown,
        // even with empty text.
        if (selectedIndicesList.size > 0) showSelectedItemsTitle(interests)
    }
    private fun setListeners() {
        binding.buttonConfirm.setOnClickListener {
            updateInterestsInfo()
        }
    }
    private fun setTypefaces() {
        val typeface = ResourcesCompat.getFont(this, R.font.spoqa_han_sans_neo_medium)
        binding.countSelected.typeface = typeface
        binding.countSlash.typeface = typeface
        binding.countTotal.typeface = typeface
    }


    private fun showSelectedItemsTitle(list: MutableList<InterestsItem>) {

        // Names follow catalogue order, not the order in which items were picked.
        val text = list
                .filter { item -> item.selected }
                .joinToString(separator = ", ") { item -> item.name }

        binding.myInterests.text = text
        binding.myInterests.visibility = View.VISIBLE
    }

    private fun updateInterestsInfo() {
        // Returns without sending if confirm is pressed before the first response has built the
        // adapter.
        if (!::adapter.isInitialized) return

        val request: WalkOnRequest<Any> = object : AuthRequest<Any>(mContext, WalkOnNet.Url.MYPAGE_HEALTH) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)

                WalkOnToast.show(mContext, getString(R.string.profile_interests_complete))
                // The screen closes only in deliverResponse, so the user stays on it if no
                // response is delivered.
                finish()
            }
        }

        request.setBody(WalkOnNet.Param.Helper.updateSelectedInterests(selectedIndicesList))
        NetworkManager.getInstance(mContext).queue.add(request)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyInterestsBinding.inflate(
            layoutInflater
        )

        setContentView(binding.root)
        // Exposes this activity to the layout's data binding expressions.
        binding.activity = this

        binding.appbarIncluded.popTitle.text = getString(R.string.navigation_personal_health_interest)
        setSupportActionBar(binding.appbarIncluded.toolbar)

        setTypefaces()
        // The fetch is asynchronous, so the grid appears later. Binding must already be set,
        // because the response handler writes to its views.
        getInterestsInfo()
        setListeners()
    }
}
