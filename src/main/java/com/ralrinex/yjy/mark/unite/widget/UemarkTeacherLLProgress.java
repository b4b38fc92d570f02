/*
 * Shows one row of four circular progress cells for a teacher's tasks, where keys 0 to 3 of the
 * tasks map fill the basic, three-review, final and abnormal slots. Only the constructor that
 * takes the map sets up the row: it computes the row width, inflates the layout and fills the
 * cells, in that order. Each cell shows its task's name, counts and progress, or an empty circle
 * when its key has no task. A tap on a cell opens a web popup through the activity's UI, with a
 * query naming the task type and teacher, while the enclosing list can still scroll.
 */
package com.ralrinex.yjy.mark.unite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.RoundProgressBar;
import com.ralrinex.yjy.mark.unite.controler.UeManageActivity;
import com.ralrinex.yjy.mark.unite.model.UeMarkTeacherItemBean;

import java.util.HashMap;

public class UemarkTeacherLLProgress extends LinearLayout {

	private int dp12;
	private int dp72;
	private int screenWidth;

	/**
	 * Width given to the inner item layout: the screen width minus 12dp on each side and minus
	 * 72dp. For example, 1080px at density 3 gives 1080 - 72 - 216 = 792px.
	 */
	private int listItemWidth;

	private PullLoadingListView listView;

	/** 基础评讲 */
	private View progress_1;
	/** 三评 评讲*/
	private View progress_2;
	/** 终评班统 */
	private View progress_3;
	/** 异常班统 */
	private View progress_4;

	/**
	 * Keyed 0 to 3 by slot. A missing key leaves that cell empty and makes its tap do nothing.
	 */
	private HashMap<Integer, UeMarkTeacherItemBean.Task> tasks;

	private UeManageActivity mContext;

	/**
	 * Groups the child views of one cell; refreshView builds a fresh holder for each cell on every
	 * pass rather than caching it.
	 */
	class ViewHolder {
		/** 子view控件 */
		View rl_tvmain;
		/** 剩余份数 */
		TextView tv_overplus;
		/** 未确定 */
		TextView tv_overplus_ti;
		/** 试卷类型 */
		TextView tv_name;
		/** 中间进度文字 */
		TextView tv_process;
		/** 左侧 进度条 */
		RoundProgressBar round_progressBar_1;
		/** item绿色动画 */
		RoundProgressBar round_progressBar_2;

	}

	/**
	 * This constructor and the two below leave tasks, listView and the layout unset, so only the
	 * constructor taking the task map gives a working row.
	 */
	public UemarkTeacherLLProgress(Context context) {
		super(context);
	}

