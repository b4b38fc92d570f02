/*
 * Wraps any adapter set on it so only the current position gets a real page from the wrapped
 * adapter; other positions get placeholder Page objects with no view. When scrolling goes idle, or
 * a page is selected while idle, notifyDataSetChanged makes ViewPager call getItemPosition for
 * each item. It returns POSITION_NONE for a placeholder at the current position and for a real
 * page elsewhere, so ViewPager destroys and re-instantiates them: the current page becomes real
 * and the page left behind becomes a placeholder. During a swipe, neighbouring pages show nothing
 * because isViewFromObject never matches a placeholder.
 */
package com.ralrinex.yjy.mark.work.control;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 不预加载左右页的 ViewPager：只有当前页是真正的页面，滑动停下后才创建新的当前页，离开的页随即销毁，
 * 所以每次切到一页，它的 fragment 都会重新 onResume（统计页靠这个去取当前班级的数据）
 */
public class NoPreloadViewPager extends ViewPager {
    /**
     * Mirrors the last scroll state; a selection made during a swipe or animated jump is left to
     * the idle callback.
     */
    private int mState = SCROLL_STATE_IDLE;

    public NoPreloadViewPager(Context context) {
        this(context, null);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //直接跳页时没有滑动，马上换成真正的页面
                if (mState == SCROLL_STATE_IDLE) {
                    refreshPages();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mState = state;
                if (state == SCROLL_STATE_IDLE) {
                    refreshPages();
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The wrapper is what the superclass stores, so getAdapter returns it rather than the
        // adapter passed in; null passes through unwrapped.
        super.setAdapter(adapter == null ? null : new NoPreloadAdapter(adapter));
    }

    private void refreshPages() {
        if (getAdapter() != null) {
            // ViewPager responds by querying getItemPosition for every current item and rebuilding
            // the ones that return POSITION_NONE.
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 页面占位：object 为 null 时是空页
     */
    private static class Page {
        int position;
        /**
         * Whatever the wrapped adapter returned from instantiateItem.
         */
        Object object;

        Page(int position, Object object) {
            this.position = position;
            this.object = object;
        }
    }

    /**
     * 包一层 adapter，只给当前页创建真正的页面
     */
    private class NoPreloadAdapter extends PagerAdapter {
        private PagerAdapter mAdapter;

        NoPreloadAdapter(PagerAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getCurrentItem is read at instantiation time, so every other position gets an empty
            // placeholder.
            if (position != getCurrentItem()) {
                return new Page(position, null);
            }
            return new Page(position, mAdapter.instantiateItem(container, position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Placeholders were never created by the wrapped adapter, so only real pages are
            // handed back to it.
            Page page = (Page) object;
            if (page.object != null) {
                mAdapter.destroyItem(container, position, page.object);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Page page = (Page) object;
            // The wrapped adapter only ever sees objects it created itself.
            if (page.object != null) {
                mAdapter.setPrimaryItem(container, position, page.object);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            Page page = (Page) object;
            // Placeholders own no view, so ViewPager shows nothing for them.
            return page.object != null && mAdapter.isViewFromObject(view, page.object);
        }

        //当前页是空页、或者不是当前页却是真正的页面时，让 ViewPager 重建它
        @Override
        public int getItemPosition(Object object) {
            Page page = (Page) object;
            // After a swipe from 0 to 1, page 0 (real, no longer current) and page 1 (placeholder,
            // now current) both return POSITION_NONE.
            if ((page.object == null) == (page.position == getCurrentItem())) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        @Override
        public Parcelable saveState() {
            // Saving and restoring state are passed straight to the wrapped adapter.
            return mAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mAdapter.restoreState(state, loader);
        }
    }
}
