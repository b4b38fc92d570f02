/*
 * Shows score-range filters, one row per SmallItemBean, each with its small name, a start-end
 * score range and a select toggle. Row taps go to a FilterListener: the row's next area asks it to
 * show a picker for the range, and the toggle flips its own selected state and reports the new
 * value. On each bind the toggle's shown state is reset from the bean's isSelect flag, and the
 * toggle's click handler does not change the bean itself.
 */
package com.ralrinex.yjy.mark.unite.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.model.liankao.SmallItemBean;

import java.util.List;

/** 
 * 分数过滤Adapter
 * 
 */
public class PyUniteFilterAdapter extends BaseAdapter {

	private Context mContext;
	private List<SmallItemBean> mList;
	private FilterListener mListener;
	private int dp27;
	
	public PyUniteFilterAdapter(List<SmallItemBean> list,Context context,FilterListener listener){
		mList = list;
		mContext = context;
		mListener = listener;
		dp27 = UtilMethod.dip2pxForAppself(context, 27.0F);
	}
	@Override
	public int getCount() {
		// A null list reads as empty.
		return mList==null?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pyunite_filter_item, null);
			viewHolder.rl_left = (RelativeLayout)convertView.findViewById(R.id.rl_left);
			viewHolder.tv_score = (TextView)convertView.findViewById(R.id.tv_score);
			viewHolder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			viewHolder.btn_select = (ImageButton)convertView.findViewById(R.id.btn_select);
			viewHolder.rl_next = (RelativeLayout)convertView.findViewById(R.id.rl_next);
			convertView.setTag(viewHolder);
			// Width is set only when the view is first inflated, since a recycled view keeps it.
			viewHolder.initWidth();
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		final SmallItemBean bean = mList.get(position);
		
		// Start and end scores are turned to text by UtilMethod.fromFloatToInt and reused for both
		// the label and the picker callback.
		final String start = UtilMethod.fromFloatToInt(bean.startScore);
		final String end = UtilMethod.fromFloatToInt(bean.endScore);
		
		viewHolder.tv_score.setText(start+"-"+end+"分");
		viewHolder.tv_title.setText(bean.smallName);
		
		// Listeners are replaced on each bind so they capture this row's position and range rather
		// than a recycled row's.
		viewHolder.rl_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					// The picker gets the range without the unit suffix that the label shows.
					mListener.showPicker(position,start+"-"+end);
				}
			}
		});
		
		viewHolder.btn_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					if(mListener!=null){
						// The view's selected state is flipped first and the new value is passed
						// on; with no listener, taps do nothing.
						if(v.isSelected()){
							v.setSelected(false);
							mListener.setSelect(position, false);
						}else{
							v.setSelected(true);
							mListener.setSelect(position, true);
						}
					}
			}
		});
		
		// Reapplied on every bind so a recycled toggle does not keep the previous row's state.
		if(bean.isSelect){
			viewHolder.btn_select.setSelected(true);
		}else{
			viewHolder.btn_select.setSelected(false);
		}
		
		return convertView;
	}

	class ViewHolder{
		public RelativeLayout rl_left,rl_next;
		public TextView tv_score,tv_title;
		public ImageButton btn_select;
		
		/**
		 * Sets the left area's width to the screen width less 240dp, as both are measured by
		 * UtilMethod.
		 */
		public void initWidth() {
			if (rl_left != null) {
				ViewGroup.LayoutParams params = rl_left.getLayoutParams();
				params.width = UtilMethod.getScreenWidth(mContext.getApplicationContext())
						- UtilMethod.dip2pxForAppself(mContext, 240.0F);
				rl_left.setLayoutParams(params);
			}
		}
	}
	
	/**
	 * Callbacks for row taps; each position is an index into the adapter's list.
	 */
	public interface FilterListener{
		public void showPicker(int position,String range);
		public void setSelect(int position,boolean isSelect);
	}
}
