/*
 * Feeds a ListView with three kinds of rows built from one flat list of WrongQuesToPeopleBean,
 * choosing each row's kind from the bean's type field: 1 a title row, 2 a question or option row
 * with an arrow and a count of people, and 3 a student row with avatar and score. getItemViewType
 * turns type 1..3 into view types 0..2, so the list only hands getView a recycled row of the same
 * kind, whose ViewHolder then has the fields that kind needs. fullScore sets the pass line used to
 * colour student scores.
 */
package com.ralrinex.yjy.mark.exam.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.control.exam_topic_detail.WrongQuesToPeopleBean;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.mark.unite.widget.PinnedSectionListView;

import java.util.List;

/***
 * 带悬浮效果的adapter
 */
public class MyPinnedListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	private BaseActivity mContext;
	private List<WrongQuesToPeopleBean> bean;
	private int launchType;
	private float fullScore;
	
	public MyPinnedListAdapter(BaseActivity context, List<WrongQuesToPeopleBean> peopleBeen, int launchType, float fullScore){
		this.mContext = context;
		this.bean = peopleBeen;
		this.launchType = launchType;
		// A full score of zero is replaced by 100, so the pass line for row colouring is always
		// derived from a non-zero total.
		if(fullScore == 0)
			this.fullScore = 100;
		else
			this.fullScore = fullScore;
	}
	
	@Override
	public int getCount() {
		return bean.size();
	}

	@Override
	public WrongQuesToPeopleBean getItem(int position) {
		return bean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Bean types 1, 2 and 3 become view types 0, 1 and 2, matching the count of 3 above; for
     * example a type 3 student row gets view type 2. A position past the end of the list falls
     * back to 0.
     */
    @Override
    public int getItemViewType(int position) {//返回3种值
        return position >= bean.size() ? 0 : getItem(position).type - 1;
    }

    /**
     * View type 1 is bean type 2 (type minus one), so the question or option rows are the ones the
     * PinnedSectionListView pins.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = bean.get(position).type;
		
		ViewHolder holder = null;
		// A new row is inflated with the layout and fixed height for its type, and only that
		// type's holder fields are looked up; the others stay null. Reusing a holder is therefore
		// correct only because rows are recycled within one view type.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case 1:
				convertView = View.inflate(mContext, R.layout.stat_exam_list_title, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UtilMethod.dipToPixel(mContext, 32)));
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);//本层级的title
				break;
			case 2:
				convertView = View.inflate(mContext, R.layout.stat_exam_list_level1, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UtilMethod.dipToPixel(mContext, 48)));
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_stat_examlist1_left);//题目的title
				holder.tv_total_num = (TextView) convertView.findViewById(R.id.tv_stat_examlist1_right);//答错人数
				holder.iv_open_falg = (ImageView) convertView.findViewById(R.id.iv_stat_examlist1_left);//箭头
				holder.iv_judge_sign = (ImageView) convertView.findViewById(R.id.iv_judge_sign);
				holder.iv_right_answer = (ImageView) convertView.findViewById(R.id.iv_right_answer);
				break;
			case 3:
				convertView = View.inflate(mContext, R.layout.stat_exam_list_level2, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UtilMethod.dipToPixel(mContext, 64)));
				holder.tv_student_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_student_score = (TextView) convertView.findViewById(R.id.tv_score);
				holder.tv_score_right = (TextView)convertView.findViewById(R.id.tv_score_right);
				holder.iv_student = (ImageView) convertView.findViewById(R.id.iv_student);
				break;
			default:
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		switch (type) {
		case 1:
			holder.tv_title.setText(bean.get(position).name);
			break;
		case 2:
			// The arrow points down while the row is expanded and right while it is collapsed.
			if(bean.get(position).isOpen == true){
				holder.iv_open_falg.setBackgroundResource(R.drawable.py_exam_ico_arrow_dwon);
			}else{
				holder.iv_open_falg.setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
			}
			
			if(bean.get(position).isRightAnswer){
				holder.iv_right_answer.setVisibility(View.VISIBLE);
			}else{
				holder.iv_right_answer.setVisibility(View.GONE);
			}
			
			// Both the judge sign and the title are hidden first, because a recycled row may still
			// show whichever one its previous bean used; the branch below then shows exactly one
			// of them.
			holder.iv_judge_sign.setVisibility(View.GONE);
			holder.tv_title.setVisibility(View.GONE);
				
			//判断题需要特殊处理
			if(bean.get(position).topicStructure == 5){//正确：A  错误：B
				holder.iv_judge_sign.setVisibility(View.VISIBLE);
				// A null or empty name, or any name other than "A", shows the wrong sign; only "A"
				// shows the right sign.
				if(UtilMethod.isNull(bean.get(position).name) || !bean.get(position).name.equals("A")){
					holder.iv_judge_sign.setImageResource(R.drawable.py_exam_ico_wrongsign);
				}else{
					holder.iv_judge_sign.setImageResource(R.drawable.py_exam_ico_rightsign);
				}
			}else{//非判断题
				holder.tv_title.setVisibility(View.VISIBLE);
				holder.tv_title.setText(""+bean.get(position).name);
			}
			
			holder.tv_total_num.setText(UtilMethod.floatToInt(bean.get(position).studentNum)+"人");
			break;
		case 3:
			holder.tv_student_name.setText(""+bean.get(position).name);
			
			if (!UtilMethod.isNull(bean.get(position).avatar)) {
				mContext.displayImg(holder.iv_student, bean.get(position).avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
			}else{
				holder.iv_student.setImageResource(R.drawable.yjy_img_head_portrait);
			}
			
			// With launchType 0, studentNum is shown as a score followed by 分. Any other value
			// shows it cast to int as a percentage, so 87.6 is shown as "87%".
			if(launchType == 0){
				holder.tv_student_score.setText(UtilMethod.getScore(bean.get(position).studentNum));
				holder.tv_score_right.setText("分");
			}else{
				holder.tv_student_score.setText(""+(int)bean.get(position).studentNum);
				holder.tv_score_right.setText("%");
			}
			
			// 不及格显示为红色
			if(bean.get(position).studentNum < UtilsMethods.getPassScore(fullScore)){
				holder.tv_student_score.setTextColor(mContext.getResources().getColor(R.color.color_fe515d));
				holder.tv_score_right.setTextColor(mContext.getResources().getColor(R.color.color_fe515d));
			}else{
				holder.tv_student_score.setTextColor(mContext.getResources().getColor(R.color.color_232642));
				holder.tv_score_right.setTextColor(mContext.getResources().getColor(R.color.color_232642));
			}
			break;
		}
		
		return convertView;
	}
	
	/**
	 * Holds the union of the views for all three row kinds; each instance fills only the subset
	 * for the type it was created with.
	 */
	class ViewHolder {
		public TextView tv_title;
		public TextView tv_student_name;
		public TextView tv_student_score;
		public TextView tv_score_right;
		public ImageView iv_student;
		public TextView tv_total_num;
		public ImageView iv_open_falg;
		public ImageView iv_judge_sign;
		public ImageView iv_right_answer;
	}
}
