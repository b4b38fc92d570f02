/*
 * Popup holding two image buttons that share one click listener from the caller, so the caller
 * tells them apart by view id. It spans the screen width, takes focus and lies over a dark
 * translucent backdrop. A touch released above the inner root layout closes it.
 */
package com.ralrinex.yjy.mark.main.widget.exam;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.ralrinex.yjy.R;

public class ChangeModelPopupWindow extends PopupWindow{
    private View mMenuView;
    public ImageButton btn_left, btn_right;

    public ChangeModelPopupWindow(Context context, View.OnClickListener l){
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.activity_exam_changemodel_popwindow, null);

        btn_left = (ImageButton)mMenuView.findViewById(R.id.btn_left);
        btn_right = (ImageButton)mMenuView.findViewById(R.id.btn_right);
        btn_right.setOnClickListener(l);
        btn_left.setOnClickListener(l);

        //设置PopupWindow的View
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Alpha 0xb0 out of 0xff leaves the black backdrop partly see-through.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // 点击内容区域上方时关闭弹窗
        mMenuView.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is the root layout's offset within the inflated view, so a release with y
                // below it landed in the space above the content.
                int height = mMenuView.findViewById(R.id.rl_root).getTop();
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y < height){
                        dismiss();
                    }
                }
                // Every touch that reaches the content view is consumed, so it goes no further,
                // whether or not it dismissed the popup.
                return true;
            }
        });
    }
}
