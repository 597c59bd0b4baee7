/*
 * Feeds a RecyclerView with StoreRewardData items, drawing every row in one of two layouts chosen
 * by the viewType passed to the constructor. Card rows show the store's image, name, category and
 * distance from the last saved location, and each card nests a LocalRewardsAdapter that lists that
 * store's rewards. Thumbnail rows show only the store image. Clicks go to one OnItemClickListener:
 * nested reward clicks arrive with the matching reward object, and thumbnail clicks arrive with
 * the outer row position. Data enters only through replaceData, which copies the items into the
 * internal list and redraws every row.
 */
package com.melranor.walkon.v2.page.challenge.local

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.naver.maps.geometry.LatLng
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ItemChallengeRewardStoreLocalBinding
import com.melranor.walkon.databinding.ItemChallengeStoreRewardLocalBinding
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.api.response.StoreRewardData

class LocalStoreRewardsAdapter(activity: FragmentActivity?, onItemClickListener: OnItemClickListener , viewType: LocalRewardViewType) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list read by getItemCount and both bind paths; only replaceData changes it.
     */
    private val storeRewardList: ArrayList<StoreRewardData> = arrayListOf()
    val activity = activity
    val onItemClickListener = onItemClickListener
    val viewType = viewType


    /**
     * These ints are what getItemViewType returns and what onCreateViewHolder and onBindViewHolder
     * switch on.
     */
    enum class LocalRewardViewType(val type: Int) {
        REWARD_LIST(0),
        REWARD_THUMBNAIL(1)
    }

    /**
     * Takes meters: 1234.5 gives "1.23km", and 999.6 stays below 1000 but rounds to "1000m".
     */
    fun formatDistance(distance: Double): String {
        return if (distance >= 1000) {
            String.format("%.2fkm", distance / 1000)
        } else {
            String.format("%.0fm", distance)
        }
    }


    override fun getItemCount(): Int {
        return storeRewardList.size
    }

    /**
     * Every position returns the constructor's type, so one adapter never mixes card and thumbnail
     * rows.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType.type
    }
    /**
     * The casts hold because onCreateViewHolder built the holder from the same type value.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when(viewType.type){
            LocalRewardViewType.REWARD_LIST.type -> {
                (viewHolder as RewardCardHolder).let {
                    val item = storeRewardList[position]
                    it.SetRewardCard(item, viewHolder.binding.root.context, position)
                }
            }
            LocalRewardViewType.REWARD_THUMBNAIL.type -> {
                (viewHolder as RewardThumbHolder).let {
                    val item = storeRewardList[position]
                    it.SetRewardThumb(item, viewHolder.binding.root.context, position)
                }
            }
        }
    }

    /**
     * Any type int other than the two known values falls back to the card layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            LocalRewardViewType.REWARD_LIST.type -> {
                val binding : ItemChallengeStoreRewardLocalBinding= ItemChallengeStoreRewardLocalBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false)
                RewardCardHolder(binding!!)
            }
            LocalRewardViewType.REWARD_THUMBNAIL.type -> {
                val binding : ItemChallengeRewardStoreLocalBinding= ItemChallengeRewardStoreLocalBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false)
                RewardThumbHolder(binding!!)
            }
            else -> {
                val binding : ItemChallengeStoreRewardLocalBinding= ItemChallengeStoreRewardLocalBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false)
                RewardCardHolder(binding!!)
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(data: Collection<StoreRewardData>) {
        // The identity check skips copying when the adapter's own list is passed back, because
        // clearing first would empty the source before addAll; the notify still runs.
        if (data !== storeRewardList) {
            storeRewardList.clear()
            storeRewardList.addAll(data)
        }
        this.notifyDataSetChanged()
    }

    inner class RewardCardHolder(val binding : ItemChallengeStoreRewardLocalBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The card section is filled only when the item has a STORE; the nested reward list is set
         * up in every case.
         */
        fun SetRewardCard(item: StoreRewardData, context: Context, position: Int) {
            val font = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_medium)
            when (viewType.type) {
                LocalRewardViewType.REWARD_LIST.type -> {
                    val store = item.STORE
                    if (store != null) {
                        binding.storeLayout.visibility = View.VISIBLE
                        val convertDip: Float = WalkOnUtils.convertDpToPixel(22f, context)
                        WalkOnV2Util.loadImageBorder(context, binding.storeImage, store.STORE_IMG_MAIN, convertDip.toInt())
                        binding.storeTitle.text = store.STORE_NAME
                        binding.storeCategory.text = store.STORE_CATEGORY_TYPE
                        val lastLoc = WalkOnV2Util.getLastLocationPref()
                        // Needs STORE_HAVE_LOCATION equal to 1 and a saved latitude above zero.
                        // LatLng.distanceTo returns meters, which formatDistance expects; in every
                        // other case the row shows "0m".
                        if (store.STORE_HAVE_LOCATION == 1 && lastLoc.latitude > 0 && lastLoc.latitude > 0) {
                            val dist = LatLng(store.STORE_LOCATION_LAT, store.STORE_LOCATION_LNG)
                                .distanceTo(LatLng(lastLoc.latitude, lastLoc.longitude))
                            binding.storeLocation.text = (formatDistance(dist))
                        } else {
                            binding.storeLocation.text = "0m"
                        }
                    }
                }
            }
            // A new nested adapter is built on each bind. Its click position indexes item.rewards,
            // so the outer listener gets the reward object for that position.
            val rewardAdapter =
                LocalRewardsAdapter(activity, object : LocalRewardsAdapter.OnItemClickListener {
                    override fun onItemClick(
                        itemView: View,
                        cardView: View,
                        position: Int,
                    ) {
                        // Here, position is the index inside this store's rewards, not the outer
                        // row.
                        onItemClickListener.onItemClick(itemView, cardView, position, item.rewards[position])
                    }
                })
            rewardAdapter.replaceData(item.rewards)
            rewardAdapter.viewtype = LocalRewardsAdapter.LocalRewardViewType.REWARD_LIST
            binding.rewardRecyclerView.adapter = rewardAdapter
            binding.rewardRecyclerView.layoutManager = LinearLayoutManager(activity)
        }
    }

    inner class RewardThumbHolder(val binding : ItemChallengeRewardStoreLocalBinding) : RecyclerView.ViewHolder(binding.root) {
            /**
             * The image loads only when STORE is present, but the click listener is always
             * attached. It reports the outer position captured at bind time.
             */
            fun SetRewardThumb(item: StoreRewardData, context: Context, position: Int) {
                val store = item.STORE
                if (store != null) {
                    val convertDip: Float = WalkOnUtils.convertDpToPixel(22f, context)
                    WalkOnV2Util.loadImageBorder(context, binding.storeImage, store.STORE_IMG_MAIN, convertDip.toInt())
                }

                binding.storeImage.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        onItemClickListener.onItemClickthumb(binding.storeImage, binding.root, position)
                    }

                })

            }
            }

    /**
     * Has one callback per row type. onItemClick carries a reward from a card's nested list, and
     * onItemClickthumb carries a thumbnail row's position.
     */
    interface OnItemClickListener {
        fun onItemClick(itemView: View, cardView: View, position: Int, reward: ChallengeRewardsData)
        fun onItemClickthumb(itemView: View, cardView: View, position: Int)
    }
    }
