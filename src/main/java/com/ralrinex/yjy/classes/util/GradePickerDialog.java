/*
 * Wraps a GradePicker in an AlertDialog with confirm and cancel buttons and reports the chosen
 * index on confirm. The picker's change callback keeps mPosition equal to the last wheel value.
 * onClick is wired only to the confirm button and hands mPosition to the OnDateTimeSetListener,
 * while cancel has no listener and just closes the dialog.
 */
package com.ralrinex.yjy.classes.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Wheel Dialog Box
 *
 */
public class GradePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {  

    private GradePicker mGradePicker; 
    
    /**
     * Index reported on confirm; the first constructor leaves it at 0, which matches the wheel's
     * starting value.
     */
    private int mPosition;
    
    private OnDateTimeSetListener mOnDateTimeSetListener;  
   
    
    public GradePickerDialog(Context context,int position) {
        super(context);  
        mGradePicker = new GradePicker(context, position);  
        setView(mGradePicker);  

        mGradePicker.setOnDateTimeChangedListener(
        		new GradePicker.OnDateTimeChangedListener() {  
	            @Override  
	            public void onDateTimeChanged(GradePicker view, int val) {  
	                mPosition = val;  
	            }  
        	});  
        
        setButton("确定", this);  
        setButton2("取消", (OnClickListener) null);  
    }  

    public GradePickerDialog(Context context,int position,int initPos) {
        super(context);  
        mGradePicker = new GradePicker(context, position);  
        setView(mGradePicker);

        // Seeds the reported index without moving the wheel, which still starts at 0;
        // setPickPosition moves the wheel separately.
        mPosition = initPos ;
        mGradePicker.setOnDateTimeChangedListener(
        		new GradePicker.OnDateTimeChangedListener() {  
	            @Override  
	            public void onDateTimeChanged(GradePicker view, int val) {  
	                mPosition = val;  
	            }  
        	});  
        
        setButton("确定", this);  
        setButton2("取消", (OnClickListener) null);  
    }
    
    /**
     * Set the picker's selected index
     * @param index
     */
    public void setPickPosition(int index) {
		// Moves the wheel without assigning mPosition; the value reported on confirm is whatever
		// mPosition last held.
		mGradePicker.mPicker.setValue(index);
	}

	public void setPosition(int pos) {
        mPosition = pos;  
    }
    /**
     * Call back
     * @param callBack
     */
    public void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {  
        mOnDateTimeSetListener = callBack;  
    }  
  
    @Override  
    public void onClick(DialogInterface arg0, int arg1) {  
        if (null != mOnDateTimeSetListener) {  
            mOnDateTimeSetListener.OnDateTimeSet(this, mPosition);  
        }  
    }  
  
    public static interface OnDateTimeSetListener {  
        void OnDateTimeSet(AlertDialog dialog, int position);  
    }  
}
