/*
 * Strip that maps a finger's position to one of six icon slots and reports the slot, with a target
 * x and y, to the hosting context through SetAnimViewListener. A GestureDetector feeds the first
 * touch and each scroll position into showIcon, while lifting the finger reports -1 at the left
 * start x and top zero. Pixel sizes come once from dp values and the display metrics in init.
 */
package com.ralrinex.yjy.mark.main.widget.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.common.util.sys.UtilMethod;

public class ExamBiaoZhuMenu extends RelativeLayout{
    private int width,height;
    /**
     * Pixel equivalents of the named dp sizes; the two begin values are the screen width minus
     * 333dp and the screen height minus 104dp, used as the reported position of slot 1.
     */
    private int dp36,dp4,dp48,dp333, dp_view_width_begin, dp_view_height_begin;
    private GestureDetector detector;
    /**
     * i is a slot from 1 to 6, or -1 for no slot; x and y are the pixel position reported with it.
     */
    public interface SetAnimViewListener{
        public void setViewAndIcon(int i, int x, int y);
    }
    private SetAnimViewListener listener;

    public ExamBiaoZhuMenu(Context context) {
        super(context);
        init(context);
    }


    public ExamBiaoZhuMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public ExamBiaoZhuMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        dp333 = UtilMethod.dip2pxForAppself(context.getApplicationContext(),333);
        dp48 = UtilMethod.dip2pxForAppself(context.getApplicationContext(),48);
        dp36 = UtilMethod.dip2pxForAppself(context.getApplicationContext(),36);
        dp4 = UtilMethod.dip2pxForAppself(context.getApplicationContext(),4);

        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels;
        dp_view_width_begin = width - dp333;
        dp_view_height_begin = height - UtilMethod.dip2pxForAppself(context,104);

        // Only a context implementing the interface is kept; any other context leaves listener
        // null.
        if(context instanceof SetAnimViewListener){
            listener = (SetAnimViewListener)context;
        }

        detector = new GestureDetector(context, new MyGestureListener());
        this.setLongClickable(true);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting the finger resets to no slot before the detector sees the event.
                if(event.getAction()==MotionEvent.ACTION_UP){
                    listener.setViewAndIcon(-1,dp_view_width_begin,0);
                }
                return detector.onTouchEvent(event);
            }
        });

    }

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDown(MotionEvent e) {
            showIcon(e.getX(),e.getY());
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            showIcon(e2.getX(),e2.getY());
            return false;
        }
    }

    // 根据触摸位置决定显示哪个图标
    private void showIcon(float x,float y){
        // Only the band 0 < y < 36dp selects a slot. At density 1 (dp48=48, dp4=4, dp36=36): x=60
        // falls in slot 1 (52 to 88); x=100 in slot 2 (92 to 128); x=130 passes slot 2 and falls
        // in slot 3 (96 to 156). The else-if order picks the first matching range, and slot n
        // reports x = begin + (n-1)*40. An x in no range makes no call.
        if(0<y && y<dp36){
            if(0<x && x<(dp48+dp4)){
                // x below 52dp, the leading area, reports no slot.
                listener.setViewAndIcon(-1,dp_view_width_begin,0);
            }else if((dp48+dp4)<x && x<(dp48+dp4+dp36)){
                listener.setViewAndIcon(1,dp_view_width_begin+(dp36+dp4)*0,dp_view_height_begin);
            }else if((dp48+dp4*2+dp36)<x && x<(dp48+dp4*2+dp36*2)){
                listener.setViewAndIcon(2,dp_view_width_begin+(dp36+dp4)*1,dp_view_height_begin);
            }else if((dp48+dp4*3+dp36)<x && x<(dp48+dp4*3+dp36*3)){
                listener.setViewAndIcon(3,dp_view_width_begin+(dp36+dp4)*2,dp_view_height_begin);
            }else if((dp48+dp4*4+dp36)<x && x<(dp48+dp4*4+dp36*4)){
                listener.setViewAndIcon(4,dp_view_width_begin+(dp36+dp4)*3,dp_view_height_begin);
            }else if((dp48+dp4*5+dp36)<x && x<(dp48+dp4*5+dp36*5)){
                listener.setViewAndIcon(5,dp_view_width_begin+(dp36+dp4)*4,dp_view_height_begin);
            }else if((dp48+dp4*6+dp36)<x && x<(dp48+dp4*6+dp36*6)){
                listener.setViewAndIcon(6,dp_view_width_begin+(dp36+dp4)*5,dp_view_height_begin);
            }
        }else{
            // Anywhere outside the band reports no slot.
            listener.setViewAndIcon(-1,dp_view_width_begin,0);
        }
    }
}
