/*
 * A bottom score bar that turns a finger drag across a strip of cells (10, 20, 30, 1 to 9, 0.5)
 * into a score change on release. The GestureDetector's onDown and onScroll callbacks pass each
 * touch position to showQiPao, which finds the cell, places the bubble image and records the value
 * in score_current. On ACTION_UP the touch listener applies that value to the static running
 * total: mode 19 subtracts from the full score read from pyunite_tv_score_all, and any other mode
 * adds up from zero. The static fields hold the tens, ones and 0.5 parts last applied, so the next
 * pick can undo the earlier one first. The result is then shown through setTextScore(int).
 */
package com.ralrinex.yjy.mark.unite.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.ui.PyUniteUI;

/**
 * 底部打分条：滑动选择分值（10、20、30、1-9、0.5），抬手时按当前阅卷模式计算并显示总分
 */
public class PyUniteBottomRelativLayout extends RelativeLayout
{
    private static final String FLAG = "flag";
    /**
     * Static, so it is shared by every instance and visible to other classes. In mode 19 it holds
     * the score remaining after deductions. In other modes it holds the sum of the picks, which
     * may exceed the full score because only the display is capped.
     */
    public static float score_total = 0.0f;//最终的分数

    private float score_current = 0.0f;//记录当前滑到的分值：10/20/30、1-9 或 0.5

    public static float score_twoNum = 0.0f;//加或者减，十位分值记录
    /**
     * Holds the ones value last applied, so the next ones pick can undo it before applying its
     * own. In mode 19 it can be smaller than the digit chosen, because the zero floor in
     * setTextScore(float, float, float) trims it.
     */
    public static float score_oneNum = 0.0f;//加或者减，个位分值记录
    public static float score_pointFive = 0.0f;//加或者减，0.5分值记录

    /**
     * True until the first call to setTextScore(float, float, float) seeds score_total from the
     * displayed full score. It is static, so once cleared it stays false for every instance unless
     * other code sets it back.
     */
    public static boolean isFirst = true;

    /**
     * While false, the touch listener returns true without scoring or gesture handling, so touches
     * are consumed and ignored.
     */
    private boolean isOpen = true;

    private float dp1;//1dp对应的像素

    /**
     * The x where the 1 to 9 cells begin: three 36dp cells for 10, 20 and 30, plus a 1dp gap.
     */
    private float secondBegin;
    private float dp22;//1-9 每格的宽度
    private float dp36;//10/20/30 每格的宽度
    private float dp41;
    private int dp14;
    private int dp30;

    //view_qipao 的水平起始位置
    private int dp_view_width_begin;
    private int dp_view_height_begin;//屏幕可用高度减去77dp

    public PyUniteBottomRelativLayout(Context context)
    {
        super(context);
        init(context);
    }

    public PyUniteBottomRelativLayout(Context context , AttributeSet attrs)
    {
        super(context , attrs);
        init(context);
    }

    public PyUniteBottomRelativLayout(Context context , AttributeSet attrs , int defStyle)
    {
        super(context , attrs , defStyle);
        init(context);
    }

