/*
 * Shows the detail rows behind one statistics chart. onCreate reads a serialized StatisticsInfo
 * plus a title, sub-title, description, prefix and type from the intent. It then loads a regular
 * and a bold font from assets and calls initAdapter. initAdapter turns the info into
 * StatisticsItem rows according to type, using parseText to build the styled text of difference
 * rows, and replaces the adapter's data with them.
 */
package com.melranor.walkon.v2.page.statistics

import android.graphics.Typeface
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.melranor.walkon.R
import com.melranor.walkon.databinding.MyStatisticsDetailBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.gift.adapter.StatisticsAdapter
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.statistics.adapter.StatisticsItem
import com.melranor.walkon.v2.utils.CustomTypefaceSpan
import com.melranor.walkon.v2.utils.layout.RecyclerTopDecoration

class MyStatisticsDetailActivity : WalkonBaseActivity() {
  private lateinit var binding: MyStatisticsDetailBinding

  private lateinit var statisticsItem: WalkOnNet.Response.Parser.StatisticsInfo
  private lateinit var title: String
  private lateinit var subTitle: String
  private lateinit var descTitle: String
  /**
   * Defaults to 0 when the "type" extra is absent; any value other than the three chart types
   * checked in initAdapter yields an empty list.
   */
  private var type: Int = 0

  private lateinit var statisticsAdapter: StatisticsAdapter
  private lateinit var prefix: String

  private lateinit var chartRegularFont: Typeface
  private lateinit var chartBoldFont: Typeface

  private fun initAdapter() {
    binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
    binding.recyclerView.setHasFixedSize(false)

    statisticsAdapter = StatisticsAdapter(this)

    statisticsAdapter.isFirstOnly(true)
    statisticsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
    binding.recyclerView.adapter = statisticsAdapter
    binding.recyclerView.addItemDecoration(
      RecyclerTopDecoration(0, resources.getDimensionPixelSize(R.dimen.pt_40), 0, 0)
    )

    val tempList = ArrayList<StatisticsItem>()

    if (type == StatisticsItem.WEEK_CHART_AMOUNT || type == StatisticsItem.MONTH_CHART_AMOUNT) {
      statisticsItem.rate.forEach {
        val item = StatisticsItem(StatisticsItem.CHART_AMOUNT_DETAIL)
        item.prefix = prefix
        item.title = it.t
        item.color = it.c
        // v must hold a decimal integer, because parseInt is outside the try below and throws
        // NumberFormatException otherwise.
        item.count = Integer.parseInt(it.v)
        item.subTitle = it.vt
        item.sum = it.sum0
        item.description = it.sum1
        item.avg = it.avg0
        item.subDescription = it.avg1

        tempList.add(item)
      }
    } else if (type == StatisticsItem.WEEK_CHART_DIFFERENCE) {
      // Rows from detail7 come before rows from detail106, and a null list adds nothing.
      statisticsItem.detail7?.forEach {
        val item = StatisticsItem(StatisticsItem.CHART_DIFFERENCE_DETAIL)

        parseText(item, it.txt)
        item.count = Integer.parseInt(it.v)

        tempList.add(item)
      }

      statisticsItem.detail106?.forEach {
        val item = StatisticsItem(StatisticsItem.CHART_DIFFERENCE_DETAIL)

        parseText(item, it.txt)
        item.count = Integer.parseInt(it.v)

        tempList.add(item)
      }
    }

    // Only the scroll and the data replacement are guarded; an empty tempList clears the adapter.
    try {
      binding.recyclerView.smoothScrollToPosition(0)
      statisticsAdapter.replaceData(tempList)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Appends each segment's v to the item's spannableText and spans just that range, bold when b >
   * 0. For example, segments "12" (b=1) then " km" (b=0) give "12 km" with bold over 0..2 and
   * regular over 2..5. chartBoldFont and chartRegularFont must be set before this runs.
   */
  private fun parseText(item: StatisticsItem, list: List<WalkOnNet.Response.Parser.StatisticsInfo>) {
    list.forEach {
      val pos = item.spannableText.length
      item.spannableText.append(it.v)

      if (it.b > 0) {
        item.spannableText.setSpan(CustomTypefaceSpan("", chartBoldFont), pos, pos + it.v.length, 0)
      } else {
        item.spannableText.setSpan(CustomTypefaceSpan("", chartRegularFont), pos, pos + it.v.length, 0)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The "item" extra is required, because a missing extra makes this cast throw.
    statisticsItem = intent.getSerializableExtra("item") as WalkOnNet.Response.Parser.StatisticsInfo

    // If one of these extras is missing, its lateinit field stays unset and the first read throws;
    // prefix is read only for the amount chart types.
    intent.getStringExtra("title")?.apply {
      title = this
    }
    intent.getStringExtra("sub_title")?.apply {
      subTitle = this
    }
    intent.getStringExtra("desc")?.apply {
      descTitle = this
    }
    intent.getStringExtra("prefix")?.apply {
      prefix = this
    }

    type = intent.getIntExtra("type", 0)

    binding = MyStatisticsDetailBinding.inflate(layoutInflater)
    setTitle(title)
    setContentView(binding.root)

    // Created before initAdapter, which reads these fonts through parseText.
    chartRegularFont = Typeface.createFromAsset(mContext.assets, "fonts/NotoSansKR-Regular-Hestia.otf")
    chartBoldFont = Typeface.createFromAsset(mContext.assets, "fonts/NotoSansKR-Bold-Hestia.otf")

    binding.subTitle.text = subTitle
    binding.desc.text = descTitle

    initAdapter()
  }
}
