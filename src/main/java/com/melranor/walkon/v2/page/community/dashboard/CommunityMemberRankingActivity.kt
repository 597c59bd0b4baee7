/*
 * Shows a community ranking screen as a set of non-swipeable tabs, each a CommunityRankingFragment
 * for one time range. onCreate reads the ranking type, the community and group ids and the
 * official flag from the intent, then calls setAppTitle and setupTabView, so those fields must be
 * filled before either runs. setupTabView builds one argument bundle per range, adds the pages to
 * a TabPagerAdapter and hands it to setupTabBar. setupTabBar wires the ViewPager to the TabLayout
 * and gives each tab a custom TextView whose font and colour follow selection.
 */
package com.melranor.walkon.v2.page.community.dashboard

import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.google.android.material.tabs.TabLayout
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityMemberRankingBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.utils.FontManager
import com.melranor.walkon.v2.utils.view.SwipeViewPager

class CommunityMemberRankingActivity : WalkonBaseActivity() {

    private lateinit var binding: WalkonActivityMemberRankingBinding

    /**
     * Holds a view id used as a ranking kind: it picks the title, is passed to every page as
     * ranking_type, and R.id.stair_checkin drops the daily tabs.
     */
    private var rankingType: Int = R.id.member_ranking
    /**
     * Set only from the community_id extra; if that extra is absent the field stays uninitialized
     * and the first read in setupTabView throws.
     */
    private lateinit var communityId: String
    private var communityGroupId = ""
    /**
     * Sent to each page under the key community_type, and defaults to true when the extra is
     * absent.
     */
    private var isOfficial = true
    private var isAdmin: Boolean = false

    private fun setAppTitle() {
        // Any type other than the three listed, such as R.id.stair_checkin, leaves the title
        // empty.
        binding.appbarIncluded.popTitle.text = when (rankingType) {
            R.id.member_ranking -> getString(R.string.title_member_rank)
            R.id.group_ranking -> getString(R.string.title_group_rank)
            R.id.group_member_ranking -> getString(R.string.title_group_member_rank)
            else -> ""
        }
    }

