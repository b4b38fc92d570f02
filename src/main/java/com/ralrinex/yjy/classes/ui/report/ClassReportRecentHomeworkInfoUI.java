/*
 * Builds the "most recent homework" card of a class test report. The constructor inflates the
 * layout and binds its views once, and updateUI then copies a ClassReportHomeworkBean into them.
 * For the absent and the wrong sections, updateUI first keeps only students with a positive rate.
 * It then fills at most three name/avatar slots in list order, and only when that section's
 * average is above zero. Taps on the six avatars go to mOnViewClickListener together with this
 * object, and the owner can read the shown data back through getHomeworkBean.
 */
package com.ralrinex.yjy.classes.ui.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.report.ClassReportHomeworkBean;
import com.ralrinex.yjy.me.widget.CircleImageView;

import java.util.ArrayList;

/**
 * Description： 班级测试报告：最近作业
 */
public class ClassReportRecentHomeworkInfoUI extends ClassReportBaseUI {
	private TextView mTextViewTitle;
	private TextView mTextViewHomeworkName;
	private TextView mTextViewSubmitRate;
	private TextView mTextViewRightRate;
	private TextView mTextViewPaperName;
	private TextView mTextViewPaperNumber;
	private TextView mTextViewPapaerDate;
	private TextView mTextViewLackRate;
	private TextView mTextViewWrongRate;
	private CircleImageView mImageViewLackHead1;
	private CircleImageView mImageViewLackHead2;
	private CircleImageView mImageViewLackHead3;
	private TextView mTextViewLackName1;
	private TextView mTextViewLackName2;
	private TextView mTextViewLackName3;
	private CircleImageView mImageViewWrongHead1;
	private CircleImageView mImageViewWrongHead2;
	private CircleImageView mImageViewWrongHead3;
	private TextView mTextViewWrongName1;
	private TextView mTextViewWrongName2;
	private TextView mTextViewWrongName3;
	
	/**
	 * Holds the last non-null bean passed to updateUI and stays null until the first such call.
	 */
	private ClassReportHomeworkBean mHomeworkBean;
	
	public ClassReportRecentHomeworkInfoUI(LayoutInflater inflater, ViewGroup container,Context context) {
		super(inflater, container,context);
		// The view is inflated with attachToRoot false, so the caller must add mView to a parent.
		// findViews must run after this line because it looks every view up inside mView.
		mView = mInflater.inflate(R.layout.class_report_recent_homework_info, container,false);
		findViews();
	}
	public ClassReportHomeworkBean getHomeworkBean() {
		return mHomeworkBean;
	}
	/**
	 * A null bean leaves both the views and the stored bean unchanged. Slots that this call does
	 * not fill keep whatever they showed before.
	 */
	public void updateUI(ClassReportHomeworkBean homeworkBean) {
        if(homeworkBean!=null){
    		mHomeworkBean = homeworkBean;
    		mTextViewHomeworkName.setText(mHomeworkBean.homeworkName);
    		// Rates are turned into text with String.valueOf and get no percent sign here, unlike
    		// the wrong-student labels below.
    		String submitRat = String.valueOf(mHomeworkBean.submitRate);
    		mTextViewSubmitRate.setText(submitRat);
    		String rightRate = String.valueOf(mHomeworkBean.rightRate);
    		mTextViewRightRate.setText(rightRate);
    		mTextViewPaperName.setText(mHomeworkBean.paperName);
    		mTextViewPaperNumber.setText(mHomeworkBean.paperNo);
    		mTextViewPapaerDate.setText(mHomeworkBean.homeworkDate);
    		if(mHomeworkBean.absentData!=null){
    			// Keeps only students with absentRate above zero, in the bean's order. For
    			// example, rates [0, 5, 3, 0, 2] fill slots one to three with the second, third
    			// and fifth students.
    			ArrayList<ClassReportHomeworkBean.AbsentData.Student> arrayList=new ArrayList<>();
    			for (ClassReportHomeworkBean.AbsentData.Student student:mHomeworkBean.absentData.students){
    				if(student.absentRate>0){
						arrayList.add(student);
				    }
    			}
    			// Concatenating with an empty string turns the numeric average into text. It is
    			// set even when none of the student slots below is written.
    			mTextViewLackRate.setText(""+mHomeworkBean.absentData.avgAbsentRate);
    			// Each slot needs both a positive class average and enough filtered students, so
    			// an average of 0 writes no slot at all. Absent labels show only the name, with no
    			// rate.
    			if(mHomeworkBean.absentData.avgAbsentRate>0&&arrayList.size()>0){
    				mTextViewLackName1.setText(arrayList.get(0).name);
        			displayHeadImg(mImageViewLackHead1,arrayList.get(0).avatar) ;
    			}
    			if(mHomeworkBean.absentData.avgAbsentRate>0&&arrayList.size()>1){
    				mTextViewLackName2.setText(arrayList.get(1).name);
        			displayHeadImg(mImageViewLackHead2,arrayList.get(1).avatar) ;
    			}
    			if(mHomeworkBean.absentData.avgAbsentRate>0&&arrayList.size()>2){
    				mTextViewLackName3.setText(arrayList.get(2).name);
        			displayHeadImg(mImageViewLackHead3,arrayList.get(2).avatar) ;
    			}
    		}
    		if(mHomeworkBean.wrongData!=null){
    			// Uses the same filter as the absent section, but on wrongRate.
    			ArrayList<ClassReportHomeworkBean.WrongData.Student> arrayList=new ArrayList<>();
    			for (ClassReportHomeworkBean.WrongData.Student student:mHomeworkBean.wrongData.students){
    				if(student.wrongRate>0){
						arrayList.add(student);
				    }
    			}
    			mTextViewWrongRate.setText(""+mHomeworkBean.wrongData.avgWrongRate);
    			if(mHomeworkBean.wrongData.avgWrongRate>0&&arrayList.size()>0){
    				// The label is the name, a space, the rate and "%", so a student with
    				// wrongRate 12 shows the name followed by " 12%".
    				mTextViewWrongName1.setText(arrayList.get(0).name+" "+arrayList.get(0).wrongRate+"%");
        			displayHeadImg(mImageViewWrongHead1,arrayList.get(0).avatar) ;
    			}
    			if(mHomeworkBean.wrongData.avgWrongRate>0&&arrayList.size()>1){
    				mTextViewWrongName2.setText(arrayList.get(1).name+" "+arrayList.get(1).wrongRate+"%");
        			displayHeadImg(mImageViewWrongHead2,arrayList.get(1).avatar) ;
    			}
    			if(mHomeworkBean.wrongData.avgWrongRate>0&&arrayList.size()>2){
    				mTextViewWrongName3.setText(arrayList.get(2).name+" "+arrayList.get(2).wrongRate+"%");
        			displayHeadImg(mImageViewWrongHead3,arrayList.get(2).avatar) ;
    			}
    		}
        }
	}
	
