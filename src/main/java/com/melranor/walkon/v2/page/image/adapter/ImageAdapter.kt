/*
 * Shows gallery thumbnails in a RecyclerView and keeps each Image's checked flag and selection
 * number in step with a SelectionManager. Rows read from the LiveData's current value. Clicks go
 * through toggleImage, which adds the image to or removes it from the manager. On removal, the
 * images the manager returns are renumbered and redrawn. onBindViewHolder reloads both values from
 * the manager, so recycled rows show the manager's state.
 */
package com.melranor.walkon.v2.page.image.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.databinding.ItemImageThumbnailBinding

class ImageAdapter(
    private var imageDataSet: LiveData<List<Image>>,
    private val selectionManager: SelectionManager
) :
    RecyclerView.Adapter<ImageAdapter.ViewHolder>() {
    private var imageData: MutableList<Image> = mutableListOf()

    /**
     * For each image the manager returns after a removal, the matching entry in the current list
     * drops its number by one (for example, 3 becomes 2), and that row is refreshed by its
     * position in the list.
     */
    private fun resetSelectedData(images: List<Image>) {
        for (image in images) {
            val i = imageDataSet.value?.find { image.id == it.id }

            if (i != null) {
                // Change and update selectedIndex in imageSet
                i.selectedIndex = i.selectedIndex - 1
                var index = imageDataSet.value?.indexOf(i)
                notifyItemChanged(index!!)
            }
        }
    }

    inner class ViewHolder(private val binding: ItemImageThumbnailBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.clickListener = ClickableListener {
                toggleImage(binding.imageItem)
            }
        }

        fun bind(item: Image) {
            binding.imageItem = item
            binding.executePendingBindings()
        }
    }

    override fun getItemCount(): Int {
        // Throws if the LiveData has no value yet, so the list must be loaded before the adapter
        // is asked for its count.
        return imageDataSet.value!!.size
    }

    fun toggleImage(image: Image?) {
        image?.let {
            if (!it.checked) { // if image is not selected yet.
                // A negative index means the manager refused the add; checked is flipped only
                // after acceptance, so a refused image stays unselected.
                val insertIndex = selectionManager.addImageToMap(it)

                if (insertIndex < 0) { // If SelectionManager blocked the adding
                    return
                }
                image.selectedIndex = insertIndex
            } else {
                var resetData = selectionManager.removeImageFromMap(it)
                resetSelectedData(resetData)
            }

            it.checked = !it.checked
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        imageDataSet.value?.get(position).let {
            it?.run {
                checked = selectionManager.isChecked(id)
                selectedIndex = selectionManager.getIndexOf(this)
                holder.bind(this)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemImageThumbnailBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        binding.root.post {
            // Posted so parent.width is read later rather than during inflation; each row's height
            // becomes a third of the parent width, for example 360 px for a 1080 px parent.
            binding.root.layoutParams.height = parent.width / 3
            binding.root.requestLayout()
        }
        return ViewHolder(binding)
    }
}
