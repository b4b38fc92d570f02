/*
 * Binds a student list in a ListView, grouped under letter headers taken from each student's
 * sortLetters. Rows are reused through a StudentItemHolder kept in the row's tag. For each row,
 * getView shows the score or a status icon, the name, the avatar, the gender icon and a row of tag
 * chips, then picks backgrounds and dividers from the row's position and section. mSign selects
 * between showing the student number and duty, and showing the one-to-one and service tags. The
 * hosting context must be a BaseActivity that also implements
 * SortAdapter.SortAdapterInnerClickListener, because unbound students are bound through that
 * listener.
 */
package com.ralrinex.yjy.classes.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.StudentsItemsEntity;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.student.ui.adapter.SortAdapter;

import java.util.List;

/**
 * 功能：ListView的Adapter <br/>
 * 		  同班数据
 */
public class SortStudentAdapter extends BaseAdapter implements SectionIndexer{
	private BaseActivity mContext;
	/**
	 * 8dp converted to pixels once. It is used as the tag chips' horizontal padding and left
	 * margin.
	 */
	private int dp8;
	private List<StudentsItemsEntity> mList = null;
	private SortAdapter.SortAdapterInnerClickListener mInnerListener;
	/**
	 * Cached list size used to style the last row. It is only refreshed in the constructor and in
	 * updateListView, so changes to the list must go through updateListView.
	 */
	private int mStudentListSize;
	
	/**
	 * Adapter构造函数
	 * @param context 上下文
	 * @param list ListView项目列表
	 * @param sign 标识符，同班还是一对一
	 * @param classStatus true停班 ，false正常
	 */
	public SortStudentAdapter(Context context, List<StudentsItemsEntity> list, int sign, boolean isMaster ,boolean classStatus) {
		// Both casts throw ClassCastException unless the context is a BaseActivity implementing
		// SortAdapterInnerClickListener. The list must not be null, because its size is read at
		// once.
		mContext = (BaseActivity) context;
		mList = list;
		this.mSign = sign;
		this.mIsMaster = isMaster;
		this.mIsStopClass = classStatus;
		mStudentListSize = mList.size();
		dp8 = UtilMethod.dp2px(mContext, 8);
		mInnerListener = (SortAdapter.SortAdapterInnerClickListener) mContext;
	}

	/**
	 * 1 shows student number and duty tags. Any other value shows the one-to-one label and service
	 * tags. The bind click is also allowed for 2.
	 */
	private int mSign; // 标识符，同班还是一对一
	private boolean mIsMaster;
	private boolean mIsStopClass; //班级是否停班
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView() {
		// The size is recomputed before notifying so that the last-row background and spacer match
		// the new list.
		mStudentListSize = mList.size();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final StudentItemHolder studentItemHolder;
		if (convertView == null) {
			studentItemHolder = new StudentItemHolder();
			// Inflated without a parent, which is why the lint warning is suppressed.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_class_main_header_student_item, null);
			studentItemHolder.name = (TextView) convertView.findViewById(R.id.tv_studentName);
			studentItemHolder.number = (TextView) convertView.findViewById(R.id.studentNumber);
			studentItemHolder.sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			studentItemHolder.group = (TextView) convertView.findViewById(R.id.tv_groupName);
			studentItemHolder.rl_group=(RelativeLayout) convertView.findViewById(R.id.rl_group);
			studentItemHolder.rl_bottom=(RelativeLayout) convertView.findViewById(R.id.rl_bottom);
			studentItemHolder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
			studentItemHolder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			studentItemHolder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
			studentItemHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_logo);
			studentItemHolder.space_view = (Space) convertView.findViewById(R.id.space_view);
			studentItemHolder.ll_DutyLayout = (LinearLayout) convertView.findViewById(R.id.ll_positionLayout);
			studentItemHolder.rl_state=(RelativeLayout)convertView.findViewById(R.id.rl_state);
			studentItemHolder.rl_sign=(RelativeLayout)convertView.findViewById(R.id.rl_sign);
			studentItemHolder.bottom_line=convertView.findViewById(R.id.bottom_line);
			convertView.setTag(studentItemHolder);
		} else {
			studentItemHolder = (StudentItemHolder) convertView.getTag();
		}
		StudentsItemsEntity model = (StudentsItemsEntity) getItem(position);
		
