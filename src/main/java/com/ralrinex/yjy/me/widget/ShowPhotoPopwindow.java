/*
 * A full-width popup offers two photo-source buttons and sends both to the single listener the
 * caller passes in. That listener must tell the buttons apart by view id (btn_camera_pop or
 * btn_local). A touch released above the ll_root panel dismisses the popup.
 */
package com.ralrinex.yjy.me.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ralrinex.yjy.R;

/**
 * 选择图片来源
 *
 */
public class ShowPhotoPopwindow extends PopupWindow {
	private View mMenuView;
	public ShowPhotoPopwindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the root's layout params, so the popup's width and
		// height are set further down instead.
		mMenuView = inflater.inflate(R.layout.activity_choose_photo_popwindow, null);
		//设置按钮监听
		Button btn_xixi = (Button) mMenuView.findViewById(R.id.btn_camera_pop);
		Button btn_hehe = (Button) mMenuView.findViewById(R.id.btn_local);
	    // Both buttons share itemsOnClick; the popup does not dismiss itself when they are
	    // clicked, so the caller decides that.
	    btn_xixi.setOnClickListener(itemsOnClick);
        btn_hehe.setOnClickListener(itemsOnClick);
  
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow的View  
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//宽度设置为填充布局，两个按钮充满布局
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
		// 设置SelectPicPopupWindow弹出窗体的高  
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体可点击  
		this.setAnimationStyle(R.anim.slide_in_from_bottom);

		// 设置SelectPicPopupWindow弹出窗体动画效果  
		ColorDrawable  dw = new ColorDrawable(0xB0000000);
		// 实例化一个ColorDrawable颜色为半透明  

  
		this.setBackgroundDrawable(dw);
	 
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框  
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only an ACTION_UP whose y lies above ll_root's top dismisses, e.g. top 400 and y
				// 150; presses, moves and releases on the panel are consumed by returning true.
				int height = mMenuView.findViewById(R.id.ll_root).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
							dismiss();
					}
				}
				return true;
			}
		});  
   	}  
  
}
