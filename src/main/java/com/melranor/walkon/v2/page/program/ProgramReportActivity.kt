/*
 * Shows a paged list of the user's program reports or certificates, chosen by the boolean
 * "is_report" intent extra, and opens a detail screen when an entry is tapped. onCreate reads the
 * extra, and the first load builds the adapter and scroll listener once. getReport or
 * getCertificate then fetches a page on the IO dispatcher, and the result either replaces the list
 * or shows the empty view. Later pages are requested by the scroll listener and appended. The
 * fields isReport, offset and hasNext are shared by every load and drive paging and mode.
 */
package com.melranor.walkon.v2.page.program

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityProgramReportBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.program.adapter.ProgramReportAdapter
import com.melranor.walkon.v2.page.program.adapter.ProgramReportItem
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.UserReport
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.layout.RecyclerTopDecoration
import com.melranor.walkon.v2.utils.view.EndlessRecyclerViewScrollListener
import com.melranor.walkon.v2.utils.view.LinearLayoutManagerWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ProgramReportActivity : WalkonBaseActivity() {
    private lateinit var binding: ActivityProgramReportBinding

    /**
     * Chooses the toolbar title, which request runs, the item view type, the empty-view text and
     * which screen a tap opens.
     */
    private var isReport = false
    /**
     * Count of entries received so far, sent as the start of the next page; for example, two pages
     * of 10 leave it at 20.
     */
    private var offset = 0
    /**
     * Replaced by each successful response; once false, scroll-triggered loads stop.
     */
    private var hasNext = true

    private val apiClient: WalkOnApiService = ApiService.getClient()

    private lateinit var reportAdapter: ProgramReportAdapter
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProgramReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.appbarIncluded.toolbar)

        // Runs after setContentView because it writes the toolbar title and starts the first load,
        // which needs the binding.
        getIntentExtra()
    }

    private fun getIntentExtra() {
        isReport = intent.getBooleanExtra("is_report", false)
        binding.appbarIncluded.popTitle.text = if (isReport) {
            getString(R.string.program_navigation_report)
        } else {
            getString(R.string.program_navigation_certificate)
        }

        if (isReport) {
            setReportData(false)
        } else {
            setCertificateData(false)
        }
    }

    /**
     * Shows the progress bar, calls the report endpoint with the current offset, and on success
     * stores hasNext and advances offset by the page size before converting. An unsuccessful
     * response or any exception gives an empty list. A missing body makes the async result null,
     * which the elvis on await turns into an empty list. The caller hides the progress bar.
     */
    private suspend fun getReport(): List<ProgramReportItem> {
        val result = CoroutineScope(Dispatchers.IO).async {
            try {
                showProgressBar(true)
                apiClient.getProgramReports(offset).let {
                    if (it.isSuccessful) {
                        it.body()?.let { res ->
                            hasNext = res.hasNext
                            offset += res.report.size

                            convertReportData(res.report)
                        }
                    } else {
                        emptyList()
                    }
                }
            } catch (_: Exception) { emptyList() }
        }

        return result.await() ?: emptyList()
    }

    /**
     * Same flow as getReport but for certificates, and it also prints the stack trace of a caught
     * exception.
     */
    private suspend fun getCertificate(): List<ProgramReportItem> {
        val result = CoroutineScope(Dispatchers.IO).async {
            try {
                showProgressBar(true)

                apiClient.getProgramCertificates(offset).let {
                    if (it.isSuccessful) {
                        it.body()?.let { res ->
                            hasNext = res.hasNext
                            offset += res.certificates.size

                            convertReportData(res.certificates)
                        }
                    } else {
                        emptyList()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }

        return result.await() ?: emptyList()
    }

    /**
     * Builds one ProgramReportItem per UserReport with view type 1 for reports and 0 for
     * certificates. map is used only for its side effect of filling list. A null programType
     * leaves the item's own default in place.
     */
    private fun convertReportData(data: List<UserReport>): MutableList<ProgramReportItem> {
        val list = mutableListOf<ProgramReportItem>()
        val type = if (isReport) 1 else 0

        data.map {
            val item = ProgramReportItem(type)
            item.programId = it.programId
            item.startTime = it.startTime
            item.endTime = it.endTime
            item.programTitle = it.title
            item.programTypeName = it.typeName
            it.programType?.let { types -> item.programType = types }
            item.imagePath = it.imagePath
            item.goal = it.goal
            item.achievement = it.score

            list.add(item)
        }

        return list
    }

    private fun initAdapter() {
        val manager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        // page and totalItemsCount are ignored; paging relies on the offset field instead.
        scrollListener = object : EndlessRecyclerViewScrollListener(manager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                if (hasNext) {
                    if (isReport) setReportData(true) else setCertificateData(true)
                }
            }
        }

        // The tap callback sends each item to the report or certificate screen according to
        // isReport.
        reportAdapter = ProgramReportAdapter({
            if (isReport) {
                showReport(it)
            } else {
                showCertificate(it)
            }
        }, this)

        binding.recyclerView.let { view ->
            view.adapter = reportAdapter
            view.layoutManager = manager

            RecyclerTopDecoration(view.resources.getDimensionPixelSize(R.dimen.pt_80)
                , 0
                , view.resources.getDimensionPixelSize(R.dimen.pt_40)
                , view.resources.getDimensionPixelSize(R.dimen.pt_60)).apply {
                    view.addItemDecoration(this)
            }

            view.addOnScrollListener(scrollListener)
        }
    }

    /**
     * Runs on the main thread and creates the adapter on the first call only. A first load with no
     * data shows the empty view and otherwise replaces the adapter data. A load-more appends the
     * page, even when it is empty. The progress bar is hidden afterwards in every case.
     */
    fun setCertificateData(isLoadMore: Boolean) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (!::reportAdapter.isInitialized) {
                initAdapter()
            }

            val data = getCertificate()

            if (isLoadMore) {
                reportAdapter.addData(data)
            } else {
                if (data.isEmpty()) {
                    setEmptyView()
                } else {
                    reportAdapter.setData(data)
                }
            }
            showProgressBar(false)
        }
    }

    private fun setEmptyView() {
        var emptyText =  getString(R.string.program_report_empty_title)
        if (isReport) {
            binding.emptyViewLayout.root.visibility = View.VISIBLE
            binding.emptyViewLayout.emptyTitle.text = emptyText
        } else {
            emptyText = getString(R.string.program_certificate_empty_title)

            binding.emptyViewLayout.root.visibility = View.VISIBLE
            binding.emptyViewLayout.emptyTitle.text = emptyText
        }
        binding.emptyViewLayout.emptyDescription.visibility = View.GONE
        binding.emptyViewLayout.emptyDescription.layoutParams = ConstraintLayout.LayoutParams(0, 0)

        // INVISIBLE rather than GONE, so the list keeps its layout space while the empty view is
        // shown.
        binding.recyclerView.visibility = View.INVISIBLE
    }

    /**
     * Mirror of setCertificateData that uses getReport.
     */
    fun setReportData(isLoadMore: Boolean) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (!::reportAdapter.isInitialized) {
                initAdapter()
            }

            val data = getReport()

            if (isLoadMore) {
                reportAdapter.addData(data)
            } else {
                if (data.isEmpty()) {
                    setEmptyView()
                } else {
                    reportAdapter.setData(data)
                }
            }
            showProgressBar(false)
        }
    }

    private fun showProgressBar(isShow: Boolean) {
        // Posts to Main so that it can also be called from inside the IO blocks of getReport and
        // getCertificate.
        CoroutineScope(Dispatchers.Main).launch {
            binding.walkonProgressbar.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }

    /**
     * The whole item goes into the "reward" extra for the certificate screen.
     */
    private fun showCertificate(item: ProgramReportItem) {
        Intent(mContext, ProgramCertificateActivity::class.java).let {
            it.putExtra("reward", item)
            startActivity(it)
        }
    }

    private fun showReport(item: ProgramReportItem) {
        Intent(mContext, ProgramWebViewActivity::class.java).let {
            // Joins the item's program types with commas, so types 1 and 3 become "1,3".
            val types = item.programType.joinToString(",")

            // Inside apply, this is the enum constant, so the "type" extra carries
            // USER_REPORT_RESULT to the web view screen.
            val type = ProgramRepository.WebViewType.USER_REPORT_RESULT.apply {
                it.putExtra("program_id", item.programId)
                it.putExtra("title", item.programTitle)
                it.putExtra("desc", item.programTypeName)
                it.putExtra("duration", item.getPeriodText())
                it.putExtra("mission_type", types)
                it.putExtra("type", this)
            }

            startActivity(it)
        }
    }
}
