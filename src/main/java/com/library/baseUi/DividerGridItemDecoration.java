/*
 * Gives each item offsets so that columns share the gap evenly, then fills those offsets with a
 * solid color. getItemOffsets sizes the gaps from the adapter position and the span count, and
 * onDraw paints the strip between each child view and its decorated bounds.
 */
package com.library.baseUi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps of space pixels between the items of a grid (or a vertical list), painted in the
 * given color; no gap at the outer edges.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    public DividerGridItemDecoration(Context context, int space, int colorResId) {
        this.space = space;
        paint.setColor(ContextCompat.getColor(context, colorResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item that is being removed has no adapter position, so it gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any layout manager that is not a GridLayoutManager counts as one column; left and right
        // then both work out to 0, so a list gets only top gaps between rows.
        int spanCount = layoutManager instanceof GridLayoutManager
                ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int column = position % spanCount;
        // With space 12 and 3 spans, columns get left/right offsets of 0/8, 4/4 and 8/0, so
        // neighbours sit 12 apart and the outer edges stay flush; items in the first row get no
        // top offset.
        outRect.set(column * space / spanCount, position >= spanCount ? space : 0,
                space - (column + 1) * space / spanCount, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // The four rectangles are the strips above, below, left of and right of the child
            // inside its decorated bounds, which cover the offsets set above plus any margins.
            c.drawRect(bounds.left, bounds.top, bounds.right, child.getTop(), paint);
            c.drawRect(bounds.left, child.getBottom(), bounds.right, bounds.bottom, paint);
            c.drawRect(bounds.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), bounds.right, child.getBottom(), paint);
        }
    }
}
