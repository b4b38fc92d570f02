/*
 * Fills the built-in avatar grid from a list of drawable ids. Each cell inflates the given layout
 * once and reuses it through a holder stored as the view's tag. Its img_icon is sized to a square
 * a quarter of the screen width, and Glide loads the drawable id into it.
 */
package com.ralrinex.yjy.me.controler.simple;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.message.util.ScreenUtil;

import java.util.List;

public class ChoosePhotoAdapter extends BaseAdapter {

	private List<Integer> mData;
	private int mLayoutRes;
	private Context mContext;

	public ChoosePhotoAdapter(Context context, List<Integer> data, int itemLayoutRes) {
		mData = data;
		mLayoutRes = itemLayoutRes;
		mContext = context;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * Uses the position as the id, because the data holds no separate ids.
	 */
	public long getItemId(int id) {
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PhoneViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new PhoneViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(mLayoutRes,
					parent, false);
			viewHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.img_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PhoneViewHolder) convertView.getTag();
		}

		// Edits the existing LayoutParams in place before Glide loads. Example: a 1080 px screen
		// gives 270 px cells.
		ViewGroup.LayoutParams layoutParams = viewHolder.mImageView.getLayoutParams();
		layoutParams.width = ScreenUtil.getScreenWidth(mContext)/4;
		layoutParams.height = ScreenUtil.getScreenWidth(mContext)/4;
		Glide.with(mContext).load(mData.get(position)).into(viewHolder.mImageView);
		return convertView;
	}

	static class PhoneViewHolder {
		ImageView mImageView;
	}
}
