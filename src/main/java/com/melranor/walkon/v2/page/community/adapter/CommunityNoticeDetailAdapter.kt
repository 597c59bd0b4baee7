/*
 * Shows a notice detail as a RecyclerView of typed rows: the title, text content, images, a
 * reply-count header and replies. Each item's itemType is its view type. onCreateViewHolder
 * inflates the matching data-binding layout, and onBindViewHolder casts the holder back to the
 * same class to bind it. Image and reply rows pass the clicked view's id and the item to the
 * onclick callback. replaceAllItem swaps the whole list, and replaceReplyItem patches the like
 * state of one reply in place.
 */
package com.melranor.walkon.v2.page.community.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ComNewItemNoticeContentImageBinding
import com.melranor.walkon.databinding.ComNewItemNoticeContentTextBinding
import com.melranor.walkon.databinding.ComNewItemNoticeRepliesCountBinding
import com.melranor.walkon.databinding.ComNewItemNoticeTitleBinding
import com.melranor.walkon.databinding.ComNewItemReplyBinding
import com.melranor.walkon.v2.utils.WalkonLinkMovementMethod

class CommunityNoticeDetailAdapter(
    private val noticeItems: MutableList<CommunityNoticeItem>,
    private val onclick: (Int, CommunityNoticeItem) -> Unit,
    private val context: Context
)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The font is loaded once and shared by every reply header and reply holder; it is nullable,
     * as ResourcesCompat.getFont returns it.
     */
    private val mediumTypeface = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_medium)

    /**
     * The colour is resolved once and handed to each TitleViewHolder for the highlighted prefix of
     * pinned titles.
     */
    private val clearBlue = context.resources.getColor(R.color.clear_blue)

    override fun getItemCount(): Int {
        return noticeItems.size
    }

    override fun getItemViewType(position: Int): Int {
        // The same constants must drive onCreateViewHolder and onBindViewHolder, or the casts
        // below would fail.
        return noticeItems[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemPosition = position
        val noticeItem = noticeItems[itemPosition]
        // A type outside the five constants gets a text holder from onCreateViewHolder, but
        // nothing binds it here.
        when (noticeItem.itemType) {
            CommunityNoticeItem.ITEM_TYPE_TITLE -> (holder as TitleViewHolder).bind(noticeItem)
            CommunityNoticeItem.ITEM_TYPE_CONTENT_TEXT -> (holder as ContentTextViewHolder).bind(noticeItem)
            CommunityNoticeItem.ITEM_TYPE_CONTENT_IMAGE -> (holder as ContentImageViewHolder).bind(noticeItem, onclick)
            CommunityNoticeItem.ITEM_TYPE_REPLY_TITLE -> (holder as ContentReplyTitleViewHolder).bind(noticeItem, itemPosition)
            CommunityNoticeItem.ITEM_TYPE_CONTENT_REPLY_TEXT -> (holder as ContentReplyTextViewHolder).bind(noticeItem, onclick, itemPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type = viewType
        // The else branch serves ITEM_TYPE_CONTENT_TEXT and any unrecognised type.
        return when (type) {
            CommunityNoticeItem.ITEM_TYPE_CONTENT_IMAGE -> {
                val binding = ComNewItemNoticeContentImageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ContentImageViewHolder(binding)
            }
            CommunityNoticeItem.ITEM_TYPE_CONTENT_REPLY_TEXT -> {
                val binding = ComNewItemReplyBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ContentReplyTextViewHolder(binding, mediumTypeface)
            }
            CommunityNoticeItem.ITEM_TYPE_REPLY_TITLE -> {
                val binding = ComNewItemNoticeRepliesCountBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ContentReplyTitleViewHolder(binding, mediumTypeface)
            }
            CommunityNoticeItem.ITEM_TYPE_TITLE -> {
                val binding = ComNewItemNoticeTitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TitleViewHolder(binding, clearBlue)
            }
            else -> {
                val binding = ComNewItemNoticeContentTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ContentTextViewHolder(binding, context)
            }
        }
    }

    /**
     * Binds the notice title and, for pinned notices, colours the start of the title with the
     * colour given at construction.
     */
    @StabilityInferred(parameters = 0)
    class TitleViewHolder(
        private val binding: ComNewItemNoticeTitleBinding,
        private val color: Int
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(noticeItem: CommunityNoticeItem) {
            binding.noticeItem = noticeItem

            // Only pinned notices get the spanned title; other titles show whatever the layout
            // binding puts there.
            if (noticeItem.isPinned) {
                setSpannableText(binding, noticeItem)
            }

        }

        private fun setSpannableText(
            binding: ComNewItemNoticeTitleBinding,
            item: CommunityNoticeItem
        ) {
            // A pinned item must have a non-null title, or this throws.
            val longestString: String = item.title!!

            // 부분 글씨 설정 -> 색상 변경할 글씨(홍길동)만큼
            val coloredTitle: Spannable = SpannableString(longestString)
            // Colours characters 0 to 3. setSpan throws IndexOutOfBoundsException if the title is
            // shorter than four characters.
            coloredTitle.setSpan(
                ForegroundColorSpan(color),
                0,
                4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.title.text = coloredTitle
        }

    }

    @StabilityInferred(parameters = 0)
    class ContentReplyTitleViewHolder(
        private val binding: ComNewItemNoticeRepliesCountBinding,
        private val typeface: Typeface?
    ) : RecyclerView.ViewHolder(binding.root) {


        fun bind(noticeItem: CommunityNoticeItem, position: Int) {
            val binding = this.binding

            // The adapter position is saved on the item, so replaceReplyItem can later find the
            // row to refresh.
            noticeItem.position = position
            binding.noticeItem = noticeItem

            setTypefaces(binding)
        }

        /**
         * The shared medium typeface is applied on every bind, since recycled views are reused for
         * this row type.
         */
        private fun setTypefaces(binding: ComNewItemNoticeRepliesCountBinding) {
            binding.replyCount.typeface = typeface
            binding.replyText.typeface = typeface
        }

    }

    @StabilityInferred(parameters = 0)
    class ContentReplyTextViewHolder(
        private val binding: ComNewItemReplyBinding,
        private val typeface: Typeface?
    ) : RecyclerView.ViewHolder(binding.root) {


        fun bind(noticeItem: CommunityNoticeItem, onclick: (Int, CommunityNoticeItem) -> Unit, position: Int) {
            binding.let {
                // The position is recorded for replaceReplyItem, the same way as in the reply
                // header.
                noticeItem.position = position
                it.noticeItem = noticeItem
                // This applies the binding now, so a recycled view shows this reply before it is
                // drawn instead of briefly showing the old one.
                it.executePendingBindings()

                // All three listeners send the clicked view's id, which is how the callback tells
                // menu, like and profile taps apart.
                binding.menu.setOnClickListener { itemView ->
                    onclick(itemView.id, noticeItem)
                }

                binding.likeLayout.setOnClickListener { itemView ->
                    onclick(itemView.id, noticeItem)
                }

                binding.profileImage.setOnClickListener { itemView ->
                    onclick(itemView.id, noticeItem)
                }

                setTypefaces(binding)
            }
        }

        private fun setTypefaces(binding: ComNewItemReplyBinding) {
            binding.likeCount.typeface = typeface
            binding.likeCountText.typeface = typeface
            binding.replyCount.typeface = typeface
            binding.replyCountText.typeface = typeface
        }

    }

    @StabilityInferred(parameters = 0)
    class ContentImageViewHolder(
        private val binding: ComNewItemNoticeContentImageBinding
    ) : RecyclerView.ViewHolder(binding.root) {


        fun bind(noticeItem: CommunityNoticeItem, onclick: (Int, CommunityNoticeItem) -> Unit) {
            binding.let {
                it.noticeItem = noticeItem
                // The binding runs immediately so the image view already holds this item when the
                // click listener is attached.
                it.executePendingBindings()

                binding.contentImage.setOnClickListener { itemView ->
                    onclick(itemView.id, noticeItem)
                }


            }
        }

    }

    @StabilityInferred(parameters = 0)
    class ContentTextViewHolder(
        private val binding: ComNewItemNoticeContentTextBinding,
        private val context: Context
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(noticeItem: CommunityNoticeItem) {
            binding.let {
                it.noticeItem = noticeItem

                // A null content becomes an empty string, so the view always receives a Spannable.
                val s = SpannableString(noticeItem.content ?: "")
                try {
                    // This turns web URLs and email addresses into link spans; if Linkify throws,
                    // the text is shown without links.
                    Linkify.addLinks(s, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
                } catch (e: Exception) {
                    // 링크 변환에 실패하면 원문 그대로 표시
                }
                it.contentText.text = s

                // This movement method, built with the context, handles touches on the text, so
                // the link spans receive taps.
                it.contentText.movementMethod = WalkonLinkMovementMethod.getInstance(context)
            }
        }
    }

    /**
     * This clears and refills the list passed to the constructor, so the caller's list changes
     * too. It then rebinds every row.
     */
    fun replaceAllItem(items: List<CommunityNoticeItem>) {
        noticeItems.clear()
        noticeItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Only reply items are handled; other item types are ignored.
     */
    fun replaceReplyItem(item: CommunityNoticeItem) {
        when {
            item.itemType == CommunityNoticeItem.ITEM_TYPE_CONTENT_REPLY_TEXT -> {

                //댓글 업데이트
                val findItem: CommunityNoticeItem? =
                noticeItems.firstOrNull { item.replyIndex == it.replyIndex }
                // Copies the like flag and count onto the matching reply. The countLike setter
                // calls notifyChange, so bound views can update.
                findItem?.let { it.isLike = item.isLike }
                findItem?.let { it.countLike = item.countLike }
                findItem?.let { it ->
                    noticeItems.set(it.position, it)
                    notifyItemChanged(it.position)
                }
            }
        }

    }

}
