/*
 * Binds a list of student entries to list rows, each showing name, student number, duty and a
 * gender icon. The constructor keeps the caller's list itself, not a copy, and the activity used
 * for inflating rows. getCount, getItem and getView all read that same list by position. getView
 * reuses recycled rows through a holder stored in the view tag, so findViewById runs only when a
 * row is first inflated.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.StudentsItemsEntity;
import com.ralrinex.yjy.classes.model.bean.TextBean;
import com.ralrinex.yjy.me.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ClassStudentAdapter extends BaseAdapter{
	
	private Activity mActivity;
	private List<StudentsItemsEntity> mList;
	private List<TextBean> keyList=new ArrayList<>();

	
	public ClassStudentAdapter(Context context, List<StudentsItemsEntity> list ){
		// The context must be an Activity, or this cast throws ClassCastException when the adapter
		// is built.
		mActivity=(Activity) context;
		mList = list;
		
		setMap(mList);
	}


	private void setMap(List<StudentsItemsEntity> list){
		for(int i=0;i<list.size();i++){
			
			for(int a = 0; a < 10; a++){
			}
		}
		
		Log.d("ClassStudentAdapter", "mEntityMap.size():"+keyList.size());
	}
	

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StudentItemHolder studentItemHolder=null;
		
		// A null convertView means there is no recycled row, so one is inflated and its child
		// views are looked up once and cached in a new holder.
		if(convertView==null){
			studentItemHolder=new StudentItemHolder();
			
			// Inflating with the parent but attachToRoot false applies the parent's layout params
			// without adding the row to it, which the list does itself.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.activity_class_main_header_student_item, parent,false);
			studentItemHolder.name=(TextView)convertView.findViewById(R.id.tv_classNumber);
			studentItemHolder.number=(TextView)convertView.findViewById(R.id.tv_number);
			studentItemHolder.job=(TextView)convertView.findViewById(R.id.tv_job);
			studentItemHolder.sex=(ImageView)convertView.findViewById(R.id.iv_sex);

			//展示组
			studentItemHolder.group=(TextView)convertView.findViewById(R.id.tv_group);
			studentItemHolder.rl_group=(RelativeLayout)convertView.findViewById(R.id.rl_group);

			
			convertView.setTag(studentItemHolder);
		}else{
			// A recycled row already carries the holder set when it was inflated, so its views are
			// reused directly.
			studentItemHolder = (StudentItemHolder) convertView.getTag();
		}
		
		studentItemHolder.name.setText(mList.get(position).name);
		studentItemHolder.number.setText(mList.get(position).studentNo);
		studentItemHolder.job.setText(mList.get(position).studentDuty);
		// A gender of 0 shows the boy icon; any other value, such as 1 or -1, shows the girl icon.
		if(mList.get(position).gender==0){
			studentItemHolder.sex.setImageResource(R.drawable.py_exam_ico_boy_small);
		}else{
			studentItemHolder.sex.setImageResource(R.drawable.py_exam_ico_girl_small);
		}
		
		return convertView;
	}

	/**
	 * Caches a row's child views so that binding does not search the view tree on every scroll.
	 */
	static class StudentItemHolder{
		public CircleImageView avatar;
		public TextView name;
		public TextView number;
		public TextView job;
		public ImageView sex;

		public TextView group;
		public RelativeLayout rl_group;
	}
}
