/*
 * A ListView with a pull-down header and an auto-loading footer, both hidden by a negative top
 * padding equal to their measured height. Touch moves made while the first row is at the top drive
 * a three-state machine: pull, release and refreshing. The current state picks the header text,
 * arrow rotation and spinner. When scrolling settles on the last row, the list starts loading
 * more. Both a pull refresh and a footer load call the RefreshListener and also post a message one
 * second later that calls onRefreshComplete, which closes whichever of footer or header is active.
 * A HideListener receives 1 or 0 as the header nears full view or scrolls away, and item clicks
 * are re-indexed past the header rows.
 */
package com.ralrinex.yjy.mark.unite.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.controler.bookmanager.SearchBookActivity;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.controler.PyUniteMyExceptionListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private ImageView pbProgress;
	private ImageView ivArrow;
	private TextView tvTitle;
	/** header height */
	private int mHeaderHeight;
	/** progress bar */
	private Animation animation;
	/** current touch y */
	private int startY = -1;
	private boolean isLoadMore = false;// 表示是否处于正在加载更多
	private boolean isLoadFinished = false;// 表示是否已经全部加载完毕
	/**
	 * Drag distance is divided by this to get the header padding; at 1 the header follows the
	 * finger one to one.
	 */
	private float radio = 1;
	
	/** 正常状态 */
	public static final int PULL_DOWN_REFRESH = 1;

	/** 释放刷新 */
	public static final int RELEASE_REFRESH = 2;
	/**
	 * In this state the header stays pinned fully open and moves are ignored until
	 * onRefreshComplete resets the state.
	 */
	public static final int REFRESHING = 3;

	/** 当前的方式 */
	private int mCurrentState = PULL_DOWN_REFRESH;
	private static final String TAG = "REFRESHListView";

	/** 底部布局 */
	private View mFooterView;
	public int mFooterHeight;

	public ImageView pb_foot;
	private TextView tv_foot;

	private RefreshListener mListener;// 监听改变后的回调类
	public View mHeaderView;
	private Context mContext;

	private RotateAnimation animUp;
	private RotateAnimation animDown;

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The largest header top padding is 80dp converted to pixels. It is set in every
		// constructor before the header is built.
		PADDING_MAX = UtilMethod.dip2pxForAppself(context, 80);
		mContext = context;
		initHeaderView();
		initFooterView();
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		PADDING_MAX = UtilMethod.dip2pxForAppself(context, 80);
		mContext = context;
		initHeaderView();
		initFooterView();
	}

	public RefreshListView(Context context) {
		super(context);
		PADDING_MAX = UtilMethod.dip2pxForAppself(context, 80);
		mContext = context;
		initHeaderView();
		initFooterView();
	}
	/**
	 * init header view
	 */
	private void initHeaderView() {
		mHeaderView = View.inflate(getContext(), R.layout.pyunite_left_refresh_listview_header, null);

		ivArrow = (ImageView) mHeaderView.findViewById(R.id.iv_arr);
		pbProgress = (ImageView) mHeaderView.findViewById(R.id.pb_progress);
		tvTitle = (TextView) mHeaderView.findViewById(R.id.tv_title);
		addHeaderView(mHeaderView);
		mHeaderView.measure(0, 0);
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		// A top padding of minus the header's height shifts its content fully out of view; the
		// pull gesture later raises this padding toward 0 and beyond.
		mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);

		initAnimation();
		rotateAnim();
	}
	
	public void setHeaderBackGround(int colorID){
		mHeaderView.setBackgroundColor(mContext.getResources().getColor(colorID));
	}
	
	public void setHeadBackground(){
		findViewById(R.id.ll_root).setBackgroundColor(mContext.getResources().getColor(R.color.color_wihte_ffffff));
	}
	

	private void initFooterView() {
		mFooterView = View.inflate(getContext(), R.layout.pyunite_left_refresh_listview_footer, null);

		tv_foot = (TextView) mFooterView.findViewById(R.id.tv_pull_list_header_title);
		pb_foot = (ImageView) mFooterView.findViewById(R.id.pb_pull_list_header);
		this.addFooterView(mFooterView);

		// 手动测量
		mFooterView.measure(0, 0);
		mFooterHeight = mFooterView.getMeasuredHeight();
		// The footer is hidden the same way until a load starts or initLoadMoreFinished shows it.
		mFooterView.setPadding(0, -mFooterHeight, 0, 0);
		// The list is its own scroll listener, so onScrollStateChanged drives loading more;
		// setting another scroll listener on it would replace this one.
		setOnScrollListener(this);
	}

	public void initLoadMoreFinished() {
		// This flag blocks further load-more triggers until a refresh clears it in
		// refreshHeaderViewState.
		isLoadFinished = true;
		mFooterView.setPadding(0, 0, 0, 0);
		tv_foot.setText("已经全部加载完毕");
		pb_foot.setVisibility(View.GONE);
	}

	private void initAnimation() {
		// Both rotations pivot on the arrow's centre and keep their end angle, so the arrow stays
		// flipped after animUp until animDown turns it back.
		animUp = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animUp.setDuration(200);
		animUp.setFillAfter(true);

		animDown = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animDown.setDuration(200);
		animDown.setFillAfter(true);
	}

	private int PADDING_MAX;
	/**
	 * canDownRefresh gates the pull handling in onTouchEvent and canUpRefresh gates load-more in
	 * onScrollStateChanged; the two methods below always toggle them together.
	 */
	private boolean canDownRefresh = true;
	private boolean canUpRefresh = true;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canDownRefresh) {
			// When the host is the book search screen with search_state 3, the pull gesture is
			// bypassed and the event goes straight to normal list handling.
			if (getContext() instanceof SearchBookActivity
					&& ((SearchBookActivity) getContext()).search_state == 3) {
				return super.onTouchEvent(ev);
			}

			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startY = (int) ev.getY();
					break;
				case MotionEvent.ACTION_UP:
					startY = -1;
					// Releasing in the release state commits to a refresh with the header fully
					// shown at padding 0. Releasing while still in the pull state snaps the header
					// hidden again. While refreshing, releasing changes nothing.
					if (mCurrentState == RELEASE_REFRESH) {
						mCurrentState = REFRESHING;// 修改当前状态为正在刷新
						mHeaderView.setPadding(0, 0, 0, 0);
						refreshHeaderViewState();
					} else if (mCurrentState == PULL_DOWN_REFRESH) {
						mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
					}
					break;

				case MotionEvent.ACTION_MOVE:
					// 在移动的过程当中 能取到两个值 当前的y和偏移量
					UtilMethod.getDensity(mContext);
					// If no DOWN was recorded, the first move becomes the start point, so dY
					// begins at 0.
					if (startY == -1) {
						startY = (int) ev.getY();
					}
					if (mCurrentState == REFRESHING) {
						break;
					}

					// 通过当前现在的y减去y的起点 得到的差值 就是我们移动的距离
					int endY = (int) ev.getY();
					int dY = endY - startY;
					// For example, with a 120px header and a 150px drag, top is 30. The
					// HideListener gets 1 once top is above minus 64dp, meaning the pull is within
					// 64dp of fully revealing the header; otherwise it gets 0.
					int top = dY - mHeaderHeight;
					if (top > -UtilMethod.dip2pxForAppself(mContext, 64)) {
						Log.e("tag", "top========" + top);
						if(hideListener != null){
							hideListener.hide(hide_show);
						}
					}else{
						if(hideListener != null){
							hideListener.hide(hide_gone);
						}
					}
					int firstVisiblePosition = getFirstVisiblePosition();
					if (dY > 0 && firstVisiblePosition == 0) {// 当前是下拉，而且listview处于第0个位置的时候，那么头部局要逐渐的刷现出来
						// 如果距离大于我们的头部局 那么我们就需要进入释放刷新的状态
						// 当前拖动的高度-头部局的高度
						int paddingTop =(int) ((dY - mHeaderHeight) / radio);
						Log.e("========", "firstVisiblePosition=" + paddingTop);
						if (paddingTop > 0 && mCurrentState!= RELEASE_REFRESH) {// 修改当前状态为释放刷新
							mCurrentState= RELEASE_REFRESH;
							refreshHeaderViewState();
						}else if (paddingTop < 0 && mCurrentState!= PULL_DOWN_REFRESH) {// 修改当前状态为下拉刷新
							mCurrentState= PULL_DOWN_REFRESH;
							refreshHeaderViewState();
						}
						// This clamp stops a long drag from pushing the header down more than
						// PADDING_MAX.
						if(paddingTop > PADDING_MAX)
							paddingTop= PADDING_MAX;
						mHeaderView.setPadding(0, paddingTop, 0, 0);
						// Returning true consumes the move so the list does not scroll while the
						// header is being pulled. Other moves fall through to default and then to
						// super.
						return true;
					}
				default:
					break;
			}
		}else{
			return super.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 禁止刷新或加载更多
	 */
	public void forbiddenPullMode(){
		canDownRefresh = false;
		canUpRefresh = false;
	}
	/**
	 * 打开刷新或加载更多
	 */
	public void openPullMode(){
		canDownRefresh = true;
		canUpRefresh = true;
	}
	/**
	 * 下拉刷新的过程刷新
	 */
	private void refreshHeaderViewState() {
		// This maps mCurrentState to the header's look. The pull and release states differ only in
		// their text and which arrow rotation plays. The spinner's animation is cleared before it
		// is hidden.
		switch (mCurrentState) {
			case PULL_DOWN_REFRESH:

				tvTitle.setText("下拉可以刷新");
				ivArrow.setVisibility(View.VISIBLE);
				pbProgress.clearAnimation();
				pbProgress.setVisibility(View.INVISIBLE);
				ivArrow.startAnimation(animDown);
				break;
			case RELEASE_REFRESH:
				tvTitle.setText("松开立即刷新");
				ivArrow.setVisibility(View.VISIBLE);
				pbProgress.clearAnimation();
				pbProgress.setVisibility(View.INVISIBLE);
				ivArrow.startAnimation(animUp);
				break;
			case REFRESHING:
				ivArrow.clearAnimation();// 先清除箭头动画，再隐藏箭头
				// A new refresh reopens load-more by clearing the finished flag.
				isLoadFinished = false;
				tvTitle.setText("正在刷新数据");
				ivArrow.setVisibility(View.INVISIBLE);
				pbProgress.setVisibility(View.VISIBLE);
				pbProgress.startAnimation(animation);
				// 一秒后结束刷新状态
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// 发送一条消息
						handler.sendEmptyMessage(PULL_DOWN_REFRESH);
						timer.cancel();
					}
				}, 1000);
				// onRefresh is called only after the state and header have already switched to
				// refreshing.
				if (mListener != null) {
					mListener.onRefresh();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Only message code PULL_DOWN_REFRESH (1) is handled, and it ends whichever refresh or load is
	 * in progress.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PULL_DOWN_REFRESH:
				onRefreshComplete(true);// 把头部局进行一个隐藏的操作
				break;

			default:
				break;
			}
		}
	};

	/**
	 * rotate image view
	 */
	private void rotateAnim() {
		// The rotate_image animation is shared by the header spinner and the footer image.
		animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_image);
	}

	/**
	 * get current date
	 * @return
	 */
	public String getCurrentTime() {
		Date d = new Date();
		// Uses the device's local time, formatted as year-month-day with 24-hour time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(d);
	}

	/**
	 * 设置刷新监听
	 * @param listener
	 */
	public void setOnRefreshListener(RefreshListener listener) {
		this.mListener = listener;
	}

	public void onRefreshComplete(boolean isSuccessRefresh) {
		if(hideListener != null){
			hideListener.hide(hide_gone);
		}
		// isLoadMore decides which one ends: after a footer load, only the footer is hidden and
		// the header is left as it is.
		if (isLoadMore) {// 加载更多的状态结束
			isLoadMore = false;
			mFooterView.setPadding(0, -mFooterHeight, 0, 0);
		} else {// 下拉刷新的状态结束
			mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
			if (tvTitle == null) {
				tvTitle = (TextView) mHeaderView.findViewById(R.id.tv_pull_list_header_title);
			}
			tvTitle.setText("下拉可以刷新");
			ivArrow.setVisibility(View.VISIBLE);
			pbProgress.clearAnimation();// 一定要先清除进度控件的动画 在隐藏
			pbProgress.setVisibility(View.INVISIBLE);

			// Resetting to the pull state lets the next ACTION_MOVE drive the header again.
			mCurrentState = PULL_DOWN_REFRESH;// 修改当前状态
		}
	}

	/**
	 * Shows the refreshing look and opens the header, but does not change mCurrentState, start the
	 * spinner animation or call the listener.
	 */
	public void setRefreshing(){
		tvTitle.setText("正在刷新数据");
		ivArrow.setVisibility(View.INVISIBLE);
		pbProgress.setVisibility(View.VISIBLE);
		mHeaderView.setPadding(0, 0, 0, 0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("REFRESHListView",
				"mFooterView===>出来！" + getLastVisiblePosition() + "==>" + isLoadMore + getCount() + "scrollState==>" + scrollState);
		// This runs on IDLE and FLING. Loading starts when the last visible position is the last
		// adapter row (the footer), no load is running and the list is not finished. For example,
		// with 10 data rows, one header and one footer, getCount() is 12 and the trigger is last
		// visible position 11.
		if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) && canUpRefresh)// 静止状态||惯性滑翔
		{
			// 1.显示的是最后一条条目
			// 2.当前是否处于加载更多状态
			if (getLastVisiblePosition() == getCount() - 1 && !isLoadMore && !isLoadFinished) {// 表示正在显示的是最后一条数据

				// This is the same one-second timer as a pull refresh. Because isLoadMore is set
				// before it fires, onRefreshComplete then hides the footer and clears isLoadMore.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// 发送一条消息
						handler.sendEmptyMessage(PULL_DOWN_REFRESH);
						timer.cancel();
					}
				}, 1000);
				isLoadMore = true;
				tv_foot.setText("正在加载");
				pb_foot.setVisibility(View.VISIBLE);
				pb_foot.setAnimation(animation);
				mFooterView.setPadding(0, 0, 0, 0);
				// Scrolling to getCount() brings the now-expanded footer into view.
				setSelection(getCount());// 跳到指定的索引位置
				// 通知加载更多
				if (mListener != null) {
					mListener.onLoadMore();
				}
			}
		}
	}

	/**
	 * 正在刷新时禁用列表
	 */
	@Override
	public boolean isEnabled() {
		// The list reports itself disabled while the hosting activity, if it is one of the three
		// screens checked here, says it is refreshing. Any other context leaves it enabled.
		if (getContext() instanceof PyUniteActivity) {
			if (((PyUniteActivity)getContext()).isRefreshing()) {
				return false;
			}
		}else if (getContext() instanceof PyUniteMyExceptionListActivity) {
			if (((PyUniteMyExceptionListActivity)getContext()).isRefreshing()) {
				return false;
			}
		}else if (getContext() instanceof SearchBookActivity) {
			if (((SearchBookActivity)getContext()).isRefreshing()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Once the first visible position is 1 or more, the header row is off screen and the
		// HideListener is told 0.
		if(firstVisibleItem >= 1){
			if(hideListener != null){
				hideListener.hide(hide_gone);
			}
		}
	}
	/**
	 * 下拉刷新和上拉加载监听
	 */
	public interface RefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}

	OnItemClickListener mItemClickListener;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For example, with one header, one footer and 10 data rows, getCount() is 12. Position 1
		// maps to data row 0. Position 0 (the header) gives -1 and position 11 (the footer) gives
		// 10, which is at or beyond 12 - 1 - 1 = 10, so both are dropped.
		int dataPosition = position - getHeaderViewsCount();
		if (dataPosition < 0 || dataPosition >= getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
			return;
		}
		if (mItemClickListener != null) {
			// 位置减去头部布局的数量
			mItemClickListener.onItemClick(parent, view, dataPosition, id);
		}
	}

	/**
	 * 设置item的点击
	 * @param listener
	 */
	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mItemClickListener = listener;
		// The caller's listener is stored and this view registers itself, so every click passes
		// through onItemClick and its re-indexing. The id is passed on unchanged.
		super.setOnItemClickListener(this);
	}

	/**
	 * These are the values sent to HideListener.hide: 1 to show and 0 to hide.
	 */
	private static final int hide_show = 1;
	private static final int hide_gone= 0;
	private HideListener hideListener;
	/**
	 * listView滑动时隐藏底部指示栏
	 * @param listener
	 */
	public void setHideListener(HideListener listener) {
		this.hideListener = listener;
	}

	/**
	 * 底部指示栏显示隐藏监听
	 */
	public interface HideListener {
		/**
		 * 页面可见性操作
		 * @param state 1.可见-0.不可见
		 */
		public void hide(int state);
	}
}
