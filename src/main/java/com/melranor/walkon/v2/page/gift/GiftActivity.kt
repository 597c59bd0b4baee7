/*
 * Runs a gift screen with two RewardFragment pages, coupons and certificates, in a tabbed pager,
 * and fills both from one network request. onCreate inflates the binding, builds the tabs, reads
 * the intent extras, and waits for the pager's first layout before calling getRewardList;
 * refreshData sends the same request again. A response gives the coupon page its lists together
 * with openForm and rewardId, and gives the certificate page the certs list. isLoading shows or
 * hides the spinner around each request. A tab listener switches each tab's text between two fonts
 * and colours as the selection changes.
 */
package com.melranor.walkon.v2.page.gift

import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import com.google.android.material.tabs.TabLayout
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityGiftBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.utils.FontManager
import fr.castorflex.android.circularprogressbar.CircularProgressBar
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class GiftActivity : WalkonBaseActivity() {
    private lateinit var binding: WalkonActivityGiftBinding

    /**
     * Both pages are created with the activity and kept in fields, so every response reaches the
     * same instances; setupTabView gives them their gift_type arguments and adds them to the
     * adapter.
     */
    private val couponFragment = RewardFragment()
    private val certificateFragment = RewardFragment()
    /**
     * Copied from the reward_form extra and false when that extra is absent; refreshData clears
     * it, so only the first load can pass true.
     */
    private var openForm = false
    private var rewardId: String? = null
    private var deeplinkRewardId: String? = null

    /**
     * Each field is assigned only when its extra is present, so a missing extra leaves the
     * default. onCreate calls this after setupTabView but before the deferred first request, so
     * the values are set when the response arrives.
     */
    private fun getIntentExtra() {
        if (intent.hasExtra("reward_form")) {
            openForm = intent.getBooleanExtra("reward_form", false)
        }
        if (intent.hasExtra("reward")) {
            rewardId = intent.getStringExtra("reward")
        }
        if (intent.hasExtra("item_id")) {
            deeplinkRewardId = intent.getStringExtra("item_id")
        }
    }

    private fun getRewardList(refreshData: Boolean) {
        isLoading(true)
        val request: AuthRequest<WalkOnNet.Response.Parser.GiftItemsList> =
            object : AuthRequest<WalkOnNet.Response.Parser.GiftItemsList>(mContext) {
                override fun deliverResponse(
                    response: WalkOnNet.Response.Parser.GiftItemsList?
                ) {
                    // A null response still hides the spinner but updates neither page.
                    isLoading(false)
                    response?.run {
                        // openForm and rewardId are read when the response is delivered, not when
                        // the request is queued, so any change made in between is what the coupon
                        // page receives.
                        couponFragment.setGiftItem(
                            items,
                            beforeDraw,
                            notWinItem,
                            expiredItems,
                            openForm,
                            rewardId,
                            refreshData
                        )
                        certificateFragment.setCertItem(certs)
                    }
                }
            }
        // Only queues the request and returns; the spinner stays visible until deliverResponse
        // runs.
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    /**
     * Showing touches only the spinner. Hiding also passes false to the coupon page, so that page
     * is told when a load ends but never when one starts.
     */
    private fun isLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.walkonProgressbar.showProgressbar()
        } else {
            binding.walkonProgressbar.hideProgressbar()
            couponFragment.isLoading(isLoading)
        }
    }

    private fun setupTabView() {
        val adapter = TabPagerAdapter(supportFragmentManager)
        val couponBundle = Bundle()
        // Both bundles use the same key with a different ORDER value, and this value is the only
        // difference between the two RewardFragment instances.
        couponBundle.putSerializable("gift_type", GiftFragment.ORDER.COUPON)
        couponFragment.arguments = couponBundle
        val certBundle = Bundle()
        certBundle.putSerializable("gift_type", GiftFragment.ORDER.CERTIFICATE)
        certificateFragment.arguments = certBundle
        // Tabs follow this add order: coupons at index 0 and certificates at index 1.
        adapter.addFrag(couponFragment, "쿠폰")
        adapter.addFrag(certificateFragment, "증서")

        setupTapBar(adapter)
    }

    private fun setupTapBar(adapter: TabPagerAdapter) {
        binding.viewpager.setPagingEnabled(false)
        binding.viewpager.setAdapter(adapter)
        binding.tabs.setupWithViewPager(binding.viewpager)
        // Retains every page offscreen, so both fragments stay alive while the other tab is shown.
        binding.viewpager.offscreenPageLimit = adapter.count
        ViewCompat.setNestedScrollingEnabled(binding.viewpager, true)
        val attrsFontV = intArrayOf(
            R.attr.fontPath
        )
        // Reads the fontPath attribute, index 0 of attrsFontV, from the tab text style. The array
        // is recycled before the variable is reused for the selected style.
        var typedArrayFontV: TypedArray = obtainStyledAttributes(
            R.style.TextAppearance_WalkOn_Challenge_Tab,
            attrsFontV
        )
        mNormalFont = FontManager.getInstance(this).getFont(typedArrayFontV.getString(0))
        typedArrayFontV.recycle()

        typedArrayFontV = obtainStyledAttributes(
            R.style.TextAppearance_WalkOn_Challenge_Seleted_Tab,
            attrsFontV
        )
        mSelectedFont = FontManager.getInstance(this).getFont(typedArrayFontV.getString(0))
        typedArrayFontV.recycle()

        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        // Replaces each tab's label with a TextView that copies the tab text, so the listener
        // below can change its font and colour directly.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab?.run {
                val infoText = TextView(this@GiftActivity).apply {
                    id = R.id.info_text
                }
                customView = infoText
                customView!!.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                customView!!.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                (customView as TextView).text = text
                // The pager opens on page 0, so only the first tab starts with the selected font
                // and black text. The other tabs get the normal font and warm_grey. Both states
                // use 16sp, so only font and colour differ.
                if (i == 0) {
                    (customView as TextView).typeface = mSelectedFont
                    (customView as TextView).setTextColor(
                        resources.getColor(
                            R.color.black
                        )
                    )
                    (customView as TextView).setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        16f
                    )
                } else {
                    (customView as TextView).typeface = mNormalFont
                    (customView as TextView).setTextColor(
                        resources.getColor(
                            R.color.warm_grey
                        )
                    )
                    (customView as TextView).setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        16f
                    )
                }
            }
        }

        tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab with no custom view gives null here and keeps its current look.
                val selectedTabText = tab.customView as TextView?
                if (selectedTabText != null) {
                    selectedTabText.typeface = mSelectedFont
                    selectedTabText.setTextColor(
                        resources.getColor(
                            R.color.black
                        )
                    )
                    selectedTabText.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        16f
                    )
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val unSelectedTabText = tab.customView as TextView?
                if (unSelectedTabText != null) {
                    unSelectedTabText.typeface = mNormalFont
                    unSelectedTabText.setTextColor(
                        resources.getColor(
                            R.color.warm_grey
                        )
                    )
                    unSelectedTabText.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        16f
                    )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                try {
                    // If the page at this position is not a WalkonFragment, the cast throws and
                    // the catch below discards the error.
                    val fragment = adapter.getItem(tab.position) as WalkonFragment
                    fragment.scrollUp()
                } catch (e: Exception) {
                    // Scrolling back to the top is best effort only
                }
            }
        })
    }

    @RequiresApi(Build.VERSION_CODES.R)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before setupTabView and any isLoading call, because both read
        // it.
        binding = WalkonActivityGiftBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Records the current time on every creation, including recreation of the activity.
        WalkOnAccountUtils.putLastGiftCheckTime(mContext, System.currentTimeMillis())
        setupTabView()
        getIntentExtra()
        // Asked for once the pager has first laid out its pages: the answer goes to the pages'
        // fragments, which the pager attaches then (before, they have no activity to reach).
        binding.viewpager.doOnLayout { getRewardList(false) }
    }

    fun refreshData() {
        // Clearing openForm first means that every refresh passes false to setGiftItem.
        if (openForm) {
            openForm = false
        }
        // Passes true as setGiftItem's last argument, where the first load passes false.
        getRewardList(true)
    }
}

/** Shows the loading spinner over the gift pages. */
private fun CircularProgressBar.showProgressbar() {
    visibility = View.VISIBLE
}

/** Hides the loading spinner; GONE, so it takes no layout space. */
private fun CircularProgressBar.hideProgressbar() {
    visibility = View.GONE
}
