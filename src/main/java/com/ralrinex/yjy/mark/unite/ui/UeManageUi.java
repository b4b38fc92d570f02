/*
 * Builds the exam management screen for UeManageActivity and routes data to its three fragment
 * pages. The constructor sets the layout and wires the header buttons, tab switching, right
 * drawer, range picker and detail web popup, then adds the fragments in one transaction. Calls
 * that reach the fragments go through runOnFragment, which queues them until a posted task marks
 * the fragments ready and runs the queue in order. setData fills the exam header and starts the
 * teacher list and speed chart loads. Closing the drawer reloads the teacher list with the
 * drawer's filter.
 */
package com.ralrinex.yjy.mark.unite.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.controler.UeManageActivity;
import com.ralrinex.yjy.mark.unite.controler.fragment.UeProgressFragment;
import com.ralrinex.yjy.mark.unite.controler.fragment.UeTeacherFragment;
import com.ralrinex.yjy.mark.unite.controler.fragment.UeSpeedFragment;
import com.ralrinex.yjy.mark.unite.model.StartEndBean;
import com.ralrinex.yjy.mark.unite.model.UeManageBean;
import com.ralrinex.yjy.mark.unite.model.UeManagerConditionBean;
import com.ralrinex.yjy.mark.unite.model.UeProgressBean;
import com.ralrinex.yjy.mark.unite.widget.RightDrawerView;
import com.ralrinex.yjy.mark.unite.widget.UeMarkTeacherPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 联考管理界面：顶部考试信息与操作（设置时间、开始/结束阅卷、发布成绩），
 * 下面分 阅卷进度（UeProgressFragment）、阅卷老师（UeTeacherFragment）、阅卷速度（UeSpeedFragment）三页，
 * 右侧抽屉为老师的排序与筛选，详情用弹出的网页显示
 */
public class UeManageUi {

	// 标题栏48dp + 考试信息160dp + 切换栏44dp，与布局一致
	private static final int HEADER_HEIGHT_DP = 48 + 160 + 44;
	// 弹出详情页的标题
	private static final int[] POP_TITLES = {R.string.str_ue_pop_gen, R.string.str_ue_pop_basic, R.string.str_ue_pop_other};

	private UeManageActivity activity;
	private UeManageBean mData;
	/**
	 * Pixel height of the 252dp fixed header, passed to each fragment as "headerHeight".
	 */
	private int headerHeight;

	private DrawerLayout dl_ue_manage;
	private RightDrawerView rightDrawerView;
	private UeMarkTeacherPicker picker;
	private View view_picker_shadow;
	private View rl_pop_web;
	private WebView web_pop;
	private TextView tv_pop_title;
	private TextView tv_ue_manage_notice, tv_ue_manage_time, tv_ue_manage_num, tv_ue_manage_progress;
	private Button btn_ue_manage_start, btn_ue_manage_end, btn_ue_manage_publish;
	/**
	 * Containers for the progress, teacher and speed pages, at indexes 0, 1 and 2 to match the tab
	 * selection.
	 */
	private View[] containers;

	private UeProgressFragment fragment1;
	private UeTeacherFragment fragment2;
	private UeSpeedFragment fragment3;
	// 碎片的界面在页面启动后才建好，之前到的数据先存着
	private boolean isFragmentReady;
	/**
	 * Fragment calls made before isFragmentReady, kept in arrival order.
	 */
	private List<Runnable> pendingList = new ArrayList<>();

	public UeManageUi(UeManageActivity activity, int layout, String examId) {
		this.activity = activity;
		activity.setContentView(layout);
		// 48 + 160 + 44 = 252 dp, converted to pixels for this device.
		headerHeight = UtilMethod.dipToPixel(activity, HEADER_HEIGHT_DP);
		initView();
		initFragment(examId);
	}

