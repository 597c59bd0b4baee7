/*
 * Binds a mixed list of PlaceItem rows to a RecyclerView, choosing one layout per view type
 * registered in init and filling it in convert. convert dispatches on the holder's view type to
 * one setter per row kind. Place and timeline rows each host a horizontal inner RecyclerView whose
 * adapter is a new PlaceAdapter. That inner adapter is filled either with PLACE_TAG items built
 * from the tags or with the item's subItem list. Clicks on tags, spot cards and contact rows all
 * reach this adapter's onItemClickListener, whose third argument is a row position or, for contact
 * rows, the contact type.
 */
package com.melranor.walkon.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.util.Linkify
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.GlideApp
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.WalkonLinkMovementMethod
import com.melranor.walkon.v2.utils.layout.RecyclerDecoration

import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

@StabilityInferred(parameters = 0)
class PlaceAdapter(private val activity: FragmentActivity) : BaseMultiItemQuickAdapter<PlaceItem, BaseViewHolder>(ArrayList()) {

    /**
     * Each view type maps to exactly one layout; PLACE_DIVIDER and BLANK_20 appear only here,
     * since their layouts need no data.
     */
    init {
        addItemType(PlaceItem.PLACE, R.layout.item_place)
        addItemType(PlaceItem.PLACE_TAG, R.layout.place_item_tag)
        addItemType(PlaceItem.PLACE_INFO, R.layout.place_item_info)
        addItemType(PlaceItem.TIMELINE_INFO, R.layout.timeline_item_info)
        addItemType(PlaceItem.TIMELINE_TAG, R.layout.home_item_activity_tag)
        addItemType(PlaceItem.PLACE_IMAGE, R.layout.place_item_image)
        addItemType(PlaceItem.PLACE_TEXT, R.layout.place_item_text)
        addItemType(PlaceItem.PLACE_SPOT, R.layout.place_item_spot)
        addItemType(PlaceItem.PLACE_SPOT_CONTACT, R.layout.place_item_spot_contact)
        addItemType(PlaceItem.PLACE_SPOT_IMAGE, R.layout.place_item_spot_image)
        addItemType(PlaceItem.PLACE_SPOT_TEXT, R.layout.place_item_spot_text)
        addItemType(PlaceItem.PLACE_DIVIDER, R.layout.place_item_divider)
        addItemType(PlaceItem.BLANK_20, R.layout.item_blank_20)
    }

    /**
     * Loads item.imagePath through loadFullImage, passing 11dp converted to pixels; both
     * PLACE_IMAGE and PLACE_SPOT_IMAGE rows use this.
     */
    private fun setImageData(holder: BaseViewHolder, item: PlaceItem) {
        holder.getView<ImageView>(R.id.image).run {
            WalkOnV2Util.loadFullImage(mContext, this, item.imagePath, WalkOnUtils.convertDpToPixel(11f, mContext).toInt())
        }
    }

    /**
     * Fills a place card: a bordered image with a 30dp value, the text fields, a shared font for
     * the stats, and a horizontal strip of tags.
     */
    private fun setPlace(holder: BaseViewHolder, item: PlaceItem) {
        holder.getView<ImageView>(R.id.image).run {
            WalkOnV2Util.loadImageBorder(mContext, this, item.imagePath, WalkOnUtils.convertDpToPixel(30f, mContext).toInt())
        }

        holder.setText(R.id.title, item.title)
        holder.setText(R.id.address, item.subTitle)
        holder.setText(R.id.distance, item.distance)
        holder.setText(R.id.steps, item.steps)
        holder.setText(R.id.time, item.time)

        // The three stat fields share one font, looked up once and applied to each.
        ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular).apply {
            holder.setTypeface(R.id.distance, this)
            holder.setTypeface(R.id.steps, this)
            holder.setTypeface(R.id.time, this)
        }

