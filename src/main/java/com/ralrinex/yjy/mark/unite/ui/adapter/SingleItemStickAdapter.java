/*
 * Draws one numbered row per entry of list, labelled 1, 2, 3 and so on; the float values
 * themselves only set the row count and are never displayed. When list_tag is present, a zero tag
 * gives the py_unite_btn_full background and any other tag gives py_unite_img_disstep. Without
 * tags, only the first row gets py_unite_btn_full.
 */
package com.ralrinex.yjy.mark.unite.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;

import java.util.List;

/** 分步阅订正的适配器 */
public class SingleItemStickAdapter extends BaseAdapter {

	private Context context;
	private List<Float> list;
	private List<Integer> list_tag;

	public SingleItemStickAdapter(List<Float> list,Context context, List<Integer> list_tag) {
		this.list = list;
		this.list_tag = list_tag;
		this.context = context;
	}
	
	
	@Override
	public int getCount() {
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

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_mark_pyunite_sv_singitem, null);
			viewHolder = new ViewHolder();
			viewHolder.pyunite_iv_item_step = (ImageView) convertView.findViewById(R.id.pyunite_iv_item_step);
			viewHolder.pyunite_tv_item_step = (TextView) convertView.findViewById(R.id.pyunite_tv_item_step);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Labels are 1-based, so position 0 shows 1.
		viewHolder.pyunite_tv_item_step.setText(""+(position+1));
		
		if(!UtilsMethods.IsNull(list_tag)){
			// Positions past the end of list_tag set no background and keep whatever one the
			// recycled view already has.
			if(list_tag.size() > position){
				if(list_tag.get(position) != 0){
					viewHolder.pyunite_iv_item_step.setBackgroundResource(R.drawable.py_unite_img_disstep);
				}else{
					viewHolder.pyunite_iv_item_step.setBackgroundResource(R.drawable.py_unite_btn_full);
				}
			}
		}else{
			// With no tags, every row after the first is drawn as py_unite_img_disstep.
			if(position != 0){
				viewHolder.pyunite_iv_item_step.setBackgroundResource(R.drawable.py_unite_img_disstep);
			}else{
				viewHolder.pyunite_iv_item_step.setBackgroundResource(R.drawable.py_unite_btn_full);
			}
		}
		
		return convertView;
	}

	static class ViewHolder{
		public ImageView pyunite_iv_item_step;
		public TextView pyunite_tv_item_step;
	}
}