    private fun setupTabBar(adapter: WalkonBaseActivity.TabPagerAdapter) {

        val viewPager: SwipeViewPager = binding.viewpager
        // With paging turned off, pages change only when a tab is tapped.
        viewPager.setPagingEnabled(false)
        viewPager.adapter = adapter
        val tabs = binding.tabs
        tabs.setupWithViewPager(binding.viewpager)
        // The limit equals the page count, which is 2 or 4 here, so every ranking fragment stays
        // created while the user switches tabs.
        binding.viewpager.offscreenPageLimit = adapter.count
        ViewCompat.setNestedScrollingEnabled(binding.viewpager, true)

        // tab bar font setting
        var attrs = intArrayOf(R.attr.fontPath)
        // Reads the fontPath attribute from the normal and selected tab text styles and resolves
        // each one to a typeface through FontManager, storing them in mNormalFont and
        // mSelectedFont; each TypedArray is recycled right after its single read.
        var typedArray = obtainStyledAttributes(R.style.TextAppearance_WalkOn_Challenge_Tab, attrs)
        mNormalFont = FontManager.getInstance(this).getFont(typedArray.getString(0))
        typedArray.recycle()
        typedArray = obtainStyledAttributes(R.style.TextAppearance_WalkOn_Challenge_Seleted_Tab, attrs)
        mSelectedFont = FontManager.getInstance(this).getFont(typedArray.getString(0))
        typedArray.recycle()

        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        // The adapter supplies either two or four pages, and the cutoff is above four, so the tabs
        // are laid out fixed in both cases.
        tabLayout.tabMode = if (tabLayout.tabCount > 4) {
            TabLayout.MODE_SCROLLABLE
        } else {
            TabLayout.MODE_FIXED
        }

        // setupWithViewPager has already made one tab per page, so each tab gets its own TextView
        // with the tab text; the first tab starts in the selected style to match the pager opening
        // on page 0.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                val tabTextView = TextView(this).apply {
                    id = R.id.info_text
                }
                tab.customView = tabTextView
                tabTextView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                tabTextView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                tabTextView.text = tab.text
                if (i == 0) {
                    tabTextView.typeface = mSelectedFont
                    tabTextView.setTextColor(resources.getColor(R.color.black))
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

                } else {
                    tabTextView.typeface = mNormalFont
                    tabTextView.setTextColor(resources.getColor(R.color.warm_grey))
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }
            }
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tapping the current tab again asks its fragment to scroll up; any failure, including
            // a page that is not a WalkonFragment, is swallowed.
            override fun onTabReselected(tab: TabLayout.Tab) {
                try {
                    val item = adapter.getItem(tab.position)
                    (item as WalkonFragment).scrollUp()
                } catch (e: Exception) {

                }
            }

            // Selection and unselection swap only the typeface and colour; the size is 16sp in
            // both states.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val mTextview = tab.customView as TextView?
                if (mTextview != null) {
                    mTextview.typeface = mSelectedFont
                    mTextview.setTextColor(resources.getColor(R.color.black))
                    mTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val mTextview = tab.customView as TextView?
                if (mTextview != null) {
                    mTextview.typeface = mNormalFont
                    mTextview.setTextColor(resources.getColor(R.color.warm_grey))
                    mTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }
            }
        })
    }

    /**
     * Builds four pages whose arguments differ only in range; with R.id.stair_checkin only the
     * week and last-week pages are added, which gives 2 tabs instead of 4.
     */
    private fun setupTabView() {
        val adapter = WalkonBaseActivity.TabPagerAdapter(supportFragmentManager)

        // 오늘
        val todayFragment = CommunityRankingFragment()
        // Every bundle carries the same keys, and group_id is an empty string when no group_id
        // extra was given.
        val todayBundle = Bundle().apply {
            putString("community_id", communityId)
            putString("group_id", communityGroupId)
            putInt("ranking_type", rankingType)
            putSerializable("range", CommunityRankingFragment.RANGE.TODAY)
            putBoolean("community_type", isOfficial)
        }
        todayFragment.arguments = todayBundle


        // 어제
        val yesterdayFragment = CommunityRankingFragment()
        val yesterdayBundle = Bundle().apply {
            putString("community_id", communityId)
            putString("group_id", communityGroupId)
            putInt("ranking_type", rankingType)
            putSerializable("range", CommunityRankingFragment.RANGE.YESTERDAY)
            putBoolean("community_type", isOfficial)
        }
        yesterdayFragment.arguments = yesterdayBundle

        val thisWeeklyFragment = CommunityRankingFragment()
        val thisWeekBundle = Bundle().apply {
            putString("community_id", communityId)
            putString("group_id", communityGroupId)
            putInt("ranking_type", rankingType)
            putSerializable("range", CommunityRankingFragment.RANGE.WEEK)
            putBoolean("community_type", isOfficial)
        }
        thisWeeklyFragment.arguments = thisWeekBundle

        // 지난 주
        val lastWeeklyFragment = CommunityRankingFragment()
        val lastWeekBundle = Bundle().apply {
            putString("community_id", communityId)
            putString("group_id", communityGroupId)
            putInt("ranking_type", rankingType)
            putSerializable("range", CommunityRankingFragment.RANGE.LAST_WEEK)
            putBoolean("community_type", isOfficial)
        }
        lastWeeklyFragment.arguments = lastWeekBundle

        if (rankingType != R.id.stair_checkin)
            adapter.addFrag(todayFragment, "오늘")

        if (rankingType != R.id.stair_checkin)
            adapter.addFrag(yesterdayFragment, "어제")

        adapter.addFrag(thisWeeklyFragment, "이번주")
        adapter.addFrag(lastWeeklyFragment, "지난주")

        // Must run after every addFrag, because the offscreen limit and the custom tab views are
        // sized from the pages present at that moment.
        setupTabBar(adapter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityMemberRankingBinding.inflate(layoutInflater)
        val root = binding.root
        setContentView(root)
        // When the extra is absent, the ranking type falls back to member ranking.
        rankingType = intent.getIntExtra("ranking_type", R.id.member_ranking)
        intent.getStringExtra("community_id")?.also {
            communityId = it
        }
        intent.getStringExtra("group_id")?.also {
            communityGroupId = it
        }
        isAdmin = intent.getBooleanExtra("admin", false)
        isOfficial = intent.getBooleanExtra("community_type", true)

        // Both calls depend on the extras read above, so they must come after them.
        setAppTitle()
        setupTabView()
        setSupportActionBar(binding.appbarIncluded.toolbar)
    }

    override fun onResume() {
        super.onResume()

    }
}
