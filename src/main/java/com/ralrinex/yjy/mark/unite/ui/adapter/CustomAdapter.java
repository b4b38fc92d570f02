/*
 * Feeds a PinnedSectionListView with a flat list of UeDetailWholeBean rows whose type field picks
 * the row's look: type 1 rows are fixed-height section headers that the list keeps pinned, and
 * type 2 rows are collapsible groups whose child lines are built from the row's beans list.
 * setData swaps the list and redraws, and getView reuses row views through tagged holders. Each
 * group's open state is kept in the row's isOpen flag rather than in the view, so it survives view
 * recycling.
 */
package com.ralrinex.yjy.mark.unite.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.model.UeDetailWholeBean;
import com.ralrinex.yjy.mark.unite.widget.PinnedSectionListView;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	/**
	 * Pixel heights for header rows and child lines, converted once from 32dp and 48dp so binding
	 * does not repeat the conversion.
	 */
	private int dp32,dp48;
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<UeDetailWholeBean> data;
	
	
	public CustomAdapter(Context context){
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		initParams();
		
	}
	
	/**
	 * Holds one row's view references; header rows fill only mTv1, while group rows fill mTv2,
	 * mIv2 and listLl.
	 */
	class HoldlerView{
		TextView mTv1,mTv2;
		ImageView mIv2;
		LinearLayout listLl;
	}
	
	private void initParams(){
		dp32 = UtilMethod.dipToPixel(mContext, 32);
		dp48 = UtilMethod.dipToPixel(mContext, 48);
	}
	
	public void setData(ArrayList<UeDetailWholeBean> data,ListView lv_task) {
		// The caller's list is kept by reference, so later changes to it appear at the next
		// redraw.
		this.data = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list reads as empty, so the list can be attached before setData is called.
		return data == null ? 0:data.size() ;
	}

	@Override
	public UeDetailWholeBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
	    // Must cover every value the type field takes, because the framework keeps one recycle
	    // pool per view type and getItemViewType returns that field unchanged.
	    return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}
	
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only header rows stay pinned at the top while the list scrolls.
		return viewType==1;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UeDetailWholeBean item = getItem(position);
		HoldlerView holder1 = null,holder2 = null;
		final int type = getItemViewType(position);
		// A view is inflated and tagged only when none can be recycled; a recycled view already
		// matches this type because views are pooled by getItemViewType.
		if(convertView==null){
			switch (type) {
			case 1:
				holder1 = new HoldlerView();
				convertView = inflater.inflate(R.layout.item_ue_detail_listtask_group, null);
				holder1.mTv1 = (TextView) convertView.findViewById(R.id.tv_ue_detial_task_groupname);
				// Header rows are forced to full width and 32dp high, using list-view layout
				// params because they sit directly in the list.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,dp32));
				convertView.setTag(holder1);
				break;
			case 2:
				holder2 = new HoldlerView();
				convertView = inflater.inflate(R.layout.ue_detail_task_ping, null);
				holder2.mTv2 = (TextView) convertView.findViewById(R.id.tv_ue_detail_task_ping);
				holder2.mIv2 = (ImageView) convertView.findViewById(R.id.iv_ue_detail_task_ping);
				holder2.listLl = (LinearLayout) convertView.findViewById(R.id.ll_ue_detail_rask2);
				convertView.setTag(holder2);
				break;
			default:
				break;
			}
		}else{
			switch (type) {
			case 1:
				holder1 = (HoldlerView) convertView.getTag();
				break;
			case 2:
				holder2 = (HoldlerView) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (type) {
		case 1:
			holder1.mTv1.setText(item.name);
			break;
		case 2:
			// Children are cleared first because a recycled group view still holds the previous
			// row's child lines.
			holder2.listLl.removeAllViews();
			setGroupLayout(holder2.listLl,position);
			// Arrow image and child visibility follow the stored isOpen flag, so a recycled view
			// shows this row's state and not the last one's.
			if(getItem(position).isOpen){
				holder2.mIv2.setBackgroundResource(R.drawable.py_exam_ico_arrow_dwon);
				holder2.listLl.setVisibility(View.VISIBLE);
			}else{
				holder2.mIv2.setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
				holder2.listLl.setVisibility(View.GONE);
			}
			holder2.mTv2.setText(item.name);
			final HoldlerView finalHoldlerView = holder2;
			// A new listener is set on each bind so it captures this position; a tap flips isOpen
			// in the data and updates the arrow and children in place without
			// notifyDataSetChanged.
			holder2.mTv2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!getItem(position).isOpen){
						getItem(position).isOpen = true;
						finalHoldlerView.listLl.setVisibility(View.VISIBLE);
						finalHoldlerView.mIv2.setBackgroundResource(R.drawable.py_exam_ico_arrow_dwon);
					}else{
						getItem(position).isOpen = false;
						finalHoldlerView.listLl.setVisibility(View.GONE);
						finalHoldlerView.mIv2.setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
					}
				}
			});
			break;
		default:
			break;
		}
		
		return convertView;
	}

	/**
	 * Adds one 48dp-high line per child bean, in list order, to the given layout.
	 */
	private void setGroupLayout(LinearLayout ll, int position) {
		UeDetailWholeBean item = getItem(position);
		ArrayList<UeDetailWholeBean> beans = item.beans;
		for(UeDetailWholeBean bean:beans){
			View layout = inflater.inflate(R.layout.ue_detail_task_teacher, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dp48);
			layout.setLayoutParams(params);
			TextView teacher_name = (TextView) layout.findViewById(R.id.tv_ue_detail_task_teachername);
			TextView teacher_pro = (TextView) layout.findViewById(R.id.tv_ue_detail_task_teacherpro);
			// The teacher name is set only when UtilMethod.isNull says it is present; otherwise
			// the inflated layout's own text stays.
			if(!UtilMethod.isNull(bean.teacherName)){
				teacher_name.setText(bean.teacherName);
			}
			// The task count always shows, turned into text by concatenation, so 5 becomes "5".
			teacher_pro.setText(""+bean.taskNum);
			ll.addView(layout);
		}
	}

	

	
}
