/*
 * Side menu that lets the user pick sub-questions and a score range for each, then reports the
 * chosen ranges to the hosting screen. It edits the SmallItemBean objects passed to getParams in
 * place. The adapter toggles isSelect through setSelect and opens the range picker through
 * showPicker, and the picker writes startScore and endScore. getFilterList turns the selected
 * items into PyUniteFilterInfoBean entries for the clear and confirm buttons. getParams must be
 * called before showPicker.
 */
package com.ralrinex.yjy.mark.unite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteFilterInfoBean;
import com.ralrinex.yjy.mark.unite.model.liankao.SmallItemBean;
import com.ralrinex.yjy.mark.unite.ui.adapter.PyUniteFilterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 联考批阅左侧的筛选答案菜单：按小题选中并设定得分区间，确定后按这些条件筛选试卷。
 * 所在界面（Activity）需实现 FilterMenuListener。
 */
public class FilterMenu extends RelativeLayout implements PyUniteFilterAdapter.FilterListener {

	private FilterMenuListener mListener;
	private ListView lv_filter;
	private FrameLayout fl_filter_picker;
	private TwoChoicePicker mPicker;
	private PyUniteFilterAdapter mAdapter;
	// 当前题组的小题
	private List<SmallItemBean> mList;
	// 正在设定分数区间的小题位置
	private int mPickerPosition;
	private String[] mScores;
	// 换了题组后需要重新初始化小题的筛选条件
	private boolean isFirst = true;

	public FilterMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must implement FilterMenuListener; otherwise construction throws
		// ClassCastException.
		mListener = (FilterMenuListener) context;
		inflate(context, R.layout.pyunite_filter_menu, this);
		lv_filter = (ListView) findViewById(R.id.lv_filter);
		fl_filter_picker = (FrameLayout) findViewById(R.id.fl_filter_picker);
		findViewById(R.id.btn_filter_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fl_filter_picker.setVisibility(GONE);
				mListener.closed();
			}
		});
		findViewById(R.id.btn_filter_clear).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// hasFilter is read before clearing; afterwards no item is selected, so it would
				// always be false.
				boolean hasFilter = getFilterList().size() > 0;
				clearFilter();
				mListener.clearFilter(hasFilter);
			}
		});
		findViewById(R.id.btn_filter_certain).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fl_filter_picker.setVisibility(GONE);
				List<PyUniteFilterInfoBean> list = getFilterList();
				// The second argument is true when at least one sub-question is selected.
				mListener.filter(list, list.size() > 0);
			}
		});
	}

	/**
	 * 传入当前题组的小题
	 */
	public void getParams(List<SmallItemBean> list) {
		mList = list;
	}

	public void setIsFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	/**
	 * 打开菜单前初始化列表，换题组后条件恢复为全部分数段、不选中
	 */
	public void initDialog() {
		// The reset happens once after each setIsFirst(true), so selections survive reopening the
		// menu for the same group.
		if (isFirst) {
			isFirst = false;
			resetItems();
		}
		fl_filter_picker.setVisibility(GONE);
		// A new adapter is created each time the menu opens, over the same list objects.
		mAdapter = new PyUniteFilterAdapter(mList, getContext(), this);
		lv_filter.setAdapter(mAdapter);
	}

	/**
	 * 清除筛选条件
	 */
	public void clearFilter() {
		resetItems();
		fl_filter_picker.setVisibility(GONE);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void resetItems() {
		if (mList == null) {
			return;
		}
		for (SmallItemBean bean : mList) {
			bean.isSelect = false;
			bean.startScore = 0;
			// The default range covers the full span, from 0 to the sub-question's full score.
			bean.endScore = bean.smallScore;
		}
	}

	// 选中小题的筛选条件
	private List<PyUniteFilterInfoBean> getFilterList() {
		List<PyUniteFilterInfoBean> list = new ArrayList<>();
		if (mList != null) {
			for (SmallItemBean bean : mList) {
				if (bean.isSelect) {
					list.add(new PyUniteFilterInfoBean(bean.smallId, bean.startScore, bean.endScore));
				}
			}
		}
		return list;
	}

	@Override
	public void showPicker(int position, String range) {
		mPickerPosition = position;
		SmallItemBean bean = mList.get(position);
		// 0分到满分，每1分一档，满分不是整数时最后加上满分
		List<String> scores = new ArrayList<>();
		// A full score of 4 gives "0" to "4". A full score of 3.5 gives "0" to "3" followed by the
		// full score formatted by UtilMethod.fromFloatToInt.
		for (int i = 0; i <= (int) bean.smallScore; i++) {
			scores.add(String.valueOf(i));
		}
		if ((int) bean.smallScore != bean.smallScore) {
			scores.add(UtilMethod.fromFloatToInt(bean.smallScore));
		}
		mScores = scores.toArray(new String[0]);
		// The picker and its listeners are created only once. They read mScores and
		// mPickerPosition on each tap, so they follow whichever sub-question was opened last.
		if (mPicker == null) {
			mPicker = new TwoChoicePicker(getContext(), null, mScores);
			mPicker.btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fl_filter_picker.setVisibility(GONE);
				}
			});
			mPicker.btn_certain.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					float left = Float.parseFloat(mScores[mPicker.np_left.getValue()]);
					float right = Float.parseFloat(mScores[mPicker.np_right.getValue()]);
					SmallItemBean item = mList.get(mPickerPosition);
					// Taking min and max keeps start from exceeding end when the two wheels are
					// reversed; 5 and 2 give 2 to 5.
					item.startScore = Math.min(left, right);
					item.endScore = Math.max(left, right);
					item.isSelect = true;
					mAdapter.notifyDataSetChanged();
					fl_filter_picker.setVisibility(GONE);
				}
			});
			fl_filter_picker.addView(mPicker);
		}
		mPicker.resetScore(mScores);
		// range must contain "-". Each side is looked up among the score strings, and a value that
		// is not found gives index -1, which is clamped to 0.
		String[] split = range.split("-");
		mPicker.np_left.setValue(Math.max(0, scores.indexOf(split[0])));
		mPicker.np_right.setValue(Math.max(0, scores.indexOf(split[1])));
		fl_filter_picker.setVisibility(VISIBLE);
	}

	@Override
	public void setSelect(int position, boolean isSelect) {
		// Only the flag changes; the stored range is kept.
		mList.get(position).isSelect = isSelect;
	}

	/**
	 * 筛选菜单的回调
	 */
	public interface FilterMenuListener {
		/** 清除筛选 */
		void clearFilter(boolean hasFilter);

		/** 按选中的小题和分数段筛选 */
		void filter(List<PyUniteFilterInfoBean> list, boolean isFilter);

		/** 关闭菜单 */
		void closed();
	}
}
