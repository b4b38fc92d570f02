/*
 * Lists groups by name, one text row per GroupItem, reusing row views through a tagged holder.
 */
package com.ralrinex.yjy.mark.unite.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteGroupListInfo;

import java.util.List;

public class PyUniteLeftGroupAdapter extends BaseAdapter{

	private List<PyUniteGroupListInfo.GroupItem> list_group;
	private Context context;

	public PyUniteLeftGroupAdapter(List<PyUniteGroupListInfo.GroupItem> list_group,
			Context context) {
		this.list_group = list_group;
		this.context = context;
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null or empty list gives zero rows, so the adapter can be built before the groups are
		// loaded.
		if(list_group!=null&&list_group.size()>0){
			count = list_group.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the GroupItem itself as an Object, so callers cast it back.
		return list_group.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_mark_pyunite_groupname_item, null);
			viewHolder.pyunite_tv_groupName = (TextView)convertView.findViewById(R.id.pyunite_tv_groupName);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// The name is set on every bind because a recycled row still shows the previous group's
		// name.
		viewHolder.pyunite_tv_groupName.setText(list_group.get(position).groupName);
		
		return convertView;
	}
	
	static class ViewHolder{
		TextView pyunite_tv_groupName;
	}
}
