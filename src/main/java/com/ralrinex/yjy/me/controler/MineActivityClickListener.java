/*
 * Routes clicks on the "my" screen. The edit button opens PersonInfoActivity. Each of the seven
 * weekday buttons calls sign() with its Calendar day number, its storage key and its highlighted
 * background. sign() compares the day number with TimeTools.getWeek(), so only today's button
 * reacts. It then passes the key and drawable on to MineActivityUI.setSignChanged.
 */
package com.ralrinex.yjy.me.controler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.me.controler.simple.PersonInfoActivity;
import com.ralrinex.yjy.me.ui.MineActivityUI;
import com.ralrinex.yjy.me.util.TimeTools;

/**
 * “我的”界面的点击事件：编辑个人信息，点击今天的星期按钮签到
 */
public class MineActivityClickListener implements View.OnClickListener {
    private Activity activity;

    public MineActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_editName:
                activity.startActivity(new Intent(activity, PersonInfoActivity.class));
                break;
            case R.id.btn_sun:
                // Sunday is 1 and uses the left-end background, and Saturday is 7 with the
                // right-end one. This follows the Calendar.DAY_OF_WEEK order that getWeek()
                // returns.
                sign(v, 1, "SUN", R.drawable.my_btn_week_sel_left);
                break;
            case R.id.btn_mon:
                sign(v, 2, "MON", R.drawable.my_btn_week_sel);
                break;
            case R.id.btn_tue:
                sign(v, 3, "TUE", R.drawable.my_btn_week_sel);
                break;
            case R.id.btn_wed:
                sign(v, 4, "WED", R.drawable.my_btn_week_sel);
                break;
            case R.id.btn_thu:
                sign(v, 5, "THU", R.drawable.my_btn_week_sel);
                break;
            case R.id.btn_fri:
                sign(v, 6, "FRI", R.drawable.my_btn_week_sel);
                break;
            case R.id.btn_sat:
                sign(v, 7, "SAT", R.drawable.my_btn_week_sel_right);
                break;
            default:
                break;
        }
    }

    /**
     * 只有今天的按钮可以签到
     *
     * @param day  星期几（1 周日，……，7 周六）
     * @param week 保存签到的键
     * @param rs   签到后的背景
     */
    private void sign(View v, int day, String week, int rs) {
        // On a Wednesday getWeek() returns 4, so only btn_wed passes this check. Clicks on any
        // other day's button are silently ignored.
        if (TimeTools.getWeek() == day) {
            MineActivityUI.setSignChanged(activity, v, week, rs);
        }
    }
}
