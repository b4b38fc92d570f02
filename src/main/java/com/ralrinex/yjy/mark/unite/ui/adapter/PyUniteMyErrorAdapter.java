/*
 * Shows one row per PyUniteUnBaseInfoBean.TaskItem, with the teacher it went to, the topic name,
 * item id, final score and abnormal reason. Rows alternate between two background colours by
 * position. Two flags pick images: an isJudged of 0 replaces the score text with an image, and a
 * toTeacherIsLeader of 1 shows an extra marker. Every field is read from the list on each bind, so
 * rows follow the list's current content.
 */
package com.ralrinex.yjy.mark.unite.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteUnBaseInfoBean;

import java.util.List;

public class PyUniteMyErrorAdapter extends BaseAdapter{

	private List<PyUniteUnBaseInfoBean.TaskItem> list;
	private Context context;
	
	
	public PyUniteMyErrorAdapter(List<PyUniteUnBaseInfoBean.TaskItem> list,
			Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null or empty list gives zero rows.
		if(list!=null&&list.size()>0){
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_mark_myerror_item, null);
			viewHolder = new ViewHolder();
			viewHolder.pyunite_myerror_tv_real_dealName= (TextView)convertView.findViewById(R.id.pyunite_myerror_tv_real_dealName);
			viewHolder.pyunite_myerror_tv_real_exception = (TextView) convertView.findViewById(R.id.pyunite_myerror_tv_real_exception);
			viewHolder.pyunite_myerror_tv_real_id = (TextView) convertView.findViewById(R.id.pyunite_myerror_tv_real_id);
			viewHolder.pyunite_myerror_tv_real_result = (TextView) convertView.findViewById(R.id.pyunite_myerror_tv_real_result);
			viewHolder.pyunite_myerror_tv_real_tiHao = (TextView) convertView.findViewById(R.id.pyunite_myerror_tv_real_tiHao);
			viewHolder.pyunite_myerror_iv_real_result= (ImageView)convertView.findViewById(R.id.pyunite_myerror_iv_real_result);
			viewHolder.pyunite_myerror_iv_real_zuZhang = (ImageView) convertView.findViewById(R.id.pyunite_myerror_iv_real_zuZhang);
			viewHolder.pyunite_myerror_rl_all = (RelativeLayout) convertView.findViewById(R.id.pyunite_myerror_rl_all);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder )convertView.getTag();
		}
		// These three text fields are trimmed before display, so each must be non-null, because
		// trim is called on it directly.
		viewHolder.pyunite_myerror_tv_real_dealName.setText(list.get(position).toTeacher.trim());
		viewHolder.pyunite_myerror_tv_real_tiHao.setText(list.get(position).topicName.trim());
		// The final score is turned to text by UtilMethod.fromFloatToInt before display.
		String score = UtilMethod.fromFloatToInt(list.get(position).finalScore);
		viewHolder.pyunite_myerror_tv_real_result.setText(score);
		viewHolder.pyunite_myerror_tv_real_id.setText(""+list.get(position).itemInfoId);
		viewHolder.pyunite_myerror_tv_real_exception.setText(list.get(position).abnormalReason.trim());
		// Odd positions get a tinted background and even ones white, set on every bind so recycled
		// rows do not carry the wrong stripe.
		if(position%2==1){
			viewHolder.pyunite_myerror_rl_all.setBackgroundColor(Color.parseColor("#f8f9fa"));
		}else{
			viewHolder.pyunite_myerror_rl_all.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// An isJudged of 0 hides the score and shows the result image instead; any other value
		// shows the score.
		if(list.get(position).isJudged==0){
			viewHolder.pyunite_myerror_iv_real_result.setVisibility(View.VISIBLE);
			viewHolder.pyunite_myerror_tv_real_result.setVisibility(View.GONE);
		}else{
			viewHolder.pyunite_myerror_iv_real_result.setVisibility(View.GONE);
			viewHolder.pyunite_myerror_tv_real_result.setVisibility(View.VISIBLE);
		}
		// Only a value of 1 shows the leader marker; every other value hides it.
		if(list.get(position).toTeacherIsLeader==1){
			viewHolder.pyunite_myerror_iv_real_zuZhang.setVisibility(View.VISIBLE);
		}else{
			viewHolder.pyunite_myerror_iv_real_zuZhang.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Keeps the row's views found once at inflate time, so rebinding avoids repeated findViewById
	 * calls.
	 */
	static class ViewHolder{
		TextView pyunite_myerror_tv_real_tiHao;
		TextView pyunite_myerror_tv_real_id;
		TextView pyunite_myerror_tv_real_result;
		TextView pyunite_myerror_tv_real_exception;
		TextView pyunite_myerror_tv_real_dealName;
		ImageView pyunite_myerror_iv_real_result;
		ImageView pyunite_myerror_iv_real_zuZhang;
		RelativeLayout pyunite_myerror_rl_all;
	}
}
