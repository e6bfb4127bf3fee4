// Stand-in for BaseRecyclerViewAdapterHelper 2.x (the served 3.x/4.x need AndroidX): only the
// members this app calls.
package com.chad.library.adapter.base.entity;

/**
 * Row model of a BaseMultiItemQuickAdapter; the item type picks the row layout.
 */
public interface MultiItemEntity {

    int getItemType();
}
