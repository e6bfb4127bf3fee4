package com.app.changjiangchuan.common.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager that survives a layout pass over a list changed without a notify (the
 * RecyclerView "Inconsistency detected" IndexOutOfBoundsException). Item clicks on rows that are
 * gone are caught by the callers' "数据已更改" checks.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The next notify lays the list out again from the adapter's current data.
        }
    }
}
