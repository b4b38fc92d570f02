/*
 * A horizontal scroll view whose single child LinearLayout is filled with one view per adapter
 * item. The first item starts with its indicator visible and all others hidden. Each item view is
 * mapped to its adapter index, so a click can be reported with its position. A click hides every
 * indicator and then calls the listener, leaving it to show the indicator on the newly chosen
 * item. initDatas must be called before initChildren, because initChildren uses the adapter.
 */
package com.ralrinex.yjy.classes.widget.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ralrinex.yjy.classes.ui.adapter.report.SubjectsHorizontalScrollViewAdapter;

import java.util.HashMap;
import java.util.Map;

public class SubjectsHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener{


    private LinearLayout mLinearLayoutContainer;

    private SubjectsHorizontalScrollViewAdapter mAdapter;

    private int mChildWidth;
    private int mChildHeight;

    /**
     * Maps each item view to its adapter index. initChildren clears and rebuilds it, so views from
     * an earlier fill are dropped.
     */
    private Map<View,Integer> mViewPos = new HashMap<>();


    public SubjectsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //不用显示水平滚动条
        setHorizontalScrollBarEnabled(false);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Expects the first child to be a LinearLayout; any other type throws ClassCastException
        // here.
        mLinearLayoutContainer = (LinearLayout) this.getChildAt(0);

    }
    public void setOnItemClickListener(OnItemClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }
    private OnItemClickListener mOnClickListener;

    public interface OnItemClickListener {
        void onClick(View view, int pos);

    }
    public void initDatas(SubjectsHorizontalScrollViewAdapter mAdapter) {
        this.mAdapter = mAdapter;
        mLinearLayoutContainer = (LinearLayout) getChildAt(0);
        // Item 0 is inflated once only to be measured. initChildren's removeAllViews removes it
        // again right after.
        final View view = mAdapter.getView(0,null,mLinearLayoutContainer);
        mLinearLayoutContainer.addView(view);
        // The size is cached, so it is measured only while both dimensions are still 0.
        // UNSPECIFIED specs yield the view's natural size.
        if (mChildWidth == 0 && mChildHeight == 0) {
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            mChildHeight   = view.getMeasuredHeight();
            mChildWidth    =  view.getMeasuredWidth();
            mChildHeight    = view.getMeasuredHeight();
        }

        initChildren();
    }

    public void initChildren() {
        mLinearLayoutContainer = (LinearLayout) getChildAt(0);
        mLinearLayoutContainer.removeAllViews();
        mViewPos.clear();;
        for (int i = 0; i < mAdapter.getCount(); i++) {

            View view = mAdapter.getView(i, null, mLinearLayoutContainer);
            // Relies on the adapter's getView storing a ViewHolder as the tag; a view without one
            // would throw here.
            SubjectsHorizontalScrollViewAdapter.ViewHolder viewHolder = (SubjectsHorizontalScrollViewAdapter.ViewHolder) view.getTag();
            if(i==0){//设置第一个条目选中样式
                viewHolder.mImageViewIndicator.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.mImageViewIndicator.setVisibility(View.GONE);
            }

            // Clicks come back to this view's onClick, which only acts on views present in
            // mViewPos.
            view.setOnClickListener(this);

            mLinearLayoutContainer.addView(view);
            mViewPos.put(view,i);
        }
    }



    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing, and the indicators are not cleared either.
        if(mOnClickListener != null){
            for(View convertView:mViewPos.keySet()){
                SubjectsHorizontalScrollViewAdapter.ViewHolder viewHolder = (SubjectsHorizontalScrollViewAdapter.ViewHolder) convertView.getTag();
                    viewHolder.mImageViewIndicator.setVisibility(View.GONE);
            }
            // v is always a key in mViewPos, because only views put in the map get this listener,
            // so the Integer unboxes without null.
            mOnClickListener.onClick(v,mViewPos.get(v));
        }
    }
}
