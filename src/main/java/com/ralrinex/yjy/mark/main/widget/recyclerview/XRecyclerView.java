/*
 * Wraps any adapter so that row 0 is a pull-to-refresh header, row 1 an optional list header, then
 * the inner adapter's rows, then a loading footer, and handles touch and scroll around these rows.
 * Dragging down while row 0 is attached grows the refresh header by a third of the finger travel,
 * and releasing past its threshold calls onRefresh. When scrolling settles with the last row
 * visible, onLoadMore is called once, and again only after a completion method clears
 * isLoadingData. Inner adapter changes reach the wrapper as full refreshes, and sticky group
 * headers are taken from the inner adapter by wrapped position.
 */
package com.ralrinex.yjy.mark.main.widget.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinex.yjy.mark.main.widget.loadmore.LoadingFooter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * 支持下拉刷新、上拉加载和吸顶分组头的RecyclerView
 * 包装后的位置：0为下拉刷新头，其后是可选的列表头（setHeadMode），再是内容，最后是加载底部
 */
public class XRecyclerView extends RecyclerView {
    /**
     * View types of the added rows; the inner adapter's own types must differ from these three, or
     * its rows would be taken for them.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_HEADER = 10001;
    private static final int TYPE_FOOTER = 10002;
    /**
     * Header height grows by finger travel divided by this, e.g. a 90px drag adds 30px.
     */
    private static final float DRAG_RATE = 3;

    private WrapAdapter mWrapAdapter;
    private RefreshHeader mRefreshHeader;
    private LoadingFooter mFootView;
    private View mHeaderView;
    private boolean hasHeader;
    //为true时不添加加载底部
    public boolean noFootView;
    private StickyRecyclerHeadersDecoration headersDecor;
    private LoadingListener mLoadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    /**
     * -1 marks that no reference point exists yet for the current gesture.
     */
    private float mLastY = -1;

    /**
     * Every inner change becomes a full refresh, since inner positions are shifted by one or two
     * header rows in the wrapper; item animations are lost as a result.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        // The footer is created here so it exists before any adapter is set.
        setFootViewType(0);
    }

    /**
     * 底部样式，0显示分割，1不显示（见LoadingFooter）
     */
    public void setFootViewType(int type) {
        // Rows already created keep the previous footer view, since each holder wraps the view
        // that existed when it was made.
        mFootView = new LoadingFooter(getContext(), type);
        mFootView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFootView.setVisibility(View.GONE);
    }