	public UemarkTeacherLLProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UemarkTeacherLLProgress(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public UemarkTeacherLLProgress(Context context,
			HashMap<Integer, UeMarkTeacherItemBean.Task> tasks,
			PullLoadingListView listView) {
		super(context);
		this.tasks = tasks;
		this.listView = listView;
		mContext = (UeManageActivity)context;
		// initParams must run before initView, because initView uses the item width it computes
		// for the layout params.
		initParams();
		initView();
		refreshView();
	}

	private void refreshView() {

		// Slot i and key i go together: cell progress_1 shows tasks.get(0), and so on.
		for (int i = 0; i < 4; i++) {
			View view = null;
			UeMarkTeacherItemBean.Task task = tasks.get(i);
			if (i == 0) {
				view = progress_1;
			}
			if (i == 1) {
				view = progress_2;
			}
			if (i == 2) {
				view = progress_3;
			}
			if (i == 3) {
				view = progress_4;
			}
			ViewHolder viewHolder = new ViewHolder();
			findView(viewHolder, view);
			if (task != null) {
				viewHolder.rl_tvmain.setVisibility(View.VISIBLE);
				if (!UtilMethod.isNull(task.name)) {
					viewHolder.tv_name.setText(task.name);
				}
				// 这里是基础的圆
				if (i == 0) {
					// The basic slot shows the remaining papers instead of an undetermined count,
					// so its label is made invisible but keeps its space.
					viewHolder.tv_overplus_ti.setVisibility(View.INVISIBLE);
					viewHolder.tv_overplus.setText("剩" + task.remainNum + "份");
				} else {
					viewHolder.tv_overplus_ti.setVisibility(View.VISIBLE);
					// The green ring is the share of complete plus handled over all three counts:
					// 30 complete, 10 handled and 40 undetermined give 40 * 100 / 80 = 50. A zero
					// total skips the division and leaves the ring as it was.
					if(task.completeNum+task.handleNum+task.undetermineNum != 0){
						int pro = (task.completeNum+task.handleNum) * 100 / (task.completeNum+task.handleNum+task.undetermineNum);
						viewHolder.round_progressBar_2.setProgress(pro);
					}
					viewHolder.tv_overplus.setText("未确定" +task.undetermineNum);
				}
				viewHolder.tv_process.setText(task.progress + "");
				viewHolder.round_progressBar_1.setProgress(task.progress);

			} else {
				// Without a task, only the empty-circle background is set; the texts keep whatever
				// the layout defines.
				viewHolder.round_progressBar_2.setBackgroundResource(R.drawable.py_exam_img_circle_null);
			}

		}
	}

	private void findView(ViewHolder holder, View view) {

		holder.rl_tvmain = view.findViewById(R.id.rl_tvmain);
		holder.tv_overplus = (TextView) view.findViewById(R.id.tv_overplus);
		holder.tv_overplus_ti = (TextView) view
				.findViewById(R.id.tv_overplus_ti);
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_process = (TextView) view.findViewById(R.id.tv_process);
		holder.round_progressBar_1 = (RoundProgressBar) view
				.findViewById(R.id.round_progressBar_1);
		holder.round_progressBar_2 = (RoundProgressBar) view
				.findViewById(R.id.round_progressBar_2);

	}

	private void initView() {
		inflate(mContext, R.layout.ue_mark_teacher_group_listitem, this);
		LinearLayout ll_horizontal_list_item = (LinearLayout) this
				.findViewById(R.id.ll_horizontal_list_item);
		LayoutParams params = new LayoutParams(listItemWidth,
				LayoutParams.WRAP_CONTENT);
		ll_horizontal_list_item.setLayoutParams(params);
		progress_1 = (View) this.findViewById(R.id.progress_1);
		progress_2 = (View) this.findViewById(R.id.progress_2);
		progress_3 = (View) this.findViewById(R.id.progress_3);
		progress_4 = (View) this.findViewById(R.id.progress_4);
		
		// Each cell gets its own listener instance, and all of them route taps through
		// setProgressClick.
		progress_1.setOnTouchListener(new onTouchProgressListener() );
		progress_2.setOnTouchListener(new onTouchProgressListener() );
		progress_3.setOnTouchListener(new onTouchProgressListener() );
		progress_4.setOnTouchListener(new onTouchProgressListener() );
	}

	private void initParams() {
		screenWidth = UtilMethod.getScreenWidth(mContext);
		dp12 = UtilMethod.dp2px(mContext, 12);
		dp72 = UtilMethod.dp2px(mContext, 72);
		listItemWidth = screenWidth - dp12 * 2 - dp72;
	}
	
	/** 处理点击事件 */
	public void setProgressClick(View v) {
		// The second argument to setPopWebOpen is 1 only for the basic slot and 2 for the others.
		// A null task in a slot makes its tap do nothing.
		switch (v.getId()) {
		case R.id.progress_1:
			if(tasks.get(0) == null){
				break;
			}
			mContext.getUi().setPopWebOpen("&type=basic&tid="+tasks.get(0).teacherId,1);

			break;
		case R.id.progress_2:
			if(tasks.get(1) == null){
				break;
			}
			mContext.getUi().setPopWebOpen("&type=three&tid="+tasks.get(1).teacherId,2);

			break;
		case R.id.progress_3:
			if(tasks.get(2) == null){
				break;
			}
			mContext.getUi().setPopWebOpen("&type=final&tid="+tasks.get(2).teacherId+"&gid="+tasks.get(2).gid,2);
			break;
		case R.id.progress_4:
			if(tasks.get(3) == null){
				break;
			}
			// isExamMaster is stamped onto the task by setTaskTeacherId in the list item. A value
			// of 1 picks the mabn type without a gid; anything else picks sabn with the task's
			// gid.
			if(tasks.get(3).isExamMaster==1){
				mContext.getUi().setPopWebOpen("&type=mabn&tid="+tasks.get(3).teacherId,2);
			}else{
				mContext.getUi().setPopWebOpen("&type=sabn&tid="+tasks.get(3).teacherId+"&gid="+tasks.get(3).gid,2);
			}
			break;

		default:
			break;
		}
	}
	/** 监听Touch事件 */
	private class onTouchProgressListener implements OnTouchListener{

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Returning true on DOWN is what makes this view receive the MOVE and UP events that
			// follow.
			boolean b = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.e("ACTION_DOWN");
				b = true;
				break;
			case MotionEvent.ACTION_MOVE:
				Log.e("ACTION_MOVE");
				// Lets the list view intercept again, so a drag that starts on a cell still
				// scrolls the list; false is returned for moves.
				listView.requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_UP:
				Log.e("ACTION_UP");
				// Any UP that reaches this listener counts as a tap, including a short drag that
				// the list did not take over.
				setProgressClick(view);
				listView.requestDisallowInterceptTouchEvent(true);
				b = true;
				break;
			default:
				// Other actions, such as CANCEL, are consumed without opening anything.
				b = true;
			}
			return b;
		}
		
	}
}
