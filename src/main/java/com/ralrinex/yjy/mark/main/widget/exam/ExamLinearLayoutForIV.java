/*
 * Builds a row of thumbnails that fits a given width and shows a separate more icon when some
 * images do not fit. It also fills a ViewPager with one full-size page per URL for browsing. Each
 * public entry point ends in setPager, which installs a fresh adapter over the URL array and binds
 * the page indicator to it. setData2 also makes the row and the more icon reveal the browsing
 * view. The preview variant shows a progress bar until an image finishes loading and closes the
 * given row's sliding menu.
 */
package com.ralrinex.yjy.mark.main.widget.exam;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ralrinex.yjy.common.ui.widget.CircleIndicator;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.WorkSlidingButtonView;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 试卷图片缩略图条：在给定宽度内横排缩略图，放不下时显示"更多"；
 * 同时给大图浏览的ViewPager装上全部图片
 */
public class ExamLinearLayoutForIV extends LinearLayout {
    private static final int ITEM_WIDTH = 56;//dp
    private static final int ITEM_HEIGHT = 72;//dp
    private static final int ITEM_SPACE = 8;//dp

    public ExamLinearLayoutForIV(Context context) {
        super(context);
    }

    public ExamLinearLayoutForIV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param margin 缩略图条的宽度（dp）
     */
    public void setData(Activity activity, String[] urls, ImageView ivMore, int margin, View root,
                        ViewPager viewPager, CircleIndicator indicator) {
        // Clearing first lets the method be called again with new URLs without stacking
        // thumbnails.
        removeAllViews();
        setOrientation(HORIZONTAL);
        int itemWidth = UtilMethod.dipToPixel(activity, ITEM_WIDTH);
        int space = UtilMethod.dipToPixel(activity, ITEM_SPACE);
        // n thumbnails need n widths plus n-1 gaps, so n = (width + gap) / (item + gap); e.g. at
        // density 2 a 300dp strip gives (600 + 16) / (112 + 16) = 4.
        int count = (UtilMethod.dipToPixel(activity, margin) + space) / (itemWidth + space);
        // Only the first count URLs get thumbnails; the rest can only be seen through the pager.
        for (int i = 0; i < urls.length && i < count; i++) {
            ImageView iv = new ImageView(activity);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(itemWidth, UtilMethod.dipToPixel(activity, ITEM_HEIGHT));
            lp.rightMargin = space;
            addView(iv, lp);
            x.image().bind(iv, urls[i]);
        }
        // The more icon appears only when at least one URL got no thumbnail.
        ivMore.setVisibility(urls.length > count ? View.VISIBLE : View.GONE);
        setPager(activity, urls, viewPager, indicator, null);
    }

    /**
     * 同setData，并由自己处理点击：点缩略图条或"更多"打开大图浏览
     */
    public void setData2(Activity activity, String[] urls, ImageView ivMore, int margin, final View root,
                         ViewPager viewPager, CircleIndicator indicator) {
        setData(activity, urls, ivMore, margin, root, viewPager, indicator);
        // One listener is shared by the row and the more icon; both only make root visible,
        // because setData has already filled the pager.
        View.OnClickListener showPager = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.setVisibility(View.VISIBLE);
            }
        };
        setOnClickListener(showPager);
        ivMore.setOnClickListener(showPager);
    }

    /**
     * 只装大图浏览（试卷列表预览）：加载时显示进度条，并收起滑出的菜单
     */
    public void setData(Activity activity, String[] urls, View root, ViewPager viewPager, CircleIndicator indicator,
                        ProgressBar progressBar, WorkSlidingButtonView slidingButtonView) {
        // The bar is shown before the adapter is installed and is hidden by the first page image
        // whose load finishes.
        progressBar.setVisibility(View.VISIBLE);
        setPager(activity, urls, viewPager, indicator, progressBar);
        // Closes the given row's sliding menu, if open, after the preview pager is prepared.
        slidingButtonView.closeMenu();
    }

    private void setPager(final Activity activity, final String[] urls, ViewPager viewPager, CircleIndicator indicator,
                          final ProgressBar progressBar) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(activity);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                x.image().bind(iv, urls[position], new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable result) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // progressBar is null when called from the thumbnail setData, which has no
                        // bar to hide; onFinished runs after success, error or cancellation alike.
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Each page is a fresh ImageView, so removing the view from the container is all
                // that is needed.
                container.removeView((View) object);
            }
        });
        // The pager is reset to the first page and the indicator is bound only after the new
        // adapter is set, so the indicator reads the new page count.
        viewPager.setCurrentItem(0);
        indicator.setViewPager(viewPager);
    }
}
