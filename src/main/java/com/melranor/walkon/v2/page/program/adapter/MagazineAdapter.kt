/*
 * Shows a list of MagazineItem rows in a RecyclerView, choosing the layout from each item's
 * itemType. getItemViewType returns that type, onCreateViewHolder inflates the matching binding,
 * and onBindViewHolder casts the holder by the same type before binding, so the two switches must
 * stay in step. List rows (type 0) host a nested horizontal MagazineAdapter over their subItems,
 * and clicks reach the single onClick callback as (item, inner position, outer position).
 */
package com.melranor.walkon.v2.page.program.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ItemMagazineAdBinding
import com.melranor.walkon.databinding.ItemMagazineImageBinding
import com.melranor.walkon.databinding.ItemMagazineListBinding
import com.melranor.walkon.databinding.ItemMagazineThumbnailBinding
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.layout.RecyclerDecoration

// Item types: 0 list, 1 thumbnail, 2 image, 3 ad
class MagazineAdapter (
    private val data:MutableList<MagazineItem>,
    private val onClick:(MagazineItem, Int, Int) -> Unit,
    private val context:Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = data.size

    /**
     * The returned value comes back to onCreateViewHolder as viewType, which is what makes the
     * casts in onBindViewHolder match the inflated holder.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[holder.bindingAdapterPosition]

        // An itemType outside 0 to 3 binds nothing here, though onCreateViewHolder still gives it
        // an image holder.
        when (item.itemType) {
            0 -> (holder as MagazineListViewHolder).bind(item, onClick, context, position)
            1 -> (holder as MagazineThumbnailViewHolder).bind(item, onClick, context, position)
            2 -> (holder as MagazineViewHolder).bind(item, onClick, context)
            3 -> (holder as MagazineAdViewHolder).bind(item, onClick, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding:ItemMagazineListBinding = ItemMagazineListBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                    )
                MagazineListViewHolder(binding)
            }
            1 -> {
                val binding:ItemMagazineThumbnailBinding = ItemMagazineThumbnailBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                MagazineThumbnailViewHolder(binding)
            }

            3 -> {
                val binding: ItemMagazineAdBinding = ItemMagazineAdBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                MagazineAdViewHolder(binding)
            }
            else -> {
                val binding:ItemMagazineImageBinding = ItemMagazineImageBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                MagazineViewHolder(binding)
            }
        }
    }

    class MagazineListViewHolder(
        private val binding: ItemMagazineListBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item:MagazineItem, onClick:(MagazineItem, Int, Int) -> Unit, context:Context, position:Int) {
            binding.category.text = item.category
            binding.title.text = item.title

            // Wraps the callback so inner clicks carry this row's position as the third argument:
            // tapping the thumbnail at sub-position 2 inside the row at position 4 calls
            // onClick(thumbnail, 2, 4).
            val adapter = MagazineAdapter(item.subItems, { magazine, subPosition, _ ->
                onClick.invoke(magazine, subPosition, position)
            }, context)
            val layoutManager = LinearLayoutManager(
                context, RecyclerView.HORIZONTAL, false
            )

            binding.magazineRecyclerView.adapter = adapter
            binding.magazineRecyclerView.layoutManager = layoutManager
            // Holders are rebound after recycling, so existing decorations are removed first;
            // otherwise each bind would add another RecyclerDecoration and the spacing would build
            // up.
            while (binding.magazineRecyclerView.itemDecorationCount > 0) {
                binding.magazineRecyclerView.removeItemDecorationAt(0)
            }
            binding.magazineRecyclerView.addItemDecoration(
                RecyclerDecoration(
                    context.resources.getDimensionPixelSize(R.dimen.pt_60),
                    context.resources.getDimensionPixelSize(R.dimen.pt_20),
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.pt_60)
                )
            )
        }
    }

    class MagazineThumbnailViewHolder(
        private val binding: ItemMagazineThumbnailBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item:MagazineItem, onClick:(MagazineItem, Int, Int) -> Unit, context:Context, position: Int) {
            binding.title.text = item.title
            // A null imagePath skips loading; the 10dp value is converted to pixels before being
            // handed to loadImage.
            item.imagePath?.let {
                WalkOnV2Util.loadImage(context, binding.image, it, WalkOnUtils.convertDpToPixel(10f, context).toInt())
            }

            binding.image.setOnClickListener {
                // Passes the holder's position and 0; when nested in a list row, the wrapper
                // replaces that 0 with the outer row's position.
                onClick.invoke(item, position, 0)
            }
        }
    }

    class MagazineViewHolder(
        private val binding: ItemMagazineImageBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item:MagazineItem, onClick:(MagazineItem, Int, Int) -> Unit, context: Context) {
            item.imagePath?.let {
                WalkOnV2Util.loadMagazineImage(context, binding.image, it)

                binding.image.setOnClickListener {
                    // Reports 0 for both positions regardless of where the image sits.
                    onClick.invoke(item, 0, 0)
                }

            } ?: run {
                // Clears the image and listener so a recycled holder shows no earlier item's
                // picture and ignores taps.
                binding.image.setImageDrawable(null)
                binding.image.setOnClickListener(null)
            }
        }
    }

    class MagazineAdViewHolder(
        private val binding: ItemMagazineAdBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item:MagazineItem, onClick:(MagazineItem, Int, Int) -> Unit, position:Int) {
        }
    }
}
