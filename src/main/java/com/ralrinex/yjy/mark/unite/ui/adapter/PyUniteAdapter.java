/*
 * Lists marked items for a PyUniteActivity in one of two modes chosen by taskType. Mode 1 shows
 * judged small items with a part/question label, item id, score, and a marker for the current
 * judge log. Any other mode shows task items numbered down from a total. The constructor used
 * fixes the mode and which lists are filled. Labels also read totals from PyUniteUI and the
 * activity's filter state, group position and judge log id. setGoOnItem applies the same part
 * arithmetic to the item after the last one and stores the label for getGoOnItem.
 */
package com.ralrinex.yjy.mark.unite.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteGroupListInfo;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteUnbaseTaskListInfo;
import com.ralrinex.yjy.mark.unite.model.liankao.SmallItem;
import com.ralrinex.yjy.mark.unite.ui.PyUniteUI;
import com.ralrinex.yjy.mark.unite.ui.SizeController;

import java.util.List;

public class PyUniteAdapter extends BaseAdapter{

	private PyUniteActivity context;
	private List<SmallItem> list_pyUniteJudgeSmallListBean;
	private List<PyUniteUnbaseTaskListInfo.TaskItem> list_unBaseSmall;
	private List<PyUniteGroupListInfo.GroupItem> list_group;
	
	/**
	 * The first constructor keeps this default; the second sets it from its argument.
	 */
	private int taskType = 1;//1判题
	/**
	 * Reloaded from PyUniteUI.base_totalNum on each mode-1 bind and in setGoOnItem, so it always
	 * reflects the shared total at that moment.
	 */
	private int judgeSmallNum;//判题列表的总题数
	/**
	 * Stays null until setGoOnItem runs.
	 */
	private String goOnItem;
	
	public PyUniteAdapter(PyUniteActivity context, List<SmallItem> list_pyUniteJudgeSmallListBean, List<PyUniteGroupListInfo.GroupItem> list_group) {
		this.context = context;
		this.list_pyUniteJudgeSmallListBean = list_pyUniteJudgeSmallListBean;
		this.list_group = list_group;
	}
	public PyUniteAdapter(PyUniteActivity context, List<PyUniteUnbaseTaskListInfo.TaskItem> list_unBaseSmall, int taskType) {
		this.context = context;
		this.list_unBaseSmall = list_unBaseSmall;
		this.taskType = taskType;
	}

