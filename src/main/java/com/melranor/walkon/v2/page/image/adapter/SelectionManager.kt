/*
 * Tracks selected images keyed by id, up to max, and numbers them 1, 2, 3 in selection order
 * through IndexedLinkedHashMap, telling the listener of each change.
 */
package com.melranor.walkon.v2.page.image.adapter

import androidx.databinding.BaseObservable

class SelectionManager (
    private val max: Int,
    private val listener: SelectionListener,
) : BaseObservable() {
    private val selectedMap = IndexedLinkedHashMap<Long, Image>()
    private var selectedImageCount = 0

    /**
     * Returns a 1-based position; an unselected image gives 0.
     */
    fun getIndexOf(image: Image): Int {
        return selectedMap.getIndexOf(image.id) + 1
    }

    fun isChecked(id: Long): Boolean {
        return selectedMap.containsKey(id)
    }

    fun getSelectedImagesList(): ArrayList<String> {
        val selectedImages = arrayListOf<String>()
        for (index in 0 until selectedMap.size) {
            val image = selectedMap.getValueAtIndex(index)
            image?.let {
                selectedImages.add(it.uri.toString())
            }
        }
        return ArrayList(selectedImages)
    }

    /**
     * Returns the image's position, or -1 after calling onExceeded once max images are selected.
     */
    fun addImageToMap(image: Image): Int {

        if(max > selectedImageCount) {
            selectedMap[image.id] = image
            selectedImageCount = selectedMap.size
        } else {
            listener.onExceeded()
            return -1
        }

        listener.onSelectionChanged(selectedImageCount)

        return getIndexOf(image)
    }

    /**
     * Expects the image to be selected. Returns the images that moved down: with A, B, C and D
     * selected, removing B (position 2) leaves a size of 3, so idx 2..3 reads indexes 1 and 2 and
     * returns C and D.
     */
    fun removeImageFromMap(image: Image): List<Image> {
        val removedIndex = getIndexOf(image)
        selectedMap.remove(image.id)
        selectedImageCount = selectedMap.size

        listener.onSelectionChanged(selectedImageCount)
        val list = mutableListOf<Image>()

        for(idx in removedIndex..selectedImageCount) {
            val shiftedImage = selectedMap.getValueAtIndex(idx - 1)
            list.add(shiftedImage!!)
        }
        return list
    }
}
