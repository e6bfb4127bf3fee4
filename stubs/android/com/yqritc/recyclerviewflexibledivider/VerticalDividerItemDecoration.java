// Stand-in for recyclerview-flexibledivider (not served on Maven Central for the support
// library): only the members this app calls.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A bar on the right of every row but the last: either size (px) and color, or a paint whose
 * stroke width is the size.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint;

    private VerticalDividerItemDecoration(Builder builder) {
        if (builder.paint != null) {
            paint = builder.paint;
            size = (int) paint.getStrokeWidth();
        } else {
            // Without a paint, color and size stay 0 unless they are set, so a bare builder gives
            // a zero-width transparent bar. The library instead falls back to the theme's
            // listDivider drawable.
            paint = new Paint();
            paint.setColor(builder.color);
            size = builder.size;
        }
    }

    private static boolean isLast(View view, RecyclerView parent) {
        return parent.getChildAdapterPosition(view) >= parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, isLast(view, parent) ? 0 : size, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            float left = child.getRight() + params.rightMargin + child.getTranslationX();
            c.drawRect(left, child.getTop() + child.getTranslationY(), left + size,
                    child.getBottom() + child.getTranslationY(), paint);
        }
    }

    public static class Builder {

        private Paint paint;
        private int size;
        private int color;

        public Builder(Context context) {
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
