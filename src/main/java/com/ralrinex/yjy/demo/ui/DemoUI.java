/*
 * Builds the demo screen for a DemoActivity. The constructor sets its content layout, then routes
 * clicks on one view to the activity itself. lateInit has an empty body.
 */
package com.ralrinex.yjy.demo.ui;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.demo.controler.DemoActivity;
import com.ralrinex.yjy.demo.model.DemoModel;

public class DemoUI {
	private DemoActivity activity;
	
	private DemoModel model;
	
	
	
	/****************************************** demo单元 *************************************/

	public DemoUI(DemoActivity activity, DemoModel model, int DemoContentLayoutId) {
		this.activity = activity;
		this.model = model;
		// The layout must be set before earLyInit runs, because setListeners looks up a view by id
		// in it.
		this.activity.setContentView(DemoContentLayoutId);
		earLyInit();
	}

	/** 提前初始化 */
	private void earLyInit() {
		setListeners();
	}


	/** 延时初始化 */
	public void lateInit() {

	}

	/** 信号源 */
	private void setListeners() {
		UI.setOnClickListener(activity, R.id.activity_assist__prompt_textcontent, activity);
	}

	
}
