// Stand-in for the RecyclerViewHeader library (cannot be had here): a RelativeLayout laid over the top of a
// RecyclerView. attachTo() makes room for it above the first item and moves it up as the list scrolls.
package com.bartoszlipinski.recyclerviewheader;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Touches on the header stay with the header in this stub, whereas the library passes them on to
 * the RecyclerView so that a drag starting on the header scrolls the list.
 */
public class RecyclerViewHeader extends RelativeLayout {

    private RecyclerView recyclerView;
    private boolean headerAlreadyAligned;
    private int scrolled;

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 贴到列表顶部
     * @param headerAlreadyAligned 布局里已经放在列表顶部；否则按列表位置对齐
     */
    public void attachTo(final RecyclerView recycler, boolean headerAlreadyAligned) {
        this.recyclerView = recycler;
        this.headerAlreadyAligned = headerAlreadyAligned;
        this.scrolled = 0;
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = getHeight();
                }
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scrolled += dy;
                align();
            }
        });
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top != oldBottom - oldTop) {
                    recycler.invalidateItemDecorations();
                }
                align();
            }
        });
        align();
    }

    private void align() {
        if (recyclerView == null) {
            return;
        }
        int offset = headerAlreadyAligned ? 0 : recyclerView.getTop() - getTop();
        setTranslationY(offset - scrolled);
    }
}
