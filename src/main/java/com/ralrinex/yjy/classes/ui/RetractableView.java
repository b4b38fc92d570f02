/*
 * Collapsible legend panel that toggles the height of an inner row container on each tap. A tap
 * animates the container between one and two rows of a fixed 20dp row height, and swaps the arrow
 * image once the animation ends. The flag field carries the expanded or collapsed state between
 * taps. Callers fill the container through addColorText and addTextNum, each adding one inflated
 * row.
 */
package com.ralrinex.yjy.classes.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;

public class RetractableView extends RelativeLayout {
    private ImageView retractableImage;
    private LinearLayout controlLayout;
    /**
     * True while collapsed, so the next tap expands; the click handler flips it on every tap.
     */
    private boolean flag = true;
    private Context mContext;
    /**
     * Height in dp of one legend row, used both for the animation targets and for rows built by
     * addText.
     */
    private final static int EACH_VIEW_HEIGHT = 20;

    private final String[] colors = new String[]{
            "#ff768d",
            "#75f6f0",
            "#87afff",
            "#d6ff74",
            "#ffd076",
            "#e991ff",
            "#85ff9f",
            "#ff9764",
            "#acf2ff",
            "#a189fd"
    };

    public RetractableView(Context context) {
        this(context, null);
    }

    public RetractableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetractableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Passing this as root attaches the inflated layout to this view, so the findViewById
        // calls that follow can reach the container and image.
        View.inflate(mContext, R.layout.view_retractable, this);
        controlLayout = (LinearLayout) findViewById(R.id.control_layout);
        retractableImage = (ImageView) findViewById(R.id.retracta);
        // The listener is set on the whole panel, so a tap anywhere on it toggles.
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (flag) {
                    // Expands to two rows. At density 2.0, dp2px(20) gives 40px, so the target is
                    // 80px. ObjectAnimator reads the start value from ViewControl.getHeight.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofInt(new ViewControl(controlLayout), "height", getExpandHeight(2));
                    objectAnimator.setDuration(400).start();
                    // The image change waits for the end callback, so the arrow flips only after
                    // the height has finished moving.
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            retractableImage.setBackgroundResource(R.drawable.bj_btn_uowardpull);
                        }
                    });
                    flag = false;
                } else {
                    flag = true;
                    // Collapses back to a single 20dp row. The flag is reset before the animation
                    // starts, so a second tap during the animation expands again at once.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofInt(new ViewControl(controlLayout), "height", getExpandHeight(1));
                    objectAnimator.setDuration(400).start();
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            retractableImage.setBackgroundResource(R.drawable.bj_btn_dropdown);
                        }
                    });
                }
            }
        });
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero. For example, 20dp
     * at density 1.5 gives 30px.
     */
    private int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * Height of num rows. Each row is converted separately, so the rounding loss of one row
     * repeats num times.
     */
    private int getExpandHeight(int num) {
        return dp2px(EACH_VIEW_HEIGHT) * num;
    }

    private void addText() {
        TextViewForLanTingHei view = new TextViewForLanTingHei(mContext);
        // The fixed row height matches EACH_VIEW_HEIGHT, so one row fits exactly in the collapsed
        // height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(EACH_VIEW_HEIGHT));
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        view.setTextSize(10);
        controlLayout.addView(view);
    }

    /**
     * Property wrapper for ObjectAnimator, which calls setHeight and getHeight by reflection
     * because of the "height" property name. Renaming these methods would stop the animation from
     * working.
     */
    class ViewControl {
        View v;

        public ViewControl(View view) {
            this.v = view;
        }

        public void setHeight(int hei) {
            // Writes the height into the layout params and then asks for a layout pass, since
            // changing the params alone does not redraw the view.
            v.getLayoutParams().height = hei;
            v.requestLayout();
        }

        public int getHeight() {
            // Returns the current laid-out height, which serves as the animation's start value.
            return v.getHeight();
        }
    }

    /**
     * 添加柱状图图例文字
     */
    public void addColorText(String text, String color) {

        // Inflating with a null parent drops the root's XML layout params, so the container
        // applies its own default params to the row.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_student_report_unfold_dot, null);
        TextView unfold_tv_name = (TextView) view.findViewById(R.id.unfold_tv_name);
        TextView unfold_tv_dian = (TextView) view.findViewById(R.id.unfold_tv_dian);
        unfold_tv_name.setText(text);
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse, so
        // callers must pass forms such as "#ff768d".
        unfold_tv_dian.setTextColor(Color.parseColor(color));

        controlLayout.addView(view);
    }

    /**
     * 添加成绩达标等级线性文字
     */
    public void addTextNum(String text, String num) {
        // Builds one row with a label and a number, both shown as text. Rows are appended in call
        // order below any rows already added.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_student_report_unfold_num, null);
        TextView unfold_tv_name = (TextView) view.findViewById(R.id.unfold_tv_name);
        TextView unfold_tv_num = (TextView) view.findViewById(R.id.unfold_tv_num);
        unfold_tv_name.setText(text);
        unfold_tv_num.setText(num);

        controlLayout.addView(view);
    }


}