    /**
     * 下拉刷新头的背景色
     */
    public void setTop12Color(int color) {
        mRefreshHeader.setBackgroundColor(color);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the observer from the previous inner adapter so that adapter's changes no
        // longer refresh this list.
        if (mWrapAdapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    /**
     * 添加吸顶分组头，适配器需继承BaseHeadDecorImpl
     */
    public void addHeadDecorDecoration() {
        // Call after setAdapter: the decoration keeps the wrapper that exists now, and a later
        // setAdapter makes a new wrapper that the decoration does not see.
        headersDecor = new StickyRecyclerHeadersDecoration(mWrapAdapter);
        addItemDecoration(headersDecor);
    }

    /**
     * 数据变化后刷新分组头
     */
    public void upDateDecor() {
        if (headersDecor != null) {
            // Drops cached header views so changed group titles are rebuilt on the next draw.
            headersDecor.invalidateHeaders();
            invalidateItemDecorations();
        }
    }

    /**
     * 设置列表头，有数据时显示
     */
    public void setHeadMode(int count, View headerView) {
        mHeaderView = headerView;
        // 已在列表中的头部保留原LayoutParams（其中记着它的ViewHolder）
        if (!(mHeaderView.getLayoutParams() instanceof LayoutParams)) {
            mHeaderView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A count of zero or less removes the header row, e.g. count 0 gives one leading row and
        // count 5 gives two.
        hasHeader = count > 0;
        if (mWrapAdapter != null) {
            // A full refresh is needed because the number of leading rows, and so every content
            // position, may have changed.
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // Resets the footer so a loading state does not stay on screen after loading is turned
            // off.
            mFootView.setState(LoadingFooter.State.Normal);
        }
    }

    /**
     * 按本页条数设置加载模式：有数据时才可上拉加载
     */
    public void setloadMode(int count) {
        setLoadingMoreEnabled(count > 0);
    }

    /**
     * true 隐藏底部并不再加载更多；false 恢复加载
     */
    public void hideFoot(boolean hide) {
        isNoMore = hide;
        // Clearing isLoadingData lets a new load start once hide is false again.
        isLoadingData = false;
        if (hide) {
            mFootView.setState(LoadingFooter.State.Normal);
            mFootView.setVisibility(View.GONE);
        }
    }

    /**
     * 已全部加载：底部显示"没有更多"
     */
    public void setNoMore(boolean noMore) {
        isNoMore = noMore;
        isLoadingData = false;
        mFootView.setState(noMore ? LoadingFooter.State.TheEnd : LoadingFooter.State.Normal);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setState(LoadingFooter.State.Normal);
    }

    /**
     * 结束下拉刷新，并恢复加载状态
     */
    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        loadMoreComplete();
    }

    /**
     * 只结束下拉刷新
     */
    public void refreshCompleteS() {
        mRefreshHeader.refreshComplete();
    }

    /**
     * 切换列表时重置加载状态
     */
    public void reset2() {
        isNoMore = false;
        loadMoreComplete();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Loading starts only when scrolling settles, a listener exists, no load is running,
        // loading is enabled, more data remains and the refresh header is idle or only being
        // pulled, not refreshing.
        if (state == SCROLL_STATE_IDLE && mLoadingListener != null && !isLoadingData && loadingMoreEnabled
                && !isNoMore && mRefreshHeader.state < RefreshHeader.STATE_REFRESHING) {
            LayoutManager layoutManager = getLayoutManager();
            // The last wrapped row must be visible, which is the footer, or the last item when
            // noFootView is set; e.g. 20 items with a header make 23 rows, so position 22 must
            // show.
            if (layoutManager instanceof LinearLayoutManager && layoutManager.getChildCount() > 0
                    && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= mWrapAdapter.getItemCount() - 1) {
                // Set before calling out so later idle events do not start a second load;
                // loadMoreComplete, refreshComplete, setNoMore, hideFoot and reset2 clear it.
                isLoadingData = true;
                mFootView.setState(LoadingFooter.State.Loading);
                mLoadingListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move can arrive without a preceding down reaching here, so the first event seeds the
        // reference point.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop()) {
                    // Upward moves shrink the header only while it is visible; see onMove.
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.state < RefreshHeader.STATE_REFRESHING) {
                        // Returning without calling super keeps the list from scrolling while the
                        // header is being stretched.
                        return false;
                    }
                }
                break;
            default:
                // Any other action, including up and cancel, ends the gesture and clears the
                // reference point.
                mLastY = -1;
                // releaseAction always animates the header but reports true only when this release
                // started a refresh, so onRefresh runs once per refresh.
                if (isOnTop() && mRefreshHeader.releaseAction() && mLoadingListener != null) {
                    mLoadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    //刷新头在屏幕上时即在顶部
    private boolean isOnTop() {
        // Once row 0 scrolls away and is recycled, RecyclerView detaches it, so its parent becomes
        // null.
        return mRefreshHeader.getParent() != null;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 下拉刷新头，高度随手指拉伸
     */
    private static class RefreshHeader extends TextView {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;
        int state = STATE_NORMAL;
        /**
         * 60dp in pixels, e.g. 180 at density 3; releasing with the header taller than this starts
         * a refresh.
         */
        private final int refreshHeight;

        RefreshHeader(Context context) {
            super(context);
            refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
            setGravity(Gravity.CENTER);
            // Starting at height 0 keeps the header hidden until it is pulled.
            setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Heights are clamped at zero, so a long upward drag cannot make them negative.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void setState(int state) {
            this.state = state;
            switch (state) {
                case STATE_NORMAL:
                    setText("下拉刷新");
                    break;
                case STATE_RELEASE_TO_REFRESH:
                    setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    setText("正在刷新...");
                    break;
                case STATE_DONE:
                    setText("刷新完成");
                    break;
            }
        }

        void onMove(float delta) {
            // Ignores upward moves while the header is hidden, so ordinary upward scrolling leaves
            // it alone.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight((int) delta + getVisibleHeight());
                // While refreshing or done the text is left as it is; otherwise it follows the
                // height, e.g. at density 2 a 130px header passes the 120px threshold and switches
                // to the release prompt.
                if (state <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        boolean releaseAction() {
            boolean isOnRefresh = false;
            // A refresh starts only from the pull states and only past the threshold.
            if (getVisibleHeight() > refreshHeight && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                isOnRefresh = true;
            }
            // A refreshing header parks at the threshold height; in every other state it collapses
            // to zero.
            smoothScrollTo(state == STATE_REFRESHING ? refreshHeight : 0);
            return isOnRefresh;
        }

        void refreshComplete() {
            setState(STATE_DONE);
            // The animator sets the state back to normal once the height reaches zero.
            smoothScrollTo(0);
        }

        private void smoothScrollTo(int destHeight) {
            // Animates over 300ms from the current height to the target, updating LayoutParams on
            // each frame.
            ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                    // Reaching zero after a completed refresh returns the text to its pull prompt.
                    if (state == STATE_DONE && getVisibleHeight() == 0) {
                        setState(STATE_NORMAL);
                    }
                }
            });
            animator.start();
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 包装适配器：加上刷新头、列表头和加载底部，分组头按包装后的位置交给原适配器
     */
    private class WrapAdapter extends Adapter<ViewHolder> implements StickyRecyclerHeadersAdapter<ViewHolder> {
        /**
         * The inner adapter; its positions are wrapped positions minus getHeadersCount.
         */
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int getHeadersCount() {
            // The refresh header row is always present, and the list header adds one more.
            return hasHeader ? 2 : 1;
        }

        boolean isFooter(int position) {
            // With noFootView set there is no footer row, and the last row belongs to the inner
            // adapter.
            return !noFootView && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            // E.g. 10 inner items with a list header and a footer give 2 + 10 + 1 = 13 rows.
            return getHeadersCount() + adapter.getItemCount() + (noFootView ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (hasHeader && position == 1) {
                return TYPE_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            // Shifts to the inner position, e.g. wrapped position 5 with a header is inner
            // position 3.
            return adapter.getItemViewType(position - getHeadersCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_REFRESH_HEADER:
                    // Each added type wraps one shared view instance, so only one row of each kind
                    // can exist at a time.
                    return new SimpleViewHolder(mRefreshHeader);
                case TYPE_HEADER:
                    return new SimpleViewHolder(mHeaderView);
                case TYPE_FOOTER:
                    return new SimpleViewHolder(mFootView);
                default:
                    return adapter.onCreateViewHolder(parent, viewType);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type != TYPE_REFRESH_HEADER && type != TYPE_HEADER && type != TYPE_FOOTER) {
                // Added rows need no binding, because this class prepares their views itself.
                adapter.onBindViewHolder(holder, position - getHeadersCount());
            }
        }

        @Override
        public long getHeaderId(int position) {
            if (adapter instanceof StickyRecyclerHeadersAdapter) {
                // The wrapped position is passed through unshifted, so the inner adapter must
                // count row 0 as the refresh header.
                return ((StickyRecyclerHeadersAdapter) adapter).getHeaderId(position);
            }
            // Returns -1 when the inner adapter has no sticky headers, and the decoration treats a
            // negative id as no header.
            return -1;
        }

        @Override
        public ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return ((StickyRecyclerHeadersAdapter) adapter).onCreateHeaderViewHolder(parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindHeaderViewHolder(ViewHolder holder, int position) {
            ((StickyRecyclerHeadersAdapter) adapter).onBindHeaderViewHolder(holder, position);
        }
    }
}