	/**
	 * Relies on the inflated layout containing every listed id. Only the six avatar images get
	 * this object as their click listener, and the title always receives the same fixed text.
	 */
	private void findViews(){
		mTextViewTitle = (TextView) mView.findViewById(R.id.text_view_recent_homework_title);
		mTextViewHomeworkName = (TextView) mView.findViewById(R.id.text_view_recent_homework_name);
		mTextViewSubmitRate = (TextView) mView.findViewById(R.id.text_view_submit_rate);
		mTextViewRightRate = (TextView) mView.findViewById(R.id.text_view_right_rate);
		mTextViewPaperName = (TextView) mView.findViewById(R.id.text_view_homework_paper_name);
		mTextViewPaperNumber = (TextView) mView.findViewById(R.id.text_view_homework_paper_number);
		mTextViewPapaerDate = (TextView) mView.findViewById(R.id.text_view_homework_paper_date);

		mTextViewLackRate = (TextView) mView.findViewById(R.id.text_view_lack_rate);
		mTextViewWrongRate = (TextView) mView.findViewById(R.id.text_view_wrong_rate);
		
		mImageViewLackHead1 = (CircleImageView) mView.findViewById(R.id.image_view_lack_head1);
		mImageViewLackHead2 = (CircleImageView) mView.findViewById(R.id.image_view_lack_head2);
		mImageViewLackHead3 = (CircleImageView) mView.findViewById(R.id.image_view_lack_head3);
		mTextViewLackName1 = (TextView) mView.findViewById(R.id.text_view_lack_NO1_name);
		mTextViewLackName2 = (TextView) mView.findViewById(R.id.text_view_lack_NO2_name);
		mTextViewLackName3 = (TextView) mView.findViewById(R.id.text_view_lack_NO3_name);
		
		mImageViewWrongHead1 = (CircleImageView) mView.findViewById(R.id.image_view_wrong_head1);
		mImageViewWrongHead2 = (CircleImageView) mView.findViewById(R.id.image_view_wrong_head2);
		mImageViewWrongHead3 = (CircleImageView) mView.findViewById(R.id.image_view_wrong_head3);
		mTextViewWrongName1 = (TextView) mView.findViewById(R.id.text_view_wrong_NO1_name);
		mTextViewWrongName2 = (TextView) mView.findViewById(R.id.text_view_wrong_NO2_name);
		mTextViewWrongName3 = (TextView) mView.findViewById(R.id.text_view_wrong_NO3_name);
		
		setViewOnClickListener(mImageViewLackHead1,mImageViewLackHead2,mImageViewLackHead3,
				mImageViewWrongHead1,mImageViewWrongHead2,mImageViewWrongHead3);

		mTextViewTitle.setText("最近1次");
	}
	@Override
	public void onClick(View v) {
		// Clicks are dropped when no listener is set. Passing this lets the listener tell which
		// card was tapped and reach its bean through getHomeworkBean.
		if(mOnViewClickListener!=null){
			mOnViewClickListener.onViewClick(this, v);
		}
	}
	/**
	 * Varargs helper that makes this object the click handler of each view given.
	 */
	private void setViewOnClickListener(View ...params){
		for(View view:params){
			view.setOnClickListener(this);
		}
	}
}
