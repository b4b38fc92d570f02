/*
 * Shows the About screen. The back button finishes the activity. The version line is built by
 * formatting the me_about_version string with element 1 of the array returned by
 * UtilMethod.getVersionMsg.
 */
package com.ralrinex.yjy.me.controler.simple;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

/**
 * 关于界面：显示当前版本
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ImageButton imgBtn_last = (ImageButton) findViewById(R.id.imgBtn_last);
		imgBtn_last.setOnClickListener(this);
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		// Index 1 is read, so getVersionMsg must return at least two entries.
		tv_version.setText(getString(R.string.me_about_version, UtilMethod.getVersionMsg(this)[1]));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBtn_last:
				finish();
				break;
		}
	}
}
