/*
 * Builds the row for one teacher: the name, tag chips, the review and abnormal rates, then a
 * vertical stack of UemarkTeacherLLProgress rows built from the teacher's tasks. loadData fills
 * all of this from a UeMarkTeacherItemBean. Before building each progress row, it stamps the
 * teacher id and master flag onto the tasks, and the progress rows later put these into their
 * popup queries. Only the constructor taking a PullLoadingListView sets the list reference and the
 * 136dp height used for every progress row.
 */
package com.ralrinex.yjy.mark.unite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.model.UeMarkTeacherItemBean;

import java.util.HashMap;

public class UemarkTeacherListItem extends LinearLayout{
	
	private Context mContext;
	
	/**
	 * Height of each progress row in pixels. It stays 0 with the other constructors, because only
	 * the list constructor calls initParams.
	 */
	private int dp136;

	/** 在内部定义变量，传递参数 */
	private UeMarkTeacherItemBean bean;

	private LinearLayout ll_main_item;
	/** 一排中左侧老师名字等Teacher组控件 */
	private LinearLayout ll_teacher_group;
	/** tag标签 */
	private LinearLayout ll_hint_group;
	/** 老师名字 */
	private TextView tv_teacher_name;
	/** 三评 */
	private TextView tv_sanping;
	/** 异常 */
	private TextView tv_yichang;
	
	private PullLoadingListView listView;

	
	public UemarkTeacherListItem(Context context, PullLoadingListView listView) {
		super(context);
		this.listView = listView;
		initParams();
		initView(context);
	}

	private void initParams() {
		dp136 = UtilMethod.dp2px(getContext(), 136);
		
	}

	public UemarkTeacherListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public UemarkTeacherListItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	private void initView(Context context) {
		mContext = context;
		inflate(mContext, R.layout.ue_mark_teacher_group, this);
		ll_main_item = (LinearLayout)findViewById(R.id.ll_main_item);
		ll_teacher_group = (LinearLayout)findViewById(R.id.ll_teacher_group);
		ll_hint_group = (LinearLayout)findViewById(R.id.ll_hint_group);
		tv_teacher_name = (TextView)findViewById(R.id.tv_teacher_name);
		tv_sanping = (TextView)findViewById(R.id.tv_sanping);
		tv_yichang = (TextView)findViewById(R.id.tv_yichang);
		
		
	}

