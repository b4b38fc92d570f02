/*
 * A full-screen bottom popup with add, replace and cancel buttons. Its content is inflated from a
 * layout. If the host activity implements OnPopupWindowClickListener, each button reports a fixed
 * code to it, and every click then dismisses the window. A touch-down above or below the content
 * area also dismisses it. Each dismissal toggles the screen brightness through the AnimUtil given
 * to setAnim, if one was set. setIsCopyBook swaps in a different set of texts and shows the cancel
 * row.
 */
package com.ralrinex.yjy.student.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.AnimUtil;
import com.ralrinex.yjy.student.interfaces.OnPopupWindowClickListener;

/**
 * 底部弹出框
 */
public class BookCopyPopupWindow extends PopupWindow implements View.OnClickListener {

	private Activity mActivity;
	private View mMenuView;
	/**
	 * Stays null when the activity does not implement the interface; clicks then only dismiss.
	 */
	private OnPopupWindowClickListener mListener;
	private AnimUtil animUtil;

	private TextView tv_notice;
	private Button btn_add;
	private Button btn_replace;

	private RelativeLayout rl_cancel;

	public BookCopyPopupWindow(Activity context) {
		super(context);
		this.mActivity = context;
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.student_item_copy_book_popup_window, null);
		// The listener can only come from the activity passed in; there is no setter for it.
		if(mActivity instanceof OnPopupWindowClickListener){
			mListener = (OnPopupWindowClickListener) mActivity;
		}
		// 设置布局
		setContentView(mMenuView);
		// 按钮点击事件
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		mMenuView.findViewById(R.id.btn_replace).setOnClickListener(this);
		mMenuView.findViewById(R.id.btn_add).setOnClickListener(this);

		tv_notice = (TextView) mMenuView.findViewById(R.id.tv_notice);
		btn_add = (Button) mMenuView.findViewById(R.id.btn_add);
		btn_replace = (Button) mMenuView.findViewById(R.id.btn_replace);
		rl_cancel = (RelativeLayout) mMenuView.findViewById(R.id.rl_cancel);

		// The cancel row starts hidden; only setIsCopyBook makes it visible.
		rl_cancel.setVisibility(View.GONE);
		// 设置弹出窗体的宽度
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高度
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popup_animation);

		// An empty BitmapDrawable gives the window a non-null background, which older platform
		// versions need before back-key and outside-touch dismissal work.
		this.setBackgroundDrawable(new BitmapDrawable());

		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getTop/getBottom of rl_content and event.getY are both relative to mMenuView, so
				// they can be compared directly. For example, with top 800 and bottom 1200, a down
				// at y 500 dismisses.
				int h = mMenuView.findViewById(R.id.rl_content)
						.getTop();
				int yh = mMenuView.findViewById(R.id.rl_content)
						.getBottom();

				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (y < h || y > yh) {
						dismiss();
					}
				}
				// Every touch is consumed, including those inside the content area.
				return true;
			}
		});

	}


	public void setIsCopyBook(){
		tv_notice.setText(mActivity.getText(R.string.str_student_sxxszyybfrczbjys).toString());
		btn_add.setText(mActivity.getText(R.string.str_student_jjys).toString());
		btn_replace.setText(mActivity.getText(R.string.str_student_thyyys).toString());

		rl_cancel.setVisibility(View.VISIBLE);
	}


	/**
	 * Hides the rl_one row. It is not View.setVisibility, because PopupWindow is not a View.
	 */
	public void setVisibility(){
		mMenuView.findViewById(R.id.rl_one).setVisibility(View.GONE);
	}

	public void setAnim(AnimUtil animUtil){
		this.animUtil = animUtil;
	}

	@Override
	public void onClick(View v) {
		if(mListener != null){
			// The listener codes are 1 for add, 2 for replace and 3 for cancel; other ids send
			// nothing.
			switch (v.getId()) {
				case R.id.btn_cancel:
					mListener.click(3);
					break;
				case R.id.btn_add:
					mListener.click(1);
					break;
				case R.id.btn_replace:
					mListener.click(2);
					break;
				default:
					break;
			}
		}

		// Runs whether or not a listener exists, so any button closes the window.
		dismiss();
	}

	@Override
	public void dismiss() {
		// The brightness toggle runs on every dismiss path, whether a button or an outside touch.
		super.dismiss();
		if(null != animUtil){
			animUtil.toggleBright(mActivity);
		}
		
	}

}
