/*
 * A LinkedHashMap that also keeps its keys in a list in first-insertion order, so entries can be
 * looked up by position; put and remove keep that list in step.
 */
package com.melranor.walkon.v2.page.image.adapter

class IndexedLinkedHashMap<K, V> : LinkedHashMap<K, V>() {
    private var arrayIndex: ArrayList<K> = arrayListOf()

    fun getIndexOf(key: K): Int {
        return arrayIndex.indexOf(key)
    }

    /**
     * Throws for a position outside the key list.
     */
    fun getValueAtIndex(index: Int): V? {
        return get(arrayIndex[index])
    }

    override fun put(key: K, value: V): V? {
        if (!this.containsKey(key)) {
            arrayIndex.add(key)
        }

        return super.put(key, value)
    }

    override fun remove(key: K): V? {
        if (this.containsKey(key)) {
            arrayIndex.remove(key)
        }

        return super.remove(key)
    }
}
