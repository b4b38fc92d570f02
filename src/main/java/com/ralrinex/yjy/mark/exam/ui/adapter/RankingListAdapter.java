/*
 * Shows a ranking list in rows of fixed 48dp height. Row backgrounds alternate by position. Each
 * row shows the name, the score, a gender icon and a column that holds either the total rank or
 * the class name, depending on flag. Ranks 1 to 3 show a medal image in the leading slot, and any
 * other rank shows its number there.
 */
package com.ralrinex.yjy.mark.exam.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.adapter.MatterViewHolder;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.model.RankingListItemBean;

import java.util.List;

public class RankingListAdapter extends BaseAdapter implements View.OnClickListener {
	private List<RankingListItemBean> list_ranking;
	private Context mContext;
	/**
	 * A value of 0 puts totalRank in the class column; any other value puts className there.
	 */
	private int flag;// 传入一个标志 区分是全年级还是班级 在listItem中显示班级/名次

	public RankingListAdapter(Context context, List<RankingListItemBean> list_ranking, int flag) {
		this.list_ranking = list_ranking;
		this.mContext = context;
		this.flag=flag;
	}

	@Override
	public int getCount() {
		return list_ranking.size();
	}

	@Override
	public Object getItem(int position) {
		return list_ranking.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("position",""+position);

			// Layout params are set only when a row is first inflated; a recycled row keeps the
			// 48dp height it already has.
			if(convertView==null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.ranking_list_item, null);
				setParams(convertView);
			}

		//偶数行时浅色
		if(position % 2 == 0){
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_f8f9fa));//颜色
		}
		ImageView iv_ranking_item_left = MatterViewHolder.get(convertView, R.id.iv_ranking_item_left);
		TextView tv_ranking_item_left = MatterViewHolder.get(convertView, R.id.tv_ranking_item_left);
		TextView tv_ranking_item_name = MatterViewHolder.get(convertView, R.id.tv_ranking_item_name);
		TextView tv_ranking_item_point = MatterViewHolder.get(convertView, R.id.tv_ranking_item_point);
		ImageView tv_ranking_item_sex=MatterViewHolder.get(convertView, R.id.tv_ranking_item_sex);
		TextView tv_ranking_item_class = MatterViewHolder.get(convertView, R.id.tv_ranking_item_class);

		tv_ranking_item_name.setText(list_ranking.get(position).name);
		tv_ranking_item_point.setText(UtilMethod.getScore(list_ranking.get(position).score));
		if(flag == 0) {
			tv_ranking_item_class.setText(""+ list_ranking.get(position).totalRank);
		}else {
			tv_ranking_item_class.setText(list_ranking.get(position).className);
		}
			//男女性别
		if(list_ranking.get(position).gender==2){
			tv_ranking_item_sex.setVisibility(View.VISIBLE);
			tv_ranking_item_sex.setBackgroundResource(R.drawable.py_exam_ico_girl_small);//女生
		}else if( list_ranking.get(position).gender==1){
			tv_ranking_item_sex.setVisibility(View.VISIBLE);
			tv_ranking_item_sex.setBackgroundResource(R.drawable.py_exam_ico_boy_small);//男生
		}else{
			tv_ranking_item_sex.setVisibility(View.GONE);
		}

		setRankingData(list_ranking.get(position).rank,iv_ranking_item_left,tv_ranking_item_left);//设置排名在前三的数据

		return convertView;
	}

	/**
	 * 设置行高
	 * @param convertView
	 */
	private void setParams(View convertView) {
		int dp48 = UtilMethod.dipToPixel(mContext, 48);//行高
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp48);
		convertView.setLayoutParams(lp);
	}

	/**
	 * 设置排名数据
	 * 
	 * @param rank
	 */
	private void setRankingData(int rank,ImageView imgView,TextView texView) {
		// Image and text swap visibility using INVISIBLE rather than GONE, so the leading slot
		// keeps its width either way. For example, rank 2 shows the second-place image, while rank
		// 7 (or 0) shows the text "7" (or "0").
		switch (rank) {
		case 1:
			texView.setVisibility(View.INVISIBLE);
			imgView.setVisibility(View.VISIBLE);
			imgView.setImageResource(R.drawable.py_exam_ico_first);
			break;
		case 2:
			texView.setVisibility(View.INVISIBLE);
			imgView.setVisibility(View.VISIBLE);
			imgView.setImageResource(R.drawable.py_exam_ico_second);
			break;
		case 3:
			texView.setVisibility(View.INVISIBLE);
			imgView.setVisibility(View.VISIBLE);
			imgView.setImageResource(R.drawable.py_exam_ico_third);
			break;
		default:

			imgView.setVisibility(View.INVISIBLE);
			texView.setVisibility(View.VISIBLE);
			texView.setText(""+rank);
			break;
		}

	}

	@Override
	public void onClick(View v) {
	}
}