	private void initView() {
		activity.findViewById(R.id.iv_ue_manage_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		tv_ue_manage_notice = (TextView) activity.findViewById(R.id.tv_ue_manage_notice);
		tv_ue_manage_time = (TextView) activity.findViewById(R.id.tv_ue_manage_time);
		tv_ue_manage_num = (TextView) activity.findViewById(R.id.tv_ue_manage_num);
		tv_ue_manage_progress = (TextView) activity.findViewById(R.id.tv_ue_manage_progress);
		btn_ue_manage_start = (Button) activity.findViewById(R.id.btn_ue_manage_start);
		btn_ue_manage_end = (Button) activity.findViewById(R.id.btn_ue_manage_end);
		btn_ue_manage_publish = (Button) activity.findViewById(R.id.btn_ue_manage_publish);
		activity.findViewById(R.id.btn_ue_manage_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimeDialog();
			}
		});
		btn_ue_manage_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.requestUeGG(1);//开始阅卷
			}
		});
		btn_ue_manage_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.requestUeGG(2);//结束阅卷
			}
		});
		btn_ue_manage_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.requestPublishGrade(1);//发布到学校
			}
		});

		containers = new View[]{activity.findViewById(R.id.fl_ue_fragment1),
				activity.findViewById(R.id.fl_ue_fragment2), activity.findViewById(R.id.fl_ue_fragment3)};
		RadioGroup rg_ue_manage = (RadioGroup) activity.findViewById(R.id.rg_ue_manage);
		rg_ue_manage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The teacher tab gives index 1, the speed tab index 2, and any other id falls
				// back to the progress page at 0. Exactly one container is visible afterwards.
				int index = checkedId == R.id.rb_ue_teacher ? 1 : checkedId == R.id.rb_ue_speed ? 2 : 0;
				for (int i = 0; i < containers.length; i++) {
					containers[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
				}
			}
		});

		//右侧抽屉，关闭时按排序和筛选条件重新请求老师列表
		dl_ue_manage = (DrawerLayout) activity.findViewById(R.id.dl_ue_manage);
		rightDrawerView = (RightDrawerView) activity.findViewById(R.id.rdv_ue_manage);
		// The width is set on the existing layout params before the first layout, so the drawer
		// opens at the width the view reports.
		rightDrawerView.getLayoutParams().width = rightDrawerView.getViewWidth();
		dl_ue_manage.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerClosed(View drawerView) {
				// Every close, whichever panel was open, resets the drawer and reloads page 1 of
				// the teacher list with 5 rows and the drawer's current filter.
				rightDrawerView.closeDrawer();
				fragment2.request(1, 5, rightDrawerView.getFilterBean());
			}
		});

		//区间选择，点阴影处保存并关闭
		picker = (UeMarkTeacherPicker) activity.findViewById(R.id.picker_ue_manage);
		view_picker_shadow = activity.findViewById(R.id.view_picker_shadow);
		view_picker_shadow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the shadow counts as saving, so an invalid range keeps the picker open.
				setPickerClose(true);
			}
		});

		//详情网页
		rl_pop_web = activity.findViewById(R.id.rl_pop_web);
		tv_pop_title = (TextView) activity.findViewById(R.id.tv_pop_title);
		web_pop = (WebView) activity.findViewById(R.id.web_pop);
		// JavaScript is enabled for the detail page, and a plain WebViewClient keeps link
		// navigation inside this WebView instead of handing it to another app.
		web_pop.getSettings().setJavaScriptEnabled(true);
		web_pop.setWebViewClient(new WebViewClient());
		activity.findViewById(R.id.iv_pop_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_pop_web.setVisibility(View.GONE);
			}
		});
	}

	private void initFragment(String examId) {
		Bundle bundle = new Bundle();
		// All three fragments share one Bundle carrying the exam id and the header height.
		bundle.putString("examId", examId);
		bundle.putInt("headerHeight", headerHeight);
		fragment1 = new UeProgressFragment();
		fragment1.setArguments(bundle);
		fragment2 = new UeTeacherFragment();
		fragment2.setArguments(bundle);
		fragment3 = new UeSpeedFragment();
		fragment3.setArguments(bundle);
		activity.getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_ue_fragment1, fragment1)
				.add(R.id.fl_ue_fragment2, fragment2)
				.add(R.id.fl_ue_fragment3, fragment3)
				.commit();
		// commit only schedules the transaction, so readiness is set from a task posted afterwards
		// on the main thread. The queue runs once and is cleared; later calls run immediately.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				isFragmentReady = true;
				for (Runnable r : pendingList) {
					r.run();
				}
				pendingList.clear();
			}
		});
	}

	// 碎片建好后再执行
	private void runOnFragment(Runnable r) {
		// Once the fragments are ready, the runnable runs at once on the caller's thread; before
		// that it waits in pendingList.
		if (isFragmentReady) {
			r.run();
		} else {
			pendingList.add(r);
		}
	}

	/**
	 * 填充考试信息，刷新老师列表和阅卷速度
	 */
	public void setData(final UeManageBean bean) {
		mData = bean;
		// The notice shows only when status is 0.
		tv_ue_manage_notice.setVisibility(bean.status == 0 ? View.VISIBLE : View.GONE);
		// "-1" in btime or etime means no fixed time, and that side shows the manual start or
		// manual end text instead.
		String btime = "-1".equals(bean.btime) ? activity.getString(R.string.str_ue_manual_start) : bean.btime;
		String etime = "-1".equals(bean.etime) ? activity.getString(R.string.str_ue_manual_end) : bean.etime;
		tv_ue_manage_time.setText(btime + " —— " + etime);
		tv_ue_manage_num.setText(activity.getString(R.string.str_ue_manage_num, bean.attendNum, bean.teacherNum));
		tv_ue_manage_progress.setText(activity.getString(R.string.str_ue_manage_progress,
				UtilMethod.fromFloatToInt(bean.scanProgress), UtilMethod.fromFloatToInt(bean.allProgress)));
		//手动开始的考试可开始阅卷，开始后手动结束的可结束阅卷
		btn_ue_manage_start.setVisibility("-1".equals(bean.btime) ? View.VISIBLE : View.GONE);
		// Start shows only while btime is "-1". End shows only when btime is set and etime is
		// still "-1", so a set btime with etime "-1" shows only end, and both times set hides both
		// buttons.
		btn_ue_manage_end.setVisibility(!"-1".equals(bean.btime) && "-1".equals(bean.etime) ? View.VISIBLE : View.GONE);
		// Publish appears only when isPublish is 1.
		btn_ue_manage_publish.setVisibility(bean.isPublish == 1 ? View.VISIBLE : View.GONE);
		if (bean.filterOptions != null) {
			// The drawer options load only when the reply carries filterOptions.
			rightDrawerView.loadData(this, bean.filterOptions, bean.filterOptions.taskTotalNum);
		}
		runOnFragment(new Runnable() {
			@Override
			public void run() {
				// The teacher header shows only when isOnlyScan is 0, and the speed page is told
				// whether the exam is scan-only. Both calls go through the queue because the
				// fragments may not be built yet.
				fragment2.setHeaderViewShow(bean.isOnlyScan == 0);
				fragment2.request(1, 5, rightDrawerView.getFilterBean());
				fragment3.refresh(bean.speedChartUrl, bean.isOnlyScan == 1, headerHeight);
			}
		});
	}

	public void setFragment1Data(final UeProgressBean bean) {
		runOnFragment(new Runnable() {
			@Override
			public void run() {
				fragment1.refresh(bean);
			}
		});
	}

	/**
	 * 阅卷进度加载失败
	 */
	public void setFragment1FalseData() {
		runOnFragment(new Runnable() {
			@Override
			public void run() {
				fragment1.loadError();
			}
		});
	}

	/**
	 * 弹出详情网页
	 *
	 * @param params 附加在详情地址后的参数
	 * @param type   0 总进度，1 基本任务，2 多评与异常
	 */
	public void setPopWebOpen(String params, int type) {
		// Nothing opens until setData has stored data that includes a detail URL.
		if (mData == null || UtilMethod.isNull(mData.dataQuotaUrl)) {
			return;
		}
		// type indexes POP_TITLES, so only 0, 1 and 2 are valid; params is appended to the URL
		// unchanged.
		tv_pop_title.setText(POP_TITLES[type]);
		web_pop.loadUrl(mData.dataQuotaUrl + params);
		rl_pop_web.setVisibility(View.VISIBLE);
	}

	/**
	 * 打开右侧抽屉
	 *
	 * @param flag RightDrawerView.SORTFLAG 人员排序，RightDrawerView.FILTERFLAG 筛选条件
	 */
	public void setRightDrawerOpen(int flag) {
		// The panel is chosen before the drawer opens; closing the drawer later triggers the
		// teacher reload wired in initView.
		rightDrawerView.setShowHide(flag);
		dl_ue_manage.openDrawer(Gravity.RIGHT);
	}

	/**
	 * 抽屉里的筛选条件
	 */
	public UeManagerConditionBean getFilterBean() {
		// Only the condition part of the drawer's filter bean is returned.
		return rightDrawerView.getFilterBean().condition;
	}

	/**
	 * 打开区间选择
	 */
	public void setPickerOpen(StartEndBean bean, int totalNum, String titleName, String unitName, TextView tv) {
		// Besides the range, its maximum and the labels, the picker receives the TextView it
		// belongs to.
		picker.loadData(bean, totalNum, titleName, unitName, tv);
		view_picker_shadow.setVisibility(View.VISIBLE);
		picker.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭区间选择
	 *
	 * @param isSave 是否保存所选区间，起始大于结束时不关闭
	 */
	public void setPickerClose(boolean isSave) {
		// With isSave true, the picker closes only when isCorrect passes; with isSave false it
		// always closes.
		if (isSave && !picker.isCorrect()) {
			ToastDialog.getInstance(activity).show(activity.getString(R.string.str_ue_picker_error));
			return;
		}
		view_picker_shadow.setVisibility(View.GONE);
		picker.setVisibility(View.GONE);
	}

	/**
	 * 设置阅卷起止时间
	 */
	private void showTimeDialog() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText et_start = new EditText(activity);
		final EditText et_end = new EditText(activity);
		et_start.setHint(R.string.str_ue_time_hint);
		et_end.setHint(R.string.str_ue_time_hint);
		if (mData != null) {
			// Existing times fill the fields in advance, except "-1", which shows as empty.
			et_start.setText("-1".equals(mData.btime) ? "" : mData.btime);
			et_end.setText("-1".equals(mData.etime) ? "" : mData.etime);
		}
		layout.addView(et_start);
		layout.addView(et_end);
		new AlertDialog.Builder(activity)
				.setTitle(R.string.str_ue_set_time)
				.setView(layout)
				.setNegativeButton(R.string.str_ue_cancel, null)
				.setPositiveButton(R.string.str_ue_certain, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both fields are trimmed and sent as typed; cancel sends nothing.
						activity.requestUeStart(et_start.getText().toString().trim(), et_end.getText().toString().trim());
					}
				})
				.show();
	}

	/**
	 * 收起弹出的详情、区间选择和抽屉
	 */
	public void clean() {
		// Hides every overlay and closes the drawers; if the right drawer was open, its close
		// listener then reloads the teacher list.
		rl_pop_web.setVisibility(View.GONE);
		view_picker_shadow.setVisibility(View.GONE);
		picker.setVisibility(View.GONE);
		dl_ue_manage.closeDrawers();
	}
}
