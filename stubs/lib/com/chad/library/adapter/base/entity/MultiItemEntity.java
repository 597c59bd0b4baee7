/* Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served here): the members this app calls. */
package com.chad.library.adapter.base.entity;

/** An item that tells BaseMultiItemQuickAdapter which registered layout it uses. */
public interface MultiItemEntity {
    int getItemType();
}
