/*
 * Shows a program's magazines grouped by theme, with a pager of ad banners above them. onCreate
 * reads the program id and sets the title, then setMagazineList starts a coroutine on the main
 * thread and waits for getMagazineList. getMagazineList fetches the data on the IO dispatcher and
 * hands the ads to setAdItems, which builds the banner pager on the main thread. It turns the
 * magazine groups into header and child items, which are appended to magazinesList before
 * initAdapter binds the RecyclerView. Tapping a magazine opens MagazineActivity with its id and
 * position.
 */
package com.melranor.walkon.v2.page.program

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityMagazineListBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.program.adapter.MagazineAdapter
import com.melranor.walkon.v2.page.program.adapter.MagazineItem
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.api.AdData
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.Magazines
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MagazineListActivity : WalkonBaseActivity() {
    private val TAG = "magazineListActivity"
    private lateinit var binding: ActivityMagazineListBinding
    /**
     * Read from the "program_id" extra; when it is null, getMagazineList returns an empty list
     * without making a request.
     */
    private var programId: String? = null
    private lateinit var magazineAdapter: MagazineAdapter
    private lateinit var adsAdapter: MagazineAdapter
    /**
     * Filled once after the fetch completes; initAdapter passes this same list to the adapter.
     */
    private val magazinesList = arrayListOf<MagazineItem>()
    private val adsList = arrayListOf<MagazineItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMagazineListBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        programId = this.intent.getStringExtra("program_id")

        setTitle()

        setMagazineList()

    }

    private fun setTitle() {
        // If the nickname lookup throws, an empty string is put into the title format instead.
        val nickname = try {
            WalkOnAccountUtils.getActiveNickname(this)
        } catch (e: Exception) {
            ""
        }

        binding.title.text = getString(R.string.program_magazine_curation, nickname)

    }

    /**
     * Returns an empty list when the id is missing, the response is unsuccessful, the call throws,
     * or the body is null (the final elvis turns null into empty).
     */
    private suspend fun getMagazineList(): List<MagazineItem> {
        val apiClient = ApiService.getClient()

        if (programId == null) return emptyList()

        // The network call runs on IO, and every exit path hides the progress bar through
        // showProgressbar, which posts the change to the main thread.
        val deferred = CoroutineScope(Dispatchers.IO).async {
            try {
                showProgressbar(true)
                val response =
                    apiClient.getMagazineList(programId!!)

                if (!response.isSuccessful) {
                    showProgressbar(false)
                    return@async emptyList()
                }

                response.body()?.let { data ->
                    setAdItems(data.ads)
                    showProgressbar(false)

                    return@async convertItems(data.magazines)

                } ?: run {
                    showProgressbar(false)
                    return@async null
                }
            } catch (e: Exception) {
                showProgressbar(false)
                return@async emptyList()
            }
        }

        return deferred.await() ?: emptyList()
    }

    /**
     * Builds one itemType 0 header per theme, with that theme's magazines as itemType 1 children
     * in subItems; for example, themes with 3 and 2 magazines give 2 top-level items holding 3 and
     * 2 children.
     */
    private fun convertItems(list: List<Magazines>): List<MagazineItem> {
        val converteds = arrayListOf<MagazineItem>()
        list.forEachIndexed { i, magazines ->
            val magazineItem = MagazineItem(itemType = 0)

            val items = arrayListOf<MagazineItem>()
            magazines.magazines.forEachIndexed { index, magazine ->
                val magazineChild = MagazineItem(itemType = 1).apply {
                    title = magazine.title
                    imagePath = magazine.imagePath
                    magazineId = magazine.magazineId
                }
                items.add(magazineChild)
            }

            magazineItem.title = magazines.theme
            magazineItem.category = magazines.category
            magazineItem.subItems = items

            converteds.add(magazineItem)
        }

        return converteds
    }

    private fun initAdapter() {
        val layoutManager = LinearLayoutManager(this)
        // The click callback drops its third argument and passes the item and its index on to
        // startMagazineActivity.
        magazineAdapter = MagazineAdapter(magazinesList, {
            item, i, _  ->
                startMagazineActivity(item, i)
        }, this)

        binding.recyclerView.apply {
            this.layoutManager = layoutManager
            adapter = magazineAdapter
        }

    }

    private fun setAdItems(ads: List<AdData>?) {
        // Null or empty ads hide both the pager and its indicator; the change is posted to Main
        // because this runs inside the IO coroutine.
        if (ads.isNullOrEmpty()) {
            //광고 목록 없음 : 광고 프레임 숨기기
            CoroutineScope(Dispatchers.Main).launch {
                binding.bannerPager.visibility = View.GONE
                binding.bannerPagerIndicator.visibility = View.GONE
            }
            return
        }
        val list = arrayListOf<MagazineItem>()
        for (ad in ads) {
            // Banners use itemType 3 and copy the id, link and image from AdData.
            val banner = MagazineItem(itemType = 3)
            banner.magazineId = ad.id
            banner.linkUrl = ad.linkUrl
            banner.imagePath = ad.imagePath
            list.add(banner)
        }
        setBannerPager(list)
    }

    private fun setBannerPager(ads: MutableList<MagazineItem>) {
        CoroutineScope(Dispatchers.Main).launch {

            binding.bannerPager.visibility = View.VISIBLE
            binding.bannerPagerIndicator.visibility = View.VISIBLE

            binding.bannerPager.apply {
                clipToPadding = false
                clipChildren = false
                // Setting the limit to the ad count keeps every banner page laid out.
                offscreenPageLimit = ads.size
                orientation = ViewPager2.ORIENTATION_HORIZONTAL

                (getChildAt(0) as RecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
                (getChildAt(0) as RecyclerView).isNestedScrollingEnabled = false

                val pageMarginPx = mContext.resources.getDimensionPixelOffset(R.dimen.communityChallengePageMargin)
                val offsetPx = mContext.resources.getDimensionPixelOffset(R.dimen.communityChallengeOffset)

                setPageTransformer { view, position ->
                    val viewPager = view.parent.parent as ViewPager2
                    view.translationX = -offsetPx * position
                    // Each page is shifted against its position so neighbours peek into view; with
                    // offset 20px and margin 10px, the page at position 1 moves by -50px, and
                    // under RTL the sign is flipped.
                    val pageOffset = position * -(2 * offsetPx + pageMarginPx)
                    if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                        if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                            view.translationX = -pageOffset
                        } else {
                            view.translationX = pageOffset
                        }
                    } else {
                        view.translationY = pageOffset
                    }
                }

                // Clicks on banners are passed to an empty handler.
                adsAdapter = MagazineAdapter(ads,{
                  item, position, _
                  -> //클릭
                }, this@MagazineListActivity)
                this.adapter = adsAdapter
                // The indicator is attached after the adapter is set, so it can read the page
                // count.
                binding.bannerPagerIndicator.attachToPager(binding.bannerPager)
            }

        }
    }

    private fun setMagazineList() {
        //매거진 목록 세팅
        CoroutineScope(Dispatchers.Main).launch {
            // Suspends on the main thread until the fetch finishes, so the adapter is only created
            // once the list is filled.
            magazinesList.addAll(getMagazineList())

            initAdapter()
        }

    }

    /**
     * Posts to Main so the IO coroutine in getMagazineList can call it.
     */
    private fun showProgressbar(isShow: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            if (isShow) binding.walkonProgressbar.visibility = View.VISIBLE else binding.walkonProgressbar.visibility =
                View.GONE
        }
    }

    /**
     * Sends the magazine id, its index in the list and a false "is_mission" flag.
     */
    private fun startMagazineActivity(item:MagazineItem, position: Int) {
        startActivity(Intent(this, MagazineActivity::class.java).apply {
            putExtra("item_id", item.magazineId)
            putExtra("position", position)
            putExtra("is_mission", false)
        })
    }

}