	@Override
	public int getCount() {
		int count = 0;
		// Only the list belonging to the current mode is counted; a null or empty list gives 0.
		if(taskType==1){
			if(list_pyUniteJudgeSmallListBean!=null&&list_pyUniteJudgeSmallListBean.size()>0){
				count = list_pyUniteJudgeSmallListBean.size();
			}
		}else{
			if(list_unBaseSmall!=null&&list_unBaseSmall.size()>0){
				count = list_unBaseSmall.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// The returned object's type depends on the mode, so callers must cast according to
		// taskType.
		return taskType==1?list_pyUniteJudgeSmallListBean.get(position):list_unBaseSmall.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Both modes share one layout and holder, so any recycled view fits either mode.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_mark_pyunite_item, null);
			viewHolder = new ViewHolder();
			viewHolder.pyunite_left_tv_realId = (TextView)convertView.findViewById(R.id.pyunite_left_tv_realId);
			viewHolder.pyunite_left_tv_realScore = (TextView)convertView.findViewById(R.id.pyunite_left_tv_realScore);
			viewHolder.pyunite_left_tv_realTiHao = (TextView)convertView.findViewById(R.id.pyunite_left_tv_realTiHao);
			viewHolder.pyunite_left_rl_item = (RelativeLayout)convertView.findViewById(R.id.pyunite_left_rl_item);
			viewHolder.iv_left = (ImageView)convertView.findViewById(R.id.iv_left);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		if(taskType==1){
			SmallItem bean = list_pyUniteJudgeSmallListBean.get(position);
			// Unfiltered rows derive their label from position, counting back from the base total;
			// filtered rows use the part and index stored on the item.
			if(!context.isFilterState){
				judgeSmallNum = PyUniteUI.base_totalNum;
				// The part size comes from the group currently selected in the activity, passed
				// through SizeController.partSize.
				int smallsPerPart = SizeController.partSize(list_group.get(context.getGroupPosition()).smallsPerPart);
				int pos = judgeSmallNum-position;
				int tiMu;
				int part;
				// Example: with a total of 10 and 4 items per part, position 0 gives pos 10, which
				// is question 2 of part 3; pos 8 divides evenly and gives question 4 of part 2
				// rather than question 0.
				if(pos%smallsPerPart==0){
					tiMu = smallsPerPart;
					part = pos/smallsPerPart;
				}else{
					tiMu = pos%smallsPerPart;
					part = pos/smallsPerPart+1;
				}
				viewHolder.pyunite_left_tv_realTiHao.setText("第"+part+"份/"+tiMu+"题");
			}else{
				viewHolder.pyunite_left_tv_realTiHao.setText("第"+bean.partId+"份/"+bean.indexId+"题");
			}
			viewHolder.pyunite_left_tv_realId.setText(""+bean.itemInfoId);
			// A whole score is shown without decimals, so 7.0 shows as 7, while 7.5 shows as 7.5.
			float score_float = bean.score;
			int score_int = (int) score_float;
			if(score_int==score_float){
				viewHolder.pyunite_left_tv_realScore.setText(""+score_int);
			}else{
				viewHolder.pyunite_left_tv_realScore.setText(""+score_float);
			}
			// An abnormal flag of 1 overwrites the score text just set.
			if(bean.isAbnormal==1){
				viewHolder.pyunite_left_tv_realScore.setText("异常");
			}
			// The marker shows only on the row whose judgeLogId equals the activity's current one.
			if(bean.judgeLogId==context.getJudgeLogId()){
				viewHolder.iv_left.setVisibility(View.VISIBLE);
			}else{
				viewHolder.iv_left.setVisibility(View.GONE);
			}
		}else{
			// Task rows count down from PyUniteUI.unBase_totalNum: with a total of 20, position 0
			// shows 20 and position 3 shows 17.
			int count = PyUniteUI.unBase_totalNum;
			count -= position;
			viewHolder.pyunite_left_tv_realTiHao.setText(""+count);
			viewHolder.pyunite_left_tv_realId.setText(""+list_unBaseSmall.get(position).itemInfoId);
			float score_float = list_unBaseSmall.get(position).score;
			int score_int = (int) score_float;
			if(score_int==score_float){
				viewHolder.pyunite_left_tv_realScore.setText(""+score_int);
			}else{
				viewHolder.pyunite_left_tv_realScore.setText(""+score_float);
			}
			if(list_unBaseSmall.get(position).isAbnormal==1){
				viewHolder.pyunite_left_tv_realScore.setText("异常");
			}
		}
		return convertView;
	}
	static class ViewHolder{
		TextView pyunite_left_tv_realTiHao;
		TextView pyunite_left_tv_realId;
		TextView pyunite_left_tv_realScore;
		RelativeLayout pyunite_left_rl_item;
		ImageView iv_left;
	}
	
	public String getGoOnItem() {
		return goOnItem;
	}
	
	//设置继续上次评阅记录对应的文本
	public void setGoOnItem() {
		// Reads list_group, which only the first constructor sets, so this belongs to judge-mode
		// adapters.
		judgeSmallNum = PyUniteUI.base_totalNum;
		int smallsPerPart = SizeController.partSize(list_group.get(context.getGroupPosition()).smallsPerPart);
		// Uses the position just past the base total: with a total of 10 and 4 per part, pos is
		// 11, giving question 3 of part 3.
		int pos = judgeSmallNum+1;
		int tiMu;
		int part;
		if(pos%smallsPerPart==0){
			tiMu = smallsPerPart;
			part = pos/smallsPerPart;
		}else{
			tiMu = pos%smallsPerPart;
			part = pos/smallsPerPart+1;
		}
		goOnItem = "第"+part+"份/"+tiMu+"题";
	}
}
