/*
 * Full-screen popup dialog that inflates base_dialog, shows a title and a message over the
 * Activity's content view, and closes when the confirm view is tapped. getInstance builds a fresh
 * object on every call and stores it in the static instance field. show fills the two texts and
 * displays the popup centered. dismiss clears both instance and the held Activity, so each object
 * can be shown once only, and callers get a new one through getInstance each time.
 */
package com.ralrinex.yjy.common.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

public class AlertDialogM extends PopupWindow {
	private static AlertDialogM instance;
	private View dialogView;
	private TextViewForLanTingHei tvTitle;
	private TextViewForLanTingHei tvContent;
	private TextViewForLanTingHei sure;
	
	private Activity context;
	
	public AlertDialogM (Activity context) {
		super(context);
		this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);  
        dialogView = inflater.inflate(R.layout.base_dialog, null);
        setContentView(dialogView);
        
        tvTitle = (TextViewForLanTingHei)dialogView.findViewById(R.id.title);
        tvContent = (TextViewForLanTingHei)dialogView.findViewById(R.id.content);
        sure = (TextViewForLanTingHei)dialogView.findViewById(R.id.confirm);
        
        // 设置AlertDialog的宽度和高度
        setWidth(LayoutParams.MATCH_PARENT);
        // Both sizes match the parent, so the popup covers the whole window and the background
        // drawable below fills the area around the dialog layout.
        setHeight(LayoutParams.MATCH_PARENT);
        
        // 设置AlertDialog是否可以获得焦点
        setFocusable(true);
        
        // 设置AlertDialog弹出时的动画效果
        setAnimationStyle(R.style.MarkEditAnimation);
        
        // 设置AlertDialog的背景
        ColorDrawable dw = new ColorDrawable(0xa3000000);
        setBackgroundDrawable(dw);
        
        sure.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				// This goes through the overridden dismiss, so the static reference and the
				// context are released as well.
				dismiss();
			}
        });
	}
	
	/** 
     * 每次创建一个新的窗口对象 
     *  
     * @param context 
     * @return 窗口对象 
     */ 
	public static AlertDialogM getInstance(Activity context) { 
		instance = null;
        instance = new AlertDialogM(context);
        return instance; 
    }
	
	public void show(String title, String content) {
		tvTitle.setText(title);
		tvContent.setText(content);
		// The Activity's content view is looked up twice: once for the keyboard utility, and once
		// as the anchor that showAtLocation uses to reach the window.
		UtilMethod.hiddenKeyboard(context.getWindow().getDecorView().findViewById(android.R.id.content));
       	this.showAtLocation((View) context.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		instance = null;
		context = null;
	}
}
