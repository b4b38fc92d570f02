/*
 * A clickable RelativeLayout that holds a column of rows in control_layout and switches it between
 * the height of one row and the height of itemNum rows. Rows are added with addText (name plus a
 * coloured dot) or addTextNum (name plus a number), and each row is counted as 20 dp. Only the
 * (Context, int) constructor inflates the layout and installs the click toggle, so the add methods
 * need an instance built with it. The field flag holds the collapsed or expanded state between
 * clicks, and the arrow icon is swapped when each height animation ends.
 */
package com.ralrinex.yjy.classes.controler.report;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.student.utils.PerformAnimate;

/**
 * 这是一个可伸缩的view
 *
 */

public class StudentReportRetractableView extends RelativeLayout{
    /**
     * Height per row in dp; the expanded height is itemNum times this, e.g. 5 rows give 100 dp,
     * which is 300 px at density 3.
     */
    private static final int EACH_VIEW_HEIGHT=20;
    private LinearLayout controlLayout;
    private ImageView retractableImage;
    private Context mContext;
    /**
     * Twelve colours, the same as the cap applied to itemNum.
     */
    public static String[]  colors = {"#ff768d","#75f6f0","#87afff","#d6ff74","#ffd076","#e991ff","#85ff9f","#ff9764","#acf2ff","#a189fd","#4fb7ff","#ff775c"};
    /**
     * true means collapsed, so the next click expands.
     */
    private boolean flag = true;
    //条目数量
    private int itemNum;

    public StudentReportRetractableView(Context context) {
        this(context, null);

    }

    public StudentReportRetractableView(Context context, int itemNum) {
        this(context, null);
        // Caps the row count at 12, e.g. 15 becomes 12, so the expanded height is at most 240 dp.
        if(itemNum>12){
            itemNum =12;
        }
        this.itemNum=itemNum;
        mContext = context;
        init();
    }

    public StudentReportRetractableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudentReportRetractableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private void init(){
        View.inflate(mContext, R.layout.item_student_report_retractable, this);
        controlLayout=(LinearLayout) findViewById(R.id.control_layout);
        retractableImage=(ImageView) findViewById(R.id.retracta);
        // With zero or one row the arrow is hidden, and the click handler below also ignores
        // clicks.
        if(itemNum<=1){
            retractableImage.setVisibility(GONE);
        }else{
            retractableImage.setVisibility(VISIBLE);
        }
        // A single row fixes the height to 20 dp now; with more rows the layout's own height stays
        // until the first click.
        if(itemNum==1){
            controlLayout.getLayoutParams().height=getExpandHeight(1);
            controlLayout.requestLayout();
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(itemNum>1){
                    if(flag){
                        //展开
                        ValueAnimator valueAnimator = PerformAnimate.setHeight(controlLayout,controlLayout.getHeight(),getExpandHeight(itemNum));
                        valueAnimator.setDuration(10).start();
                        valueAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                retractableImage.setBackgroundResource(R.drawable.bj_btn_uowardpull);
                            }
                        });
                        flag=false;
                    }else {
                        flag=true;
                        // Collapses back to the height of one row, i.e. 20 dp.
                        ValueAnimator valueAnimator = PerformAnimate.setHeight(controlLayout,controlLayout.getHeight(),getExpandHeight(1));
                        valueAnimator.setDuration(10).start();
                        valueAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                retractableImage.setBackgroundResource(R.drawable.bj_btn_dropdown);
                            }
                        });
                    }
                }

            }
        });
    }
    /**
     * 将dp转化为px
     * @param dp
     * @return
     */
    private int dp2px(int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return px;
    }

    private int getExpandHeight(int itemNum){


        return dp2px(EACH_VIEW_HEIGHT)*itemNum;
    }

    /**
     * Rows go below earlier ones in call order; the expanded height is taken from itemNum, not
     * from the number of rows added, so the two should match.
     */
    public void addTextNum(String string,String num) {
        View view=LayoutInflater.from(getContext()).inflate(R.layout.item_student_report_unfold_num, null);
        TextView unfold_tv_name= (TextView) view.findViewById(R.id.unfold_tv_name);
        TextView unfold_tv_num= (TextView) view.findViewById(R.id.unfold_tv_num);
        unfold_tv_name.setText(string);
        unfold_tv_num.setText(num);
        controlLayout.addView(view);

    }
    public void addText(String string,String color) {
        View view=LayoutInflater.from(getContext()).inflate(R.layout.item_student_report_unfold_dot, null);
        TextView unfold_tv_name= (TextView) view.findViewById(R.id.unfold_tv_name);
        TextView unfold_tv_dian= (TextView) view.findViewById(R.id.unfold_tv_dian);
        unfold_tv_name.setText(string);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        unfold_tv_dian.setTextColor(Color.parseColor(color));
        controlLayout.addView(view);

    }
}
