/*
 * Single-column wheel picker built on NumberPicker that reports the chosen index through a
 * callback. The constructor inflates the layout and picks one of six static string arrays by
 * position, 0 through 5. It then sets the wheel to show that array from index 0 without wrapping.
 * Each user change flows from mOnStringChangedListener through onGradeChanged to the registered
 * OnDateTimeChangedListener.
 */
package com.ralrinex.yjy.classes.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.ralrinex.yjy.R;

/**
 * Wheel
 */
public class GradePicker extends FrameLayout {
	
	
	/**
	 * These arrays are static, so every picker shares them. Each one must be assigned before a
	 * picker for its position is built, because the constructor takes the reference as it stands
	 * at that moment.
	 */
	public static String[] mGrade;
	
	public static String[] mSubject;
	
	public static String[] mExamRank;
	
	public static String[] mHomeWorkOneTimeRank;
	
	public static String[] mHomeWorkOneOtherRank;
	
	public static String[] mScore;

	public String[] mDatas;
	
    public NumberPicker mPicker;

    private OnDateTimeChangedListener mOnDateTimeChangedListener;
    
  

    public GradePicker(Context context,int position) {  
        super(context);
        inflate(context, R.layout.activity_class_add_class_numberpicker, this);
        mPicker = (NumberPicker) findViewById(R.id.np_grade);
        
        if(position == 0)
        	mDatas = mGrade;
        else if(position == 1)
        	mDatas = mSubject;
        else if(position == 2)
        	mDatas = mExamRank;
        else if(position == 3)
        	mDatas = mHomeWorkOneTimeRank;
        else if(position == 4)
        	mDatas = mHomeWorkOneOtherRank;
        else if(position == 5)
        	mDatas = mScore;
        
        // An empty array leaves the wheel unconfigured and attaches no change listener, so no
        // change is ever reported.
        if(mDatas.length > 0){
			mPicker.setDisplayedValues(mDatas);
			mPicker.setMinValue(0);
			mPicker.setMaxValue(mDatas.length-1);
			mPicker.setValue(0);
			mPicker.setOnValueChangedListener(mOnStringChangedListener);
			mPicker.setWrapSelectorWheel(false);
		}  
    }  
  
    /**
     * These layout constructors do not inflate the layout, so mPicker stays null for views built
     * this way.
     */
    public GradePicker(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
    
    public GradePicker(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }
  
    
    public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) {  
        mOnDateTimeChangedListener = callback;  
    }  
    
    /**
     * NumberPicker value change listener
     */
    private NumberPicker.OnValueChangeListener mOnStringChangedListener = new NumberPicker.OnValueChangeListener(){

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			onGradeChanged(newVal);
		}
    	
    };
  
    private void onGradeChanged(int val) {  
        if (null != mOnDateTimeChangedListener) {  
            mOnDateTimeChangedListener.onDateTimeChanged(this, val);  
        }  
    }  
  
    public static interface OnDateTimeChangedListener {  
        void onDateTimeChanged(GradePicker view, int val);  
    }

    /*
     * Set the grades (data)
     */
    public void setGrade(String[] grades) {
    	mGrade = grades;
	}

    /*
     * Set the subjects (data)
     */
	public void setSubject(String[] subjects) {
		mSubject = subjects;
	}
}