	public void loadData(UeMarkTeacherItemBean bean) {
		//初始化
		this.bean = bean;
		// A rate of -1 is treated as "no three-review data": the first three children of the hint
		// group are removed instead of a percentage being shown.
		if(bean.judgeThreeRate == -1){
			ll_hint_group.removeViews(0, 3);
		}else{
			tv_sanping.setText(bean.judgeThreeRate+"%");
		}
		
		// The abnormal rate is always shown, even when the review rate is removed.
		tv_yichang.setText(bean.abnormalSubRate+"%");
		if(!UtilMethod.isNull(bean.teacherName)){
			tv_teacher_name.setText(bean.teacherName);
		}
		setTeacherTag();
		creatItem(bean);
	}
	/** 老师标记 */
	private void setTeacherTag() {
		if(!UtilMethod.isNull(bean.tag)){
			// Tags are split on a literal '|', so "A|B" adds two chips. Chips are only appended,
			// so each call adds to the chips from earlier calls.
			String[]  split = bean.tag.split("\\|");
			for(int i =0 ;i<split.length;i++){
				View itemView = View.inflate(mContext, R.layout.ue_status_tab, null);
				TextView tag = (TextView)itemView.findViewById(R.id.tv_tag);
				tag.setText(split[i]);
				ll_teacher_group.addView(itemView);
			}
		}
		
	}
	/**
	 * 在Listview item里加载多个item
	 * @param bean
	 */
	private void creatItem(UeMarkTeacherItemBean bean){
		
		//基础评讲
		final HashMap<Integer, UeMarkTeacherItemBean.Task> taskHashMap = new HashMap<Integer, UeMarkTeacherItemBean.Task>();
		// Key 0 is always put, even when bisicTask is null; in that case the progress row shows an
		// empty circle for that slot.
		setTaskTeacherId(bean.bisicTask,bean.teacherId,0);
		taskHashMap.put(0, bean.bisicTask);
		
		if(bean.judge3Task != null){
			setTaskTeacherId(bean.judge3Task, bean.teacherId,0);
			taskHashMap.put(1, bean.judge3Task);
		}
		
		// Only the first group shares the row with the basic and review tasks; its final and
		// abnormal tasks take keys 2 and 3.
		if(bean.groupDatas != null && bean.groupDatas.size()>0){
			UeMarkTeacherItemBean.GroupData data = bean.groupDatas.get(0);
			if(data!=null){
				setTaskTeacherId(data.finalTask, bean.teacherId,0);
				setTaskTeacherId(data.abnormalTask, bean.teacherId,0);
				taskHashMap.put(2, data.finalTask);
				taskHashMap.put(3, data.abnormalTask);
			}
		}
		
		final UemarkTeacherLLProgress itemView1 = new UemarkTeacherLLProgress(mContext,taskHashMap, listView);
		itemView1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,dp136));
		ll_main_item.addView(itemView1);
		if(bean.groupDatas != null && bean.groupDatas.size()>1){
			// Each further group gets its own row holding only keys 2 and 3, so slots 0 and 1
			// there show empty circles. For example, three groups give one full row and two
			// partial rows.
			for(int i =1 ;i<bean.groupDatas.size();i++){
				final HashMap<Integer, UeMarkTeacherItemBean.Task> map = new HashMap<Integer, UeMarkTeacherItemBean.Task>();
				UeMarkTeacherItemBean.GroupData data_ = bean.groupDatas.get(i);
				if(data_!=null){
					setTaskTeacherId(data_.finalTask, bean.teacherId,0);
					setTaskTeacherId(data_.abnormalTask, bean.teacherId,0);
					map.put(2, data_.finalTask);
					map.put(3, data_.abnormalTask);
				}
				
				UemarkTeacherLLProgress itemView2 = new UemarkTeacherLLProgress(mContext,map, listView);
				itemView2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,dp136));
				ll_main_item.addView(itemView2);
			}
		}
		// The master row is added only when the teacher is exam master and has an abnormal task.
		// masterFinalTask may still be null, and that slot then shows empty.
		if(bean.isExamMaster == 1 && bean.masterAbnormalTask != null){
			final HashMap<Integer, UeMarkTeacherItemBean.Task> taskHashMapMaster = new HashMap<Integer, UeMarkTeacherItemBean.Task>();
			// Stamping isExamMaster as 1 here is what makes a tap on this row's abnormal cell use
			// the master query type; all other tasks get 0.
			setTaskTeacherId(bean.masterAbnormalTask,bean.teacherId,bean.isExamMaster);
			setTaskTeacherId(bean.masterFinalTask,bean.teacherId,bean.isExamMaster);
			
			taskHashMapMaster.put(2, bean.masterFinalTask);
			taskHashMapMaster.put(3, bean.masterAbnormalTask);
			UemarkTeacherLLProgress itemView3 = new UemarkTeacherLLProgress(mContext,taskHashMapMaster,listView);
			itemView3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,dp136));
			ll_main_item.addView(itemView3);

		}
	}

	/**
	 * Writes into the bean's own task objects, so the id and flag stay on them after this row is
	 * built. Null tasks are skipped.
	 */
	public void setTaskTeacherId(UeMarkTeacherItemBean.Task task,int teacherId,int isExamMaster){
		if(task != null){
			task.teacherId = teacherId;
			task.isExamMaster = isExamMaster;
		}
	}
	
}