        holder.getView<RecyclerView>(R.id.tag_recycler_view).run {
            // A fresh nested PlaceAdapter is built on every bind, holding one PLACE_TAG row per
            // entry of item.tags; an empty tags list gives an empty strip.
            val adapter = PlaceAdapter(activity).apply {
                val list = arrayListOf<PlaceItem>()

                for(n in item.tags){
                    list.add(
                        PlaceItem(PlaceItem.PLACE_TAG).apply {
                            title = n
                        }
                    )
                }

                // Tag clicks are forwarded to this adapter's listener with the row position
                onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    this@PlaceAdapter.onItemClickListener?.onItemClick(this@PlaceAdapter, view, holder.adapterPosition)
                }

                addData(list)
                // With isFirstOnly(true), the load animation chosen by openLoadAnimation(1) runs
                // only the first time each tag appears, not when it scrolls back in.
                isFirstOnly(true)
                openLoadAnimation(1)
            }

            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter

            // A recycled holder keeps decorations from earlier binds, so all are removed first;
            // without this the dp_5 spacing would pile up on every rebind.
            while(this.itemDecorationCount > 0)
                this.removeItemDecorationAt(0)

            addItemDecoration(RecyclerDecoration(0, mContext.resources.getDimensionPixelSize(R.dimen.dp_5), 0, 0))
        }
    }

    /**
     * Uses the same bordered 30dp image as setPlace; the address line's visibility follows
     * item.isItemVisible through setGone.
     */
    private fun setPlaceInfo(holder: BaseViewHolder, item: PlaceItem) {
        holder.getView<ImageView>(R.id.image).run {
            WalkOnV2Util.loadImageBorder(mContext, this, item.imagePath, WalkOnUtils.convertDpToPixel(30f, mContext).toInt())
        }

        holder.setText(R.id.title, item.title)
        holder.setText(R.id.address, item.subTitle)
        holder.setGone(R.id.address, item.isItemVisible)
    }

    /**
     * Picks the icon and title color from item.type: 1 gets the link icon in clear_blue, 2 the
     * call icon in clear_blue, 3 the location icon with the default gray_g_750, and any other
     * value no icon with gray text.
     */
    private fun setPlaceSpotContactData(holder: BaseViewHolder, item: PlaceItem) {
        var icon: Drawable? = null
        var textColor = ResourcesCompat.getColor(mContext.resources, R.color.gray_g_750, null)

        when (item.type) {
            1 -> {
                icon = ResourcesCompat.getDrawable(mContext.resources, R.drawable.icon_link_bgray_20, null)
                textColor = ResourcesCompat.getColor(mContext.resources, R.color.clear_blue, null)
            }
            2 -> {
                icon = ResourcesCompat.getDrawable(mContext.resources, R.drawable.icon_contact_call_stroke_gray_20, null)
                textColor = ResourcesCompat.getColor(mContext.resources, R.color.clear_blue, null)
            }
            3 -> {
                icon = ResourcesCompat.getDrawable(mContext.resources, R.drawable.icon_location_stroke_gray_20, null)
            }
        }

        holder.setImageDrawable(R.id.icon, icon)
        holder.setText(R.id.title, item.title)
        holder.setTextColor(R.id.title, textColor)
        holder.setGone(R.id.locationCopy, item.isItemVisible)

        // The row click passes item.type in the position slot, so the listener tells link, call
        // and location rows apart by that argument; for example, a call row sends 2.
        holder.getView<ConstraintLayout>(R.id.root).run {
            setOnClickListener{
                onItemClickListener?.onItemClick(this@PlaceAdapter, this, item.type)
            }
        }
    }

    /**
     * An empty imagePath shows the bundled empty-course drawable, centred inside with 25dp rounded
     * corners; any other path loads through loadImage with the same rounding.
     */
    private fun setPlaceSpotData(holder: BaseViewHolder, item: PlaceItem) {
        holder.getView<ImageView>(R.id.thumbnail).let {
            val round = WalkOnUtils.convertDpToPixel(25f, mContext).toInt()

            if (item.imagePath.isEmpty()) {
                GlideApp.with(mContext)
                    .load(R.drawable.img_course_empty)
                    .transform(CenterInside(), RoundedCorners(round))
                    .placeholder(R.color.white)
                    .into(it)
            }else{
                WalkOnV2Util.loadImage(mContext, it, item.imagePath, round)
            }
        }

        holder.setText(R.id.title, item.title)
        holder.setText(R.id.category, item.subTitle)
        holder.setText(R.id.description, item.description)

        // Card clicks report holder.adapterPosition, which is read at click time, so it reflects
        // the row's current place in the list.
        holder.getView<LinearLayout>(R.id.card).run {
            setOnClickListener{
                onItemClickListener?.onItemClick(this@PlaceAdapter, this, holder.adapterPosition)
            }
        }
    }

    /**
     * item.status must be a color string that Color.parseColor accepts, such as #RRGGBB; the card
     * gets that color with its alpha set to 0.1, and the tag text uses the same color.
     */
    private fun setPlaceTag(holder: BaseViewHolder, item: PlaceItem) {
        val cardView = holder.getView(R.id.card_view) as CardView
        val tag = holder.getView(R.id.activity) as TextView

        val color = Color.parseColor(item.status)
        cardView.setCardBackgroundColor(color)
        cardView.alpha = 0.1f

        tag.setTextColor(color)

        holder.setText(R.id.activity, item.title)
    }

    /**
     * Wraps the description in a SpannableString so Linkify can mark web URLs and email addresses;
     * if link detection throws, the text is still shown without links, and the movement method
     * makes the spans clickable.
     */
    private fun setTextData(holder: BaseViewHolder, item: PlaceItem) {
        holder.getView<TextView>(R.id.description_text).run {
            val s = SpannableString(item.description)

            try {
                Linkify.addLinks(s, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
            } catch (ex: Exception) {
            }

            text = s
            movementMethod = WalkonLinkMovementMethod.getInstance(mContext)
        }
    }

    private fun setTimelineInfo(holder: BaseViewHolder, item: PlaceItem) {
        val image = holder.getView<ImageView>(R.id.image)
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.time, item.subTitle)
        holder.setText(R.id.period, item.time)

        ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium).apply {
            holder.setTypeface(R.id.time, this)
            holder.setTypeface(R.id.period, this)
        }

        // Timeline rows show item.subItem in a fresh nested PlaceAdapter, so each child's own
        // itemType picks its layout; decorations are cleared before pt_20 spacing is added, so
        // they don't stack on rebind.
        holder.getView<RecyclerView>(R.id.tag_recycler_view).run {
            val adapter = PlaceAdapter(activity).apply {
                addData(item.subItem)
                isFirstOnly(true)
                openLoadAnimation(1)
            }
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter

            while(this.itemDecorationCount > 0)
                this.removeItemDecorationAt(0)

            addItemDecoration(RecyclerDecoration(0, mContext.resources.getDimensionPixelSize(R.dimen.pt_20), 0, 0))
        }
    }

    /**
     * Dispatches on the holder's view type, which comes from the item's getItemType; image and
     * text kinds share one setter between their place and spot variants, while PLACE_DIVIDER and
     * BLANK_20 match no branch and keep their bare layout.
     */
    override fun convert(helper: BaseViewHolder, item: PlaceItem) {
        when (helper.itemViewType) {
            PlaceItem.PLACE -> setPlace(helper, item)
            // Plain tag rows only prefix the title with "#"; for example, the title walk shows as
            // #walk.
            PlaceItem.PLACE_TAG -> helper.setText(R.id.tag, "#${item.title}")
            PlaceItem.PLACE_INFO -> setPlaceInfo(helper, item)
            PlaceItem.TIMELINE_INFO -> setTimelineInfo(helper, item)
            PlaceItem.TIMELINE_TAG -> setPlaceTag(helper, item)
            PlaceItem.PLACE_IMAGE, PlaceItem.PLACE_SPOT_IMAGE -> setImageData(helper, item)
            PlaceItem.PLACE_TEXT, PlaceItem.PLACE_SPOT_TEXT -> setTextData(helper, item)
            PlaceItem.PLACE_SPOT -> setPlaceSpotData(helper, item)
            PlaceItem.PLACE_SPOT_CONTACT -> setPlaceSpotContactData(helper, item)
        }
    }
}