		// Tagging iv_state with the current position lets the shared click listener read the row
		// it belongs to, even after the view is recycled.
		studentItemHolder.iv_state.setTag(position);
		changedState(model, studentItemHolder);
		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		// The letter header shows only on the first row of its section. With sortLetters "A", "A",
		// "B", rows 0 and 2 show a header and row 1 hides it.
		if (position == getPositionForSection(section)) {
			studentItemHolder.rl_group.setVisibility(View.VISIBLE);
			studentItemHolder.group.setText(model.sortLetters);
		} else {
			studentItemHolder.rl_group.setVisibility(View.GONE);
		}
		if (!UtilMethod.isNull(model.name)) {
			studentItemHolder.name.setText(model.name);
		}
		// In this mode the first row's header gets the top background and the last row's bottom
		// gets the bottom background. All other rows get the middle one.
		if(mSign==1){
			if(position==0){
				studentItemHolder.rl_group.setBackgroundResource(R.drawable.stu_oto_bg_top);
			}else{
				studentItemHolder.rl_group.setBackgroundResource(R.drawable.stu_oto_bg_mid);
			}
			if (position == mStudentListSize - 1) {
				studentItemHolder.rl_bottom.setBackgroundResource(R.drawable.stu_oto_bg_down);
			} else {
				studentItemHolder.rl_bottom.setBackgroundResource(R.drawable.stu_oto_bg_mid);
			}
			if(!UtilMethod.isNull(model.studentNo)){
				studentItemHolder.number.setVisibility(View.VISIBLE);
				studentItemHolder.number.setText(String.format("%s", String.valueOf(model.studentNo))); // 学号
			}else{
				studentItemHolder.number.setVisibility(View.GONE);
			}
			// 职务标签，类型传2仅作占位
			if(!TextUtils.isEmpty(model.studentDuty)){
				studentItemHolder.rl_sign.setVisibility(View.VISIBLE);
				initDutyView(studentItemHolder, model.studentDuty,2); // 职务：
			}else{
				studentItemHolder.rl_sign.setVisibility(View.VISIBLE);
				if(UtilMethod.isNull(model.studentNo)){
					studentItemHolder.rl_sign.setVisibility(View.GONE);
				}
				initDutyView(studentItemHolder, "",2);
			}
		}else{
			if(position==mStudentListSize - 1){
				studentItemHolder.rl_bottom.setBackgroundResource(R.drawable.stu_oto_bg_down);
			}else{
				studentItemHolder.rl_bottom.setBackgroundResource(R.drawable.stu_oto_bg_mid);
			}
			// A one-to-one student shows "一对一" in the number view. With a service tag only, the
			// number view is hidden. With neither, the whole sign row is hidden.
			if(model.isSolo == 1){
				studentItemHolder.number.setVisibility(View.VISIBLE);
				studentItemHolder.number.setText("一对一"); // 学号
				studentItemHolder.rl_sign.setVisibility(View.VISIBLE);
			}else if(!TextUtils.isEmpty(model.serviceTag)){
				studentItemHolder.rl_sign.setVisibility(View.VISIBLE);
				studentItemHolder.number.setVisibility(View.GONE); // 学号
			}else{
				studentItemHolder.rl_sign.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(model.serviceTag)){
				Log.d("SortStudentAdapter", model.serviceTag);
				// isSolo is passed as the chip type. Type 0 removes the first chip's left margin.
				initDutyView(studentItemHolder, model.serviceTag,model.isSolo); // 标签：
			}else{
				initDutyView(studentItemHolder, "",model.isSolo);
			}
		}
		// An empty avatar resets to the default image so that a recycled row does not keep the
		// previous student's picture.
		if(!TextUtils.isEmpty(model.avatar)){
			mContext.displayImg(studentItemHolder.avatar, model.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
		}else{
			studentItemHolder.avatar.setImageResource(R.drawable.yjy_img_head_portrait);
		}
		// Gender 1 shows the boy icon, 2 the girl icon, and any other value the empty icon.
		if (model.gender == 1) {
			studentItemHolder.sex.setImageResource(R.drawable.py_exam_ico_boy_small);
		} else if (model.gender == 2) {
			studentItemHolder.sex.setImageResource(R.drawable.py_exam_ico_girl_small);
		}else{
			studentItemHolder.sex.setImageResource(R.drawable.student_empty);
		}
		// The last row hides its divider and shows the trailing spacer. Any other row hides its
		// divider when the next row starts a new section, for example row 1 in "A", "A", "B".
		if (position == mStudentListSize - 1){
			studentItemHolder.bottom_line.setVisibility(View.GONE);
			studentItemHolder.space_view.setVisibility(View.VISIBLE);
		}else{
			if( section!= getSectionForPosition(position + 1)){
				studentItemHolder.bottom_line.setVisibility(View.GONE);
			}else{
				studentItemHolder.bottom_line.setVisibility(View.VISIBLE);
			}
			studentItemHolder.space_view.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Only isBund values 1 and 0 change the views; any other value leaves the recycled row as it
	 * was. A bound student with status >= 0 shows the status as an integer score with a percent
	 * sign. A negative status shows an icon instead.
	 */
	private void changedState(StudentsItemsEntity model, StudentItemHolder viewHolder) {
		if(model.isBund == 1){//已绑定 学生
			if(model.status >= 0){
				viewHolder.tv_percent.setVisibility(View.VISIBLE);
				viewHolder.tv_score.setVisibility(View.VISIBLE);
				viewHolder.tv_score.setText(UtilMethod.fromFloatToInt(model.status));
				viewHolder.iv_state.setVisibility(View.GONE);
				// For example, a status of 45 is drawn in red and 50 in blue.
				if(model.status < 50){
					viewHolder.tv_score.setTextColor(Color.parseColor("#fe515d"));
					viewHolder.tv_percent.setTextColor(Color.parseColor("#fe515d"));
				}else{
					viewHolder.tv_score.setTextColor(Color.parseColor("#358cf8"));
					viewHolder.tv_percent.setTextColor(Color.parseColor("#358cf8"));
				}
			}else{
				viewHolder.iv_state.setVisibility(View.VISIBLE);
				viewHolder.tv_percent.setVisibility(View.GONE);
				viewHolder.tv_score.setVisibility(View.GONE);
				//根据不同状态设置图标
				if(model.status == -2){ // 作业
					viewHolder.iv_state.setBackgroundResource(R.drawable.yiduiyi_ico_homework);
				}else if(model.status == -3){ // 待批阅
					viewHolder.iv_state.setBackgroundResource(R.drawable.yiduiyi_ico_daipiyue);
				}else if(model.status == -4){ // 待做答
					viewHolder.iv_state.setBackgroundResource(R.drawable.yiduiyi_ico_daan);
				} else if (model.status == -1) { // 未提交
					viewHolder.iv_state.setBackgroundResource(R.drawable.stu_oto_bg_mid);
				} else{
					viewHolder.iv_state.setBackgroundResource(R.drawable.stu_oto_bg_mid);
				}
			}
			// The listener is cleared so that a recycled row that was unbound does not keep its
			// bind click.
			viewHolder.iv_state.setOnClickListener(null);
		}else if(model.isBund == 0){ // 未绑定 点击绑定
			viewHolder.iv_state.setVisibility(View.VISIBLE);
			viewHolder.tv_percent.setVisibility(View.GONE);
			viewHolder.tv_score.setVisibility(View.GONE);
			viewHolder.iv_state.setBackgroundResource(R.drawable.yiduiyi_ico_weibangdingxueji);
			// When the class is stopped, no bind listener is attached.
			if(!mIsStopClass ){
				viewHolder.iv_state.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The position comes from the tag set in getView.
						Log.d("SortStudentAdapter", "(int)v.getTag():" + (int)v.getTag());
						// Binding is allowed for the class master or when mSign is 2. Anyone else
						// gets a toast.
						if(mIsMaster || mSign == 2){ //班主任和一对一的老师可以操作绑定
							if(mInnerListener != null){
								mInnerListener.bind((int)v.getTag());
							}
						}else{
							Toast.makeText(mContext, "只有班主任才能绑定学生", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	}
	
	/**
	 * 发设置职务标签
	 */
	private void initDutyView(StudentItemHolder studentItemHolder,String studentDuty,int type) {
		// Old chips are removed first, because this runs on every rebind of a recycled row.
		studentItemHolder.ll_DutyLayout.removeAllViews();
		// Splits on a literal "|". For example, "班长|课代表" gives two chips. An empty string gives
		// one empty element, which is added hidden.
		String [] postions = studentDuty.split("\\|");
		for (int i = 0; i < postions.length; i++) {
			TextView view = new TextView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setText(postions[i]);
			if(TextUtils.isEmpty(studentDuty)){
				view.setVisibility(View.GONE);
			}
			view.setBackgroundResource(R.drawable.bj_img_numberimbg);
			view.setPadding(dp8, 0, dp8, 0);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(10);
			view.setTextColor(Color.parseColor("#7b7d8e"));
			// Only the first chip of type 0 has no left margin. Every other chip is indented by
			// dp8.
			if(i==0 && type == 0){
				params.setMargins(0, 0, 0, 0);
			}else{
				params.setMargins(dp8, 0, 0, 0);
			}
			studentItemHolder.ll_DutyLayout.addView(view, params);
		}
	}

	@Override
	public Object[] getSections() {
		// No section array is provided. Section values are character codes, not indexes into an
		// array.
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan for the first row whose upper-cased first letter equals the section code. It
		// returns -1 if no row matches. Since getView calls this for every row, a bind costs O(n).
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		String sortStr = mList.get(position).sortLetters;
		// The section is the character code of the first letter; for example, "A" gives 65. The
		// method throws if sortLetters is null or empty.
		return sortStr.charAt(0);
	}

	/**
	 * Holds one row's child views so they are looked up only once per inflated row.
	 */
	private final static class StudentItemHolder {
		TextView group;
		ImageView sex;
		TextView name;
		TextView number;
		ImageView avatar;
		RelativeLayout rl_group;
		RelativeLayout rl_bottom;
		ImageView iv_state;
		RelativeLayout rl_state;
		TextView tv_percent;
		TextView tv_score;
		View bottom_line;
		Space space_view;
		RelativeLayout rl_sign;
		LinearLayout ll_DutyLayout;
	}
}
