/*
 * Lets the user pick a range with two side-by-side NumberPickers and writes that range into a
 * shared StartEndBean filter and into a TextView supplied by the caller. loadData must run first:
 * it stores the bean and TextView, builds the label list, sizes both pickers and restores an
 * earlier range parsed back from the TextView. isCorrect later turns the chosen picker indexes
 * back into real start and end values. The clean button resets the bean to -1/-1 and empties the
 * TextView.
 */
package com.ralrinex.yjy.mark.unite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.controler.UeManageActivity;
import com.ralrinex.yjy.mark.unite.model.StartEndBean;

import java.util.ArrayList;

public class UeMarkTeacherPicker extends RelativeLayout implements NumberPicker.Formatter,
		NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener {
	private UeManageActivity activity;

	/** 试卷总数 */
	private int totalNum;
	private String pickerUnitName;
	/**
	 * True when the unit is "份": the labels then count papers up to totalNum in steps. Otherwise
	 * the labels form a 0 to 100 scale.
	 */
	private boolean base;

	private View view;
	private TextView tv_picker_name;
	// 该图片点击时滤镜清除
	private ImageButton imb_clean;
	// picker左侧
	private NumberPicker picker_left;
	// picker右侧
	private NumberPicker picker_right;
	// left 单位名称
	private TextView tv_picker1;
	// right 单位名称
	private TextView tv_picker2;
	// 处理之后的item项
	private ArrayList<String> dataList;
	// 滤镜业务bean
	private StartEndBean filterBean;
	// 开启滤镜的左侧栏下标item的显示（为了保存最后一次的滤镜）
	private TextView drawerLayoutShowTv;

	public UeMarkTeacherPicker(Context context) {
		super(context);
		initView(context);
		initParams();
	}

	public UeMarkTeacherPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initParams();
	}

	public UeMarkTeacherPicker(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
		initParams();
	}

	private void initView(Context context) {
		// The cast means this view must be created with a UeManageActivity as its context; any
		// other context throws ClassCastException here.
		this.activity = (UeManageActivity) context;
		view = View.inflate(context, R.layout.ue_mark_teacher_picker, this);
		tv_picker_name = (TextView) view.findViewById(R.id.tv_picker_name);
		imb_clean = (ImageButton) view.findViewById(R.id.imb_clean);
		picker_left = (NumberPicker) view.findViewById(R.id.picker_left);
		picker_right = (NumberPicker) view.findViewById(R.id.picker_right);
		tv_picker1 = (TextView) view.findViewById(R.id.tv_picker1);
		tv_picker2 = (TextView) view.findViewById(R.id.tv_picker2);
		imb_clean.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// filterBean and drawerLayoutShowTv are set only by loadData, so this handler
				// needs loadData to have run before the button is tapped.
				activity.getUi().setPickerClose(false);
				drawerLayoutShowTv.setText("");
				// -1 for both bounds marks that no range filter is active.
				filterBean.start = -1;
				filterBean.end = -1;
				picker_left.setValue(0);
				picker_right.setValue(0);
				// clean() also empties dataList, so a later isCorrect writes the TextView from the
				// bean values until loadData rebuilds the labels.
				clean();
			}
		});
	}

	private void initParams() {
		dataList = new ArrayList<String>();
		picker_left.setFormatter(this);
		picker_left.setOnValueChangedListener(this);
		picker_left.setOnScrollListener(this);
		// With a minimum of 0, each picker value is an index into dataList rather than the label
		// itself.
		picker_left.setMinValue(0);
		picker_right.setFormatter(this);
		picker_right.setOnValueChangedListener(this);
		picker_right.setOnScrollListener(this);
		picker_right.setMinValue(0);
		picker_left.setValue(0);
		picker_right.setValue(0);
	}

	@Override
	public String format(int value) {
		// Used only while no displayed values are set; once loadData installs the dataList labels,
		// the pickers show those labels instead.
		String tmpStr = String.valueOf(value);
		return tmpStr;
	}

	/**
	 * 滚动中的回调
	 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

	}

	/**
	 * 滚动状态变化时调用
	 */
	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
	}

	public void loadData(StartEndBean filterBean, int totalNum,
			String titleName, String pickerUnitName, TextView tv) {
		this.filterBean = filterBean;
		this.drawerLayoutShowTv = tv;
		this.pickerUnitName = pickerUnitName;
		this.totalNum = totalNum;
		dataList.clear();
		// Example: totalNum 345 gives labels 0,10,...,340,350 (36 items), while the other unit
		// always gives 0 to 100 in steps of 1 (101 items).
		if (pickerUnitName.equals("份")) {
			base = true;
			dataList = this.convertData(totalNum);
		} else {
			base = false;
			dataList = this.convertData(99);
			dataList.add("100");
		}
		String[] dataArray = (String[]) dataList.toArray(new String[0]);
		// 新数组比当前最大值长时先设置显示值，防止报错
		if (dataArray.length - 1 > picker_left.getMaxValue()) {
			picker_left.setDisplayedValues(dataArray);
			picker_right.setDisplayedValues(dataArray);
			// 再设置Max值，顺序不能换
			picker_left.setMaxValue(dataArray.length - 1);
			picker_right.setMaxValue(dataArray.length - 1);
		} else {
			// When the list shrinks, lowering the max first keeps the old, longer label array
			// covering the range until it is replaced.
			picker_left.setMaxValue(dataArray.length - 1);
			picker_right.setMaxValue(dataArray.length - 1);
			picker_left.setDisplayedValues(dataArray);
			picker_right.setDisplayedValues(dataArray);
		}

		picker_left.setWrapSelectorWheel(false);
		picker_right.setWrapSelectorWheel(false);
		// 控制是否允许循环滚动
		boolean leftCanS = picker_left.getWrapSelectorWheel();
		boolean rightCanS = picker_right.getWrapSelectorWheel();
		// 设置标题名
		tv_picker_name.setText(titleName);

		tv_picker1.setText(pickerUnitName);
		tv_picker2.setText(pickerUnitName);
		// 判断是否有保留的滤镜
		if (!UtilMethod.isNull(tv.getText().toString())) {
			String str = tv.getText().toString();
			// Strips the one-character unit that isCorrect appended, so "20-80" plus the unit
			// becomes "20-80". Both halves are then looked up in dataList to get the picker
			// indexes.
			str = str.substring(0, tv.getText().toString().length() - 1);
			if (str.contains("-")) {
				String[] split = str.split("-");

				int leftindex = dataList.indexOf(split[0]);
				int rightindex = dataList.indexOf(split[1]);
				picker_left.setValue(leftindex);
				picker_right.setValue(rightindex);
			}
		} else {
			// With no saved range, the right picker starts at 0 for paper counts and at the last
			// label (100) for the other unit. The left picker keeps its current value.
			picker_right.setValue(base ? 0 : (dataArray.length - 1));
		}

	}

	/**
	 * 计算并保存结果
	 * 
	 * @param totalNum
	 * @return
	 */
	public ArrayList<String> convertData(int totalNum) {
		ArrayList<String> datas = null;
		// The first power of ten above totalNum picks the step 10^(digit-2): totalNum 99 uses step
		// 1, 345 uses step 10 and 4500 uses step 100. A totalNum of 10^9 or more matches no digit,
		// and null is returned.
		for (int digit = 2; digit < 10; digit++) {
			if (totalNum < Math.pow(10, digit)) {

				datas = new ArrayList<String>();
				int j;
				for (j = 0; j <= totalNum; j += (int) Math.pow(10,
						digit - 2)) {
					datas.add(j + "");
				}
				// Adds one more step when totalNum falls between two labels, so the last label is
				// never below totalNum: for 345 the loop ends at 340, then 350 is added.
				if (totalNum > Integer.valueOf(datas.get(datas.size() - 1))) {
					datas.add(j + "");
				}
				break;
			}
		}
		return datas;
	}

	/**
	 * 检查左右视图的值是否是正确状态，并计算滤镜的item项
	 * 
	 * @return
	 */
	public boolean isCorrect() {
		// The range is written into filterBean only when the left index is not above the right
		// one. Otherwise the bean and TextView keep their previous values and false is returned.
		if (picker_left.getValue() <= picker_right.getValue()) {
			if (base && (totalNum) >= 100) {
				// Recomputes from the digit count the step that convertData used: totalNum 345 has
				// 3 digits, giving step 10, so indexes 2 and 5 give start 20 and end 50.
				int digit = ("" + totalNum).length() - 2;
				// 每一项的步长为 10 的 digit 次方
				int step = (int) Math.pow(10, digit);
				filterBean.start = picker_left.getValue() * step;
				filterBean.end = picker_right.getValue() * step;
			} else {
				// Here the index already equals the label value: paper totals under 100 use step
				// 1, and the 0 to 100 scale has one label per integer.
				filterBean.start = picker_left.getValue();
				filterBean.end = picker_right.getValue();
			}
			if (dataList != null && dataList.size() > 0) {
				// This "label-label" plus unit text is the format that loadData later parses to
				// restore the pickers.
				drawerLayoutShowTv.setText(dataList.get(picker_left.getValue())
						+ "-" + dataList.get(picker_right.getValue())
						+ pickerUnitName);
			} else {
				drawerLayoutShowTv.setText(filterBean.start + "-" + filterBean.end
						+ pickerUnitName);
			}

		}
		return picker_left.getValue() <= picker_right.getValue();
	}

	public void clean() {
		dataList.clear();
		picker_left.setValue(0);
		picker_right.setValue(0);
	}

	/**
	 * Consuming every touch keeps events from reaching the views behind this panel.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return true;
	}

}
