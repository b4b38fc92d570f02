/*
 * A ListView that adds one inflated footer in each constructor and measures it at once, so its
 * height is known before any layout pass. Callers can show or hide the footer and switch it to a
 * finished message. The footer's text and image views are looked up once and kept, so later calls
 * only change their state.
 */
package com.ralrinex.yjy.mark.unite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinex.yjy.R;

public class PullLoadingListView extends ListView {
	private static final String TAG = "REFRESHListView";
	
	private Animation animation;
	// 当前触摸y轴的位置
	private int startY = -1;
	public int mFooterHeight;
	private View mFooterView;
	
	public ImageView pb_foot;
	private TextView tv_foot;
	private RefreshListener mListener;//监听改变后的回调类
	private boolean isLoadMore = false;// 表示是否处于正在加载更多

	private RotateAnimation animUp;
	private RotateAnimation animDown;
	
	public PullLoadingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooterView();
	}

	public PullLoadingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooterView();
	}

	public PullLoadingListView(Context context) {
		super(context);
		initFooterView();
	}
	/**
	 * 初始化脚布局
	 */
	private void initFooterView() {
		// A null parent inflates the footer without attaching it. addFooterView below attaches it,
		// and it runs inside the constructor, before any adapter is set.
		mFooterView = View.inflate(getContext(), R.layout.pyunite_left_refresh_listview_footer, null);

		tv_foot = (TextView) mFooterView.findViewById(R.id.tv_pull_list_header_title);
		pb_foot = (ImageView) mFooterView.findViewById(R.id.pb_pull_list_header);
		this.addFooterView(mFooterView);
		
		// 手动测量
		mFooterView.measure(0, 0);
		// measure(0, 0) uses an unspecified measure spec, so this is the footer's own wrapped
		// height.
		mFooterHeight = mFooterView.getMeasuredHeight();
		Log.e("mFooterHeight", "      "+ mFooterHeight);
	}

	public int getFooterHeight(){
		return mFooterHeight;
	}
	
	public void setFootViewShow(boolean isShow) {
		// GONE rather than INVISIBLE, so the footer view takes no room in its own layout while
		// staying registered as a footer.
		mFooterView.setVisibility(isShow? View.VISIBLE :View.GONE);
	}
	
	public void initLoadMoreFinished(){
		tv_foot.setText("已经全部加载完毕");
		// The image is hidden so only the finished text remains.
		pb_foot.setVisibility(View.GONE);
	}
	
	public interface RefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * 设置刷新监听
	 * 
	 * @param listener
	 */
	public void setOnRefreshListener(RefreshListener listener) {
		this.mListener = listener;
	}
}
