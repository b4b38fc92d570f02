/*
 * Backs a ListView of per-step scores held as a List<Float>, drawing each as a score label with
 * add, subtract and delete buttons; tapping the label opens a picker of half-point values. Every
 * handler edits the caller's list in place, calls notifyDataSetChanged() to redraw, and then calls
 * lateInitScoreFull(). That method sums all entries into the static total label on PyUniteUI and
 * colours it by comparison with PyUniteUI.score_float. Because the list is the caller's own
 * reference, its edits are visible to whoever passed it in.
 */
package com.ralrinex.yjy.mark.unite.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.util.GradePicker;
import com.ralrinex.yjy.classes.util.GradePickerDialog;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.ui.PyUniteUI;

import java.util.ArrayList;
import java.util.List;

public class RightSubStepAdapter extends BaseAdapter {

	private Context context;
	private List<Float> list;
	/**
	 * Static, so shared by every instance; the delete handler sets it to true when exactly one
	 * step remains after a removal and to false otherwise.
	 */
	public static boolean isOnlyOne = false;
	/**
	 * Each edit sets this list's transcript mode to TRANSCRIPT_MODE_NORMAL before the redraw.
	 */
	private ListView mLv;
	
	public RightSubStepAdapter(List<Float> list,Context context, ListView mLv) {
		this.list = list;
		this.context = context;
		this.mLv = mLv;
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return (null!=list&&list.size()>0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * Kept as a field rather than a local, so it always refers to the row most recently bound;
	 * each getView call overwrites it before use.
	 */
	ViewHolder viewHolder;
	
	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_mark_pyunite_substep, null);
			viewHolder = new ViewHolder();
			viewHolder.pyunite_rightsubStep_tv_score = (TextView) convertView.findViewById(R.id.pyunite_rightsubStep_tv_score);
			viewHolder.pyunite_rightsubStep_btn_delete = (ImageButton) convertView.findViewById(R.id.pyunite_rightsubStep_btn_delete);
			viewHolder.pyunite_rightsubStep_btn_cut = (ImageButton) convertView.findViewById(R.id.pyunite_rightsubStep_btn_cut);
			viewHolder.pyunite_rightsubStep_btn_add = (ImageButton) convertView.findViewById(R.id.pyunite_rightsubStep_btn_add);
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		String score_int = UtilMethod.fromFloatToInt(list.get(position));
		viewHolder.pyunite_rightsubStep_tv_score.setText(score_int+"分");
		// The first step has no delete button; the explicit VISIBLE branch is needed because a
		// view recycled from position 0 would otherwise stay hidden.
		if(position == 0){
			viewHolder.pyunite_rightsubStep_btn_delete.setVisibility(View.GONE);
		}else{
			viewHolder.pyunite_rightsubStep_btn_delete.setVisibility(View.VISIBLE);
		}
		
		//点击出现分值选择列表
		viewHolder.pyunite_rightsubStep_tv_score.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!UtilMethod.isFastDoubleClick()){
					// Rebuilds the picker values from scratch in half-point steps up to the full
					// score. With score_float 3 the loop runs 6 times and yields strings for 0.5
					// through 3; with 2.7 the cast truncates 5.4 to 5, so the last value is 2.5.
					list_score.clear();
					float sum = 0;
					for (int i = 0; i < (int) (PyUniteUI.score_float * 2); i++) {
						sum += 0.5;
						list_score.add(UtilMethod.fromFloatToInt(sum));
					}
					// Published through the static GradePicker.mScore, which showGradeDialog scans
					// to preselect the current value, so it has to be set before that call.
					GradePicker.mScore = list_score.toArray(new String[list_score.size()]);
					showGradeDialog(5,position);
				}
			}
		});
		
		//点击删除分步列表
		viewHolder.pyunite_rightsubStep_btn_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position was captured when this row was bound. Removing an entry shifts the
				// later entries down, and notifyDataSetChanged rebinds the visible rows with fresh
				// positions.
				list.remove(position);
				if(list.size()==1){
					isOnlyOne  = true;
				}else{
					isOnlyOne  = false;
				}
				mLv.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
				notifyDataSetChanged();
				lateInitScoreFull();
			}
		});
		
		//添加分值
		viewHolder.pyunite_rightsubStep_btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds half a point, clamped to PyUniteUI.score_float: with a full score of 3, a
				// value of 2.5 becomes 3, and 3 stays 3.
				float setScore = list.get(position) + 0.5f;
				if(setScore <= PyUniteUI.score_float){
					list.set(position, setScore);
				}else{
					list.set(position, PyUniteUI.score_float);
				}
				mLv.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
				notifyDataSetChanged();
				lateInitScoreFull();
			}
		});
		
		//减少分值
		viewHolder.pyunite_rightsubStep_btn_cut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subtracts half a point only while the value is above 0.5, so a value on the
				// half-point grid never drops below 0.5: 1.0 becomes 0.5, and 0.5 is left as is.
				float setScore = list.get(position) - 0.5f;
				if(list.get(position) > 0.5){
					list.set(position, setScore);
				}
				mLv.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
				notifyDataSetChanged();
				lateInitScoreFull();
			}
		});
		
		return convertView;
	}
	
	/**
	 * 动态改变总分
	 */
	private void lateInitScoreFull(){
		// Totals all steps. The total turns color_fe515d when it exceeds the full score and
		// color_232642 otherwise; for example, steps of 2 and 1.5 against a full score of 3 total
		// 3.5 and show in color_fe515d.
		float sumScore = 0;
		for (int i = 0; i < list.size(); i++) {
			sumScore += list.get(i);
		}
		Log.e("RightSubStep===>分布阅总分：", sumScore + "分" + PyUniteUI.score_float);
		PyUniteUI.pyunite_rightsubStep_tv_setModel.setText(UtilMethod.fromFloatToInt(sumScore));
		if (sumScore > PyUniteUI.score_float) {
			PyUniteUI.pyunite_rightsubStep_tv_setModel.setTextColor(context.getResources().getColor(R.color.color_fe515d));
		} else {
			PyUniteUI.pyunite_rightsubStep_tv_setModel.setTextColor(context.getResources().getColor(R.color.color_232642));
		}
	}
	
	/**
	 * Rebuilt on each score tap in the same order as GradePicker.mScore. The dialog callback
	 * indexes it with the picked position.
	 */
	List<String> list_score = new ArrayList<String>();
	/** 显示分值光棒 **/
	private void showGradeDialog(int position, final int pos) {
		GradePickerDialog d_grade = new GradePickerDialog(context, position);
		d_grade.setOnDateTimeSetListener(new GradePickerDialog.OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog dialog, int position) {
				Log.e("RightSubStepAdapter", "position+++==>" + position + list_score.get(position));
				// The picked index selects the matching string, which is parsed back to a float
				// and written into row pos.
				list.set(pos, Float.parseFloat(list_score.get(position)));
				notifyDataSetChanged();
				lateInitScoreFull();
			}
		});
		// Preselects the entry whose parsed value equals the row's current score. If no entry
		// matches, for example a value outside the rebuilt range, the dialog keeps its default
		// selection.
		float setFullScore = list.get(pos);
		for (int i = 0; i < GradePicker.mScore.length; i++) {
			if (setFullScore == Float.valueOf(GradePicker.mScore[i])) {
				d_grade.setPickPosition(i);
				d_grade.setPosition(i);
				break;
			}
		}
		d_grade.show();
	}


	/**
	 * Caches a row's score label and its three buttons so that recycled rows reuse them.
	 */
	static class ViewHolder{
		public TextView pyunite_rightsubStep_tv_score;
		public ImageButton pyunite_rightsubStep_btn_delete;
		public ImageButton pyunite_rightsubStep_btn_cut;
		public ImageButton pyunite_rightsubStep_btn_add;
	}
}
