/*
 * Dialog wrapper around one shared instance: getInstance returns it again for the Activity that it
 * was made and initialised with, and makes a new one for any other Activity. The static field holds
 * it weakly, so a finished Activity is not kept alive by it. init inflates base_dialog, keeps its
 * title, content and confirm views, and hands the layout to an AlertDialog.Builder. show writes
 * both texts and displays the dialog that the builder created. init must run before show, because show uses
 * the views and the dialog that init sets.
 */
package com.ralrinex.yjy.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;

import java.lang.ref.WeakReference;

public class ToastDialogM extends Dialog {
	private static WeakReference<ToastDialogM> instance;
	
	Context context;
	View dialogView;
	AlertDialog.Builder build;
	AlertDialog alertDialog;
	
	TextViewForLanTingHei title, content, confirm;
	
	public ToastDialogM(Context context) {
		super(context);
	}
	
	public void init(Context context) {
		this.context = context;  
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);  
        dialogView = inflater.inflate(R.layout.base_dialog, null);
        title = (TextViewForLanTingHei) dialogView.findViewById(R.id.title);
		content = (TextViewForLanTingHei) dialogView.findViewById(R.id.content);
		confirm = (TextViewForLanTingHei) dialogView.findViewById(R.id.confirm);
		
		build = new AlertDialog.Builder(context);
		build.setView(dialogView);
		alertDialog = build.create();
	}
	
	/** 
     * 单例得到一个窗口对象 
     *  
     * @param context 
     * @return 窗口对象 
     */  
	public static ToastDialogM getInstance (Activity context) { 
    	ToastDialogM dialog = null == instance ? null : instance.get();
    	if (null == dialog || dialog.context != context) { 
    		dialog = new ToastDialogM(context); 
    		instance = new WeakReference<>(dialog);
         }  
    	
        return dialog; 
    }
	
	public void show(String _title, String _context) {
		
		title.setText(_title);
		content.setText(_context);
		
		alertDialog.show();
	}

}