    /**
     * Wires the touch listener to the gesture detector and caches the dp-to-pixel sizes that
     * showQiPao uses to map touch coordinates to cells.
     */
    private void init(final Context context)
    {
        // A local variable, captured by the anonymous touch listener below. One detector therefore
        // serves this view for its whole life.
        GestureDetector mGestureDetector = new GestureDetector(context , new MyGestureListener(context));
        // The gesture callbacks return false, so onTouch usually returns false and the view's own
        // onTouchEvent runs. Because the view is long-clickable, that method consumes ACTION_DOWN,
        // and the later MOVE and UP events keep arriving here.
        this.setLongClickable(true);
        this.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v , MotionEvent event)
            {
                // Stays true when the bar is closed, so the event counts as handled without doing
                // anything.
                boolean mResult = true;

                if (PyUniteBottomRelativLayout.this.isOpen)
                {
                    if (PyUniteUI.view_anim != null)
                    {
                        //手指离开的时候
                        if (event.getAction() == MotionEvent.ACTION_UP)
                        {
                            // Runs before any score change. showQiPao calls setLayout with true
                            // and a cell position while dragging; here it is called with 0 and
                            // false on release.
                            PyUniteUI.setLayout(0 , false);

                            // Mode 19 deducts from the full score. Example with full score 50:
                            // picking 20 gives 30, then 3 gives 27, then 5 first restores the 3
                            // and then gives 25.
                            if (PyUniteActivity.yueJuanMode == 19)
                            {
                                if (score_current == 10.0f)
                                {
                                    // Resets the total to the full score before subtracting, so a
                                    // tens pick replaces every earlier deduction, including any
                                    // ones or 0.5.
                                    initAllScore();
                                    setTextScore(10.0f , 0.0f , 0.0f);
                                }
                                else if (score_current == 20.0f)
                                {
                                    initAllScore();
                                    setTextScore(20.0f , 0.0f , 0.0f);
                                }
                                else if (score_current == 30.0f)
                                {
                                    initAllScore();
                                    setTextScore(30.0f , 0.0f , 0.0f);
                                }
                                else if (score_current == 1.0f)
                                {
                                    // Puts back a 0.5 taken earlier, so the new digit replaces it.
                                    // Example: full 50, total 24.5, score_oneNum 5; isFloat is
                                    // true, and the total goes to 25, then 30 after the ones are
                                    // restored, then 26 after subtracting 4.
                                    if (isFloat())
                                    {
                                        score_total += 0.5;
                                    }
                                    // Restores the previous ones deduction before setTextScore
                                    // subtracts the new digit.
                                    score_total += score_oneNum;

                                    setTextScore(0.0f , 1.0f , 0.0f);
                                }
                                else if (score_current == 2.0f)
                                {
                                    if (isFloat())
                                    {
                                        score_total += 0.5;
                                    }
                                    score_total += score_oneNum;
                                    setTextScore(0.0f , 2.0f , 0.0f);
                                }
                                else if (score_current == 3.0f)
                                {
                                    if (isFloat())
                                    {
                                        score_total += 0.5;
                                    }
                                    score_total += score_oneNum;
                                    setTextScore(0.0f , 3.0f , 0.0f);
                                }
                                else if (score_current == 4.0f)
                                {
                                    if (isFloat())
                                    {
                                        score_total += 0.5;
                                    }
                                    score_total += score_oneNum;
                                    setTextScore(0.0f , 4.0f , 0.0f);
                                }
                                else if (score_current == 5.0f)
                                {
                                    if (isFloat())
                                    {
                                        score_total += 0.5;
                                    }
                                    score_total += score_oneNum;
                                    setTextScore(0.0f , 5.0f , 0.0f);
                                }
                                else if (score_current == 6.0f)
                                {
                                    if (isFloat())
                                    {
                                        score_total += 0.5;
                                    }
                                    score_total += score_oneNum;
                                    setTextScore(0.0f , 6.0f , 0.0f);
                                }
                                else if (score_current == 7.0f)
                                {
                                    if (isFloat())
                                    {
                                        score_total += 0.5;
                                    }
                                    score_total += score_oneNum;
                                    setTextScore(0.0f , 7.0f , 0.0f);
                                }
                                else if (score_current == 8.0f)
                                {
                                    if (isFloat())
                                    {
                                        score_total += 0.5;
                                    }
                                    score_total += score_oneNum;
                                    setTextScore(0.0f , 8.0f , 0.0f);
                                }
                                else if (score_current == 9.0f)
                                {
                                    if (isFloat())
                                    {
                                        score_total += 0.5;
                                    }
                                    score_total += score_oneNum;
                                    setTextScore(0.0f , 9.0f , 0.0f);
                                }
                                else if (score_current == 0.5f)
                                {
                                    // Restoring an earlier half before subtracting again means
                                    // repeated 0.5 picks stay at one half. For example, 25 becomes
                                    // 24.5, and 24.5 is raised to 25 and cut back to 24.5.
                                    if (isFloat())
                                    {
                                        score_total += 0.5;
                                    }
                                    setTextScore(0.0f , 0.0f , 0.5f);
                                    // In this mode the half is tracked through isFloat, by
                                    // comparing fractions, rather than through score_pointFive.
                                    // The field is therefore cleared right after the deduction.
                                    score_pointFive = 0f;
                                    Log.e("cur--mode" , "==" + score_total);
                                }
                            }
                            else
                            {
                                //先撤销上次选中的个位或0.5分值，再累加本次选中的分值
                                if (score_current == 10.0f)
                                {
                                    // Tens picks restart the sum. addScore then stores 0 in
                                    // score_oneNum and score_pointFive, so the total becomes
                                    // exactly 10, 20 or 30.
                                    score_total = 0f;
                                    addScore(10.0f , 0.0f , 0.0f);
                                }
                                else if (score_current == 20.0f)
                                {
                                    score_total = 0f;
                                    addScore(20.0f , 0.0f , 0.0f);
                                }
                                else if (score_current == 30.0f)
                                {
                                    score_total = 0f;
                                    addScore(30.0f , 0.0f , 0.0f);
                                }
                                else if (score_current == 1.0f)
                                {
                                    // A ones pick drops any half added earlier. Example: 23.5 with
                                    // score_oneNum 3, then picking 7, gives 23, then 20, then 27.
                                    if (score_pointFive == 0.5f)
                                    {
                                        score_total -= score_pointFive;
                                        score_pointFive = 0f;
                                    }
                                    score_total -= score_oneNum;
                                    addScore(0.0f , 1.0f , 0.0f);
                                }
                                else if (score_current == 2.0f)
                                {
                                    if (score_pointFive == 0.5f)
                                    {
                                        score_total -= score_pointFive;
                                        score_pointFive = 0f;
                                    }
                                    score_total -= score_oneNum;
                                    addScore(0.0f , 2.0f , 0.0f);
                                }
                                else if (score_current == 3.0f)
                                {
                                    if (score_pointFive == 0.5f)
                                    {
                                        score_total -= score_pointFive;
                                        score_pointFive = 0f;
                                    }
                                    score_total -= score_oneNum;
                                    addScore(0.0f , 3.0f , 0.0f);
                                }
                                else if (score_current == 4.0f)
                                {
                                    if (score_pointFive == 0.5f)
                                    {
                                        score_total -= score_pointFive;
                                        score_pointFive = 0f;
                                    }
                                    score_total -= score_oneNum;
                                    addScore(0.0f , 4.0f , 0.0f);
                                }
                                else if (score_current == 5.0f)
                                {
                                    if (score_pointFive == 0.5f)
                                    {
                                        score_total -= score_pointFive;
                                        score_pointFive = 0f;
                                    }
                                    score_total -= score_oneNum;
                                    addScore(0.0f , 5.0f , 0.0f);
                                }
                                else if (score_current == 6.0f)
                                {
                                    if (score_pointFive == 0.5f)
                                    {
                                        score_total -= score_pointFive;
                                        score_pointFive = 0f;
                                    }
                                    score_total -= score_oneNum;
                                    addScore(0.0f , 6.0f , 0.0f);
                                }
                                else if (score_current == 7.0f)
                                {
                                    if (score_pointFive == 0.5f)
                                    {
                                        score_total -= score_pointFive;
                                        score_pointFive = 0f;
                                    }
                                    score_total -= score_oneNum;
                                    addScore(0.0f , 7.0f , 0.0f);
                                }
                                else if (score_current == 8.0f)
                                {
                                    if (score_pointFive == 0.5f)
                                    {
                                        score_total -= score_pointFive;
                                        score_pointFive = 0f;
                                    }
                                    score_total -= score_oneNum;
                                    addScore(0.0f , 8.0f , 0.0f);
                                }
                                else if (score_current == 9.0f)
                                {
                                    if (score_pointFive == 0.5f)
                                    {
                                        score_total -= score_pointFive;
                                        score_pointFive = 0f;
                                    }
                                    score_total -= score_oneNum;
                                    addScore(0.0f , 9.0f , 0.0f);
                                }
                                else if (score_current == 0.5f)
                                {
                                    // Takes away the previous half (0 or 0.5) before adding 0.5,
                                    // so repeated half picks leave the total unchanged. The ones
                                    // part is kept, because addScore does not overwrite
                                    // score_oneNum when pointFive is 0.5.
                                    score_total -= score_pointFive;
                                    addScore(0.0f , 0.0f , 0.5f);
                                }
                            }
                        }
                    }
                    // The detector sees the event after the scoring above. On ACTION_UP none of
                    // its callbacks calls showQiPao, so the value applied is the one from the last
                    // DOWN or MOVE that landed on a cell.
                    mResult = mGestureDetector.onTouchEvent(event);
                }

                return mResult;
            }
        });

        // Pixel sizes are computed once here. The cell bounds in showQiPao compare raw touch
        // coordinates against them.
        dp1 = UtilMethod.dip2pxForAppself(context , 1);
        dp14 = UtilMethod.dip2pxForAppself(context , 14);
        dp22 = UtilMethod.dip2pxForAppself(context , 22);
        dp36 = UtilMethod.dip2pxForAppself(context , 36);
        dp41 = UtilMethod.dip2pxForAppself(context , 41);
        // Usable height is the display height minus the status bar height.
        int mScreenHeight = context.getResources().getDisplayMetrics().heightPixels - UtilMethod.getStatusBarHeight(context);
        int mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Horizontally centres a 438dp span in the screen width and moves 46dp into it. Bubble
        // positions in showQiPao are offsets from this x.
        dp_view_width_begin = (mScreenWidth - UtilMethod.dip2pxForAppself(context , 438)) / 2 + UtilMethod.dip2pxForAppself(context , 46);
        dp_view_height_begin = mScreenHeight - UtilMethod.dip2pxForAppself(context , 77);
        dp30 = UtilMethod.dip2pxForAppself(context , 30);
        // Example at 2px per dp: 72 * 3 + 2 = 218px.
        secondBegin = dp36 * 3 + dp1;
    }

    /**
     * 判断当前是否已扣了0.5
     */
    private boolean isFloat()
    {
        // Adding score_oneNum back gives the total before the last ones pick, which in mode 19 is
        // the full score minus whole tens and ones unless a half was also taken. A differing
        // fractional part means 0.5 is still deducted. Example: full 50, total 24.5, ones 5; then
        // 29.5 % 1 = 0.5 against 0, so the result is true. The label must hold a parseable number,
        // otherwise Float.parseFloat throws NumberFormatException.
        String mContent = PyUniteUI.pyunite_tv_score_all.getText().toString();
        float mFull = Float.parseFloat(mContent);
        float mRestored = score_total + score_oneNum;
        return Math.abs(mRestored % 1) != Math.abs(mFull % 1);
    }

    /**
     * 当前总分
     */
    private void initAllScore()
    {
        // Reads the full score from the label, with the same parse requirement as isFloat, and
        // makes it the new total.
        String mStr = PyUniteUI.pyunite_tv_score_all.getText().toString();
        float mScore_step = Float.parseFloat(mStr);
        score_total = mScore_step;
    }

    /**
     * 触发动画，气泡，位置为手指当前的触点位置
     */
    private void showQiPao(float x , float y)
    {
        if (PyUniteUI.view_anim != null)
        {
            // Only the first dp36-high band counts. Any other y hides the bubble below.
            if (0f <= y && y <= dp36)
            {
                // Cells run left to right: 10, 20 and 30 at 36dp each, then a 1dp gap, then 1 to 9
                // at 22dp each, then a 1dp gap, then 0.5 at 36dp. Example at 2px per dp:
                // secondBegin is 218, so x = 300 falls in (262, 306] and selects 2.
                if (0f <= x && x <= dp36)
                {
                    PyUniteUI.setLayout(dp_view_width_begin , true);
                    PyUniteUI.view_anim.setImageResource(R.drawable.py_unite_btn_ten);
                    score_current = 10.0f;
                }
                else if (dp36 < x && x <= dp36 * 2)
                {
                    PyUniteUI.setLayout((int) (dp_view_width_begin + dp36) , true);
                    PyUniteUI.view_anim.setImageResource(R.drawable.py_unite_btn_twenty);
                    score_current = 20.0f;
                }
                else if (dp36 * 2 < x && x <= dp36 * 3)
                {
                    PyUniteUI.setLayout((int) (dp_view_width_begin + dp36 * 2) , true);
                    PyUniteUI.view_anim.setImageResource(R.drawable.py_unite_btn_thirty);
                    score_current = 30.0f;
                }
                else if (secondBegin < x && x <= secondBegin + dp22)
                {
                    PyUniteUI.setLayout((int) (dp_view_width_begin + dp36 * 2 + dp36) , true);
                    PyUniteUI.view_anim.setImageResource(R.drawable.py_unite_btn_one);
                    score_current = 1.0f;
                }
                else if (secondBegin + dp22 < x && x <= secondBegin + dp22 * 2)
                {
                    PyUniteUI.setLayout((int) (dp_view_width_begin + dp36 * 2 + dp36 + dp22) , true);
                    PyUniteUI.view_anim.setImageResource(R.drawable.py_unite_btn_two);
                    score_current = 2.0f;
                }
                else if (secondBegin + dp22 * 2 < x && x <= secondBegin + dp22 * 3)
                {
                    PyUniteUI.setLayout((int) (dp_view_width_begin + dp36 * 2 + dp36 + dp22 * 2) , true);
                    PyUniteUI.view_anim.setImageResource(R.drawable.py_unite_btn_three);
                    score_current = 3.0f;
                }
                else if (secondBegin + dp22 * 3 < x && x <= secondBegin + dp22 * 4)
                {
                    PyUniteUI.setLayout((int) (dp_view_width_begin + dp36 * 2 + dp36 + dp22 * 3) , true);
                    PyUniteUI.view_anim.setImageResource(R.drawable.py_unite_btn_four);
                    score_current = 4.0f;
                }
                else if (secondBegin + dp22 * 4 < x && x <= secondBegin + dp22 * 5)
                {
                    PyUniteUI.setLayout((int) (dp_view_width_begin + dp36 * 2 + dp36 + dp22 * 4) , true);
                    PyUniteUI.view_anim.setImageResource(R.drawable.py_unite_btn_five);
                    score_current = 5.0f;
                }
                else if (secondBegin + dp22 * 5 < x && x <= secondBegin + dp22 * 6)
                {
                    PyUniteUI.setLayout((int) (dp_view_width_begin + dp36 * 2 + dp36 + dp22 * 5) , true);
                    PyUniteUI.view_anim.setImageResource(R.drawable.py_unite_btn_six);
                    score_current = 6.0f;
                }
                else if (secondBegin + dp22 * 6 < x && x <= secondBegin + dp22 * 7)
                {
                    PyUniteUI.setLayout((int) (dp_view_width_begin + dp36 * 2 + dp36 + dp22 * 6) , true);
                    PyUniteUI.view_anim.setImageResource(R.drawable.py_unite_btn_seven);
                    score_current = 7.0f;
                }
                else if (secondBegin + dp22 * 7 < x && x <= secondBegin + dp22 * 8)
                {
                    PyUniteUI.setLayout((int) (dp_view_width_begin + dp36 * 2 + dp36 + dp22 * 7) , true);
                    PyUniteUI.view_anim.setImageResource(R.drawable.py_unite_btn_eight);
                    score_current = 8.0f;
                }
                else if (secondBegin + dp22 * 8 < x && x <= secondBegin + dp22 * 9)
                {
                    PyUniteUI.setLayout((int) (dp_view_width_begin + dp36 * 2 + dp36 + dp22 * 8) , true);
                    PyUniteUI.view_anim.setImageResource(R.drawable.py_unite_btn_nine);
                    score_current = 9.0f;
                }
                else if (secondBegin + dp22 * 9 + dp1 < x && x <= secondBegin + dp22 * 9 + dp1 + dp36)
                {
                    // This bubble x is built from dp30 and dp22 * 8, not from the touch bounds
                    // used for the cell.
                    PyUniteUI.setLayout((int) (dp_view_width_begin + dp36 * 2 + dp30 * 2 + dp22 * 8) , true);
                    PyUniteUI.view_anim.setImageResource(R.drawable.py_unite_btn_pointfive);
                    score_current = 0.5f;
                }
            }
            else
            {
                // score_current is not cleared here, so a release after dragging off the band
                // still applies the last cell reached.
                PyUniteUI.view_anim.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 增加操作
     */
    private void addScore(float score_two , float score_one , float pointFive)
    {
        // A 0.5 pick leaves score_oneNum alone, so a later ones pick can still undo the previous
        // digit.
        if (pointFive != 0.5)
        {
            score_oneNum = score_one;
        }
        score_twoNum = score_two;
        score_pointFive = pointFive;

        // Makes pyunite_rl_score and pyunite_right_rl_certain visible and hides
        // pyunite_right_rl_score, changing only views not already in that state.
        if (PyUniteUI.pyunite_rl_score.getVisibility() == View.GONE)
        {
            PyUniteUI.pyunite_rl_score.setVisibility(View.VISIBLE);
        }
        if (PyUniteUI.pyunite_right_rl_score.getVisibility() == View.VISIBLE)
        {
            PyUniteUI.pyunite_right_rl_score.setVisibility(View.GONE);
        }
        if (PyUniteUI.pyunite_right_rl_certain.getVisibility() == View.GONE)
        {
            PyUniteUI.pyunite_right_rl_certain.setVisibility(View.VISIBLE);
        }

        // Adds the new parts to whatever the caller left in score_total after undoing the earlier
        // parts.
        score_total += score_one;
        score_total += score_two;
        score_total += pointFive;

        // Only the text is capped at the full score; score_total keeps the raw sum.
        setTextScore(18);
    }

    /**
     * 减少操作
     */
    private void setTextScore(float score_two , float score_one , float pointFive)
    {
        // On the first call the total is reseeded from the full score. This overwrites anything
        // the caller added back just before.
        if (isFirst)
        {
            String mStr = PyUniteUI.pyunite_tv_score_all.getText().toString();
            float mScore_step = Float.parseFloat(mStr);
            score_total = mScore_step;
            //保证只初始化一次
            isFirst = !isFirst;
        }
        // Same rule as in addScore: a 0.5 deduction keeps the recorded ones value.
        if (pointFive != 0.5)
        {
            score_oneNum = score_one;
        }
        score_twoNum = score_two;
        score_pointFive = pointFive;

        if (PyUniteUI.pyunite_rl_score.getVisibility() == View.GONE)
        {
            PyUniteUI.pyunite_rl_score.setVisibility(View.VISIBLE);
        }
        if (PyUniteUI.pyunite_right_rl_score.getVisibility() == View.VISIBLE)
        {
            PyUniteUI.pyunite_right_rl_score.setVisibility(View.GONE);
        }
        if (PyUniteUI.pyunite_right_rl_certain.getVisibility() == View.GONE)
        {
            PyUniteUI.pyunite_right_rl_certain.setVisibility(View.VISIBLE);
        }

        // Only one of the three arguments is non-zero in each call made by the touch listener.
        score_total -= score_one;
        score_total -= score_two;
        score_total -= pointFive;
        // The total never goes below zero. The part that did not fit is removed from score_oneNum
        // so that undoing it later restores exactly what was taken. Example: total 8, pick 9,
        // giving -1; the total becomes 0 and score_oneNum becomes 8.
        if (score_total <= 0)
        {
            if (pointFive != 0.5)
            {
                score_oneNum -= Math.abs(score_total);
            }
            score_total = 0f;
        }
        setTextScore(19);
    }

    /**
     * 统一处理分数的显示：18 为加分显示，19 为减分显示
     */
    private void setTextScore(int type)
    {
        // Here the full score is read only for capping in add mode. An empty label skips the
        // update entirely, leaving the previous text on screen.
        String mStr = PyUniteUI.pyunite_tv_score_all.getText().toString();
        if (!TextUtils.isEmpty(mStr))
        {
            float mScore_step = Float.parseFloat(mStr);
            switch (type)
            {
                case 18:
                    addModeSetText(mScore_step);
                    break;
                case 19:
                    cutModeSetText();
                    break;
            }
        }
    }

    private void cutModeSetText()
    {
        if (PyUniteUI.pyunite_rl_score.getVisibility() == View.GONE)
        {
            PyUniteUI.pyunite_rl_score.setVisibility(View.VISIBLE);
        }
        if (PyUniteUI.pyunite_right_rl_score.getVisibility() == View.VISIBLE)
        {
            PyUniteUI.pyunite_right_rl_score.setVisibility(View.GONE);
        }
        if (PyUniteUI.pyunite_right_rl_certain.getVisibility() == View.GONE)
        {
            PyUniteUI.pyunite_right_rl_certain.setVisibility(View.VISIBLE);
        }

        // Whole totals are shown without a decimal part. For example, 24.0 shows as "24", while
        // 24.5 shows as "24.5".
        int mScore = (int) score_total;
        if (score_total == mScore)
        {
            PyUniteUI.pyunite_tv_score.setText(mScore + "");
            setTextSize(mScore + "");
        }
        else
        {
            PyUniteUI.pyunite_tv_score.setText(score_total + "");
            setTextSize(score_total + "");
        }
    }

    /**
     * Shows the smaller of the total and the full score, writing whole values without ".0".
     * Example: full 25 with total 30 shows "25"; full 50 with total 23.5 shows "23.5".
     */
    private void addModeSetText(float mScore_step)
    {
        int mScore_temp = (int) score_total;
        //如果score_total是整数
        if (mScore_temp == score_total)
        {
            if (mScore_temp >= mScore_step)
            {
                int mSc = (int) mScore_step;
                if (mSc == mScore_step)
                {
                    PyUniteUI.pyunite_tv_score.setText(mSc + "");
                    setTextSize(mSc + "");
                }
                else
                {
                    PyUniteUI.pyunite_tv_score.setText(mScore_step + "");
                    setTextSize(mScore_step + "");
                }
            }
            else
            {
                PyUniteUI.pyunite_tv_score.setText(mScore_temp + "");
                setTextSize(mScore_temp + "");
            }
        }
        else//如果score_total 是小数
        {
            if (score_total >= mScore_step)
            {
                int mSc = (int) mScore_step;
                if (mSc == mScore_step)
                {
                    PyUniteUI.pyunite_tv_score.setText(mSc + "");
                    setTextSize(mSc + "");
                }
                else
                {
                    PyUniteUI.pyunite_tv_score.setText(mScore_step + "");
                    setTextSize(mScore_step + "");
                }
            }
            else
            {
                PyUniteUI.pyunite_tv_score.setText(score_total + "");
                setTextSize(score_total + "");
            }
        }
    }

    private void setTextSize(String str)
    {
        // The size is chosen by the length of the displayed text, for example "7" gives 54, "27"
        // gives 44, and "24.5" or "100" gives 32. TextView.setTextSize(float) takes these values
        // in sp.
        int length = String.valueOf(str).trim().length();

        if (length == 1)
        {
            PyUniteUI.pyunite_tv_score.setTextSize(54);
        }
        else if (length == 2)
        {
            PyUniteUI.pyunite_tv_score.setTextSize(44);
        }
        else
        {
            PyUniteUI.pyunite_tv_score.setTextSize(32);
        }
    }

    /**
     * Reports whether the touch listener currently acts on touches.
     */
    public boolean getIsOpen()
    {
        return isOpen;
    }

    /**
     * Enables or disables scoring by touch. When disabled, touches on the bar are still consumed.
     */
    public void setIsOpen(boolean isOpen)
    {
        this.isOpen = isOpen;
    }

    /**
     * Only onDown and onScroll do anything; both forward the finger position to showQiPao. Every
     * callback returns false, and the touch listener returns whatever the detector reports.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        MyGestureListener(Context context)
        {
        }

        //双击事件发生时，执行此函数
        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            return false;
        }

        //双击事件发生后，执行此函数
        @Override
        public boolean onDoubleTapEvent(MotionEvent e)
        {
            return false;
        }

        //down事件发生时，执行此函数
        @Override
        public boolean onDown(MotionEvent e)
        {
            // Coordinates are relative to this view, matching the cell bounds computed from 0 in
            // showQiPao.
            float mX = e.getX();
            float mY = e.getY();
            showQiPao(mX , mY);
            // Returning false leaves consumption of ACTION_DOWN to the view's own long-clickable
            // handling.
            return false;
        }

        //按下后未移动且超过短暂的时间间隔时，执行此函数
        @Override
        public void onShowPress(MotionEvent e)
        {
        }

        //在down事件发生后，快速down和up后，执行此函数
        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            return false;
        }

        //在up事件发生时，如果down后没有超过长按时间间隔，执行此函数。在onSingleTapUp之后执行。
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            return false;
        }

        //快速滑动后抬起时，执行此函数
        @Override
        public boolean onFling(MotionEvent e1 , MotionEvent e2 , float velocityX , float velocityY)
        {
            return false;
        }

        //手指滑动时，执行此函数，可以获得移动距离
        @Override
        public boolean onScroll(MotionEvent e1 , MotionEvent e2 , float distanceX , float distanceY)
        {
            // e2 is the current move event, so the bubble follows the finger rather than the
            // starting point e1.
            float mX = e2.getX();
            float mY = e2.getY();
            showQiPao(mX , mY);

            return false;
        }

        //长按时触发，执行此函数
        @Override
        public void onLongPress(MotionEvent e)
        {
        }
    }
}
