/*
 * Shows personal statistics in two tabs, a weekly and a monthly MyStatisticsFragment, inside a
 * ViewPager. onCreate inflates the layout and calls setupTabView. setupTabView gives each fragment
 * its "range" argument, registers both with a TabPagerAdapter and hands that adapter to
 * setupTabBar. setupTabBar links tabs to pages and replaces each tab label with a styled TextView.
 * Selecting a page asks its fragment to update, selecting a tab restyles the labels, and
 * reselecting a tab scrolls its fragment up. On back, the activity returns RESULT_OK with an
 * "is_update" flag.
 */
package com.melranor.walkon.v2.page.statistics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityMyStatisticsBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.utils.FontManager

class MyStatisticsActivity : WalkonBaseActivity() {
  private lateinit var binding: WalkonActivityMyStatisticsBinding
  private val couponFragment = MyStatisticsFragment()
  private val certificateFragment = MyStatisticsFragment()
  /**
   * Returned on back press; onCreate sets it to true whenever the starting intent carries an
   * "is_update" extra, whatever that extra's value.
   */
  private var isUpdate = false

  private fun setupTabBar(adapter: TabPagerAdapter) {
    binding.viewpager.setPagingEnabled(false)
    binding.viewpager.adapter = adapter
    // Runs after the adapter is set because it builds the tabs from the adapter's pages, and the
    // loop below styles only tabs that already exist.
    binding.tabs.setupWithViewPager(binding.viewpager)
    // With two pages a limit of 2 keeps both fragments alive, so switching tabs does not recreate
    // them.
    binding.viewpager.offscreenPageLimit = adapter.count
    ViewCompat.setNestedScrollingEnabled(binding.viewpager, true)

    var attrs =
      intArrayOf(
        com.melranor.walkon.R.attr.fontPath
      )
    var array =
      this.obtainStyledAttributes(com.melranor.walkon.R.style.TextAppearance_WalkOn_Challenge_Tab, attrs)
    // Index 0 matches fontPath, the single attribute requested; the array is recycled before the
    // variable is reused for the selected style.
    var fontPath = array.getString(0)
    mNormalFont = FontManager.getInstance(this).getFont(fontPath)
    array.recycle()

    array =
      this.obtainStyledAttributes(com.melranor.walkon.R.style.TextAppearance_WalkOn_Challenge_Seleted_Tab, attrs)
    fontPath = array.getString(0)
    mSelectedFont = FontManager.getInstance(this).getFont(fontPath)
    array.recycle()

    val tabs: TabLayout = findViewById(com.melranor.walkon.R.id.tabs)
    var tabCount = tabs.tabCount
    for (i in 0 until tabCount) {
      val tab = tabs.getTabAt(i)
      if (tab != null) {
        val textView = TextView(this)
        textView.id = com.melranor.walkon.R.id.info_text
        tab.customView = textView
        // A newly built TextView has no layout params until it is attached as the tab's custom
        // view, so these lines must follow the assignment above.
        textView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        textView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        textView.text = tab.text
        // Tab 0 starts out selected, so it gets the selected font and black text; the listener
        // below keeps the styling in step after that.
        if (i == 0) {
          textView.typeface = mSelectedFont
          textView.setTextColor(resources.getColor(com.melranor.walkon.R.color.black))
          textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        } else {
          textView.typeface = mNormalFont
          textView.setTextColor(resources.getColor(com.melranor.walkon.R.color.warm_grey))
          textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
      }
    }

    tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab) {
        val textView = tab.customView as TextView?
        if (textView != null) {
          textView.typeface = mSelectedFont
          textView.setTextColor(resources.getColor(com.melranor.walkon.R.color.black))
          textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
      }

      override fun onTabUnselected(tab: TabLayout.Tab) {
        val textView = tab.customView as TextView?
        if (textView != null) {
          textView.typeface = mNormalFont
          textView.setTextColor(resources.getColor(com.melranor.walkon.R.color.warm_grey))
          textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
      }

      override fun onTabReselected(tab: TabLayout.Tab) {
        // Any failure, including a page that is not a WalkonFragment, is swallowed.
        try {
          (adapter.getItem(tab.position) as WalkonFragment).scrollUp()
        } catch (e: Exception) {
        }
      }
    })
  }

  private fun setupTabView() {
    val adapter = TabPagerAdapter(supportFragmentManager)

    val weekBundle = Bundle()
    weekBundle.putSerializable("range", MyStatisticsFragment.ORDER.WEEK)
    couponFragment.arguments = weekBundle

    val monthBundle = Bundle()
    monthBundle.putSerializable("range", MyStatisticsFragment.ORDER.MONTH)
    certificateFragment.arguments = monthBundle

    // The adding order sets positions: week is page 0 and month is page 1, and these titles become
    // the tab texts.
    adapter.addFrag(couponFragment, "주간")
    adapter.addFrag(certificateFragment, "월간")

    setupTabBar(adapter)

    binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageSelected(position: Int) {
        try {
          (adapter.getItem(position) as WalkonFragment).updateFragment()
        } catch (e: Exception) {
        }
      }

      override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
      ) {
      }

      override fun onPageScrollStateChanged(state: Int) {
      }
    })

    // The week page is shown first, and the listener only reacts to later page changes, so that
    // page is updated directly.
    couponFragment.updateFragment()
  }

  override fun onBackPressed() {
    setResult(Activity.RESULT_OK, Intent().putExtra("is_update", isUpdate))
    super.onBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = WalkonActivityMyStatisticsBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setupTabView()
    isUpdate = intent.hasExtra("is_update")
  }
}
