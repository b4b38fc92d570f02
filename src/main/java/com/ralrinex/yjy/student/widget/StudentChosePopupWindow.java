/*
 * Shows a full-screen popup of service items for filtering students: setData stores the items and
 * the total student count, limits the scroll area's height, then rebuilds the rows in a
 * LinearLayout. Each row click passes a service id and name back to the hosting
 * StudentClassInfoActivity and closes the popup, as does tapping the header area. setData has to
 * run after construction and before the popup is shown.
 */
package com.ralrinex.yjy.student.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.sys.AnimUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.student.controler.StudentClassInfoActivity;
import com.ralrinex.yjy.student.model.ServiceItemsEntity;

import java.util.List;

public class StudentChosePopupWindow extends PopupWindow {

    private LinearLayout mLinearLayout;
    private AnimUtil animUtil;

    private List<ServiceItemsEntity> mServiceItems;
    private int mStudentsNum;
    private StudentClassInfoActivity mActivity;

    private final ScrollView mScrollView;

    @SuppressLint("InflateParams")
    public StudentChosePopupWindow(Activity context) {
        super(context);

        // The activity reference is kept only when the host is a StudentClassInfoActivity, and row
        // inflation, row clicks and dismiss all use it.
        if(context instanceof StudentClassInfoActivity){
            mActivity = (StudentClassInfoActivity) context;
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.student_choose_popup_window, null);
        setContentView(menuView);
        mLinearLayout = (LinearLayout) menuView.findViewById(R.id.ll_items);
        mScrollView = (ScrollView) menuView.findViewById(R.id.scrollView);
        Log.d("StudentChosePopupWindow", "mLinearLayout: 初始化");
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popup_animation);
        // A non-null background lets the PopupWindow close on outside touches and on the back key,
        // and setFocusable(true) lets the popup take key input.
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuView.findViewById(R.id.frameLayoutHead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(List<ServiceItemsEntity> serviceItems, int studentsNum){
        mServiceItems = serviceItems;
        mStudentsNum = studentsNum;
        int count = serviceItems.size();
        ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
        // Only lists of more than five items get a fixed height of five 48 dp rows: with 8 items
        // the scroll view shows five rows and scrolls the rest, while 3 items keep the layout's
        // own height.
        if(count>5){
            layoutParams.height = UtilMethod.dp2px(mActivity,48)*5;
        }
        intItems(count);
    }

    //初始化
    @SuppressLint("SetTextI18n")
    private void intItems(int count){
        // Clearing the rows first keeps repeated setData calls from stacking duplicate rows.
        mLinearLayout.removeAllViews();

        View FirstView = LayoutInflater.from(mActivity).inflate(R.layout.student_choose_popup_window_item,null);
        TextViewForLanTingHei tv_name1 = (TextViewForLanTingHei)FirstView.findViewById(R.id.tv_name);
        TextViewForLanTingHei tv_number1 = (TextViewForLanTingHei)FirstView.findViewById(R.id.tv_number);
        tv_name1.setText("全部");
        tv_number1.setText(mStudentsNum+"人");
        FirstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "-1" stands for all students, as opposed to a real service id.
                mActivity.getChooseStudent("-1","全部");
                dismiss();
            }
        });
        mLinearLayout.addView(FirstView);


        for (int i = 0; i < count; i++) {//动态填充LinearLayout
            View view = LayoutInflater.from(mActivity).inflate(R.layout.student_choose_popup_window_item, null);
            TextViewForLanTingHei tv_name = (TextViewForLanTingHei)view.findViewById(R.id.tv_name);
            TextViewForLanTingHei tv_number = (TextViewForLanTingHei)view.findViewById(R.id.tv_number);
            tv_name.setText(mServiceItems.get(i).serviceName);
            tv_number.setText(mServiceItems.get(i).studentNum+"人");
            // The row's index is stored as its tag so the click handler can find the matching
            // item: tag 2 sends the third item's serviceId, as a string, together with its
            // serviceName.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("StudentChosePopupWindow","(int)v.getTag():"+(int)v.getTag());
                    int tag = (int)v.getTag();
                    mActivity.getChooseStudent(""+mServiceItems.get(tag).serviceId,mServiceItems.get(tag).serviceName);
                    dismiss();
                }
            });

            mLinearLayout.addView(view);
        }
    }

    public void setAnim(AnimUtil animUtil){
        this.animUtil = animUtil;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(animUtil != null){
            animUtil.toggleBright(mActivity);
        }
    }
}
